/*
 * Drives the focus clock screens end to end. Each test opens TomatoClockActivity with the
 * jumpTomatoClockVc channel call, taps views, and advances the main looper's clock to run the
 * timer. It then checks both the screen texts and what harness.backend now stores. setUp gives
 * every test a fresh harness with cleared SPUtils preferences and ClockManager not focusing, and
 * tearDown closes every activity that next built, then stops the backend. server decodes the
 * backend's Base64-wrapped JSON, which lets a test read back exactly what the app uploaded.
 */
package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradera.app.activity.TomatoClockActivity;
import com.dradera.app.activity.TomatoRecordActivity;
import com.dradera.app.activity.TomatoResultActivity;
import com.dradera.app.activity.TomatoSetActivity;
import com.dradera.app.activity.TomatoSkinActivity;
import com.dradera.app.model.InstallAppInfo;
import com.dradera.app.service.AttentionService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shunxi.juke.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import app.features.AppUsageMonitor;
import app.features.ClockManager;

/**
 * The focus clock as a user drives it from the channel's jumpTomatoClockVc.
 */
@RunWith(RobolectricTestRunner.class)
public class TomatoClockTest {
    private Harness harness;
    /**
     * Controllers are kept in the order next built them; tearDown walks the list backwards, so the
     * newest activity is destroyed first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        harness = Harness.start();
        // Clearing preferences keeps saved switches, the whitelist and a chosen target from
        // leaking between tests; settingsAreSavedAndReadBack relies on the notice switch starting
        // off.
        SPUtils.getInstance().clear();
        // ClockManager is reached through getInstance and outlives a single test, so a focusing
        // flag left on by an earlier test is reset here.
        ClockManager.getInstance().setFocusing(false);
    }

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Each controller is taken through pause, stop and destroy in lifecycle order.
            opened.get(i).pause().stop().destroy();
        }
        harness.backend.stop();
    }

    /** The next started activity, created and resumed, destroyed after the test. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next() throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // built at most once; when nothing was started, the intent is null and the next line
        // throws NullPointerException.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private TomatoClockActivity openClock() throws Exception {
        harness.call("jumpTomatoClockVc", null);
        TomatoClockActivity clock = next();
        // Waits until the default target 晨读 has loaded; the countdown tests depend on its
        // 25-minute time.
        Harness.waitFor(() -> text(clock, R.id.tvTarget).equals("晨读"));
        return clock;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A view of the dialog on top of the activity. */
    private static <V extends View> V dialog(Activity activity, int id) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Takes the decor view's last child as the dialog; when no dialog is showing, that child
        // belongs to the page itself and the lookup may return null.
        return decor.getChildAt(decor.getChildCount() - 1).findViewById(id);
    }

    /** A tap; taps are debounced by the wall clock, so a real half second passes first. */
    private static void tap(View view) throws InterruptedException {
        // The debounce compares wall-clock time, which idling the looper does not move, so a real
        // 510 ms sleep clears the half-second window.
        Thread.sleep(510);
        // Idling before the click runs pending posts; idling after it lets the click's own posts
        // settle before the test reads the views.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void pass(int seconds) {
        // Moves the looper's virtual clock forward and fires every tick due in that span; pass(61)
        // gives the timer 61 seconds.
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** What the backend stand-in now answers for one of its paths. */
    private JsonElement server(String api) throws Exception {
        // The query carries Harness.UID, token "t" and card_type_key=tomato, so the backend
        // answers for the same user the app signed in as.
        URL url = new URL(harness.backend.url() + "/api/" + api + "?uid=" + Harness.UID + "&token=t&card_type_key=tomato");
        try (InputStream in = url.openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The reply's "data" field is a Base64 string of JSON; it is decoded and parsed a
            // second time to return the real content.
            String data = JsonParser.parseString(body).getAsJsonObject().get("data").getAsString();
            return JsonParser.parseString(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
        }
    }

    private JsonArray records() throws Exception {
        // This path nests its list under a second "data" key inside the decoded object.
        return server("2024112773").getAsJsonObject().getAsJsonArray("data");
    }

    @Test
    public void aSessionOfAMinuteIsUploadedAndShowsItsResult() throws Exception {
        TomatoClockActivity clock = openClock();
        tap(clock.findViewById(R.id.tvConfirm));
        assertEquals("完成", text(clock, R.id.tvConfirm));
        assertEquals("25", text(clock, R.id.tvMinutes));
        pass(61);
        // 晨读 is a 25-minute target: the clock counts down
        assertEquals("23", text(clock, R.id.tvMinutes));
        assertEquals("59", text(clock, R.id.tvSeconds));
        tap(clock.findViewById(R.id.tvConfirm));
        // Ending before the target time first asks for confirmation in a dialog.
        assertEquals("专注还在进行中，确定结束吗？", ((TextView) dialog(clock, R.id.tvRemind)).getText().toString());
        tap(dialog(clock, R.id.tvConfirm));
        // Waits until ending has queued the result screen's intent, so the record check runs after
        // the ending flow.
        Harness.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        JsonArray records = records();
        assertEquals(1, records.size());
        assertEquals("晨读", records.get(0).getAsJsonObject().get("title").getAsString());
        // The duration is in whole minutes: 61 seconds is recorded as 1.
        assertEquals(1, records.get(0).getAsJsonObject().get("duration").getAsInt());
        assertEquals(25, records.get(0).getAsJsonObject().get("target_time").getAsInt());
        assertEquals("开始", text(clock, R.id.tvConfirm));

        TomatoResultActivity result = next();
        assertEquals("此次专注未完成，下次继续加油噢!", text(result, R.id.tvTitle));
        assertEquals("晨读", text(result, R.id.tvTarget));
        assertEquals("1", text(result, R.id.tvDuration));
        assertEquals("0", text(result, R.id.tvPauseTime));
        // Only the lengths are checked, because the start day and end time depend on the current
        // clock.
        assertEquals(10, text(result, R.id.tvStartTimeDay).length());
        assertEquals(5, text(result, R.id.tvEndTimeMin).length());
        tap(result.findViewById(R.id.tvConfirm));
        TomatoRecordActivity list = next();
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        Harness.waitFor(() -> recyclerView.getAdapter().getItemCount() == 1);
        // Measuring and laying out make the RecyclerView create its row views; without it,
        // getChildAt(0) would be null.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 1000);
        assertEquals("晨读", ((TextView) recyclerView.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aShorterSessionAsksAndIsDropped() throws Exception {
        TomatoClockActivity clock = openClock();
        tap(clock.findViewById(R.id.tvConfirm));
        pass(30);
        tap(clock.findViewById(R.id.tvConfirm));
        // After 30 seconds the session is under a minute, so the dialog warns with 不足1分钟 instead
        // of the plain end question.
        assertTrue(((TextView) dialog(clock, R.id.tvRemind)).getText().toString().contains("不足1分钟"));
        // continue: the clock runs on from where it stopped
        tap(dialog(clock, R.id.tvConfirm));
        pass(10);
        assertEquals("24:19", text(clock, R.id.tvMinutes) + ":" + text(clock, R.id.tvSeconds));
        tap(clock.findViewById(R.id.tvConfirm));
        // Cancel in the short-session dialog ends the session and keeps no record.
        tap(dialog(clock, R.id.tvCancel));
        assertEquals("开始", text(clock, R.id.tvConfirm));
        // The readout drops to 00 and stays at 00 after five more seconds, showing the timer is
        // stopped rather than paused.
        assertEquals("00", text(clock, R.id.tvMinutes));
        pass(5);
        assertEquals("00", text(clock, R.id.tvSeconds));
        // No record is uploaded for a session shorter than a minute.
        assertEquals(0, records().size());
    }

    @Test
    public void aCountdownThatRunsOutIsRecordedComplete() throws Exception {
        TomatoClockActivity clock = openClock();
        tap(clock.findViewById(R.id.tvConfirm));
        // Passes exactly the target's 25 × 60 = 1500 seconds, so the countdown reaches zero on its
        // own.
        pass(25 * 60);
        Harness.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        JsonObject record = records().get(0).getAsJsonObject();
        // A countdown that runs out is recorded with the full 25 minutes and the 已完成 status.
        assertEquals(25, record.get("duration").getAsInt());
        assertEquals("已完成", record.get("status_text").getAsString());
        TomatoResultActivity result = next();
        assertEquals("太棒啦！你又完成了一次专注", text(result, R.id.tvTitle));
    }

    @Test
    public void leavingThePagePausesTheSessionForAtMostFiveMinutes() throws Exception {
        TomatoClockActivity clock = openClock();
        // The clock is the first activity next built in this test, so its controller is at index
        // 0.
        ActivityController<?> page = opened.get(0);
        tap(clock.findViewById(R.id.tvConfirm));
        pass(10);
        // Pausing the controller acts as the user leaving the page, which shows a dialog counting
        // down the time allowed away.
        page.pause();
        Harness.waitFor(() -> dialog(clock, R.id.tvTime) != null);
        pass(60);
        // The allowance starts at 05:00, so 60 seconds away leaves 04:00.
        assertEquals("04:00", ((TextView) dialog(clock, R.id.tvTime)).getText().toString());
        // The clock still shows 25:00 minus the 10 seconds run before leaving: it does not count
        // while the page is away.
        assertEquals("24:50", text(clock, R.id.tvMinutes) + ":" + text(clock, R.id.tvSeconds));
        page.resume();
        tap(dialog(clock, R.id.tvConfirm));
        pass(60);
        // 24:50 minus the 60 seconds passed after returning gives 23:50.
        assertEquals("23:50", text(clock, R.id.tvMinutes) + ":" + text(clock, R.id.tvSeconds));
        // a second pause gets the full five minutes; after them the session ends and is recorded
        page.pause();
        Harness.waitFor(() -> dialog(clock, R.id.tvTime) != null);
        assertEquals("05:00", ((TextView) dialog(clock, R.id.tvTime)).getText().toString());
        // 300 seconds uses up the whole five-minute allowance, which ends the session.
        pass(300);
        assertEquals("开始", text(clock, R.id.tvConfirm));
        // backend.calls records each request; the test waits until the app has called this path
        // before reading records.
        Harness.waitFor(() -> harness.backend.calls.stream().anyMatch(c -> c.path.equals("/api/2024112709")));
        // 10 seconds plus 60 seconds of focus is 70 seconds, recorded as 1 minute.
        assertEquals(1, records().get(0).getAsJsonObject().get("duration").getAsInt());
        // the result waits for the user to come back to the page
        Harness.waitFor(() -> false, 10);
        page.resume();
        assertTrue(next() instanceof TomatoResultActivity);
    }

    /** The rows of a list, laid out. */
    private static RecyclerView rows(RecyclerView list) {
        // The width is exactly 1000 and the height at most 2000, so only rows that fit in that
        // height get child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list;
    }

    private static String rowText(RecyclerView list, int row, int id) {
        // row counts among laid-out children, which matches the adapter position only while the
        // list is unscrolled.
        return ((TextView) rows(list).getChildAt(row).findViewById(id)).getText().toString();
    }

    private List<String> serverTags() throws Exception {
        List<String> names = new ArrayList<>();
        // This path returns a bare array of tags, unlike the records path.
        for (JsonElement tag : server("2024112705").getAsJsonArray()) {
            names.add(tag.getAsJsonObject().get("tag_name").getAsString());
        }
        return names;
    }

    @Test
    public void targetsAndTagsAreChosenCreatedRenamedAndDeleted() throws Exception {
        TomatoClockActivity clock = openClock();
        tap(clock.findViewById(R.id.tvTarget));
        RecyclerView targets = dialog(clock, R.id.rvRelatedTarget);
        assertEquals("45分钟", rowText(targets, 1, R.id.tvTime));
        tap(rows(targets).getChildAt(1));
        assertEquals("练琴", text(clock, R.id.tvTarget));

        // a new tag: empty and special characters are refused, a plain name is saved and chosen
        tap(clock.findViewById(R.id.tvTarget));
        tap(dialog(clock, R.id.tvEdit));
        EditText name = dialog(clock, R.id.editCrate);
        name.setText("读书#");
        // The field drops the text containing a special character entirely, so it stays empty.
        assertEquals("", name.getText().toString());
        tap(dialog(clock, R.id.tvConfirm));
        // Confirming with an empty name is refused with a toast and creates no tag.
        assertEquals("请输入标签!", ShadowToast.getTextOfLatestToast());
        tap(clock.findViewById(R.id.tvTarget));
        tap(dialog(clock, R.id.tvEdit));
        ((EditText) dialog(clock, R.id.editCrate)).setText("读书");
        tap(dialog(clock, R.id.tvConfirm));
        Harness.waitFor(() -> text(clock, R.id.tvTarget).equals("读书"));
        // The new tag is stored after the two existing ones, and the clock switches to it.
        assertEquals(List.of("学习", "工作", "读书"), serverTags());

        // rename the chosen tag, delete another
        tap(clock.findViewById(R.id.tvTarget));
        tap(dialog(clock, R.id.tvEdit));
        RecyclerView tags = dialog(clock, R.id.recyclerView);
        // Row 2 is the new tag 读书, which is also the chosen one.
        tap(rows(tags).getChildAt(2).findViewById(R.id.tvEdit));
        ((EditText) dialog(clock, R.id.editTarget)).setText("阅读");
        tap(dialog(clock, R.id.tvConfirm));
        Harness.waitFor(() -> text(clock, R.id.tvTarget).equals("阅读"));
        assertEquals("阅读", rowText(tags, 2, R.id.tvTitle));
        // Row 1 is 工作; deleting it leaves 学习 and the renamed 阅读.
        tap(rows(tags).getChildAt(1).findViewById(R.id.ivDel));
        tap(dialog(clock, R.id.tvConfirm));
        Harness.waitFor(() -> tags.getAdapter().getItemCount() == 2);
        assertEquals(List.of("学习", "阅读"), serverTags());
        // Deleting a tag that is not chosen leaves the clock's target unchanged.
        assertEquals("阅读", text(clock, R.id.tvTarget));

        // a tag has no time of its own: the clock counts up, and the record names the tag
        tap(clock.findViewById(R.id.tvConfirm));
        pass(61);
        // With no target time, the clock counts up: 61 seconds reads 01:01.
        assertEquals("01:01", text(clock, R.id.tvMinutes) + ":" + text(clock, R.id.tvSeconds));
        tap(clock.findViewById(R.id.tvConfirm));
        tap(dialog(clock, R.id.tvConfirm));
        Harness.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        JsonObject record = records().get(0).getAsJsonObject();
        assertEquals("阅读", record.get("title").getAsString());
        // A session on a tag is recorded with type 2 and a pomodoro_tag_id.
        assertEquals(2, record.get("type").getAsInt());
        assertTrue(record.has("pomodoro_tag_id"));
    }

    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        TomatoClockActivity clock = openClock();
        tap(clock.findViewById(R.id.ivSetting));
        TomatoSetActivity set = next();
        // Preferences were cleared in setUp, so the notice switch starts off.
        assertFalse(((Switch) set.findViewById(R.id.swNotice)).isChecked());
        tap(set.findViewById(R.id.fvNotice));
        tap(set.findViewById(R.id.swRingNotice));
        assertTrue(ClockManager.getInstance().isNoticeEnabled());
        assertTrue(ClockManager.getInstance().isSoundEnabled());

        // attention mode needs usage access and drawing over apps; the dialog lists what is missing
        tap(set.findViewById(R.id.fvAttentionMode));
        // Without permission to draw over other apps, the dialog marks that row with 前往开启.
        assertEquals("前往开启", ((TextView) dialog(set, R.id.tvFloatWindow)).getText().toString());
        tap(dialog(set, R.id.ivClose));
        // Closing the dialog leaves attention mode off.
        assertFalse(AppUsageMonitor.getInstance().isClockSwitchOn());
        // Once drawing over apps is allowed, a second tap turns the mode on with no dialog step.
        ShadowSettings.setCanDrawOverlays(true);
        tap(set.findViewById(R.id.fvAttentionMode));
        assertTrue(AppUsageMonitor.getInstance().isClockSwitchOn());

        // the whitelist: the chosen app is stored where attention mode reads it
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.reader";
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        // Installing a package gives the whitelist dialog a known app to list.
        Shadows.shadowOf(set.getPackageManager()).installPackage(reader);
        tap(set.findViewById(R.id.rlWhiteList));
        RecyclerView apps = dialog(set, R.id.recyclerView);
        Harness.waitFor(() -> apps.getAdapter() != null);
        List<?> data = ((BaseQuickAdapter<?, ?>) apps.getAdapter()).getData();
        // The row is found by equality with an InstallAppInfo that carries only the package name.
        int row = data.indexOf(new InstallAppInfo(null, null, reader.packageName));
        tap(rows(apps).getChildAt(row));
        tap(dialog(set, R.id.tvAddWhiteList));
        // After one app is added, the counter reads 等1个.
        Harness.waitFor(() -> text(set, R.id.tvWhiteListNum).equals("等1个"));
        assertEquals(List.of(reader.packageName), AppUsageMonitor.getInstance().getWhiteList());

        // A second settings screen opened from the clock must read back everything the first one
        // saved.
        tap(clock.findViewById(R.id.ivSetting));
        TomatoSetActivity again = next();
        assertTrue(((Switch) again.findViewById(R.id.swNotice)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.swRingNotice)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.swAttentionMode)).isChecked());
        Harness.waitFor(() -> text(again, R.id.tvWhiteListNum).equals("等1个"));
        // with attention mode on, a focus session starts the service that watches the other apps
        tap(clock.findViewById(R.id.tvConfirm));
        // With attention mode on, starting a session queues a start of AttentionService.
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AttentionService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void anOwnedSkinIsPutOnTheClock() throws Exception {
        TomatoClockActivity clock = openClock();
        tap(clock.findViewById(R.id.tvSkin));
        TomatoSkinActivity skins = next();
        RecyclerView list = skins.findViewById(R.id.recyclerView);
        // The skin list holds four skins once loaded.
        Harness.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("使用中", rowText(list, 0, R.id.tvSelect));
        assertEquals("兑换", rowText(list, 2, R.id.tvSelect));
        tap(rows(list).getChildAt(2).findViewById(R.id.tvSelect));
        // A skin that is not owned cannot be used; only a toast appears.
        assertEquals("暂未拥有该皮肤", ShadowToast.getTextOfLatestToast());
        tap(rows(list).getChildAt(1).findViewById(R.id.tvSelect));
        Harness.waitFor(() -> rowText(list, 1, R.id.tvSelect).equals("使用中"));
        // Index 1 of the backend's skin list is the same skin as row 1 and must now carry use_ing
        // = 1.
        JsonObject sunset = server("2024112771").getAsJsonArray().get(1).getAsJsonObject();
        assertEquals(1, sunset.get("use_ing").getAsInt());
        // Using the skin puts its colour and its clock image into ClockManager.
        assertEquals("#F08A5D", ClockManager.getInstance().getPrimaryColor());
        assertEquals(sunset.get("clock_img").getAsString(), ClockManager.getInstance().getClockImage());
    }
}
