package app.system;

import android.net.Uri;

import java.io.File;

/** Maps a content Uri to the file it stands for. */
public interface PathStrategy {
    File getFileForUri(Uri uri);
}
