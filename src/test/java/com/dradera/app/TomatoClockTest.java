package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dradera.app.activity.TomatoClockActivity;
import com.dradera.app.activity.TomatoRecordActivity;
import com.dradera.app.activity.TomatoResultActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The focus clock as a user drives it from the channel's jumpTomatoClockVc.
 */
@RunWith(RobolectricTestRunner.class)
public class TomatoClockTest {
    private Harness harness;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        harness = Harness.start();
        SPUtils.getInstance().clear();
    }

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        harness.backend.stop();
    }

    /** The next started activity, created and resumed, destroyed after the test. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next() throws Exception {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private TomatoClockActivity openClock() throws Exception {
        harness.call("jumpTomatoClockVc", null);
        TomatoClockActivity clock = next();
        Harness.waitFor(() -> text(clock, R.id.tvTarget).equals("晨读"));
        return clock;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A view of the dialog on top of the activity. */
    private static <V extends View> V dialog(Activity activity, int id) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1).findViewById(id);
    }

    /** A tap; taps are debounced by the wall clock, so a real half second passes first. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void pass(int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** What the backend stand-in now answers for one of its paths. */
    private JsonElement server(String api) throws Exception {
        URL url = new URL(harness.backend.url() + "/api/" + api + "?uid=" + Harness.UID + "&token=t&card_type_key=tomato");
        try (InputStream in = url.openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String data = JsonParser.parseString(body).getAsJsonObject().get("data").getAsString();
            return JsonParser.parseString(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
        }
    }

    private JsonArray records() throws Exception {
        return server("2024112773").getAsJsonObject().getAsJsonArray("data");
    }

    @Test
    public void aSessionOfAMinuteIsUploadedAndShowsItsResult() throws Exception {
        TomatoClockActivity clock = openClock();
        tap(clock.findViewById(R.id.tvConfirm));
        assertEquals("完成", text(clock, R.id.tvConfirm));
        pass(61);
        // 晨读 is a 25-minute target: the clock counts down
        assertEquals("23", text(clock, R.id.tvMinutes));
        assertEquals("59", text(clock, R.id.tvSeconds));
        tap(clock.findViewById(R.id.tvConfirm));
        assertEquals("专注还在进行中，确定结束吗？", ((TextView) dialog(clock, R.id.tvRemind)).getText().toString());
        tap(dialog(clock, R.id.tvConfirm));
        Harness.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        JsonArray records = records();
        assertEquals(1, records.size());
        assertEquals("晨读", records.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals(1, records.get(0).getAsJsonObject().get("duration").getAsInt());
        assertEquals(25, records.get(0).getAsJsonObject().get("target_time").getAsInt());
        assertEquals("开始", text(clock, R.id.tvConfirm));

        TomatoResultActivity result = next();
        assertEquals("此次专注未完成，下次继续加油噢!", text(result, R.id.tvTitle));
        assertEquals("晨读", text(result, R.id.tvTarget));
        assertEquals("1", text(result, R.id.tvDuration));
        assertEquals("0", text(result, R.id.tvPauseTime));
        assertEquals(10, text(result, R.id.tvStartTimeDay).length());
        assertEquals(5, text(result, R.id.tvEndTimeMin).length());
        tap(result.findViewById(R.id.tvConfirm));
        TomatoRecordActivity list = next();
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        Harness.waitFor(() -> recyclerView.getAdapter().getItemCount() == 1);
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
        assertTrue(((TextView) dialog(clock, R.id.tvRemind)).getText().toString().contains("不足1分钟"));
        // continue: the clock runs on from where it stopped
        tap(dialog(clock, R.id.tvConfirm));
        pass(10);
        assertEquals("24:19", text(clock, R.id.tvMinutes) + ":" + text(clock, R.id.tvSeconds));
        tap(clock.findViewById(R.id.tvConfirm));
        tap(dialog(clock, R.id.tvCancel));
        assertEquals("开始", text(clock, R.id.tvConfirm));
        assertEquals("00", text(clock, R.id.tvMinutes));
        pass(5);
        assertEquals("00", text(clock, R.id.tvSeconds));
        assertEquals(0, records().size());
    }
}
