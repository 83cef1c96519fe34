/*
 * Acts as the game's Android activity. It loads an optional channel.json asset into config, then
 * uses config's app_source to start either Adjust or AppsFlyer attribution, and sets up Firebase
 * analytics and FCM push handling. Lifecycle callbacks are forwarded to SDKWrapper, and results go
 * back to the game script through JsbBridge callbacks. The static instance lets static helpers and
 * bridge calls reach the live activity. dealExtras turns intent extras into push_id and jump, and
 * the isStart and isNewIntent flags keep each intent from being handled twice. Attribution data is
 * only sent after appLogin has raised loginState.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.analytics.AnalysisInitTask;
import app.analytics.AnalysisReporter;
import report.ReportSender;
import sdk.util.DeviceInfo;
import worker.InstallReportCallback;
import worker.TaskQueueRunnable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.appsflyer.AppsFlyerLib;
import com.cocos.afsdk.appsFlyerClass;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.GlobalObject;
import com.cocos.service.SDKWrapper;
import com.cocos.utils.handle.SavePic;
import com.cocos.utils.handle.Share2;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with VolumeReceiver and LocaleChangeReceiver in onCreate, so the volume and locale
 * system broadcasts reach onVolumeChanged and onLocaleChange.
 */
public class AppCcActivity extends CocosActivity implements VolumeReceiver.VolumeChangeListener, LocaleChangeReceiver.LocaleChangeListener {
    /**
     * Set in onCreate. Static helpers such as getChannelByKey, clearCaches, checkAppInstalled and
     * getVersionCode dereference it without a null check, so they must only run after onCreate.
     */
    static AppCcActivity instance;
    private static final String TAG = "TAG_ACTIVITY";
    private static final String TAG_FCM = "TAG_FCM";
    private static final String TAG_AF = "TAG_AF";

    /**
     * Attribution fields read by reportAf. When afGoogle is true, reportAf overwrites the
     * deep-link and af_sub values from launchIntent. Otherwise they keep whatever has been stored
     * in them.
     */
    public String deepLinkStr = "";
    public String deepLinkID = "";
    public String mAppflyerID = "";
    public String mGid = "";
    public String af_sub3 = "";
    public String af_sub4 = "";
    public String af_sub5 = "";
    public String mJson = "";
    /**
     * Read from the af_google launch extra in initAf. When true, AppsFlyer is not initialised and
     * reportAf takes its values from the copied launch intent.
     */
    boolean afGoogle = false;
    private Intent launchIntent;

    /**
     * Last music-stream level sent to the script. onVolumeChanged compares against it so an
     * unchanged level is not sent again; because it starts at 0, a first broadcast at level 0
     * sends nothing.
     */
    public Integer mVolumeNum = 0;
    private AudioManager mAudioManager; // 音量管理器
    private VolumeReceiver volumeReceiver;// 系统音量监听
    private LocaleChangeReceiver localeChangeReceiver;

    /**
     * Parsed channel.json. It stays null when the asset is missing or fails to parse. Readers test
     * for null, except initAnalysis, which relies on its catch to fall back.
     */
    public JSONObject config = null;
    /**
     * Filled by setFCMToken. It stays empty until the FCM getToken request started in initFcm
     * delivers a token.
     */
    public String fcmToken = "";
    /**
     * Push data from the last handled intent. GetNotifyPushId hands both to the script once and
     * then clears them.
     */
    public String push_id = "";
    public String jump = "";
    /**
     * Stops onResume from handling extras a second time. isStart covers the resume right after
     * onCreate, and isNewIntent covers the resume after onNewIntent.
     */
    public boolean isStart = true;
    public boolean isNewIntent = false;
    /**
     * Set by handleAppInstanceIdResult. It stays empty if the Firebase task fails or has not
     * finished, and reports then carry an empty string.
     */
    public String firebase_analytics_id = "";
    /**
     * Incremented by appLogin. reportAdjust and reportAf return without sending anything while it
     * is 0.
     */
    private int loginState = 0;

