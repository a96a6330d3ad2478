/*
 * Covers channel calls that write to the system calendar, update the home-screen widget and
 * vibrate. Before each test an in-memory CalendarProvider is registered under
 * CalendarContract.AUTHORITY to hold the calendar tables. events() reads back each event's title,
 * description and rrule, and punch() builds the JSON that addPunchCalendar takes. Event counts are
 * polled with Harness.waitFor rather than read straight after each call.
 */
package com.dradera.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.CalendarContract;

import com.blankj.utilcode.util.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Channel cases of reminders, calendar and widgets: events land in the system calendar. */
@RunWith(RobolectricTestRunner.class)
public class ChannelReminderTest {

    /** The system calendar provider, which Robolectric lacks: its three tables in memory. */
    public static class CalendarProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so each provider registered
            // by @Before starts empty.
            db = SQLiteDatabase.create(null);
            // Columns other than the ids carry no type, so SQLite stores whatever values are
            // inserted.
            db.execSQL("CREATE TABLE calendars(_id INTEGER PRIMARY KEY, name, calendar_displayName, account_name, account_type,"
                    + " ownerAccount, calendar_color, calendar_access_level, calendar_timezone, visible, sync_events)");
            db.execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY, calendar_id INTEGER, title, description, dtstart, dtend, rrule,"
                    + " duration, eventTimezone, hasAlarm)");
            db.execSQL("CREATE TABLE reminders(_id INTEGER PRIMARY KEY, event_id, minutes, method)");
            return true;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The first path segment names the table: an events URI queries "events". The methods
            // are synchronized so calls from different threads do not interleave on the database.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            // insertOrThrow throws on a failed insert instead of returning -1, and the new row id
            // is appended to the URI.
            return ContentUris.withAppendedId(uri, db.insertOrThrow(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] args) {
            // The selection and args passed in are ignored; only the row whose id ends the URI is
            // deleted.
            return db.delete(uri.getPathSegments().get(0), "_id=?", new String[]{uri.getLastPathSegment()});
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report 0 rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void calendar() {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
    }

    /** "title|description|rrule" of each event in the calendar. */
    static List<String> events() {
        List<String> out = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{"title", "description", "rrule"}, null, null, "dtstart")) {
            while (c.moveToNext()) {
                // A null column is concatenated as "null".
                out.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
            }
        }
        return out;
    }

    /** Reminders at 23:59 every day: the rest of this week from today, and all of next week. */
    static int punchCount() {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. On Monday (2), (2 + 5) % 7 = 0, giving
        // 14: seven days this week and seven next. On Sunday (1), the result is 6, giving 8.
        return 14 - (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    static String punch(String targetId, String name) {
        // curTime is today at midnight, and expireTime is 30 days later, which covers next week.
        String curTime = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd") + " 00:00:00";
        return "{\"targetId\":\"" + targetId + "\",\"targetName\":\"" + name + "\",\"curTime\":\"" + curTime + "\","
                + "\"expireTime\":" + (System.currentTimeMillis() + 30 * 86400_000L) + ","
                + "\"timeModels\":[\"23:59\"],\"weekModels\":[\"周一\",\"周二\",\"周三\",\"周四\",\"周五\",\"周六\",\"周日\"]}";
    }

    @Test
    public void remindersCalendarAndWidgets() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Harness h = Harness.start();

        h.call("addPunchCalendar", punch("12", "读书"));
        Harness.waitFor(() -> events().size() == punchCount());
        List<String> punches = events();
        assertEquals(punchCount(), punches.size());
        // Each punch event carries its target name in the title and its target id in the
        // description, as "(12-".
        assertTrue(punches.get(0).startsWith("晴天小铺温馨提醒：【读书】打卡时间到了!|"));
        assertTrue(punches.get(0).contains("关闭提醒(12-"));
        h.call("addPunchCalendar", punch("34", "跑步"));
        // A second punch target doubles the count.
        Harness.waitFor(() -> events().size() == 2 * punches.size());

        h.call("updateDrinkWaterRemind", "{\"weekend_mode\":1,\"drink_water_remind\":[{\"remind_time\":\"09:00\",\"is_remind\":1},"
                + "{\"remind_time\":\"10:00\",\"is_remind\":0}]}");
        // Only the reminder with is_remind 1 becomes an event, so one is added. weekend_mode 1
        // limits it to weekdays, as the rule checked below shows.
        Harness.waitFor(() -> events().size() == 2 * punches.size() + 1);
        assertTrue(events().contains("晴天小铺温馨提醒：该喝水啦!|友情提示，如果想要关闭该提醒，打开APP->喝水->定时提醒，关闭提醒(喝水-09:00)|FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR"));

        h.call("delPunchCalendar", "12");
        // Deleting target 12 removes only its events, leaving the other punch and the water
        // reminder.
        Harness.waitFor(() -> events().size() == punches.size() + 1);
        for (String event : events()) {
            assertFalse(event.contains("关闭提醒(12-"));
        }
        // This call removes every event in the calendar.
        h.call("startDelAppCalendar", null);
        Harness.waitFor(() -> events().isEmpty());
        assertTrue(events().isEmpty());

        // the punch widget on the home screen is told to update, with its ids
        AppWidgetManager widgets = AppWidgetManager.getInstance(h.main);
        AppWidgetProviderInfo punchWidget = new AppWidgetProviderInfo();
        punchWidget.provider = new ComponentName(h.main, "app.appwidget.PunchWidget");
        shadowOf(widgets).addInstalledProvider(punchWidget);
        // Binding id 7 to the provider gives updatePunchWidget an installed widget to address.
        shadowOf(widgets).bindAppWidgetId(7, punchWidget.provider);
        h.call("updatePunchWidget", null);
        // The first recorded broadcast must go to the punch widget provider and carry its ids.
        Intent update = shadowOf(h.main.getApplication()).getBroadcastIntents().get(0);
        assertEquals(punchWidget.provider, update.getComponent());
        assertArrayEquals(new int[]{7}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));

        Vibrator vibrator = (Vibrator) h.main.getSystemService(Context.VIBRATOR_SERVICE);
        // An interval vibration starts the vibrator, and a call with isStop true stops it.
        h.call("vibrate", ChannelSessionTest.map("isStop", false, "isInterval", true));
        assertTrue(shadowOf(vibrator).isVibrating());
        h.call("vibrate", ChannelSessionTest.map("isStop", true));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void drinkRemindersNeedCalendarPermission() throws Exception {
        Harness h = Harness.start();
        // No calendar permission is granted here; the water reminder adds nothing, while punch
        // events are still written.
        h.call("updateDrinkWaterRemind", "{\"weekend_mode\":0,\"drink_water_remind\":[{\"remind_time\":\"09:00\",\"is_remind\":1}]}");
        h.call("addPunchCalendar", punch("56", "早起"));
        Harness.waitFor(() -> events().size() == punchCount());
        List<String> events = events();
        assertEquals(punchCount(), events.size());
        for (String event : events) {
            assertFalse(event.contains("喝水"));
        }
        // deleting the account takes every reminder of the app off the calendar
        h.call("deleteUser", null);
        Harness.waitFor(() -> events().isEmpty());
        assertTrue(events().isEmpty());
    }
}
