/*
 * Drives the app's Flutter method channel through Harness, calling methods by name with the
 * arguments Dart would send. Each test then checks the Android side: replies, singletons such as
 * UserManager and PropCache, preferences, started activities and toasts. System state a test needs
 * is seeded before Harness.start, so the app starts against it. A Reply records both the value and
 * whether any reply was sent, so silent methods can be told apart from ones that answer false or
 * null. The map helper builds channel arguments and is also used by ChannelSystemTest.
 */
package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.dradera.app.activity.TomatoClockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.features.PropCache;
import app.features.UserManager;
import app.game.result.DeviceIdHelper;
import app.menu.OmcConfigHelper;
import app.network.ServerUrls;
import base.util.PreferenceManager;
import io.flutter.plugin.common.MethodChannel;
import shared.core.base.push.PushHelper;

/** Channel cases of identity and device, session, user and config, and navigation. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSessionTest {

    /**
     * Builds a map from alternating keys and values, so map("propId", "3", "num", 7) gives
     * {propId=3, num=7}. An odd-length list throws ArrayIndexOutOfBoundsException at the last key.
     * A key that is not a String throws ClassCastException. A repeated key keeps its last value.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void identityAndDevice() throws Exception {
        // Seeded before Harness.start, so the identity calls below read this Android id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Harness h = Harness.start();
        assertEquals("official", h.call("getChannel", null).value);
        assertEquals("a1b2c3", h.call("getAndroidId", null).value);
        // no phone permission and no OAID: the unique id falls back to the Android id
        assertEquals("", h.call("getImei", null).value);
        assertEquals("a1b2c3", h.call("getUniqueId", null).value);
        // Once an OAID is saved, both getOaid and getUniqueId return it, so the unique id prefers
        // the OAID over the Android id.
        DeviceIdHelper.getInstance().saveMiitIds("oaid-1", "v", "a");
        assertEquals("oaid-1", h.call("getOaid", null).value);
        assertEquals("oaid-1", h.call("getUniqueId", null).value);
        Object umid = h.call("getUmApmId", null).value;
        // Two calls must give the same value, so the id is kept rather than made anew per call;
        // its content is not checked.
        assertEquals(umid, h.call("getUmApmId", null).value);
        assertEquals("", h.call("getUmLinkId", null).value);
        assertEquals("2024-11-27 16:32", h.call("getBuildTime", null).value);
        // Only the length is fixed: 40 characters, the length of a hex SHA-1 git commit hash.
        assertEquals(40, ((String) h.call("getGitRecord", null).value).length());
        assertEquals(false, h.call("isAllScreenDevice", null).value);
        int navDp = (int) h.call("getNavigationHeight", null).value;
        // navigationBarExist must agree with getNavigationHeight, true exactly when the height in
        // dp is positive, whatever the emulated screen reports.
        assertEquals(navDp > 0, h.call("navigationBarExist", null).value);
    }

    @Test
    public void sessionUserAndConfig() throws Exception {
        Harness h = Harness.start();
        // Harness.start logs in Harness.UID, and that login also sets the push account.
        assertEquals(Harness.UID, PushHelper.account);
        // userDataRefresh takes a JSON string rather than a map; its token must replace the one
        // the harness set up.
        h.call("userDataRefresh", "{\"uid\":\"10001\",\"token\":\"t2\"}");
        assertEquals("t2", UserManager.getInstance().getToken());

        h.call("propNumUpdate", map("propId", "3", "num", 7));
        assertEquals(7, PropCache.getInstance().getNum("3"));
        // propMapUpdate replaces the whole cache rather than merging into it.
        h.call("propMapUpdate", map("4", map("uid", Harness.UID, "num", 2, "type", 3, "propId", 4)));
        assertEquals(2, PropCache.getInstance().getNum("4"));
        // Prop 3 is absent from the new map, so it drops back to 0 instead of keeping the 7 set
        // above.
        assertEquals(0, PropCache.getInstance().getNum("3"));

        h.call("sendOnlineParam", "{\"GAME_RESOURCE\":\"r1\"}");
        assertEquals("r1", OmcConfigHelper.getOmcParam("GAME_RESOURCE"));
        h.call("sendOnlineParam", "{\"OTHER\":\"x\"}");
        // sendOnlineParam also replaces rather than merges: a later payload without GAME_RESOURCE
        // leaves that key null.
        assertNull(OmcConfigHelper.getOmcParam("GAME_RESOURCE"));
        h.call("sendOnlineMenu", "{\"signature\":\"sig9\",\"menus\":{}}");
        assertEquals("sig9", PreferenceManager.getDefault().getString("MENU_SIGNATURE", ""));

        // The log URL points at the harness backend, so the event upload shows up in
        // backend.calls.
        ServerUrls.LogUrls.setUrl(h.backend.url() + "/log");
        MethodChannel.Reply reply = h.call("appBuryingPointEvent", map("key", "k1", "name", "首页", "param", "p", "platform", "analytics"));
        assertEquals(true, reply.value);
        // The channel answers true at once while the upload runs off the main thread, hence the
        // wait for the first recorded call.
        Harness.waitFor(() -> !h.backend.calls.isEmpty());
        assertEquals("k1", h.backend.calls.get(0).param("key"));
        assertEquals("/log", h.backend.calls.get(0).path);

        h.call("onLoginOut", null);
        assertFalse(UserManager.getInstance().isLoggedIn());
        // Logging out clears both the login and the push account that the login had set.
        assertEquals("", PushHelper.account);
        // logged out, actionUpload keeps the uid Dart names for this process only
        h.call("actionUpload", map("action", "1", "userId", "77"));
        assertEquals("77", UserManager.getInstance().getUid());
        assertTrue(PreferenceManager.getInstance().getLong("ACTION_UPLOAD_TIME_77", 0) > 0);
        // Reloading with init shows uid 77 was never saved as a login; the ACTION_UPLOAD_TIME_77
        // timestamp is what actionUpload persisted.
        UserManager.getInstance().init();
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void navigation() throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher";
        launcher.activityInfo.name = "launcher.Home";
        // A home-screen activity is registered before the harness starts, so the home intent sent
        // by backToDesk resolves to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(home, launcher);
        Harness h = Harness.start();

        h.call("nativeRoute", map("path", "/flutter/vip", "bundle", "{\"from\":1}"));
        // A /flutter path starts no activity; it sends openRoute back to Dart, and that is the
        // first call Dart receives.
        assertEquals("openRoute", h.main.getFlutterEngine().getDartExecutor().sentToDart.get(0).method);

        h.call("jumpTomatoClockVc", null);
        assertTrue(h.next() instanceof TomatoClockActivity);

        // a widget tap stored its target while the Flutter page was not up: Dart asks for it once
        App.getInstance().setTempIntent(new Intent(h.main, TomatoClockActivity.class));
        assertEquals(true, h.call("showTempIntent", null).value);
        assertTrue(h.next() instanceof TomatoClockActivity);
        // The stored intent is used up, so a second request finds nothing and answers false.
        assertEquals(false, h.call("showTempIntent", null).value);

        // back: the first press only warns, a second within 2 s goes to the home screen
        assertFalse(h.call("backToDesk", null).replied);
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        // A second press inside the window replies true and starts the home intent registered
        // above.
        assertEquals(true, h.call("backToDesk", null).value);
        Intent started = shadowOf(h.main).getNextStartedActivity();
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        // Advancing the main looper 3 s, past the 2 s window, resets the warning, so the next
        // press only warns again and sends no reply.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(h.call("backToDesk", null).replied);
    }

    @Test
    public void tomatoClockNeedsALoggedInUser() throws Exception {
        Harness h = Harness.start();
        h.call("onLoginOut", null);
        h.call("jumpTomatoClockVc", null);
        // Once logged out, jumpTomatoClockVc shows the data-error toast and starts nothing, so
        // h.next() returns null.
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertNull(h.next());
    }
}
