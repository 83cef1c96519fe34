/*
 * Tests how the activity handles the FCM token, its notification channel, notification permission,
 * and notification taps that arrive as a launch intent or a new intent. Each test launches
 * AppCcActivity and reads replies through AttributionTest.sent, which returns the last value sent
 * under a name. A tap reaches script as two replies: MessageReceivedCallBack with only push_id,
 * and TapedNotifyCallBack with push_id and jump. The push id can come from push_id, a JSON
 * payload, the from sender, or FCMPushId when FCMNotificationSource is present.
 */
package com.cocos.game;

import static com.cocos.game.AttributionTest.sent;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import com.cocos.lib.JsbBridge;
import com.google.firebase.messaging.FirebaseMessaging;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Before
    public void reset() {
        // Cleared so that sent() never returns a reply left by an earlier test.
        JsbBridge.SENT.clear();
    }

    static ActivityController<AppCcActivity> launch(Intent intent) {
        return Robolectric.buildActivity(AppCcActivity.class, intent).setup();
    }

    @Test
    public void fcmTokenReachesScriptAndIsResent() {
        String token = FirebaseMessaging.getInstance().token;
        launch(new Intent());
        // The launch sends the token without being asked. Clearing SENT afterwards shows that
        // GetFCMToken sends the same token again on demand.
        assertEquals(token, sent("GetFCMTokenCallBack"));
        JsbBridge.SENT.clear();
        JsbBridge.dispatchScriptEvent("GetFCMToken", "");
        assertEquals(token, sent("GetFCMTokenCallBack"));
    }

    @Test
    public void notificationChannelFromStringResources() {
        AppCcActivity a = launch(new Intent()).get();
        NotificationChannel c = a.getSystemService(NotificationManager.class)
                .getNotificationChannel(a.getString(R.string.default_notification_channel_id));
        assertEquals(a.getString(R.string.default_notification_channel_name), c.getName());
        // In an Android vibration pattern the first value is the delay before vibrating, and the
        // rest alternate on and off: 1000 ms on, 500 ms off, 1000 ms on.
        assertArrayEquals(new long[] {0, 1000, 500, 1000}, c.getVibrationPattern());
    }

    @Test
    public void launchPushIsTappedOnceAndExtrasCleared() {
        ActivityController<AppCcActivity> app = launch(new Intent().putExtra("push_id", "7").putExtra("jump", "bag"));
        // The launch extras are consumed and cleared at once, yet MessageReceivedCallBack is only
        // sent after a pause and resume.
        assertTrue(app.get().getIntent().getExtras().isEmpty());
        assertNull(sent("MessageReceivedCallBack"));
        app.pause().resume();
        assertEquals("{\"push_id\":\"7\"}", sent("MessageReceivedCallBack"));
        JsbBridge.dispatchScriptEvent("GetNotifyPushId", "");
        JsbBridge.dispatchScriptEvent("GetNotifyPushId", "");
        // Asking twice yields one TapedNotifyCallBack, so a tap is delivered once and then
        // dropped.
        assertEquals(1, JsbBridge.SENT.stream().filter(m -> m[0].equals("TapedNotifyCallBack")).count());
        assertEquals("{\"push_id\":\"7\",\"jump\":\"bag\"}", sent("TapedNotifyCallBack"));
    }

    @Test
    public void pushIdFromPayloadOrFromSender() {
        // The payload is unquoted JSON, which the parser accepts. Its push_id p5 is stored on the
        // activity.
        ActivityController<AppCcActivity> app = launch(new Intent().putExtra("payload", "{push_id:p5}"));
        assertEquals("p5", app.get().push_id);
        app.newIntent(new Intent().putExtra("from", "s1"));
        // With no payload or push_id, the sender s1 becomes the push id and jump defaults to
        // empty.
        assertEquals("{\"push_id\":\"s1\",\"jump\":\"\"}", sent("TapedNotifyCallBack"));
    }

    @Test(expected = RuntimeException.class)
    public void payloadThatIsNotJsonThrows() {
        // A payload that is not a JSON object makes the new-intent handling surface a
        // RuntimeException.
        launch(new Intent()).newIntent(new Intent().putExtra("payload", "p5"));
    }

    @Test
    public void notificationSourceTakesFcmPushIdAndJump() {
        // When FCMNotificationSource is set, FCMPushId and FCMJump win over push_id and jump,
        // giving 2 and shop instead of 1 and bag.
        launch(new Intent()).newIntent(new Intent().putExtra("FCMNotificationSource", "fcm").putExtra("push_id", "1")
                .putExtra("FCMPushId", "2").putExtra("jump", "bag").putExtra("FCMJump", "shop"));
        assertEquals("{\"push_id\":\"2\"}", sent("MessageReceivedCallBack"));
        assertEquals("{\"push_id\":\"2\",\"jump\":\"shop\"}", sent("TapedNotifyCallBack"));
    }

    @Test
    public void notificationPermissionAskedFromApi33() {
        AppCcActivity a = launch(new Intent()).get();
        // At launch the activity requests POST_NOTIFICATIONS as its only permission.
        assertArrayEquals(new String[] {"android.permission.POST_NOTIFICATIONS"},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void settingsOpenedBelowApi33WhenNotificationsOff() {
        AppCcActivity a = launch(new Intent()).get();
        // Drops the activities started at launch so that only the calls below are observed.
        shadowOf(a).clearNextStartedActivities();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is faked to 32 here and restored in finally; otherwise
        // later tests would see the faked value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            AppCcActivity.requestNotificationPermission(a);
            assertNull(shadowOf(a).getNextStartedActivity()); // notifications on
            shadowOf(a.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
            AppCcActivity.requestNotificationPermission(a);
            Intent settings = shadowOf(a).getNextStartedActivity();
            assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
            assertEquals("com.cocos.game", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
            // checkActivities(true) makes startActivity fail for intents that nothing resolves, so
            // the notification settings intent fails and the code falls back to the app details
            // screen registered just below.
            shadowOf(a.getApplication()).checkActivities(true); // no settings screen: app details
            Intent details = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.cocos.game"));
            shadowOf(a.getPackageManager()).addResolveInfoForIntent(details, new ResolveInfo());
            AppCcActivity.requestNotificationPermission(a);
            assertEquals(details.getData(), shadowOf(a).getNextStartedActivity().getData());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
