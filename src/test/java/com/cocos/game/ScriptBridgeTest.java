/*
 * Tests the script bridge of AppCcActivity: the replies each script event sends back, the
 * broadcast receivers the activity registers, and the lifecycle hooks passed to SDK services.
 * setUp builds a fresh, set-up activity for every test. sent() records what JsbBridge.SENT gathers
 * while a runnable runs, including replies posted to the main looper, and flattens it as
 * name=value; pairs. Some events reply under a CallBack key before their Result key, and unbound
 * events send nothing. The default Locale is global, so tearDown restores it.
 */
package com.cocos.game;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.cocos.service.SDKWrapper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ScriptBridgeTest {
    /**
     * Captured at construction, before any test changes it, so that tearDown can put it back.
     */
    private final Locale locale = Locale.getDefault();
    private ActivityController<AppCcActivity> app;
    private AppCcActivity a;

    @Before
    public void setUp() {
        app = Robolectric.buildActivity(AppCcActivity.class).setup();
        a = app.get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** What reaches script while r runs (and the main looper is idled), as "key=value;...". */
    private static String sent(Runnable r) {
        com.cocos.lib.JsbBridge.SENT.clear();
        r.run();
        // Replies posted to the main looper reach SENT only after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder b = new StringBuilder();
        for (String[] s : com.cocos.lib.JsbBridge.SENT) b.append(s[0]).append('=').append(s[1]).append(';');
        return b.toString();
    }

    private static String script(String type, String content) {
        return sent(() -> com.cocos.lib.JsbBridge.dispatchScriptEvent(type, content));
    }

    @Test
    public void scriptCallRepliesUnderCallbackKeyUnboundIsDropped() {
        assertEquals("getChannelByKeyResult=appsflyer;", script("getChannelByKey", "app_source"));
        // GetPkgPackNameFun answers through GetPkgNameCallBack first, then sends an empty
        // GetPkgPackNameFunResult.
        assertEquals("GetPkgNameCallBack={\"pkg\":\"com.cocos.game\"};GetPkgPackNameFunResult=;",
                script("GetPkgPackNameFun", ""));
        // An event with no handler is dropped without any reply.
        assertEquals("", script("noSuchEvent", "x"));
    }

    @Test
    public void deviceIdIsAndroidIdElseMacWithoutColons() {
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("GetDeviceIDCallBack={\"deviceID\":\"a1b2\"};GetDeviceIDFunResult=;", script("GetDeviceIDFun", ""));
        // An empty Android id falls back to the Wi-Fi MAC with its colons removed:
        // AA:BB:CC:DD:EE:FF gives AABBCCDDEEFF.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("AA:BB:CC:DD:EE:FF");
        shadowOf((WifiManager) a.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(info);
        assertEquals("GetDeviceIDCallBack={\"deviceID\":\"AABBCCDDEEFF\"};GetDeviceIDFunResult=;", script("GetDeviceIDFun", ""));
    }

    @Test
    public void appInfoAndConfigLookups() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        // A key that channel.json lacks replies empty. With the default locale set to Germany, the
        // language reply is de.
        assertEquals("getChannelByKeyResult=;", script("getChannelByKey", "nope"));
        assertEquals("getPkgTypeResult=official;", script("getPkgType", ""));
        assertEquals("getVersionCodeResult=1;", script("getVersionCode", ""));
        assertEquals("getLocaleLanguageResult=de;", script("getLocaleLanguage", ""));
        a.config = new JSONObject("{\"app_source\":\"adjust\"}");
        // This config makes getPkgType throw instead of replying.
        assertThrows(RuntimeException.class, () -> com.cocos.lib.JsbBridge.dispatchScriptEvent("getPkgType", ""));
        a.config = null;
        // With no config at all, key lookups reply empty and getPkgType replies officail.
        assertEquals("getChannelByKeyResult=;", script("getChannelByKey", "app_source"));
        assertEquals("getPkgTypeResult=officail;", script("getPkgType", ""));
    }

    @Test
    public void checkAppInstalledMatchesWholeNameEmptyNameIsFalse() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.example.pro";
        shadowOf(a.getPackageManager()).installPackage(p);
        assertEquals("checkAppInstalledResult=true;", script("checkAppInstalled", "com.example.pro"));
        // Matching uses the whole package name, so the prefix com.example is false, and an empty
        // name is false as well.
        assertEquals("checkAppInstalledResult=false;", script("checkAppInstalled", "com.example"));
        assertEquals("checkAppInstalledResult=false;", script("checkAppInstalled", ""));
    }

    @Test
    public void volumeSentOnlyWhenChangedLocaleSentReceiversReleased() {
        AudioManager audio = a.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Intent volume = new Intent("android.media.VOLUME_CHANGED_ACTION");
        assertEquals("GetMediaVolumeCallBack=5;", sent(() -> a.sendBroadcast(volume)));
        // A second broadcast while the volume is still 5 sends nothing, so a reply goes out only
        // when the volume changes.
        assertEquals("", sent(() -> a.sendBroadcast(volume)));
        Locale.setDefault(Locale.FRENCH);
        Intent locale = new Intent(Intent.ACTION_LOCALE_CHANGED);
        assertEquals("localeChange={\"language\":\"fr\"};", sent(() -> a.sendBroadcast(locale)));
        app.pause().stop().destroy();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // After destroy the receivers are unregistered, so neither the new volume 3 nor the locale
        // broadcast reaches script.
        assertEquals("", sent(() -> { a.sendBroadcast(volume); a.sendBroadcast(locale); }));
    }

    @Test
    public void setOrientationAndClearCaches() throws Exception {
        // V requests portrait and H requests landscape.
        script("setOrientation", "V");
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        script("setOrientation", "H");
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        File data = a.getFilesDir().getParentFile();
        assertTrue(new File(a.getFilesDir(), "d").mkdirs() && new File(a.getFilesDir(), "d/x").createNewFile());
        assertTrue(new File(data, "other").createNewFile());
        // The files cover a nested directory, d/x, and a file outside filesDir. clearCaches must
        // remove the whole data directory, the parent of filesDir, together with all of them.
        script("clearCaches", "");
        assertFalse(data.exists());
    }

    @Test
    public void sdkServicesGetEachLifecycleCall() {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records the name of each SDKInterface method called on it and returns
        // null for every call.
        SDKWrapper.shared().addService((SDKWrapper.SDKInterface) Proxy.newProxyInstance(
                SDKWrapper.SDKInterface.class.getClassLoader(), new Class<?>[] {SDKWrapper.SDKInterface.class},
                (p, m, args) -> calls.add(m.getName()) ? null : null));
        Bundle state = new Bundle();
        // Drives one full cycle so that each hook fires once in platform order. restart() calls
        // onRestart and then onStart.
        app.newIntent(new Intent()).saveInstanceState(state).pause().stop().restart().restoreInstanceState(state).resume();
        a.onActivityResult(1, 2, null);
        a.onConfigurationChanged(new Configuration());
        a.onLowMemory();
        a.onBackPressed();
        app.pause().stop().destroy();
        // There is no onCreate or first onStart/onResume because the service was added after setUp
        // had already run setup().
        assertEquals(Arrays.asList("onNewIntent", "onSaveInstanceState", "onPause", "onStop", "onRestart", "onStart",
                "onRestoreInstanceState", "onResume", "onActivityResult", "onConfigurationChanged", "onLowMemory",
                "onBackPressed", "onPause", "onStop", "onDestroy"), calls);
    }
}
