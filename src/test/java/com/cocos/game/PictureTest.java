/*
 * Tests the savePicture and saveKBPPicture script events on a fully set-up activity that renders
 * with native graphics. png() encodes a real 4x4 bitmap, so saved bytes can be decoded and their
 * width checked. savePicture takes base64 and writes into the public Pictures directory.
 * saveKBPPicture takes a file path, inserts the image, and starts a share chooser. Failures are
 * checked through the text of the latest toast.
 */
package com.cocos.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.cocos.lib.JsbBridge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {
    /**
     * The instance initializer runs after this field and drains every activity started during
     * setup, so each getNextStartedActivity below sees only what a picture event starts.
     */
    private final AppCcActivity a = Robolectric.buildActivity(AppCcActivity.class).setup().get();

    {
        while (shadowOf(a).getNextStartedActivity() != null) ; // drop the permission request
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void savePictureSavesDecodedImageBadBase64Reported() throws Exception {
        JsbBridge.dispatchScriptEvent("savePicture", Base64.encodeToString(png(), Base64.DEFAULT));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // A single file shows the decoded bytes were written once, and a width of 4 shows it is
        // the PNG from png().
        assertEquals(1, saved.length);
        byte[] b = Files.readAllBytes(saved[0].toPath());
        assertEquals(4, BitmapFactory.decodeByteArray(b, 0, b.length).getWidth());
        // '*' is outside the base64 alphabet, so decoding fails and a toast reports it instead of
        // a file being written.
        JsbBridge.dispatchScriptEvent("savePicture", "not*base64");
        assertEquals("Save failed: bad base64", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveKBPPictureInsertsAndShares() throws Exception {
        File f = new File(a.getCacheDir(), "kbp.png");
        Files.write(f.toPath(), png());
        JsbBridge.dispatchScriptEvent("saveKBPPicture", f.getPath());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("com.facebook.katana", send.getPackage());
        // The shared stream is the inserted media content URI, not the path of the cache file.
        assertEquals(Uri.parse("content://media/external/images/media/1"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveKBPPictureMissingFileToast() {
        JsbBridge.dispatchScriptEvent("saveKBPPicture", "/no/such.png");
        assertEquals("分享失败：文件未找到", ShadowToast.getTextOfLatestToast());
        // A missing file shows the toast and starts no chooser.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
