package com.cocos.game;

import android.content.Context;

import com.cocos.utils.JsbEventListenerManager;
import com.cocos.utils.base.IEventListener;

import org.json.JSONException;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import cocos.bridge.ScriptEventHandler;

/**
 * The app's side of the script bridge: binds the script events to the activity's methods and sends
 * the activity's callbacks to script, each under its own method name.
 */
public class JsbBridge {
    /** Suffix of the key a listener's reply is sent back under: event type + RESULT. */
    static final String RESULT = "Result";

    /**
     * Hands the script event handler to the engine and binds each script event type (the method's
     * name) to the activity method. Void methods reply "". Handlers run on the thread that delivers
     * the script call, with the Context given here (the activity).
     */
    public static void start(Context context) {
        com.cocos.lib.JsbBridge.setCallback(new ScriptEventHandler(context));
        call("initAnalysis", (a, s) -> a.initAnalysis());
        call("setReportEnable", AppCcActivity::setReportEnable);
        call("reportMsg", AppCcActivity::reportMsg);
        call("appLogin", (a, s) -> a.appLogin());
        call("GetdeepLinkIDFun", (a, s) -> a.GetdeepLinkIDFun());
        call("GetAppflyerIDFun", (a, s) -> a.GetAppflyerIDFun());
        call("GetPkgPackNameFun", (a, s) -> a.GetPkgPackNameFun());
        call("GetDeviceIDFun", (a, s) -> a.GetDeviceIDFun());
        call("GetFCMToken", (a, s) -> a.GetFCMToken());
        call("GetNotifyPushId", (a, s) -> a.GetNotifyPushId());
        call("savePicture", AppCcActivity::savePicture);
        call("saveKBPPicture", AppCcActivity::saveKBPPicture);
        call("setOrientation", AppCcActivity::setOrientation);
        call("clearCaches", (a, s) -> AppCcActivity.clearCaches());
        reply("getChannelByKey", (a, s) -> AppCcActivity.getChannelByKey(s));
        reply("getPkgType", (a, s) -> pkgType());
        reply("getVersionCode", (a, s) -> AppCcActivity.getVersionCode());
        reply("getLocaleLanguage", (a, s) -> AppCcActivity.getLocaleLanguage());
        reply("checkAppInstalled", (a, s) -> String.valueOf(AppCcActivity.checkAppInstalled(s)));
    }

    public static void GetdeepLinkIDCallBack(String value) {
        send("GetdeepLinkIDCallBack", value);
    }

    public static void GetAFIDCallBack(String value) {
        send("GetAFIDCallBack", value);
    }

    public static void GetPkgNameCallBack(String value) {
        send("GetPkgNameCallBack", value);
    }

    public static void GetDeviceIDCallBack(String value) {
        send("GetDeviceIDCallBack", value);
    }

    public static void GetFCMTokenCallBack(String value) {
        send("GetFCMTokenCallBack", value);
    }

    public static void TapedNotifyCallBack(String value) {
        send("TapedNotifyCallBack", value);
    }

    public static void MessageReceivedCallBack(String value) {
        send("MessageReceivedCallBack", value);
    }

    public static void GetMediaVolumeCallBack(String value) {
        send("GetMediaVolumeCallBack", value);
    }

    public static void localeChange(String value) {
        send("localeChange", value);
    }

    private static void send(String name, String value) {
        com.cocos.lib.JsbBridge.sendToScript(name, value);
    }

    /** A config without "pkg_type" surfaces to the script caller as a RuntimeException. */
    private static String pkgType() {
        try {
            return AppCcActivity.getPkgType();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** Binds a method that returns nothing; the reply is "". */
    private static void call(String type, BiConsumer<AppCcActivity, String> method) {
        reply(type, (a, s) -> {
            method.accept(a, s);
            return "";
        });
    }

    /** Binds a method whose result is the reply. */
    private static void reply(String type, BiFunction<AppCcActivity, String, String> method) {
        JsbEventListenerManager.instance().register(new Listener(type, type + RESULT, method));
    }

    /** One script event type bound to one activity method. */
    private static final class Listener implements IEventListener {
        private final String eventType;
        private final String callbackKey;
        private final BiFunction<AppCcActivity, String, String> method;

        Listener(String eventType, String callbackKey, BiFunction<AppCcActivity, String, String> method) {
            this.eventType = eventType;
            this.callbackKey = callbackKey;
            this.method = method;
        }

        @Override
        public String getEventType() {
            return eventType;
        }

        @Override
        public String getCallbackKey() {
            return callbackKey;
        }

        @Override
        public String handle(Context context, String content) {
            return method.apply((AppCcActivity) context, content);
        }
    }
}
