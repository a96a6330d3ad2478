/*
 * Schedules reminders as events in one local calendar owned by the app and removes them by
 * matching text. Writes go through insertEvent, which finds the calendar or creates it on first
 * use and adds an event plus an alert reminder. Removals go through deleteEvents, which filters
 * that calendar's events in Java and deletes them by id. The provider requires READ_CALENDAR and
 * WRITE_CALENDAR, which PermissionHelper.request asks for, before any of these calls.
 */
package app.game.result;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 系统日历提醒：事件都写在应用自己的本地日历里，到点由日历提醒
 */
public class NotificationHelper {
    /**
     * Account name and type identify the app's calendar in both the lookup and the creation, so
     * changing them orphans calendars already created.
     */
    private static final String ACCOUNT_NAME = "com.shunxi.juke";
    private static final String CALENDAR_NAME = "Juke";
    /**
     * Ten minutes, matching the "PT10M" duration used for repeating events.
     */
    private static final long EVENT_DURATION = 10 * 60 * 1000L;

    /**
     * 删除描述与 description 相同的事件
     */
    public static void cancelNotification(Context context, String description) {
        deleteEvents(context, Events.DESCRIPTION, description, false);
    }

    /**
     * 写入一个事件，提前 previousDate 分钟提醒
     */
    public static void scheduleNotification(Context context, String title, String description, long reminderTime, int previousDate) {
        // previousDate is a number of minutes before reminderTime; 0 alerts at the event start.
        insertEvent(context, title, description, reminderTime, previousDate, null);
    }

    /**
     * 写入一个按 rrule 重复的事件，到点提醒
     */
    public static void scheduleRepeatNotification(Context context, String title, String description, long startTime, String rrule) {
        // Repeating events always alert at their start time, because the reminder offset is fixed
        // at 0.
        insertEvent(context, title, description, startTime, 0, rrule);
    }

    /**
     * 删除描述以 descPrefix 开头的事件
     */
    public static void cancelNotificationsByPrefix(Context context, String descPrefix) {
        deleteEvents(context, Events.DESCRIPTION, descPrefix, true);
    }

    /**
     * 删除标题以 title 开头的事件，即应用写入的全部提醒
     */
    public static void cancelNotificationsByTitle(Context context, String title) {
        deleteEvents(context, Events.TITLE, title, true);
    }

    private static Uri asSyncAdapter(Uri uri) {
        // Sync-adapter calls are the only way the provider lets an app create a calendar, and a
        // sync-adapter delete removes rows instead of only marking them deleted.
        return uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
    }

    /**
     * 应用日历的 id，没有时为 -1
     */
    private static long findCalendarId(ContentResolver resolver) {
        // Matches on account name and local account type and returns the first row; a null cursor
        // is allowed, because try-with-resources skips closing a null resource.
        try (Cursor cursor = resolver.query(Calendars.CONTENT_URI, new String[]{Calendars._ID},
                Calendars.ACCOUNT_NAME + "=? AND " + Calendars.ACCOUNT_TYPE + "=?",
                new String[]{ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }

    private static long createCalendar(ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(Calendars.NAME, CALENDAR_NAME);
        values.put(Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(Calendars.CALENDAR_COLOR, Color.rgb(0x67, 0xB3, 0x9F));
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        values.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(Calendars.VISIBLE, 1);
        values.put(Calendars.SYNC_EVENTS, 1);
        // An insert the provider rejects returns null, which becomes -1 so insertEvent skips
        // writing.
        Uri uri = resolver.insert(asSyncAdapter(Calendars.CONTENT_URI), values);
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    private static void insertEvent(Context context, String title, String description, long startTime, int minutes, String rrule) {
        ContentResolver resolver = context.getContentResolver();
        long calendarId = findCalendarId(resolver);
        if (calendarId < 0) {
            // The calendar is created only when none is found, so repeated scheduling reuses one
            // calendar.
            calendarId = createCalendar(resolver);
        }
        if (calendarId < 0) {
            return;
        }
        ContentValues event = new ContentValues();
        event.put(Events.CALENDAR_ID, calendarId);
        event.put(Events.TITLE, title);
        event.put(Events.DESCRIPTION, description);
        event.put(Events.DTSTART, startTime);
        if (rrule == null) {
            // One-off events get an end time ten minutes after the start.
            event.put(Events.DTEND, startTime + EVENT_DURATION);
        } else {
            // 重复事件用时长代替结束时间
            event.put(Events.RRULE, rrule);
            // The provider requires DURATION instead of DTEND when RRULE is set.
            event.put(Events.DURATION, "PT10M");
        }
        event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(Events.HAS_ALARM, 1);
        // The reminder needs the new event's id, so it can only be added after this insert
        // succeeds.
        Uri eventUri = resolver.insert(Events.CONTENT_URI, event);
        if (eventUri == null) {
            return;
        }
        ContentValues reminder = new ContentValues();
        reminder.put(Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        reminder.put(Reminders.MINUTES, minutes);
        reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        // METHOD_ALERT makes the system show a notification; MINUTES is counted back from the
        // event start.
        resolver.insert(Reminders.CONTENT_URI, reminder);
    }

    /**
     * 删除应用日历里 column 等于 value（prefix 为 true 时以 value 开头）的事件
     */
    private static void deleteEvents(Context context, String column, String value, boolean prefix) {
        // Without this, prefix mode with an empty value would match every event, since every
        // string starts with "".
        if (TextUtils.isEmpty(value)) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        long calendarId = findCalendarId(resolver);
        if (calendarId < 0) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        // Only this calendar's events are read, and matching is done in Java, so characters such
        // as % or _ in value are literal rather than SQL wildcards.
        try (Cursor cursor = resolver.query(Events.CONTENT_URI, new String[]{Events._ID, column},
                Events.CALENDAR_ID + "=?", new String[]{String.valueOf(calendarId)}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String text = cursor.getString(1);
                if (text != null && (prefix ? text.startsWith(value) : text.equals(value))) {
                    ids.add(cursor.getLong(0));
                }
            }
        }
        // Deletion happens after the cursor is closed, so rows are not removed while they are
        // being read.
        for (long id : ids) {
            resolver.delete(asSyncAdapter(ContentUris.withAppendedId(Events.CONTENT_URI, id)), null, null);
        }
    }
}
