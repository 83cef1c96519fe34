/*
 * Robolectric tests of the activity's attribution paths: an Adjust path configured from a
 * generated channel.json, an AppsFlyer path fed by launch extras, and an af_google path. Each test
 * launches an activity, then drives script events through JsbBridge.dispatchScriptEvent and reads
 * the replies back from JsbBridge.SENT, whose entries are name and value pairs. The deep-link
 * reply is requested both before and after an appLogin event, and the tests expect nothing before
 * login. reset clears SENT and the AppsFlyerLib singleton's devKey and started flag before each
 * test, so the assertions see only the current test's launch.
 */
package com.cocos.game;

import static org.junit.Assert.*;
import android.content.Intent;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import com.adjust.sdk.*;
import com.appsflyer.AppsFlyerLib;
import com.cocos.lib.JsbBridge;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.io.*;
import java.util.zip.*;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    /**
     * Assets that OtherConfigActivity hands out. It is static because Robolectric constructs the
     * activity, so adjust must set it before the activity is built.
     */
    static AssetManager assets;

    /** The activity unchanged but for the assets its channel.json is read from. */
    public static class OtherConfigActivity extends AppCcActivity {
        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    @Before
    public void reset() {
        // Cleared before each test so that sent() sees only this test's replies, and the started
        // and devKey checks reflect only this test's launch.
        JsbBridge.SENT.clear();
        AppsFlyerLib.getInstance().devKey = null;
        AppsFlyerLib.getInstance().started = false;
    }

    /**
     * Writes a zip that holds only assets/channel.json, with app_source adjust, the given af_key
     * and adjust_open open1. It loads that zip as the asset set, launches OtherConfigActivity, and
     * returns Adjust's default activity handler. The JSON has unquoted keys and single quotes,
     * which org.json's lenient parser accepts.
     */
    static ActivityHandler adjust(String afKey) throws Exception {
        File apk = File.createTempFile("channel", ".zip");
        apk.deleteOnExit();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(apk))) {
            z.putNextEntry(new ZipEntry("assets/channel.json"));
            z.write(("{app_source:adjust,af_key:'" + afKey + "',adjust_open:open1}").getBytes());
        }
        // The built AssetManager sees only this zip, so this channel.json is the one the activity
        // reads.
        assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        Robolectric.buildActivity(OtherConfigActivity.class).setup();
        return Adjust.getDefaultInstance().activityHandler;
    }

    /** Last value sent under this name. */
    static String sent(String name) {
        // Scans every entry and keeps the last match, so a reply sent twice yields its latest
        // value. It returns null when the name was never sent.
        String found = null;
        for (String[] m : JsbBridge.SENT) if (m[0].equals(name)) found = m[1];
        return found;
    }

    /**
     * Asserts that no GetdeepLinkIDCallBack comes before appLogin, then asks again after login. It
     * parses that reply as JSON and checks that it carries FirebaseAnalytics' appInstanceId.
     */
    static JSONObject deepLinkAfterLogin() throws Exception {
        JsbBridge.dispatchScriptEvent("GetdeepLinkIDFun", "");
        assertNull(sent("GetdeepLinkIDCallBack"));
        JsbBridge.dispatchScriptEvent("appLogin", "");
        JsbBridge.dispatchScriptEvent("GetdeepLinkIDFun", "");
        JSONObject j = new JSONObject(sent("GetdeepLinkIDCallBack"));
        assertEquals(FirebaseAnalytics.getInstance(null).appInstanceId, j.get("firebase_analytics_id"));
        return j;
    }

    @Test
    public void adjustPathTakesTokenAndReportsAfterLogin() throws Exception {
        ActivityHandler h = adjust("tok9");
        // af_key serves as the Adjust app token: tok9 becomes appToken. adjust_open open1 is
        // expected as the first tracked event at startup.
        assertEquals("tok9", h.adjustConfig.appToken);
        assertEquals("open1", h.trackedEvents.get(0).eventToken);
        JSONObject j = deepLinkAfterLogin();
        // adjustConfig is a JSON string nested inside the reply, so it is parsed a second time to
        // read trackerToken.
        assertEquals(h.attribution.trackerToken, new JSONObject(j.getString("adjustConfig")).get("trackerToken"));
        assertEquals(h.adid, j.get("adid"));
        assertEquals(Util.getGoogleAdId(null), j.get("googleAdId"));
        // An empty af_key falls back to the token YOUR_ADJUST_APP_TOKEN.
        assertEquals("YOUR_ADJUST_APP_TOKEN", adjust("").adjustConfig.appToken);
    }

    @Test
    public void appsFlyerConversionDataReachesScriptAfterLogin() throws Exception {
        Robolectric.buildActivity(AppCcActivity.class, new Intent().putExtra("deep_link_value", "fb1")
                .putExtra("af_android_url", "u").putExtra("af_sub3", "3").putExtra("af_sub4", "4").putExtra("af_sub5", "5")).setup();
        AppsFlyerLib af = AppsFlyerLib.getInstance();
        assertTrue(af.started && af.listener instanceof AppsFlyerListener);
        assertEquals("", af.devKey); // channel.json's af_key
        JSONObject j = deepLinkAfterLogin();
        // One joined check: FBID is deep_link_value fb1, deepLinkStr is af_android_url u, the
        // three af_sub values join to 345, and fb_key is empty, which leaves a trailing space.
        assertEquals("fb1 u 345 ", j.get("FBID") + " " + j.get("deepLinkStr") + " " + j.get("af_sub3") + j.get("af_sub4") + j.get("af_sub5") + " " + j.get("fb_key"));
        assertEquals("fb1", new JSONObject(j.getString("json")).get("deep_link_value"));
    }

    @Test
    public void afGoogleReadsAppsFlyerIdAndLaunchDeepLink() throws Exception {
        // With af_google set to true, FBID comes straight from the launch extra d1 and AppsFlyer
        // is never started.
        Robolectric.buildActivity(AppCcActivity.class, new Intent().putExtra("af_google", true).putExtra("deep_link_value", "d1")).setup();
        assertEquals("d1", deepLinkAfterLogin().get("FBID"));
        assertFalse(AppsFlyerLib.getInstance().started);
        JsbBridge.dispatchScriptEvent("GetAppflyerIDFun", "");
        JSONObject j = new JSONObject(sent("GetAFIDCallBack"));
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(null), j.get("AppflyerID"));
        // GID is expected to be empty, so the joined string is a space followed by the package
        // name.
        assertEquals(" com.cocos.game", j.get("GID") + " " + j.get("packageName"));
    }

    @Test
    public void failedFirebaseTaskKeepsEmptyId() {
        // get() without setup() returns the activity before any lifecycle call, so handleFbTask
        // runs on its own.
        AppCcActivity a = Robolectric.buildActivity(AppCcActivity.class).get();
        TaskCompletionSource<String> failed = new TaskCompletionSource<>();
        failed.setException(new Exception("no id"));
        AppCcActivity.handleFbTask(a, failed.getTask());
        // A failed task leaves firebase_analytics_id as the empty string, not null.
        assertEquals("", a.firebase_analytics_id);
    }
}
