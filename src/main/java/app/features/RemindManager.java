/*
 * Manages drink-water reminders as repeating entries created through NotificationHelper. Each
 * entry's description begins with DESCRIPTION, so clearReminders can remove them all by that
 * prefix. Both operations run on ThreadUtils' single-thread executor, so a clear queued before an
 * add finishes first.
 */
package app.features;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dradera.app.App;
import com.dradera.app.model.WaterCalenderDateModel;

import app.game.result.NotificationHelper;
import app.game.result.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 喝水提醒：每个开启的时间点在系统日历里写一个重复事件。任务在同一个线程里依次执行，先清后加不会乱序。
 */
public class RemindManager {
    /**
     * volatile, so the double-checked getInstance never hands out a half-built instance.
     */
    public static volatile RemindManager instance;

    public static final String TITLE = "晴天小铺温馨提醒：该喝水啦!";
    /** 所有喝水提醒描述的公共前缀，后面接 HH:mm) */
    public static final String DESCRIPTION = "友情提示，如果想要关闭该提醒，打开APP->喝水->定时提醒，关闭提醒(喝水-";

    public static RemindManager getInstance() {
        if (instance == null) {
            synchronized (RemindManager.class) {
                if (instance == null) {
                    instance = new RemindManager();
                }
            }
        }
        return instance;
    }

    /**
     * 删除全部喝水提醒
     */
    public void clearReminders() {
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // Removes every entry whose description starts with the shared prefix, covering
                // all reminder times at once.
                NotificationHelper.cancelNotificationsByPrefix(App.getInstance().getApplicationContext(), DESCRIPTION);
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }

    /**
     * 为 is_remind 为 1 的时间点每天提醒；周末模式（weekend 为 true）下只在周一到周五提醒
     */
    public void addReminders(List<WaterCalenderDateModel> drinkWaterRemind, boolean weekend) {
        if (ObjectUtils.isEmpty(drinkWaterRemind)) {
            return;
        }
        // Copied on the caller's thread, so later changes to the caller's list don't reach the
        // background task.
        List<WaterCalenderDateModel> reminds = new ArrayList<>(drinkWaterRemind);
        // Recurrence rules in iCalendar form: weekly on weekdays only, or every day.
        String rrule = weekend ? "FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR" : "FREQ=DAILY";
        // Today's date is fixed when the task is queued. Each time is joined to it, so "08:30"
        // starts today at 08:30 and repeats by the rule.
        String today = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                for (WaterCalenderDateModel remind : reminds) {
                    // Skips null entries, entries not switched on (is_remind other than 1) and
                    // entries without a time.
                    if (remind == null || remind.getIs_remind() != 1 || ObjectUtils.isEmpty(remind.getRemind_time())) {
                        continue;
                    }
                    long startTime = TimeUtils.string2Millis(today + " " + remind.getRemind_time(), "yyyy-MM-dd HH:mm");
                    // A negative value means the time could not be parsed as HH:mm, and that entry
                    // is skipped.
                    if (startTime < 0) {
                        continue;
                    }
                    // The description ends with the time and a closing parenthesis, so each time's
                    // entry differs while keeping the prefix that clearReminders matches.
                    NotificationHelper.scheduleRepeatNotification(App.getInstance().getApplicationContext(), TITLE,
                            DESCRIPTION + remind.getRemind_time() + ")", startTime, rrule);
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }
}
