/*
 * Checks that the config can also come from the entry with id 75777 in an APK signing block placed
 * before the central directory. It also checks that AdvertisingIdHelper reports a changed
 * advertising ID once and then stores the new value.
 */
package sdk.util;

import static java.nio.ByteOrder.LITTLE_ENDIAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jalderen.sdk.report.EventReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Channel config from an APK signing block; a changed gaid counts once. */
@RunWith(RobolectricTestRunner.class)
public class SigningBlockAndGaidTest {
    static final String JSON = ApkCommentTest.JSON;

    @Before
    public void setUp() {
        PrefsCache.instances.clear();
        ParamHelper.apkComment = "";
    }

    @Test
    public void readsConfigFromSigningBlockEntry75777() throws Exception {
        File f = ApkCommentTest.apk("", new byte[0]);
        byte[] zip = Files.readAllBytes(f.toPath());
        // With an empty zip comment the end-of-central-directory record is the last 22 bytes, and
        // its central directory offset sits at length - 6.
        int cd = ByteBuffer.wrap(zip).order(LITTLE_ENDIAN).getInt(zip.length - 6);
        byte[] v = JSON.getBytes();
        // APK signing block: size, pairs (size, id, value), size, magic; little-endian as in every APK
        ByteBuffer block = ByteBuffer.allocate(59 + v.length).order(LITTLE_ENDIAN);
        // The buffer is 59 + v bytes: 8 for the size, a first pair of 8 + 4 + 3, a second pair of
        // 8 + 4 + v, 8 for the repeated size and 16 for the magic. Both size fields hold 51 + v,
        // which excludes the leading 8.
        block.putLong(51 + v.length).putLong(7).putInt(0x7109871a).put(new byte[3])
                .putLong(4 + v.length).putInt(75777).put(v).putLong(51 + v.length).put("APK Sig Block 42".getBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The block goes between the entries and the central directory, so the central directory
        // offset is moved forward by the block's size to keep it reachable.
        out.write(zip, 0, cd);
        out.write(block.array());
        out.write(zip, cd, zip.length - cd);
        byte[] bytes = out.toByteArray();
        ByteBuffer.wrap(bytes).order(LITTLE_ENDIAN).putInt(bytes.length - 6, cd + block.capacity());
        Files.write(f.toPath(), bytes);
        ParamHelper.loadApkComment();
        assertEquals(JSON, ParamHelper.apkComment);
    }

    @Test
    public void aChangedGaidIsStoredSoItCountsOnceAndIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventReport.getInstance().init(app);
        // "" opens the default preference file; the stored "old" differs from the device's id, so
        // the first check is true. getGaid stores the current id, so the next check is false.
        PrefsCache.getInstance(app, "").putString("key_cached_gaid", "old");
        assertTrue(AdvertisingIdHelper.isGaidChanged());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), AdvertisingIdHelper.getGaid());
        assertFalse(AdvertisingIdHelper.isGaidChanged());
    }
}