    /**
     * Builds the analytics pipeline by reusing or creating the AnalysisReporter, ReportSender and
     * InstallReportCallback singletons and wiring them together. It then fills the static
     * DeviceInfo fields and finally starts AnalysisInitTask on its own thread. config must already
     * be loaded for data_url to be used.
     */
    public void initAnalysis(){
        DeviceInfo.userId = "";
        // Any failure falls back to the default collection URL, including config being null or
        // lacking data_url.
        try {
            androidx.core.text.AnalyticsUrl.dataUrl = config.getString("data_url");
        } catch (Exception e){
            androidx.core.text.AnalyticsUrl.dataUrl = "https://analytics-host.example/collect_data";
        }
        if (AnalysisReporter.instance == null) {
            AnalysisReporter.instance = new AnalysisReporter();
        }
        AnalysisReporter reporter = AnalysisReporter.instance;
        // Kept in the field so that onPause, onDestroy, setReportEnable and reportMsg can reach
        // the reporter. Each of them does nothing while the field is null.
        analysisReporter = reporter;
        Log.i("chow report url", androidx.core.text.AnalyticsUrl.dataUrl);
        if (ReportSender.instance == null) {
            ReportSender.instance = new ReportSender(this, 8);
        }
        reporter.endpoint = ReportSender.instance;
        InstallReportCallback installReportCallback;
        // Locking on the class means concurrent callers create at most one InstallReportCallback.
        // If construction throws, only a trace is printed and the reporter gets whatever the
        // singleton holds.
        synchronized (InstallReportCallback.class) {
            try {
                if (InstallReportCallback.instance == null) {
                    InstallReportCallback.instance = new InstallReportCallback(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            installReportCallback = InstallReportCallback.instance;
        }
        reporter.dispatcher = installReportCallback;
        // Each call replaces the pending array, so events queued by an earlier call are dropped.
        reporter.pendingEvents = new JSONArray();
        AnalysisReporter.handler = new androidx.core.view.ReporterHandler(reporter, Looper.getMainLooper(), 2);

        try {
            // A failed lookup only prints a trace and leaves appVersion unchanged.
            PackageInfo pInfo =
                    getPackageManager().getPackageInfo(getPackageName(), 0);
            DeviceInfo.appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, brand "Google" and model "Pixel 7" give "Google-Pixel 7".
        DeviceInfo.deviceType = Build.BRAND + "-" + Build.MODEL;
        DeviceInfo.sdkVersion = Build.VERSION.SDK_INT;
        DeviceInfo.packageName = this.getPackageName();
        DeviceInfo.timezone = TimeZone.getDefault().getID();
        // networkType is written only for an available Wi-Fi or mobile connection. With no network
        // or another connection type it keeps its previous value.
        ConnectivityManager conn =  (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    DeviceInfo.networkType = "wifi";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    DeviceInfo.networkType = "mobile";
                    break;
            }
        }
        // Started last, so the appStart event it queues carries every field set above.
        new Thread(new AnalysisInitTask(reporter, this)).start();
    }

    @Override
    public void onDestroy() {
        // The receivers registered in onCreate are released first. After super.onDestroy, appExit is
        // queued and the reporter is shut down.
        unregisterReceiver(volumeReceiver);
        unregisterReceiver(localeChangeReceiver);
        super.onDestroy();
        if (analysisReporter != null){
            try {
                // appExit is queued before shutdown so that the reporter still holds it when
                // stopping. A JSONException while building the event also skips shutdown.
                analysisReporter.handleEvent(AnalysisReporter.buildEvent("appExit").toString());
                analysisReporter.shutdown();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // SDKWrapper is told about destruction only when this activity is the root of its task.
        if (!this.isTaskRoot()) {
            return;
        }
        SDKWrapper.shared().onDestroy();
    }

    /**
     * Each pause queues an appExit event. When the queue worker thread exists, meaning reporting
     * was enabled, the queue is also flushed at once instead of waiting for the 60-second
     * schedule.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i("Y1 ANALYSIS", "onPause....................");
        if (analysisReporter != null){
            try {
                analysisReporter.handleEvent(AnalysisReporter.buildEvent("appExit").toString());
                if (analysisReporter.worker != null) {
                    analysisReporter.flushEvents();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SDKWrapper.shared().onPause();
    }

    /**
     * "1" enables reporting: it starts a queue thread, and a single-thread scheduler that runs
     * ReporterTask every 60 seconds after an initial 60 seconds. Each is created only if absent,
     * so repeated "1" calls add no threads. Any other string calls shutdown, and a null argument
     * throws at equals.
     */
    public void setReportEnable(String enable){
        Log.i("Y1 ANALYSIS", "ccActivity setReportEnable...................." + enable);
        if (analysisReporter != null){
            boolean enabled = enable.equals("1");
            Log.i("Y1 ANALYSIS", "setReportEnable...................." + enabled);
            if (enabled) {
                if (analysisReporter.worker == null) {
                    analysisReporter.worker = new TaskQueueRunnable();
                    new Thread(analysisReporter.worker, "THREAD_TASK_QUEUE").start();
                }
                if (analysisReporter.executor == null) {
                    (analysisReporter.executor = Executors.newSingleThreadScheduledExecutor())
                            .scheduleAtFixedRate(new androidx.customview.widget.ReporterTask(10, analysisReporter), 60L, 60L,
                            TimeUnit.SECONDS);
                }
            } else {
                analysisReporter.shutdown();
            }
        }
    }

    /**
     * Passes msg to the reporter as it is. Events sent before initAnalysis has created the
     * reporter are dropped without notice.
     */
    public void reportMsg(String msg){
        Log.i("Y1 ANALYSIS", "Report: " + msg);
        if (analysisReporter != null){
            analysisReporter.handleEvent(msg);
        }
    }

    /**
     * Completion handler for the app instance id request started in initFb, reached through
     * handleFbTask. The result is cast straight to String.
     */
    private void handleAppInstanceIdResult(Task task) {
        if (task.isSuccessful()) {
            firebase_analytics_id = (String) task.getResult();
            Log.d("FirebaseAnalytics", "Firebase analytics ID: " + firebase_analytics_id);
        } else {
            Log.e("FirebaseAnalytics", "Failed to get Firebase analytics ID", task.getException());
        }
    }

    /**
     * On Android 13 and later, POST_NOTIFICATIONS is requested with request code 1 when it is
     * denied, whether or not a rationale should be shown. Older versions have no runtime
     * permission, so when notifications are turned off the user is sent to the settings screen
     * through enableNotification.
     */
    public static void requestNotificationPermission(Activity activity) {
        int versionCode = Build.VERSION.SDK_INT;
        Log.d(TAG, "requestNotificationPermission" + versionCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Log.d("@@@@#####TAG", "requestNotificationPermission4444: ");
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,android.Manifest.permission.POST_NOTIFICATIONS)) {
                    Log.d("@@@@#####TAG", "requestNotificationPermission22222: ");
                    ActivityCompat.requestPermissions(activity,
                            new String[] { android.Manifest.permission.POST_NOTIFICATIONS },
                            1);
                } else {
                    Log.d("@@@@#####TAG", "requestNotificationPermission3333: ");
                    ActivityCompat.requestPermissions(activity,new String[] { android.Manifest.permission.POST_NOTIFICATIONS },1);
                }
            }
        } else {
            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                Log.d("@@@@#####TAG", "requestNotificationPermission55555: ");
                enableNotification(activity);
            }
        }
    }

    /**
     * Static entry point that lets other classes deliver a Firebase task to the given activity's
     * private handler.
     */
    public static void handleFbTask(AppCcActivity instance, Task task) {
        instance.handleAppInstanceIdResult(task);
    }

    /**
     * Linear scan of the installed package list for an exact package-name match. An empty or null
     * name returns false at once. On Android 11 and later the list holds only packages visible to
     * this app, so false can also mean "not visible".
     */
    public static boolean checkAppInstalled(String pkgName) {
        Log.d("chow",pkgName);
        if (TextUtils.isEmpty(pkgName)) {
            Log.d("chow","empty pkgName");
            return false;
        }
        List<PackageInfo> pInfo = AppCcActivity.getInstance().getPackageManager().getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                if (pInfo.get(i).packageName.equals(pkgName)) {
                    Log.d("chow","pkgName installed");
                    return true;
                }
            }
        }
        Log.d("chow","pkgName not installed");
        return false;
    }

    /**
     * Starts at getFilesDir and, when it exists, moves up to its parent, the app's own data
     * directory. It then deletes that whole tree, including preferences and databases, not only
     * cache folders. If the files directory does not exist, nothing is deleted.
     */
    public static void clearCaches(){
        File directory = instance.getFilesDir();
        Log.d("chow", directory.toString());
        if (directory.exists()){
            directory = directory.getParentFile();
        }
        Log.d("chow", directory.toString());
        if (directory.exists()){
            instance.deleteFile(directory);
        }
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete removes only
     * empty directories. Failed deletions are ignored.
     */
    private void deleteFile(File file) {
        if(file.isDirectory()) {
            for (File child : file.listFiles()) {
                instance.deleteFile(child);
            }

        }
        Log.d("chow",file.toString());
        file.delete();
    }

    /**
     * Opens the app's notification settings with both the standard extras and the
     * app_package/app_uid extras. If starting that activity throws, for example because no
     * activity handles the action, it falls back to the app-details settings screen.
     */
    public static void enableNotification(Context context) {
        try {
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            localIntent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            localIntent.putExtra("app_package", context.getPackageName());
            localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent localIntent1 = new Intent();
            localIntent1.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent1.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(localIntent1);
        }
    }

    /**
     * Returns the secure ANDROID_ID, or an empty string when the lookup throws.
     */
    private String getAndroidId(){
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId;
        }catch (Exception e) {
            return  androidId;
        }
    }

    /**
     * Returns config's entry for key, or an empty string when config is null or the key is absent.
     * Callers can therefore use isEmpty or equals without a null check.
     */
    public static String getChannelByKey(String key) {
        String value = "";
        try {
            if (AppCcActivity.instance.config != null) {
                value = AppCcActivity.instance.config.getString(key);
            }
        } catch (JSONException e) {
            Log.d("chow", "no value for " + key);
        }
        Log.d("chow", "getChannelByKey key = " + key + " value = " + value);
        return value;
    }

    public static AppCcActivity getInstance() {
        return instance;
    }

    /**
     * Uses the first locale of the default LocaleList on API 24 and later, and the default Locale
     * before that. Any exception leaves "en". For example, French (Canada) yields "fr".
     */
    public static String getLocaleLanguage() {
        String language = "en";
        try {

            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = androidx.core.widget.LocaleLists.first(LocaleList.getDefault());
            } else {
                locale = Locale.getDefault();
            }
            language = locale.getLanguage();
        } catch (Exception e) {
        }
        Log.d("chow", "getLocaleLanguage: " + language);
        return language;
    }

    /**
     * Returns the Wi-Fi MAC with colons removed, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". It
     * returns an empty string when Wi-Fi information is unavailable or an exception occurs.
     */
    private String getMac() {
        String macText = "";
        try {
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = null;
            if (wifi != null) {
                info = wifi.getConnectionInfo();
            }
            if (info != null && !TextUtils.isEmpty(info.getMacAddress())) {
                macText = info.getMacAddress().replace(":", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return macText;
    }

    /**
     * The default is returned only when config is null. A loaded config without pkg_type throws a
     * JSONException to the caller instead.
     */
    public static String getPkgType() throws JSONException {
        String pkgType = "officail";
        if (AppCcActivity.instance.config != null) {
            pkgType = AppCcActivity.instance.config.getString("pkg_type");
        }
        Log.d("chow", "getPkgType " + pkgType);
        return pkgType;
    }

    /**
     * Returns this package's int versionCode as a string, for example "12", or an empty string if
     * the package lookup fails.
     */
    public static String getVersionCode(){
        Context context = AppCcActivity.instance;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            int versionCode = packageInfo.versionCode;
            return String.valueOf(versionCode);
        } else {
            return "";
        }
    }

   /**
    * Starts Adjust in the production environment with verbose logging and cost data in
    * attribution. The app token is config's af_key, or a fixed literal when the key is absent.
    * Attribution changes and the Google ad id are delivered to ActivityCallback, and the adid is
    * requested with AdidCallback. It then tracks an event whose token is config's adjust_open,
    * which is empty when that key is missing.
    */
   private void initAdjust() {

       String appToken = getChannelByKey("af_key");
       if (appToken.isEmpty()){
           appToken = "YOUR_ADJUST_APP_TOKEN";
       }
       Log.d("chow", "adjust appToken = " + appToken);
       String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
       // This local config is the AdjustConfig and hides the JSON config field for the rest of the
       // method. getChannelByKey still reads the field through instance.
       AdjustConfig config = new AdjustConfig(this, appToken, environment);

       config.enableCostDataInAttribution();
       config.setLogLevel(LogLevel.VERBOSE);

       config.setOnAttributionChangedListener(new ActivityCallback(this));

       Adjust.initSdk(config);
       Adjust.getAdid(new AdidCallback());
       Adjust.getGoogleAdId(this, new ActivityCallback(this));

        String adjust_open = getChannelByKey("adjust_open");
        AdjustEvent adjustEvent = new AdjustEvent(adjust_open);
        Adjust.trackEvent(adjustEvent);
   }

    /**
     * Reads assets/channel.json in full into config. Without the asset, config stays null and
     * every channel lookup falls back to its default.
     */
    private void initConfig() {
        if (!isFileExists("channel.json")){
            return;
        }
        AssetManager assetManager = getAssets();
        try {
            Log.d("chow", "initConfig");
            InputStream inputStream = assetManager.open("channel.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String fileContent = new String(buffer, "UTF-8");
            // Malformed JSON is only logged, and config then stays null.
            config = new JSONObject(fileContent);
            Log.d("chow", "channel = " + fileContent);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断assets中是否存在指定文件
     *
     */
    private boolean isFileExists(String fileName){
        try {
            // Lists only the top level of assets, so a name that includes a subdirectory never
            // matches. The name is trimmed before comparing, so " channel.json" matches.
            String list[] = getAssets().list("");
            for (int i = 0; i < list.length; i++) {
                if (list[i].equals(fileName.trim())) {
                    System.out.println(fileName+"存在");
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(fileName+"不存在");
            return false;
        }
        System.out.println(fileName+"不存在");
        return false;
    }

    /**
     * Same fallback as getChannelByKey, applied to the fb_key entry of this activity's config.
     * reportAf sends the result.
     */
    public String getFbKey(){
        String value = "";
        try {
            if (config != null) {
                value = config.getString("fb_key");
            }
        } catch (JSONException e) {
            Log.d("chow", "no value for fb_key");
        }
        return value;
    }

    /**
     * Sends GID, AppflyerID and the package name to the script as one JSON string. mAppflyerID is
     * assigned here only by initAf, so it stays empty when the Adjust path was chosen in onCreate.
     */
    public void GetAppflyerIDFun(){
        Log.d(TAG_AF, "##GetAppflyerIDFun"+mAppflyerID);
        Log.d(TAG_AF, "3###gid" + mGid + "#AppflyerID" + mAppflyerID);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("GID", mGid);
            jsonObject.put("AppflyerID", mAppflyerID);
            jsonObject.put("packageName", getPackageName());
            JsbBridge.GetAFIDCallBack(jsonObject.toString());
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Answers the script with {"pkg": <package name>}.
     */
    public void GetPkgPackNameFun(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pkg", instance.getPackageName());
            JsbBridge.GetPkgNameCallBack(jsonObject.toString());
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Prefers ANDROID_ID and falls back to the Wi-Fi MAC only when it is empty. An empty or
     * all-zero result is logged and still sent to the script.
     */
    public void GetDeviceIDFun(){
        String deviceID = getAndroidId();
        if ("".equals(deviceID)) {
            deviceID = getMac();
        }
        if ("".equals(deviceID) || "000000000000".equals(deviceID)) {
            Log.d(TAG_AF, "设备码出错：" + deviceID);
        }

        Log.d(TAG_AF, "设备码：" + deviceID);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceID", deviceID);
            JsbBridge.GetDeviceIDCallBack(jsonObject.toString());
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends whatever token is held, which is an empty string before setFCMToken has stored one.
     */
    public void GetFCMToken(){
        Log.d(TAG_FCM, "GetFCMToken " + fcmToken);
        JsbBridge.GetFCMTokenCallBack(fcmToken);
    }

    /**
     * One-shot: sends push_id and jump as JSON only when push_id is non-empty, then clears both so
     * the same notification is not reported twice.
     */
    public void GetNotifyPushId(){
        Log.d(TAG_FCM, "GetNotifyPushId function");
        if (push_id != null && !push_id.isEmpty()) {
            Log.d(TAG_FCM, "GetNotifyPushId push_id " + push_id);
            Log.d(TAG_FCM, "GetNotifyPushId jump " + jump);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("push_id", push_id);
                jsonObject.put("jump", jump);
                JsbBridge.TapedNotifyCallBack(jsonObject.toString());
                push_id = "";
                jump = "";
            }catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Follows the same choice onCreate made. "adjust" in config uses reportAdjust, and any other
     * value, including an absent key, uses reportAf. Both send nothing until appLogin has been
     * called.
     */
    public void GetdeepLinkIDFun(){
        String app_source = getChannelByKey("app_source");
        if (app_source.equals("adjust")){
            reportAdjust();
        } else {
            reportAf();
        }
    }

    /**
     * Stores the token and sends it to the script at once, so a token that arrives late or is
     * refreshed reaches the script without a request.
     */
    public void setFCMToken(String token) {
        Log.d(TAG_FCM, "new fcm token: " + token);
        fcmToken = token;
        GetFCMToken();
    }

    /**
     * Inserts the image file at the given path into the MediaStore under the title kbp_rummy.png,
     * then shares the returned content URI. A missing file or any other exception shows a toast
     * instead.
     */
    public void saveKBPPicture(String uri) {
        String toast;
        File imageFile = new File(uri);
        try {
            String imageUrl = MediaStore.Images.Media.insertImage(
                    getContentResolver(),
                    imageFile.getAbsolutePath(),
                    "kbp_rummy.png",  // 保存的图片名
                    null
            );
            // 分享图片
            Uri imageUri = Uri.parse(imageUrl);
            // The URI returned by MediaStore is passed on, so other apps get a content URI rather
            // than this app's file path.
            shareImage(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            toast ="分享失败：文件未找到";
            Toast.makeText(this,toast, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            toast ="分享失败："+e.getMessage();
            Toast.makeText(this,toast, Toast.LENGTH_SHORT).show();
        }
    }

    /** 分享图片 */
    public void shareImage(Uri uri) {
        // Uses Share2's system share, aimed at the package given to setShareToComponent, with the
        // empty second argument passed through as it is.
        new Share2.Builder(this)
                .setContentType("image/*")
                .setShareFileUri(uri)
                .setTitle("Share Image") // 可选
                .setShareToComponent("com.facebook.katana", "") // 选择分享平台
                .build()
                .shareBySystem();
    }

    /**
     * "V" locks portrait. Any other value, including lowercase "v" or an empty string, locks
     * landscape. It acts on GlobalObject's activity.
     */
    public void setOrientation(String orientation){
        if (orientation.equals("V")){
            GlobalObject.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            GlobalObject.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Hands the base64 image data to SavePic, with this activity as the context.
     */
    public void savePicture(String base64) {
        SavePic savePic = new SavePic();
        savePic.handle(this, base64);
    }

    /**
     * Empties the current intent's extras and sets it back, so a later dealExtras on the same
     * intent finds no push data.
     */
    private void resetExtras() {
        Intent intent = getIntent();
        intent.replaceExtras(new Bundle());
        setIntent(intent);
    }

    /**
     * Reads push data from the intent, or from getIntent() when null, into push_id and jump,
     * optionally reports it, and clears the current intent's extras. Sources are tried in order.
     * First come direct push_id, payload and jump extras. If FCMNotificationSource is present,
     * both fields are reset and refilled from push_id, then FCMPushId, then FCMJump. Otherwise, if
     * no push id was found, the sender's "from" extra becomes push_id.
     */
    public void dealExtras(boolean sendMsg, boolean sendTap, Intent intent) {
        if (intent == null) {
            intent = getIntent();
        }
        Bundle extras = intent.getExtras();
        Log.d(TAG, "Intent getExtras : " + extras);
        // Records that a push id came from push_id or payload, which keeps the "from" fallback
        // below from overwriting it.
        Boolean hasPayload = false;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                Log.d(TAG_FCM, "Key: " + key + " Value: " + value);
                if (Objects.equals(key, "push_id")) {
                    if (value != null) {
                        push_id = value.toString();
                        Log.d(TAG_FCM, "push_id 111111 : " + push_id);
                        hasPayload = true;
                    }
                }
                if (Objects.equals(key, "payload")) {
                    if (value != null) {
                        try {
                            // payload must be a JSON object string: '{"push_id":"42"}' sets
                            // push_id to "42". A malformed payload throws a RuntimeException out
                            // of the method, and resetExtras is then skipped.
                            JSONObject jsonObject = new JSONObject(value.toString());
                            if (jsonObject.has("push_id")) {
                                push_id = jsonObject.getString("push_id");
                                hasPayload = true;
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        Log.d(TAG_FCM, "push_id 222222 : " + push_id);
                    }
                }
                if (Objects.equals(key, "jump")) {
                    if (value != null) {
                        jump = value.toString();
                        Log.d(TAG_FCM, "jump 1111 : " + jump);
                    }
                }
            }
        }
        String source = intent.getStringExtra("FCMNotificationSource");
        String pushId = intent.getStringExtra("FCMPushId");
        Log.d(TAG_FCM, "FCMNotificationSource : " + source);
        Log.d(TAG_FCM, "FCMPushId : " + pushId);
        // This branch discards the values found in the loop. FCMPushId wins over push_id because
        // it is read second, so push_id=7 with FCMPushId=9 gives "9".
        if (source != null && !source.isEmpty()) {
            push_id = "";
            jump = "";
            if (extras != null) {
                Object pushId2 = extras.get("push_id");
                Log.d(TAG_FCM, "get push id : " + pushId2);
                if (pushId2 != null) {
                    push_id = pushId2.toString();
                    Log.d(TAG_FCM, "push_id 333333 : " + push_id);
                }
                Object pushId3 = extras.get("FCMPushId");
                Log.d(TAG_FCM, "get FCMPushId : " + pushId3);
                if (pushId3 != null) {
                    push_id = pushId3.toString();
                    Log.d(TAG_FCM, "push_id 444444 : " + push_id);
                }
                Object fcmJump = extras.get("FCMJump");
                Log.d(TAG_FCM, "get FCMJump : " + fcmJump);
                if (fcmJump != null) {
                    jump = fcmJump.toString();
                    Log.d(TAG_FCM, "jump 222222 : " + jump);
                }
            }
        } else if (extras != null && !hasPayload) {
            Object pushId4 = extras.get("from");
            Log.d(TAG_FCM, "from : " + pushId4);
            if (pushId4 != null) {
                push_id = pushId4.toString();
                Log.d(TAG_FCM, "push_id 555555 : " + push_id);
            }

        }
        // The message-received report carries only push_id. jump is sent later, by
        // GetNotifyPushId.
        if (sendMsg) {
            if (push_id != null && !push_id.isEmpty()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("push_id", push_id);
                    JsbBridge.MessageReceivedCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        if (sendTap) {
            GetNotifyPushId();
        }
        // Clears getIntent()'s extras even when a different intent was passed in.
        resetExtras();
    }

    /**
     * Raises loginState so that later calls of reportAdjust and reportAf send their data. It
     * triggers no report itself.
     */
    public void appLogin(){
        loginState = loginState + 1;
    }

    /**
     * With af_google set, AppsFlyer is not initialised here and only its UID is read. Otherwise
     * appsFlyerClass starts it with config's af_key, which is empty when config is null, and
     * AppsFlyerListener as the callback. A loaded config without af_key throws a RuntimeException
     * out of onCreate.
     */
    public void initAf(){
        Intent intent = getIntent();
        afGoogle = intent.getBooleanExtra("af_google", false);
        // A copy, because initFcm's resetExtras empties the launch intent before reportAf reads it.
        launchIntent = new Intent(intent);
        if (afGoogle) {
            mAppflyerID = AppsFlyerLib.getInstance().getAppsFlyerUID(this);
        } else {
            String appsFlyerPlatformKey = "";
            try {
                if (config != null) {
                    appsFlyerPlatformKey = config.getString("af_key");
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            Log.d(TAG_AF, "###appsFlyerClass appsFlyer_Init=============================");
            appsFlyerClass.getInstance().appsFlyer_Init(this, new AppsFlyerListener(this), appsFlyerPlatformKey);
            mAppflyerID = AppsFlyerLib.getInstance().getAppsFlyerUID(this);
            Log.d(TAG_AF, "###appsFlyerClass appsFlyer_Init============================="+mAppflyerID);
        }
    }

    /**
     * Requests the Firebase app instance id asynchronously. FirebaseIdListener receives the task,
     * and reports sent before it completes carry an empty firebase_analytics_id.
     */
    public void initFb(){
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
        mFirebaseAnalytics.getAppInstanceId()
                .addOnCompleteListener(new FirebaseIdListener(0, this));
    }

    /**
     * Prompts for Google Play services if needed and requests the FCM token, delivered to
     * ActivityCallback. On Android 8 and later it creates the default notification channel. It
     * then stores the launch intent's push data without reporting it, and finally asks for
     * notification permission.
     */
    public void initFcm(){
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new ActivityCallback(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id and name are looked up by resource name at runtime. If a string resource
            // is missing, getIdentifier returns 0 and getString throws.
            String channelId = getString(getResources().getIdentifier("default_notification_channel_id", "string", this.getPackageName()));
            String channelName = getString(getResources().getIdentifier("default_notification_channel_name", "string", this.getPackageName()));
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            NotificationChannel channel = androidx.core.view.accessibility.NotificationChannels.create(channelId, channelName);
            androidx.core.view.accessibility.NotificationChannels.enableVibration(channel);
            // Durations in milliseconds, alternating off and on: no delay, vibrate 1000, pause
            // 500, vibrate 1000.
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationManager.createNotificationChannel(channel);
        }
        // Nothing is sent here. push_id and jump are kept for the script to collect with
        // GetNotifyPushId, and the launch intent is cleared.
        dealExtras(false, false, null);
        requestNotificationPermission(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The order matters. instance is set before any static helper reads it, and initConfig runs
     * before getChannelByKey chooses Adjust or AppsFlyer. initFcm comes last, because its
     * resetExtras empties the launch intent that initAf has already copied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView.setWebContentsDebuggingEnabled(true);
        instance = this;
        Log.d(TAG, "onCreate");
        isStart = true;
        SDKWrapper.shared().init(this);
        JsbBridge.start(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeReceiver = new VolumeReceiver(this);
        // This broadcast action is what drives onVolumeChanged, and the receiver is released in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        this.registerReceiver(volumeReceiver, intentFilter);
        localeChangeReceiver = new LocaleChangeReceiver(this);
        this.registerReceiver(localeChangeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        initFb();
        initConfig();
        String app_source = getChannelByKey("app_source");
        if (app_source.equals("adjust")){
            initAdjust();
        } else {
            initAf();
        }
        initFcm();
    }

    /**
     * Sends the new language code to the script, for example {"language":"de"}, each time the
     * locale-change broadcast arrives.
     */
    @Override
    public void onLocaleChange() {
        JSONObject jsonObject = new JSONObject();
        try {
            String language = Locale.getDefault().getLanguage();
            jsonObject.put("language", language);
            JsbBridge.localeChange(jsonObject.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    /**
     * Runs when the existing activity receives a new intent, such as a notification tap while the
     * app is running. The push data is reported both as a received message and as a tap, and
     * isNewIntent stops the next onResume from handling it again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        isNewIntent = true;
        dealExtras(true, true, intent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
        Log.d(TAG, "onResume");
        if (isStart){
            isStart = false;
            // first resume after onCreate: the extras were already handled in initFcm
            return;
        }
        if (isNewIntent){
            isNewIntent = false;
            // the extras were already handled in onNewIntent
            return;
        }
        // On any other resume, getIntent()'s extras are usually already empty, so sendMsg reports
        // push_id only if it still holds a value that GetNotifyPushId has not taken yet.
        dealExtras(true, false, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        SDKWrapper.shared().onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }

    /**
     * Sends the music-stream level as a decimal string, for example "7", only when it differs from
     * mVolumeNum. Broadcasts that leave the music level unchanged, such as changes to other
     * streams, send nothing.
     */
    @Override
    public void onVolumeChanged() {
        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (mVolumeNum == streamVolume) {
            return;
        }
        mVolumeNum = streamVolume;
        JsbBridge.GetMediaVolumeCallBack(Integer.toString(streamVolume));
    }


    /**
     * Adjust results. reportAdjust sends whatever is present at the time of the call, and sends
     * adjustConfig as an empty string before any attribution has arrived.
     */
    private JSONObject adjustConfig = null;
    String adid = "";
    String googleAdId = "";
    /**
     * Converts the attribution's map to JSON and tries to report at once. Before appLogin nothing
     * is sent, so the data reaches the script only through a later GetdeepLinkIDFun call.
     */
    final void onGetAdjust(AdjustAttribution attribution) {
        adjustConfig = new JSONObject(attribution.toMap());
        Log.d("chow", "adjustConfig = " + adjustConfig);
        reportAdjust();
    }

    /**
     * adjustConfig is sent as a nested JSON string, not as an object. A JSONException is ignored,
     * and whatever was put before it is still sent.
     */
    public void reportAdjust(){
        Log.d("chow", "loginState = " + loginState + " adjustConfig = " + adjustConfig + "  googleAdId = " + googleAdId + " adid = " + adid + "  firebase_analytics_id = " + firebase_analytics_id);
        if (loginState < 1){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adjustConfig", adjustConfig != null ? adjustConfig.toString() : "");
            jsonObject.put("adid", adid);
            jsonObject.put("googleAdId", googleAdId);
            jsonObject.put("firebase_analytics_id", firebase_analytics_id);
        } catch (JSONException e) {
        }
        JsbBridge.GetdeepLinkIDCallBack(jsonObject.toString());

    }

    /**
     * When afGoogle is set, every call reloads the deep-link fields from the launch-intent copy.
     * Extras that are absent become null, and JSONObject.put then leaves those keys out of the
     * output. The deep-link value is sent under the key FBID.
     */
    public void reportAf(){
        if (afGoogle) {
            deepLinkID = launchIntent.getStringExtra("deep_link_value");
            deepLinkStr = launchIntent.getStringExtra("af_android_url");
            af_sub3 = launchIntent.getStringExtra("af_sub3");
            af_sub4 = launchIntent.getStringExtra("af_sub4");
            af_sub5 = launchIntent.getStringExtra("af_sub5");

        }
        Log.d("chow", "loginState = " + loginState + "  firebase_analytics_id = " + firebase_analytics_id);
        Log.d("chow", "deepLinkID = " + deepLinkID + " deepLinkStr = " + deepLinkStr + "  af_sub3 = " + af_sub3 + " af_sub4 = " + af_sub4 + "  af_sub5 = " + af_sub5 + " mJson = " + mJson);
        if (loginState < 1){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FBID", deepLinkID);
            jsonObject.put("deepLinkStr", deepLinkStr);
            jsonObject.put("af_sub3", af_sub3);
            jsonObject.put("af_sub4", af_sub4);
            jsonObject.put("af_sub5", af_sub5);
            jsonObject.put("json", mJson);
            jsonObject.put("firebase_analytics_id", firebase_analytics_id);
            jsonObject.put("fb_key", instance.getFbKey());
            JsbBridge.GetdeepLinkIDCallBack(jsonObject.toString());
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Null until initAnalysis runs. Each reporter-related method in this class checks it before
     * use.
     */
    private AnalysisReporter analysisReporter;
}
