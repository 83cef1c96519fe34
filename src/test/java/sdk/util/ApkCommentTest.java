/*
 * Checks that ParamHelper.loadApkComment finds JSON config written after a zip archive's end, and
 * that the value is cached, so a later load still returns it after the file is deleted. apk()
 * writes the package and then points EventReport at it through a context whose
 * getPackageResourcePath returns the temporary file.
 */
package sdk.util;

import static java.nio.ByteOrder.LITTLE_ENDIAN;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import com.jalderen.sdk.report.EventReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkCommentTest {
    /**
     * The same config string is reused by SigningBlockAndGaidTest.
     */
    static final String JSON = "{\"code\":\"T1\"}";

    @Before
    public void setUp() {
        PrefsCache.instances.clear();
        ParamHelper.apkComment = "";
    }

    /** Points the SDK at a package file with these bytes, a zip whose comment is zc, then the tail. */
    static File apk(String zc, byte[] tail) throws Exception {
        // A one-entry archive with the given zip comment is built in memory, and the tail bytes
        // are appended after it.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.setComment(zc);
            z.putNextEntry(new ZipEntry("a"));
            z.write(1);
        }
        b.write(tail);
        File f = File.createTempFile("apk", ".apk");
        Files.write(f.toPath(), b.toByteArray());
        // The wrapper returns itself as its application context, so its overridden resource path
        // is still used if the reporter asks for the application context.
        EventReport.getInstance().init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            public String getPackageResourcePath() {
                return f.getPath();
            }

            public Context getApplicationContext() {
                return this;
            }
        });
        return f;
    }

    @Test
    public void readsConfigFromTheTailAfterTheZipCommentAndCachesIt() throws Exception {
        // The tail is a little-endian length, the JSON, then the same length again. The JSON is 13
        // bytes, so n is 15 (JSON plus one length field) and the buffer is 17 bytes.
        short n = (short) (JSON.length() + 2);
        File f = apk("zc", ByteBuffer.allocate(n + 2).order(LITTLE_ENDIAN).putShort(n).put(JSON.getBytes()).putShort(n).array());
        ParamHelper.loadApkComment();
        assertEquals(JSON, ParamHelper.apkComment);
        // After the file is deleted and apkComment cleared, the second load can only return the
        // JSON from the cache.
        f.delete();
        ParamHelper.apkComment = "";
        ParamHelper.loadApkComment();
        assertEquals(JSON, ParamHelper.apkComment);
    }
}
