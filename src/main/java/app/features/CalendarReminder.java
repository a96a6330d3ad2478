/*
 * Turns a punch-in target's days of the week and times of day into scheduled notifications, and
 * cancels them again. scheduleReminders picks a builder. For a normal target, buildWeekReminders
 * covers this week plus the same slots a week later, trimmed to the current time and the expiry.
 * For an after-punch target, buildAfterPunchReminders covers only next week's slots, and today's
 * slots are also dismissed through scheduleDailyReminders. Each description ends with the target
 * id and reminder time in parentheses, which lets cancelReminder remove all of a target's
 * reminders by prefix. All scheduling and cancelling runs on an IO thread through
 * ThreadUtils.executeByIo.
 */
package app.features;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dradera.app.App;
import com.dradera.app.model.AppCalendarModel;
import com.dradera.app.model.CalendarBaseModel;

import app.game.result.DateUtil;
import app.game.result.MathUtils;
import app.game.result.NotificationHelper;
import app.game.result.ObjectUtils;
import base.util.JsonUtils;
import base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CalendarReminder {
    public static volatile CalendarReminder instance;
    public static final Object lock = new Object();

    //单例
    public static CalendarReminder getInstance() {
        if (instance == null) {
            synchronized (CalendarReminder.class) {
                if (instance == null) {
                    instance = new CalendarReminder();
                }
            }
        }
        return instance;
    }

    /**
     * A null model is ignored. The after-punch flag is read twice: once to choose the builder and
     * once to also dismiss the current day's slots.
     */
    public void scheduleReminders(CalendarBaseModel calendarBean) {
        if (calendarBean == null)
            return;
        List<AppCalendarModel> calendars;
        if (calendarBean.isAddAfterPunch()) {
            calendars = buildAfterPunchReminders(calendarBean);
        } else {
            calendars = buildWeekReminders(calendarBean);
        }

        if (calendarBean.isAddAfterPunch()) {
            scheduleDailyReminders(calendarBean);
        }
        if (ObjectUtils.isNotEmpty(calendars)) {
            scheduleNotifications(calendars);
        }
    }

    /**
     * The prefix ends right after the target id and its dash, so it matches every reminder time
     * for that id. Example: id 42 gives a prefix ending in (42- that matches descriptions ending
     * in (42-<millis>).
     */
    public void cancelReminder(String targetId) {
        String cancelDescriptionText = buildCancelText(targetId);
        cancelNotificationsByPrefix(cancelDescriptionText);
    }

    /**
     * Despite its name, this cancels rather than schedules. It parses curTime with TimeUtils'
     * default pattern, rebuilds that day's slots, and dismisses the notifications with matching
     * descriptions.
     */
    public void scheduleDailyReminders(CalendarBaseModel calendarBean) {
        if (calendarBean == null)
            return;
        long ding = TimeUtils.string2Millis(calendarBean.getCurTime());
        List<AppCalendarModel> calendars = buildDailyReminders(calendarBean, ding);
        if (ObjectUtils.isNotEmpty(calendars)) {
            dismissNotifications(calendars);
        }
    }

    public final String buildReminderText(String targetId, long ding) {
        // The trailing (targetId-millis) pair makes each description unique per target and slot.
        // Every cancel path matches on this text, so changing the wording stops reminders that are
        // already scheduled from being cancelled.
        String descriptionText = "友情提示，如果想要关闭该提醒，打开APP->我的->提醒设置，关闭提醒(" + targetId + "-" + ding + ")";
        return descriptionText;
    }

    public final String buildCancelText(String targetId) {
        // Must stay identical to buildReminderText up to and including the dash, or prefix
        // cancelling matches nothing.
        String descriptionText = "友情提示，如果想要关闭该提醒，打开APP->我的->提醒设置，关闭提醒(" + targetId + "-";
        return descriptionText;
    }

    public List<AppCalendarModel> buildWeekReminders(CalendarBaseModel calendarBean) {
        List<AppCalendarModel> notifications = new ArrayList<>();

        List<AppCalendarModel> tempList = new ArrayList<>();
        List<AppCalendarModel> list = new ArrayList<>();
        // Returns an empty list when there are no times or no weekdays.
        if (ObjectUtils.isEmpty(calendarBean.getTimeModels()) || ObjectUtils.isEmpty(calendarBean.getWeekModels())) {
            return notifications;
        }

        String title = buildPunchText(calendarBean.getTargetName());

        // weekDates must follow the order of DateUtil.weekNames. A weekday string that is not
        // found gives index -1, and get then throws IndexOutOfBoundsException.
        List<String> weekDates = DateUtil.getWeekDates(calendarBean.getCurTime());
        for (String week : calendarBean.getWeekModels()) {
            int index = DateUtil.weekNames.indexOf(week);
            String date = weekDates.get(index);
            for (String time : calendarBean.getTimeModels()) {
                // Blank time entries are skipped. Each remaining time must be HH:mm so that the
                // combined yyyy-MM-dd HH:mm string parses.
                if (!ObjectUtils.isNotEmpty(time)) {
                    continue;
                }
                AppCalendarModel calendar = new AppCalendarModel();
                calendar.time = date + " " + time;
                calendar.reminderTime = TimeUtils.string2Millis(calendar.time, "yyyy-MM-dd HH:mm");
                calendar.title = title;
                calendar.description = buildReminderText(calendarBean.getTargetId(), calendar.reminderTime);
                tempList.add(calendar);
            }
        }
        // At this point list holds only this week's slots; the loop below appends a copy of each
        // one shifted by 604800000 ms (7 × 86400000).
        list.addAll(tempList);


        for (AppCalendarModel temp : tempList) {
            AppCalendarModel calendar = new AppCalendarModel();
            long sevenDaysInMilliseconds = MathUtils.multiply(7L, 86400000L); // 7天毫秒
            calendar.reminderTime = temp.reminderTime + sevenDaysInMilliseconds;
            calendar.time = TimeUtils.millis2String(calendar.reminderTime, "yyyy-MM-dd HH:mm");
            calendar.title = title;
            calendar.description = buildReminderText(calendarBean.getTargetId(), calendar.reminderTime);
            list.add(calendar);
        }


        //有叮事项时，跳过与当天同一天的提醒
        long curData = TimeUtils.string2Millis(calendarBean.getCurTime());
        // A slot is kept only if it is at or after curTime, survives the same-day rule, and is at
        // or before the expiry. Example: with hasDing true and curTime at 09:00, today's 20:00
        // slot is dropped, while the same slot next week is kept if the expiry allows it.
        for (AppCalendarModel model : list) {
            boolean delSameDay = calendarBean.isHasDing() && DateUtil.isSameDay(model.reminderTime, curData);
            delSameDay = !delSameDay; //delSameDay不为真时候，才显示

            Logger.debug("test_", "delSameDay:" + model.reminderTime + ",curData:" + curData + ",getExpireTime：" + calendarBean.getExpireTime());

            if (model.reminderTime >= curData && delSameDay) {
                if (model.reminderTime <= calendarBean.getExpireTime()) {
                    notifications.add(model);
                }
            }
        }


        Logger.debug("test_", "List-week4:" + JsonUtils.getInstance().toJson(notifications));

        return notifications;
    }

    public final String buildPunchText(String targetName) {
        // The title starts with the exact text that cancelAllReminders passes to
        // cancelNotificationsByTitle, so the two strings must stay in step.
        return "晴天小铺温馨提醒：【" + targetName + "】打卡时间到了!";
    }

    public List<AppCalendarModel> buildDailyReminders(CalendarBaseModel calendarBean, long ding) {
        // Places every non-blank time on the calendar day of ding, with no check against the
        // current time or the expiry. For the same target and slot, the descriptions therefore
        // equal those the week builders produced.
        List<AppCalendarModel> notifications = new ArrayList<>();
        if (ObjectUtils.isEmpty(calendarBean.getTimeModels()) || ObjectUtils.isEmpty(ding)) {
            return notifications;
        }
        String title = buildPunchText(calendarBean.getTargetName());
        String date = TimeUtils.millis2String(ding, "yyyy-MM-dd");
        for (String time : calendarBean.getTimeModels()) {
            if (!ObjectUtils.isNotEmpty(time)) {
                continue;
            }
            AppCalendarModel calendar = new AppCalendarModel();
            calendar.time = date + " " + time;
            calendar.reminderTime = TimeUtils.string2Millis(calendar.time, "yyyy-MM-dd HH:mm");
            calendar.title = title;
            calendar.description = buildReminderText(calendarBean.getTargetId(), calendar.reminderTime);
            notifications.add(calendar);
        }
        return notifications;
    }

    public List<AppCalendarModel> buildAfterPunchReminders(CalendarBaseModel calendarBean) {
        // This week's slots serve only as a base: only their copies one week later are returned,
        // and only when they do not pass the expiry. No check against the current time is made.
        List<AppCalendarModel> notifications = new ArrayList<>();
        List<AppCalendarModel> tempList = new ArrayList<>();
        if (ObjectUtils.isEmpty(calendarBean.getTimeModels()) || ObjectUtils.isEmpty(calendarBean.getWeekModels())) {
            return notifications;
        }

        String title = buildPunchText(calendarBean.getTargetName());
        List<String> weekDates = DateUtil.getWeekDates(calendarBean.getCurTime());
        for (String week : calendarBean.getWeekModels()) {
            int index = DateUtil.weekNames.indexOf(week);
            String date = weekDates.get(index);
            for (String time : calendarBean.getTimeModels()) {
                if (!ObjectUtils.isNotEmpty(time)) {
                    continue;
                }
                AppCalendarModel calendar = new AppCalendarModel();
                calendar.time = date + " " + time;
                calendar.reminderTime = TimeUtils.string2Millis(calendar.time, "yyyy-MM-dd HH:mm");
                calendar.title = title;
                calendar.description = buildReminderText(calendarBean.getTargetId(), calendar.reminderTime);
                tempList.add(calendar);
            }
        }

        for (AppCalendarModel temp : tempList) {
            AppCalendarModel calendar = new AppCalendarModel();
            long sevenDaysInMilliseconds = MathUtils.multiply(7L, 86400000L); // 7天毫秒
            calendar.reminderTime = temp.reminderTime + sevenDaysInMilliseconds;
            if (calendar.reminderTime > calendarBean.getExpireTime()) {
                continue;
            }
            calendar.time = TimeUtils.millis2String(calendar.reminderTime, "yyyy-MM-dd HH:mm");
            calendar.title = title;
            calendar.description = buildReminderText(calendarBean.getTargetId(), calendar.reminderTime);
            notifications.add(calendar);
        }
        return notifications;
    }

    /**
     * 设置提醒
     *
     * @param notifications 提醒
     */
    public final void scheduleNotifications(List<AppCalendarModel> notifications) {
        // Each reminder is cancelled by its description before it is scheduled, so rescheduling
        // the same slot replaces it rather than adding a second one.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                for (AppCalendarModel notification : notifications) {
                    NotificationHelper.cancelNotification(App.getInstance().getApplicationContext(), notification.description);
                    NotificationHelper.scheduleNotification(App.getInstance().getApplicationContext(), notification.title, notification.description, notification.reminderTime, notification.previousDate);
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }

    /**
     * 删除本应用写入的全部提醒
     */
    public void cancelAllReminders() {
        // Cancels by the shared title text, so reminders of every target are removed at once.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                NotificationHelper.cancelNotificationsByTitle(App.getInstance().getApplicationContext(), "晴天小铺温馨提醒");
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }

    /**
     * 关闭提醒
     */
    public final void dismissNotifications(List<AppCalendarModel> reminders) {
        // Cancels by exact description, so a reminder is removed only when both its target id and
        // its millisecond time match.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                for (AppCalendarModel reminder : reminders) {
                    NotificationHelper.cancelNotification(App.getInstance().getApplicationContext(), reminder.description);
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }

    /**
     * 删除描述以 descPrefix 开头的提醒
     */
    public void cancelNotificationsByPrefix(String descPrefix) {
        // descPrefix is captured by the task and used later on the IO thread.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                NotificationHelper.cancelNotificationsByPrefix(App.getInstance().getApplicationContext(), descPrefix);
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }
}
