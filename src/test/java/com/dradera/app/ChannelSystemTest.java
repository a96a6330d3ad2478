/*
 * Exercises the channel methods that reach Android system services: notification and overlay
 * permissions, settings screens, the attention-mode usage watch, toasts, wallpaper, installs,
 * screenshot detection, push setup and local notifications. Each test starts a Harness, calls
 * methods by name, then reads Robolectric shadows to see which intents, services, toasts and
 * notifications resulted. The started helper pops the next activity intent off the main activity's
 * queue, so each check consumes the intent from the call just before it. The attention test also
 * sets a private field of a utility singleton by reflection, making the app look backgrounded
 * without driving a real lifecycle.
 */
package com.dradera.app;

import static com.dradera.app.ChannelSessionTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.dradera.app.activity.SplashActivity;
import com.dradera.app.service.AttentionService;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.features.AppUsageMonitor;
import base.util.PreferenceManager;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Channel cases of permissions and settings, attention mode, media, and push and pay. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSystemTest {

    static Intent started(Harness h) {
        // Pops from the shadow's queue, so successive calls return successive intents and null
        // once none remain.
        return shadowOf(h.main).getNextStartedActivity();
    }

    @Test
    public void permissionsAndSettings() throws Exception {
        Harness h = Harness.start();
        assertEquals(true, h.call("androidNotificationIsOpen", null).value);
        shadowOf((NotificationManager) h.main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // Notifications count as open until the shadow NotificationManager reports them disabled.
        assertEquals(false, h.call("androidNotificationIsOpen", null).value);
        h.call("openAndroidNotificationSet", null);
        Intent intent = started(h);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        // The settings intent names the app's own package in EXTRA_APP_PACKAGE.
        assertEquals("com.shunxi.juke", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // attentionPermission answers a two-item list. Only the first item follows the overlay
        // permission: ShadowSettings.setCanDrawOverlays flips it from false to true, while the
        // second is true in both states.
        assertEquals(Arrays.asList(false, true), h.call("attentionPermission", null).value);
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(Arrays.asList(true, true), h.call("attentionPermission", null).value);
        // The boolean picks the screen: true opens overlay permission and false opens usage
        // access, as the two checks below show.
        h.call("attentionPermissionSet", true);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started(h).getAction());
        h.call("attentionPermissionSet", false);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started(h).getAction());

        h.call("gotoAndroidAppSetting", null);
        intent = started(h);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.shunxi.juke", intent.getDataString());
        h.call("enterWhiteListSetting", null);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, started(h).getAction());
        h.call("checkReadPhonePermission", null);
        // checkReadPhonePermission opens no settings screen.
        assertNull(started(h));
    }

    /**
     * Builds usage stats for pkg with the given foreground time, over a window from one minute ago
     * to one second ago. The result is in the form AppUsageMonitor and the UsageStatsManager
     * shadow take.
     */
    static UsageStats used(String pkg, long foregroundMs) {
        long now = System.currentTimeMillis();
        return UsageStatsBuilder.newBuilder().setPackageName(pkg).setTotalTimeInForeground(foregroundMs)
                .setFirstTimeStamp(now - 60_000).setLastTimeStamp(now - 1000).build();
    }

    @Test
    public void attentionMode() throws Exception {
        Harness h = Harness.start();
        AppUsageMonitor monitor = AppUsageMonitor.getInstance();
        // with the attention switch off (TomatoSetActivity keeps it) leaving the app starts no watch
        h.call("attentionChange", false);
        assertNull(shadowOf(h.main.getApplication()).getNextStartedService());

        // The attention switch is kept per user, under CLOCK_SWITCH_STATUSATTENTION followed by
        // the uid.
        PreferenceManager.getInstance().putBoolean("CLOCK_SWITCH_STATUSATTENTION" + Harness.UID, true);
        h.call("timerStatusChange", true);
        h.call("timerListener", map("duration", 30, "isFinish", false));
        assertTrue(monitor.isEnabled());
        // A running, unfinished timer enables the monitor, and its elapsed time follows the
        // duration Dart sends, 30 here.
        assertEquals(30, monitor.getElapsedTime());
        h.call("attentionChange", false);
        // With the switch on, leaving the app starts AttentionService.
        assertEquals(AttentionService.class.getName(),
                shadowOf(h.main.getApplication()).getNextStartedService().getComponent().getClassName());

        // the user left for a game: the watch's next tick brings the app back, once
        Field instance = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        Object lifecycle = instance.get(null);
        Field background = lifecycle.getClass().getDeclaredField("mIsBackground");
        background.setAccessible(true);
        // The utility now reports the app as being in the background.
        background.set(lifecycle, true);
        AttentionService service = Robolectric.buildService(AttentionService.class).get();
        monitor.updateUsageStats(Collections.singletonList(used("com.game", 1000)));
        shadowOf((UsageStatsManager) h.main.getSystemService(Context.USAGE_STATS_SERVICE))
                .addUsageStats(UsageStatsManager.INTERVAL_DAILY, used("com.game", 5000));
        service.check();
        assertTrue(monitor.isLocked());
        // The first check locks the monitor and brings SplashActivity forward.
        assertEquals(SplashActivity.class.getName(), started(h).getComponent().getClassName());
        service.check();
        // While locked, a second check starts nothing more.
        assertNull(started(h));
        // apps on the user's white list may be used
        PreferenceManager.getInstance().putString("CLOCK_WHITE_LIST" + Harness.UID, "[\"com.game\"]");
        monitor.updateUsageStats(Collections.singletonList(used("com.game", 9000)));
        monitor.updateAttentionStatus();
        // With com.game white-listed, raising its usage to 9000 ms and re-evaluating leaves
        // isAttentionAllowed false.
        assertFalse(monitor.isAttentionAllowed());
        // The background flag is restored so later steps see the app in the foreground.
        background.set(lifecycle, false);

        h.call("attentionChange", true);
        assertEquals(AttentionService.class.getName(),
                shadowOf(h.main.getApplication()).getNextStoppedService().getComponent().getClassName());
        h.call("timerListener", map("duration", 60, "isFinish", true));
        assertFalse(monitor.isEnabled());
        // A finished timer disables the monitor but keeps the last elapsed time, 60.
        assertEquals(60, monitor.getElapsedTime());
    }

    @Test
    public void media() throws Exception {
        Harness h = Harness.start();
        h.call("showToast", map("msg", "已保存"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(true, h.call("imageReview", Arrays.asList("https://img.example/a.png")).value);
        // imageReview answers true for a URL and false for a local path that does not exist.
        assertEquals(false, h.call("imageReview", Arrays.asList("/no/such/file.png")).value);

        // album: AlbumTest

        // (Robolectric 4.18 cannot load WallpaperManager on SDK 35: only the failed download is checked)
        MethodChannel.Reply wallpaper = h.call("setWallpaper", map("imgUrl", h.backend.url() + "/gone.png", "type", 1));
        Harness.waitFor(() -> wallpaper.replied);
        // The reply comes after the download, so the test waits for it; the backend does not serve
        // this path, so the download fails and the answer is false.
        assertEquals(false, wallpaper.value);

        File apk = new File(h.main.getCacheDir(), "update.apk");
        assertTrue(apk.createNewFile());
        h.call("installApp", apk.getPath());
        // installApp is given an existing file, and the started intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", started(h).getType());

        // a new screenshot in the media store is told to Dart
        h.call("initScreenShot", null);
        MatrixCursor shots = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "date_added"});
        // One media row with id 9, a screenshot path and name, and date_added of now in seconds,
        // so the row counts as new.
        shots.addRow(new Object[]{9L, "/sdcard/Pictures/Screenshots/s.png", "Screenshot_1.png", System.currentTimeMillis() / 1000});
        Harness.mediaStore(() -> shots);
        // Notifying the images URI triggers the app's content observer, which then queries the
        // rows fed in above.
        h.main.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // A condition that never holds just waits out the period while the query and the call to
        // Dart complete.
        Harness.waitFor(() -> false, 5);
        List<MethodCall> sent = h.main.getFlutterEngine().getDartExecutor().sentToDart;
        assertEquals("onScreenShot", sent.get(sent.size() - 1).method);
        // Dart receives the row's content URI, the images URI with id 9 appended.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/9", sent.get(sent.size() - 1).arguments);
    }

    @Test
    public void pushAndPay() throws Exception {
        Harness h = Harness.start();
        h.call("initPush", null);
        // initPush sets the push agent's resource package to the app's own package.
        assertEquals(h.main.getPackageName(), PushAgent.getInstance(h.main).resourcePackageName);
        assertEquals(true, h.call("rongYunPushInit", null).value);
        MethodChannel.Reply reply = h.call("createNotification",
                map("pushTitle", "小明", "pushContent", "一起打卡吧", "targetId", "g1", "toUid", "20002", "conversationType", "ConversationType.group"));
        // createNotification replies with an empty string and posts a notification with the given
        // title and content.
        assertEquals("", reply.value);
        Notification notification = shadowOf((NotificationManager) h.main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("小明", shadowOf(notification).getContentTitle());
        assertEquals("一起打卡吧", shadowOf(notification).getContentText());
        // flutterPayResult sends no reply.
        assertFalse(h.call("flutterPayResult", map("code", 0)).replied);
    }
}
