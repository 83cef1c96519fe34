package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import com.jalderen.sdk.provider.TaurusSDKInitProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.CollectionServer;

/**
 * Starts the app inside Robolectric the way Android launches it, with the collection stand-in
 * where channel.json points. Each stdin line is a script call ("type content") delivered through
 * the engine's JsbBridge callback, or a host action: "!volume N", "!locale TAG",
 * "!intent k=v;k2=v2", "!pause", "!resume". End of input finishes the activity.
 * Launch extras: -Dextras="k=v;k2=v2". The collection stand-in answers FAILED to the first
 * -Dcollect.fail=N requests. Activities the app starts and toasts it shows are printed too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppMain {
    private static final String END = "\u0000end";

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppMain.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        CollectionServer collect = new CollectionServer(18090);
        collect.failNext = Integer.getInteger("collect.fail", 0);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.put(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();

        // A device has an Android id; Robolectric's has none until one is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", "").substring(16));
        // Android creates the app's content providers before its launcher activity.
        Robolectric.setupContentProvider(TaurusSDKInitProvider.class, "com.cocos.game.TaurusSDKInitProvider");
        Intent launch = withExtras(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                System.getProperty("extras", ""));
        ActivityController<AppCcActivity> app = Robolectric.buildActivity(AppCcActivity.class, launch).setup();
        for (String line; (line = lines.poll(100, TimeUnit.MILLISECONDS)) != END; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (line != null && !line.trim().isEmpty()) {
                int toasts = ShadowToast.shownToastCount();
                handle(app, line.trim());
                shadowOf(Looper.getMainLooper()).idle();
                for (Intent started; (started = shadowOf(app.get()).getNextStartedActivity()) != null; ) {
                    System.out.println("[started] " + describe(started));
                }
                if (ShadowToast.shownToastCount() > toasts) {
                    System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
                }
            }
        }
        app.pause().stop().destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("THREAD_TASK_QUEUE")) {
                thread.join(15000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        collect.stop();
    }

    private static void handle(ActivityController<AppCcActivity> app, String line) {
        int space = line.indexOf(' ');
        String type = space < 0 ? line : line.substring(0, space);
        String content = space < 0 ? "" : line.substring(space + 1);
        AppCcActivity activity = app.get();
        switch (type) {
            case "!volume":
                ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                        .setStreamVolume(AudioManager.STREAM_MUSIC, Integer.parseInt(content), 0);
                activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
                break;
            case "!locale":
                Locale.setDefault(Locale.forLanguageTag(content));
                activity.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
                break;
            case "!intent":
                app.newIntent(withExtras(new Intent(), content));
                break;
            case "!pause":
                app.pause();
                break;
            case "!resume":
                app.resume();
                break;
            default:
                com.cocos.lib.JsbBridge.dispatchScriptEvent(type, content);
        }
    }

    private static String describe(Intent intent) {
        Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        return intent.getAction() + " type=" + intent.getType() + " package=" + intent.getPackage()
                + " stream=" + intent.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri.class)
                + (target == null ? "" : " title=" + intent.getStringExtra(Intent.EXTRA_TITLE) + " of " + describe(target));
    }

    private static Intent withExtras(Intent intent, String extras) {
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }
}
