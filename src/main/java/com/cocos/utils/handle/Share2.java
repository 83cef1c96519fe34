/*
 * A Builder collects the activity, MIME type, file Uri, chooser title and an optional target
 * package and class. build copies them into an immutable Share2, and shareBySystem turns them into
 * an ACTION_SEND intent wrapped in a system chooser. The activity is fixed when the Builder is
 * made. Every other value stays null until its setter runs, and build does not check them.
 */
package com.cocos.utils.handle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Shares one file through the system share sheet (an ACTION_SEND chooser). */
public class Share2 {
    private final Activity activity;
    private final String contentType;
    private final Uri shareFileUri;
    private final String title;
    private final String componentPackageName;
    private final String componentClassName;

    private Share2(Builder builder) {
        activity = builder.activity;
        contentType = builder.contentType;
        shareFileUri = builder.shareFileUri;
        title = builder.title;
        componentPackageName = builder.componentPackageName;
        componentClassName = builder.componentClassName;
    }

    /**
     * Starts the chooser. A target package limits the share to that app; a target class name too
     * picks the exact activity.
     */
    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        // Lets the app that receives the intent read the content Uri passed in EXTRA_STREAM.
        // Without this grant it could not open a Uri served by this app's provider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null or empty package means no restriction, so the chooser lists every app that
        // handles the MIME type.
        if (!TextUtils.isEmpty(componentPackageName)) {
            if (!TextUtils.isEmpty(componentClassName)) {
                // With both names set, the intent goes only to that exact activity, not to any
                // activity in the package.
                intent.setComponent(new ComponentName(componentPackageName, componentClassName));
            } else {
                intent.setPackage(componentPackageName);
            }
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static class Builder {
        private final Activity activity;
        private String contentType;
        private Uri shareFileUri;
        private String title;
        private String componentPackageName;
        private String componentClassName;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Both names are set in one call. Passing an empty or null class name keeps only the
         * package restriction in shareBySystem.
         */
        public Builder setShareToComponent(String packageName, String activityClassName) {
            this.componentPackageName = packageName;
            this.componentClassName = activityClassName;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
