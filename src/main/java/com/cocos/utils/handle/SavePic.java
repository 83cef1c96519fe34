package com.cocos.utils.handle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves a base64 image from script to the device's public Pictures folder. */
public class SavePic {
    private static final String TAG = "SavePic";

    /**
     * Decodes the base64 (an optional "data:image/...;base64," prefix is accepted) and writes it as a
     * PNG into Pictures, then asks the media scanner to index it. Failures are logged and shown as a
     * toast; the result is the saved file, or null.
     */
    public File handle(Context context, String base64) {
        Bitmap bitmap;
        try {
            String data = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return fail(context, "bad base64", e);
        }
        if (bitmap == null) {
            return fail(context, "not an image", null);
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("PNG compression failed");
                }
            }
        } catch (IOException e) {
            file.delete();
            return fail(context, "cannot write the image", e);
        }
        MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()}, new String[] {"image/png"}, null);
        Toast.makeText(context, "Saved to Pictures", Toast.LENGTH_SHORT).show();
        return file;
    }

    private static File fail(Context context, String reason, Exception e) {
        Log.e(TAG, "save picture failed: " + reason, e);
        Toast.makeText(context, "Save failed: " + reason, Toast.LENGTH_SHORT).show();
        return null;
    }
}
