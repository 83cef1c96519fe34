/*
 * Maps a content Uri back to a file under a named root directory. The first path segment selects
 * the root from roots, the rest becomes the relative path, and the result is canonicalized and
 * must stay inside that root, or an exception is thrown.
 */
package app.system;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class ContentPathResolver implements PathStrategy {
    public final HashMap roots;
    public final String authority;

    public ContentPathResolver(String authority) {
        this.roots = new HashMap();
        this.authority = authority;
    }

    public final File getFileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        // The search starts at index 1 to skip the leading slash; for "/images/a%20b.png" this
        // gives 7, so the tag is "images" and the relative path decodes to "a b.png".
        int splitIndex = path.indexOf('/', 1);
        String tag = Uri.decode(path.substring(1, splitIndex));
        String relativePath = Uri.decode(path.substring(splitIndex + 1));
        File root = (File)this.roots.get(tag);
        if(root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file = new File(root, relativePath);
        try {
            // Canonicalizing first removes ".." segments and resolves links, so the containment
            // check below compares the real location rather than the raw text.
            file = file.getCanonicalFile();
        }
        catch(IOException ignored) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        if(file.toPath().startsWith(root.toPath())) {
            return file;
        }
        throw new SecurityException("Resolved path jumped beyond configured root");
    }
}
