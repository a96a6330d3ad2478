/*
 * Tests the drink-water screens end to end: the daily home screen, the record sheet, cup exchange,
 * the evaluation wizard, personal info and reminders. Each test drives them by tapping real views
 * under Robolectric, against DrinkApi, whose per-user server state it reads back afterwards. A
 * test first seeds the user through the userDataRefresh channel call (dartUser), then opens
 * DrinkWaterMainActivity with no extras (openHome). After that it taps views by id and idles the
 * main looper so clicks and posted work run. Network replies arrive off the main thread, so
 * assertions follow a Harness.waitFor on a visible result. Screens opened by a tap come from
 * harness.next().
 */
package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradera.app.activity.DrinkWaterChooseGlassActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.dradera.app.activity.DrinkWaterEvaluationActivity;
import com.dradera.app.activity.DrinkWaterInfoActivity;
import com.dradera.app.activity.DrinkWaterMainActivity;
import com.dradera.app.activity.DrinkWaterMainRingActivity;
import com.shunxi.juke.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import app.ding.DrinkWaterGlassFragment;
import app.features.UserManager;
import app.ui.adapter.GlassTypePagerAdapter;
import backend.Backend;
import backend.DrinkApi;

/** Drink water, started as its route starts DrinkWaterMainActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DrinkWaterTest {

    /**
     * Per-test state set in start: the harness, the drink API over its backend, that API's record
     * for Harness.UID, and the home controller that openCupTab and the lifecycle steps reuse.
     */
    Harness harness;
    DrinkApi api;
    DrinkApi.User server;
    ActivityController<DrinkWaterMainActivity> homeController;

    @Before
    public void start() throws Exception {
        // A fresh default EventBus: screens of earlier tests are never destroyed and stay subscribed.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field null, EventBus.getDefault builds a new bus on its next use.
        bus.set(null, null);
        harness = Harness.start();
        api = DrinkApi.of(harness.backend);
        // The backend's live record for the user: tests set its fields before a screen loads and
        // read them after a save.
        server = api.user(Harness.UID);
    }

    /** The user as Dart sends it; evaluated users have a 2000 ml target on the server too. */
    void dartUser(boolean evaluated, int coins) {
        String drink = "";
        if (evaluated) {
            server.gender = "0";
            server.userKg = "60.0";
            server.moveType = "3";
            server.target = 2000;
            // For an evaluated user the server fields and the drink_water object in the JSON carry
            // the same values, so screens agree whichever source they read.
            drink = ",\"drink_water\":{\"gender\":\"0\",\"user_kg\":\"60.0\",\"move_type\":\"3\",\"drink_total_ml\":\"2000\"}";
        }
        // water_coin is the balance Dart reports, and it may differ from server.coins, as
        // theServerRefusesAnExchangeBeyondItsBalance relies on.
        harness.call("userDataRefresh", "{\"uid\":\"" + Harness.UID + "\",\"token\":\"t\",\"nickname\":\"小明\",\"water_coin\":" + coins + drink + "}");
    }

    /** Opens the home screen with no extras, as its route does. */
    DrinkWaterMainActivity openHome() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrinkWaterMainActivity.class);
        homeController = Robolectric.buildActivity(DrinkWaterMainActivity.class, intent).setup();
        DrinkWaterMainActivity home = homeController.get();
        // The home screen either loads its evaluation or finishes itself, which it does for users
        // with no evaluation. The following 1.5 s idle lets posted UI updates run.
        Harness.waitFor(() -> home.evaluationModel != null || home.isFinishing());
        idle(1500);
        return home;
    }

    static void idle(long millis) {
        // Advances the main looper's clock, running everything posted within that time, delayed
        // runnables included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Each tap idles 600 ms so click handlers, dialogs and posted work finish before the next
        // step.
        idle(600);
    }

    /** The dialog shown last over the activity. */
    static View dialog(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /** Types a number on the calculator dialog and confirms it. */
    static void calculate(Activity activity, String number) {
        View dialog = dialog(activity);
        // The calculator is cleared first with tvToZero.
        tap(dialog, R.id.tvToZero);
        int[] keys = {R.id.tvZero, R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour, R.id.tvFive, R.id.tvSix, R.id.tvSeven, R.id.tvEight, R.id.tvNine};
        for (char c : number.toCharArray()) {
            // Each digit maps to its key by c - '0', so "250" taps tvTwo, tvFive, tvZero. Only
            // digits may appear in number; any other character indexes outside keys and throws.
            tap(dialog, keys[c - '0']);
        }
        tap(dialog, R.id.tvConfirm);
    }

    static View row(RecyclerView list, int position) {
        // Idles first so the list lays out its rows; a position not yet bound gives a null holder
        // and a NullPointerException.
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeShowsTheDayAndAddsDrinksFromQuickAmountsAndTheCalculator() throws Exception {
        dartUser(true, 0);
        DrinkWaterMainActivity home = openHome();
        assertEquals("2000ml", text(home, R.id.tvIsResidue));
        assertEquals("0%", text(home, R.id.tvPercent));
        // A target of 2000 with nothing drunk shows 2000 ml left, 0%, and no last amount.
        assertEquals("-", text(home, R.id.tvML));

        tap(home, R.id.ivDrink);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvThreeHundred).getVisibility());
        // The tvThreeHundred amount adds 330 ml.
        tap(home, R.id.tvThreeHundred);
        Harness.waitFor(() -> "1670ml".equals(text(home, R.id.tvIsResidue)));
        idle(1500);
        assertEquals("1670ml", text(home, R.id.tvIsResidue));
        assertEquals("330ml", text(home, R.id.tvIsDrinkEd));
        // 2000 - 330 = 1670 ml left, and 330 / 2000 is 16.5%, shown as 17%.
        assertEquals("17%", text(home, R.id.tvPercent));
        assertEquals("330ml", text(home, R.id.tvML));

        Thread.sleep(500); // the drink button ignores a second tap within 500 ms
        tap(home, R.id.ivDrink);
        tap(home, R.id.tvOthers);
        calculate(home, "250");
        Harness.waitFor(() -> "1420ml".equals(text(home, R.id.tvIsResidue)));
        idle(1500);
        assertEquals("1420ml", text(home, R.id.tvIsResidue));
        // Another 250 makes 580 ml drunk: 1420 ml left, and 580 / 2000 = 29%.
        assertEquals("29%", text(home, R.id.tvPercent));

        // the calculator sends any amount; the server refuses 0 and the day stays as it was
        Thread.sleep(500);
        tap(home, R.id.ivDrink);
        tap(home, R.id.tvOthers);
        calculate(home, "0");
        // The 0 ml request is waited for by its drink_ml parameter, since the screen shows no
        // change to wait on.
        Harness.waitFor(() -> harness.backend.calls.stream().anyMatch(c -> "0".equals(c.param("drink_ml"))));
        idle(1500);
        // The day total on the server stays 580 and the screen keeps showing 1420 ml.
        assertEquals(580, api.todayMl(Harness.UID));
        assertEquals("1420ml", text(home, R.id.tvIsResidue));
    }

    @Test
    public void recordSheetListsTodayThenEarlierDaysPageByPage() throws Exception {
        dartUser(true, 0);
        long day = 24 * 3600 * 1000L;
        for (int i = 1; i <= 4; i++) {
            // Four earlier days, one day apart going back, get 100, 200, 300 and 400 ml; today
            // gets 150 ml below.
            api.addDrink(Harness.UID, System.currentTimeMillis() - i * day, 100 * i);
        }
        api.addDrink(Harness.UID, System.currentTimeMillis(), 150);
        DrinkWaterMainActivity home = openHome();
        tap(home, R.id.relaRecord);
        // The early list fills in pages, so this waits until all four days are in.
        Harness.waitFor(() -> home.earlyAdapter.getData().size() == 4, 400);
        idle(600);
        assertEquals(1, home.todayAdapter.getData().size());
        assertEquals("今天", text(row(home.recyclerToday, 0), R.id.tvDay));
        assertEquals("150ml", text(row(home.recyclerToday, 0), R.id.tvWater));
        assertEquals(4, home.earlyAdapter.getData().size());
        // Row 3 is the oldest day with 400 ml, so earlier days are listed newest first.
        assertEquals("400ml", text(row(home.recyclerEarly, 3), R.id.tvWater));
        // A second page of the records call was requested, showing the early days load page by
        // page.
        assertTrue(harness.backend.calls.stream().anyMatch(c -> c.path.equals("/api/2022032104") && "2".equals(c.param("page"))));
    }

    @Test
    public void recordSheetOpensEmptyWhenTheServerRefusesTheRecords() throws Exception {
        dartUser(true, 0);
        DrinkWaterMainActivity home = openHome();
        // From now on every records request fails with 401; the sheet must neither close the home
        // screen nor show any rows.
        harness.backend.route("/api/2022032104", r -> {
            throw new Backend.ApiError(401, "登录已过期");
        });
        tap(home, R.id.relaRecord);
        // With nothing observable to wait for, a condition that never holds waits out the period.
        Harness.waitFor(() -> false, 20);
        assertFalse(home.isFinishing());
        assertEquals(0, home.todayAdapter.getData().size());
        assertEquals(0, home.earlyAdapter.getData().size());
    }

    /** Taps the cup on the home screen and opens the cup tab at position in the chooser. */
    DrinkWaterGlassFragment openCupTab(int position) throws Exception {
        tap(homeController.get(), R.id.reChangeGlass);
        // The tap on the cup opens the chooser screen.
        DrinkWaterChooseGlassActivity choose = harness.next();
        ViewPager pager = choose.findViewById(R.id.viewPager);
        // The pager's adapter is set after loading, so the tab can only be fetched once it exists.
        Harness.waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(position);
        idle(300);
        DrinkWaterGlassFragment tab = (DrinkWaterGlassFragment) ((GlassTypePagerAdapter) pager.getAdapter()).getItem(position);
        // The tab is ready once its list holds the three cups.
        Harness.waitFor(() -> tab.adapter.getData().size() == 3);
        return tab;
    }

    @Test
    public void cupsAreExchangedForWaterCoinsAndUsedOnTheHomeScreen() throws Exception {
        // Dart reports the same coin balance the server holds.
        dartUser(true, server.coins);
        DrinkWaterMainActivity home = openHome();
        DrinkWaterGlassFragment tab = openCupTab(1);
        Activity choose = tab.getActivity();
        assertEquals("30", text(choose, R.id.tv_water));
        assertEquals("使用中", text(row(tab.recyclerView, 0), R.id.tvSelect));
        // The shown balance is 30, cup 0 is in use, and cup 1 costs 20.
        assertEquals("20水滴", text(row(tab.recyclerView, 1), R.id.tvPrice));

        // Selecting an unowned cup asks for confirmation with its price.
        tap(row(tab.recyclerView, 1), R.id.tvSelect);
        assertEquals("兑换该水杯需要20水滴,确定兑换吗？", text(choose, R.id.tvRemind));
        tap(choose, R.id.tvConfirm);
        Harness.waitFor(() -> "使用中".equals(text(row(tab.recyclerView, 1), R.id.tvSelect)));
        assertEquals(10, server.coins);
        assertEquals("10", text(choose, R.id.tv_water));
        assertEquals("使用中", text(row(tab.recyclerView, 1), R.id.tvSelect));
        // The exchange takes 20 of 30, leaving 10 on the server and on screen, and moves the
        // in-use mark from cup 0 to cup 1.
        assertEquals("使用", text(row(tab.recyclerView, 0), R.id.tvSelect));

        tap(row(tab.recyclerView, 2), R.id.tvSelect);
        assertEquals("当前水滴余额不足，需先获取更多水滴再兑换", text(choose, R.id.tvRemind));
        // Cup 2 costs more than the 10 left, so the screen refuses it and the server never owns
        // cup id 3.
        assertFalse(server.owned.contains("3"));

        homeController.pause().resume();
        ColorDrawable water = (ColorDrawable) home.findViewById(R.id.tvWaterOne).getBackground();
        Harness.waitFor(() -> water.getColor() == 0xFFF1E3C8);
        // Pausing and resuming the home screen reloads the cup, and its water view takes the new
        // cup's colour.
        assertEquals(0xFFF1E3C8, water.getColor());

        // 使用 on the first cup in 我的水杯 moves the mark in 水滴兑换 too
        ViewPager pager = choose.findViewById(R.id.viewPager);
        pager.setCurrentItem(0);
        DrinkWaterGlassFragment mine = (DrinkWaterGlassFragment) ((GlassTypePagerAdapter) pager.getAdapter()).getItem(0);
        tap(row(mine.recyclerView, 0), R.id.tvSelect);
        // the reply, not only the server's state, must have reached the screen
        Harness.waitFor(() -> "1".equals(server.inUse) && "使用中".equals(text(row(mine.recyclerView, 0), R.id.tvSelect)));
        pager.setCurrentItem(1);
        idle(600);
        assertEquals("使用中", text(row(tab.recyclerView, 0), R.id.tvSelect));
        // Back on the exchange tab the mark has moved to cup 0 as well, so both tabs reflect the
        // in-use cup.
        assertEquals("使用", text(row(tab.recyclerView, 1), R.id.tvSelect));
    }

    @Test
    public void theServerRefusesAnExchangeBeyondItsBalance() throws Exception {
        server.coins = 10;
        // The server holds 10 coins while Dart claims 100, so the screen allows the exchange and
        // only the server can refuse it.
        dartUser(true, 100);
        openHome();
        DrinkWaterGlassFragment tab = openCupTab(1);
        tap(row(tab.recyclerView, 2), R.id.tvSelect);
        tap(tab.getActivity(), R.id.tvConfirm);
        Harness.waitFor(() -> harness.backend.calls.stream().anyMatch(c -> c.path.equals("/api/2022033004")));
        idle(600);
        assertEquals(10, server.coins);
        // Once the exchange request is seen, the balance and owned cups are unchanged.
        assertFalse(server.owned.contains("3"));
    }

    @Test
    public void evaluationStepsProduceAndSaveADailyTarget() throws Exception {
        dartUser(false, 0);
        DrinkWaterMainActivity home = openHome();
        // With no evaluation the home screen finishes and opens the evaluation instead.
        assertTrue(home.isFinishing());
        DrinkWaterEvaluationActivity eval = harness.next();
        tap(eval, R.id.tvStart);
        assertEquals("我的生理性别", text(eval, R.id.tvTittle));
        tap(eval, R.id.llGirl);
        tap(eval, R.id.tvNext);
        View ruler = eval.findViewById(R.id.rulerView);
        // The ruler is taken as 8 dp per tick.
        float tick = ruler.getResources().getDisplayMetrics().density * 8;
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100 * tick + 10, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        // Pressing 100 ticks to the right and dragging to x = 10 moves the ruler by 100 ticks,
        // which lands on 60.0 kg.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("60.0kg", text(eval, R.id.tvWeight));
        tap(eval, R.id.tvNext);
        tap(eval, R.id.tvExecThree);
        tap(eval, R.id.tvNext);
        // Female, 60 kg and exercise option three give a suggested 2400 ml.
        Harness.waitFor(() -> "2400ml".equals(text(eval, R.id.tvTarget)));
        assertEquals("开始喝水", text(eval, R.id.tvNext));
        tap(eval, R.id.ivSuggestAdd);
        tap(eval, R.id.ivSuggestAdd);
        // Each add tap raises the target by 10 ml, so two taps make 2420.
        assertEquals("2420ml", text(eval, R.id.tvTarget));
        tap(eval, R.id.tvNext);
        Harness.waitFor(eval::isFinishing);
        assertEquals(2420, server.target);
        assertEquals("0", server.gender);
        assertEquals("60.0", server.userKg);
        // The girl option is saved as gender "0" and exercise option three as move type "3", with
        // the adjusted 2420 ml target.
        assertEquals("3", server.moveType);
        DrinkWaterMainActivity saved = harness.next();
        Harness.waitFor(() -> saved.evaluationModel != null);
        idle(1500);
        // Saving opens a new home screen, which shows the saved 2420 ml as still to drink.
        assertEquals("2420ml", text(saved, R.id.tvIsResidue));
    }

    @Test
    public void evaluationStepsGoneBackFromLeaveOneStepOnScreen() throws Exception {
        dartUser(false, 0);
        openHome();
        DrinkWaterEvaluationActivity eval = harness.next();
        ViewGroup container = eval.findViewById(R.id.container);
        tap(eval, R.id.tvStart);
        tap(eval, R.id.tvNext);
        tap(eval, R.id.tvPrevious);
        // Going back from the second step leaves exactly one step view in the container.
        assertEquals(1, container.getChildCount());
        tap(eval, R.id.iv_back);
        tap(eval, R.id.tvStart);
        // Leaving and starting again still shows one step, the first, rather than stacked copies.
        assertEquals(1, container.getChildCount());
        assertEquals("我的生理性别", text(eval, R.id.tvTittle));
    }

    @Test
    public void personalInfoShowsTheEvaluationAndSavesANewTargetInRange() throws Exception {
        dartUser(true, 0);
        DrinkWaterMainActivity home = openHome();
        tap(home, R.id.ivMine);
        DrinkWaterInfoActivity info = harness.next();
        assertEquals("昵称：小明", text(info, R.id.tvName));
        assertEquals("性别：女", text(info, R.id.tvGender));
        assertEquals("体重：60.0kg", text(info, R.id.tvWeight));
        assertEquals("运动状态：适度运动", text(info, R.id.tvExercise));
        // The evaluation seeded by dartUser is shown; gender "0" and move type "3" appear as their
        // labels.
        assertEquals("建议喝水量：2000ml", text(info, R.id.tvDrink));

        tap(info, R.id.ivChangeWaterNum);
        calculate(info, "999");
        // 999 is below the 1000-9999 range, so a toast gives the range instead of saving.
        assertEquals("建议喝水量：1000-9999ml", ShadowToast.getTextOfLatestToast());
        calculate(info, "2500");
        Harness.waitFor(() -> "建议喝水量：2500ml".equals(text(info, R.id.tvDrink)));
        assertEquals(2500, server.target);
        assertEquals("建议喝水量：2500ml", text(info, R.id.tvDrink));
        // 2500 is in range, so it is saved on the server and into the cached user info.
        assertEquals("2500", UserManager.getInstance().getUserInfo().getDrink_water().getDrink_total_ml());
    }

    /**
     * Opens reminders for an evaluated user and returns once the loaded list is set.
     */
    DrinkWaterMainRingActivity openReminders() throws Exception {
        dartUser(true, 0);
        DrinkWaterMainActivity home = openHome();
        tap(home, R.id.tvRing);
        DrinkWaterMainRingActivity ring = harness.next();
        Harness.waitFor(() -> ring.ringData != null);
        idle(300);
        return ring;
    }

    @Test
    public void remindersAreAddedToggledDeletedAndScheduledOnSave() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Calendar permissions and the calendar provider let saved reminders be written as events
        // that ChannelReminderTest.events reads.
        Robolectric.setupContentProvider(ChannelReminderTest.CalendarProvider.class, CalendarContract.AUTHORITY);
        DrinkWaterMainRingActivity ring = openReminders();
        assertEquals(3, ring.ringAdapter.getData().size());
        // Three reminders load, the first at 09:00.
        assertEquals("09:00", text(row(ring.recyclerView, 0), R.id.tvtime));
        tap(ring, R.id.switchRing);
        assertTrue(ring.ringSwitch.isChecked());

        tap(ring, R.id.tvSetTime);
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 10);
        time.set(Calendar.MINUTE, 30);
        ring.timePicker.setDate(time);
        ring.timePicker.findViewById(R.id.tvSave).performClick();
        idle(300);
        // The new 10:30 time is placed in time order at row 1, making four rows: 09:00, 10:30,
        // 14:00, 20:00.
        assertEquals("10:30", text(row(ring.recyclerView, 1), R.id.tvtime));

        tap(row(ring.recyclerView, 2), R.id.switchDate);
        tap(row(ring.recyclerView, 3), R.id.tvDelete);
        assertEquals("确定删除该数据？", text(ring, R.id.tvRemind));
        tap(ring, R.id.tvConfirm);
        assertEquals(3, ring.ringAdapter.getData().size());
        // Row 2, 14:00, is switched off and row 3, 20:00, deleted, leaving three rows.
        assertFalse(((SwitchButton) row(ring.recyclerView, 2).findViewById(R.id.switchDate)).isChecked());

        tap(ring, R.id.tvSave);
        Harness.waitFor(() -> server.remind == 1);
        assertTrue(server.remindJson.contains("\"remind_time\":\"10:30\",\"is_remind\":1"));
        assertTrue(server.remindJson.contains("\"remind_time\":\"14:00\",\"is_remind\":0"));
        assertFalse(server.remindJson.contains("20:00"));
        // Calendar events are made only for the reminders left on, 09:00 and 10:30; the
        // switched-off 14:00 gets none.
        Harness.waitFor(() -> ChannelReminderTest.events().size() == 2);
        List<String> events = ChannelReminderTest.events();
        assertEquals(2, events.size());
        assertTrue(events.get(0).contains("关闭提醒(喝水-09:00)"));
        assertTrue(events.get(1).contains("关闭提醒(喝水-10:30)"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A successful save toasts and closes the reminder screen.
        assertTrue(ring.isFinishing());
    }

    @Test
    public void aTimeAddedAfterTheRemindersFailedToLoadCanBeDeleted() throws Exception {
        // The reminder list fails to load, yet the screen must still let a time be added to the
        // empty list and deleted again.
        harness.backend.route("/api/2024112713", r -> {
            throw new Backend.ApiError(500, "服务繁忙");
        });
        dartUser(true, 0);
        tap(openHome(), R.id.tvRing);
        DrinkWaterMainRingActivity ring = harness.next();
        Harness.waitFor(() -> false, 20);
        tap(ring, R.id.switchRing);
        tap(ring, R.id.tvSetTime);
        // Saving the picker without setting a time adds one row to the empty list.
        ring.timePicker.findViewById(R.id.tvSave).performClick();
        idle(300);
        assertEquals(1, ring.ringAdapter.getData().size());
        tap(row(ring.recyclerView, 0), R.id.tvDelete);
        tap(ring, R.id.tvConfirm);
        assertEquals(0, ring.ringAdapter.getData().size());
    }

    @Test
    public void remindersSwitchedOffAreSavedOffAndCleared() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(ChannelReminderTest.CalendarProvider.class, CalendarContract.AUTHORITY);
        harness.call("updateDrinkWaterRemind", "{\"weekend_mode\":0,\"drink_water_remind\":[{\"remind_time\":\"09:00\",\"is_remind\":1}]}");
        // A reminder set through the channel first creates one calendar event, which switching off
        // must later remove.
        Harness.waitFor(() -> ChannelReminderTest.events().size() == 1);
        // The server reports reminders on, so the screen opens with the switch checked.
        server.remind = 1;
        DrinkWaterMainRingActivity ring = openReminders();
        assertTrue(ring.ringSwitch.isChecked());
        tap(ring, R.id.switchRing);
        tap(ring, R.id.tvSave);
        Harness.waitFor(() -> server.remind == 0);
        assertTrue(server.remindJson.contains("\"is_remind\":0"));
        assertFalse(server.remindJson.contains("\"is_remind\":1"));
        Harness.waitFor(() -> ChannelReminderTest.events().isEmpty());
        // Saving with the switch off marks every reminder off on the server and removes the
        // calendar events.
        assertTrue(ChannelReminderTest.events().isEmpty());
    }
}
