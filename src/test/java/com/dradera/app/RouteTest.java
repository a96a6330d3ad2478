/*
 * Checks how route strings reach their screens: from Dart through the nativeRoute method call, and
 * from home-screen widget links through WidgetJumpActivity. A native path starts its activity with
 * the bundle's JSON fields turned into intent extras. A Flutter path is sent back to Dart as an
 * openRoute call, which the tests find in the Dart executor's record of outgoing calls. When no
 * MainActivity is alive, a widget tap starts the splash screen instead, and the target opens later
 * when Dart calls showTempIntent. Started intents are read one at a time from the application
 * shadow, so each test must take them in order.
 */
package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dradera.app.activity.MainActivity;
import com.dradera.app.activity.SplashActivity;
import com.shunxi.juke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ding.WidgetListFragment;
import app.ui.MyWidgetActivity;
import app.ui.WidgetJumpActivity;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * The bundle is JSON placed in the query string, URL-encoded so its quotes and braces survive
     * as one parameter value.
     */
    private static final String DIARY = "punch_diary?bundle=" + Uri.encode("{\"targetId\":\"7\",\"targetName\":\"Run\"}");

    private static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the argument map of a nativeRoute call: the route path and its bundle, a JSON string.
     */
    private static Map<String, Object> route(String path, String bundle) {
        Map<String, Object> args = new HashMap<>();
        args.put("path", path);
        args.put("bundle", bundle);
        return args;
    }

    /**
     * setup() runs the jump activity's creation, and that is where it routes the link.
     */
    private static WidgetJumpActivity tapWidget(String link) {
        return Robolectric.buildActivity(WidgetJumpActivity.class,
                WidgetJumpActivity.newIntent(RuntimeEnvironment.getApplication(), link, 0, "")).setup().get();
    }

    /**
     * Scans every call sent to Dart and keeps the arguments of the last openRoute, so older calls
     * made during start-up do not interfere; it returns null if none was sent.
     */
    private static Map<?, ?> lastSentToDart(Harness harness) {
        Map<?, ?> last = null;
        for (MethodCall call : harness.main.getFlutterEngine().getDartExecutor().sentToDart) {
            if (call.method.equals("openRoute")) {
                last = (Map<?, ?>) call.arguments;
            }
        }
        return last;
    }

    @Test
    public void nativeRouteOpensNativeScreenWithItsExtras() throws Exception {
        Harness harness = Harness.start();
        // targetType is sent as a JSON number and arrives as an int extra, while targetId stays a
        // string.
        harness.call("nativeRoute", route("punch_flag_detail", "{\"targetId\":\"7\",\"targetType\":2}"));
        Intent started = nextStarted();
        assertEquals("com.dradera.app.activity.DingDetail4FlagActivity", started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("targetId"));
        assertEquals(2, started.getIntExtra("targetType", 0));
    }

    @Test
    public void flutterRouteReachesDart() throws Exception {
        Harness harness = Harness.start();
        harness.call("nativeRoute", route("task_center", ""));
        assertEquals("task_center", lastSentToDart(harness).get("route"));
    }

    @Test
    public void widgetLinkWithMainAliveOpensTargetOrHandsFlutterPageToMain() throws Exception {
        Harness harness = Harness.start();
        // With MainActivity running, the jump activity starts the diary directly and finishes at
        // once.
        assertTrue(tapWidget(DIARY).isFinishing());
        Intent started = nextStarted();
        assertEquals("com.dradera.app.activity.DingDiaryActivity", started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("targetId"));
        assertEquals("Run", started.getStringExtra("targetName"));

        // a Flutter page goes back to MainActivity, whose onNewIntent hands it to Dart
        tapWidget("task_center");
        started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not deliver the intent by itself, so it is handed to onNewIntent by
        // hand to check what MainActivity sends to Dart.
        harness.main.onNewIntent(started);
        Map<?, ?> sent = lastSentToDart(harness);
        // The route keeps task_center as its path, with parameters added after "?", and webFrom
        // marks the call as coming from a widget.
        assertTrue(String.valueOf(sent.get("route")).startsWith("task_center?"));
        assertEquals("小组件", sent.get("webFrom"));
    }

    @Test
    public void widgetLinkWithoutMainStartsAppThenOpensTarget() throws Exception {
        // Creating and destroying MainActivity leaves no live main screen, so the tap below takes
        // the cold-start path.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        tapWidget(DIARY);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the app comes up and Dart asks for the pending page
        Harness harness = Harness.start();
        // Dart asking for the pending page gets true back, and only then is the diary started.
        assertEquals(true, harness.call("showTempIntent", null).value);
        Intent started = nextStarted();
        assertEquals("com.dradera.app.activity.DingDiaryActivity", started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("targetId"));
    }

    @Test
    public void widgetPageShowsSizeTabsAndAWidgetLinkNarrowsItToThatWidget() throws Exception {
        Harness harness = Harness.start();
        // selectSize "middle" selects page 1 of the two size pages.
        harness.call("nativeRoute", route("my_widget", "{\"selectSize\":\"middle\"}"));
        MyWidgetActivity page = harness.next();
        ViewPager pager = page.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // a widget tapped on the home screen while the page is open: only that widget's size is shown
        tapWidget("my_widget?extra=" + Uri.encode("{\"size\":\"middle\",\"appWidgetId\":5}"));
        // The widget link reaches the open page through work posted to the main looper, so the
        // looper is drained before the page is read.
        ShadowLooper.idleMainLooper();
        assertEquals(5, page.getAppWidgetId());
        // Narrowing to widget 5 leaves one page of the matching size and hides the tab bar.
        assertEquals(1, pager.getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WidgetListFragment) {
                shown.add(((WidgetListFragment) fragment).getSize());
            }
        }
        assertEquals(Arrays.asList("middle"), shown);
        assertEquals(View.GONE, page.findViewById(R.id.tabLayout).getVisibility());
    }
}
