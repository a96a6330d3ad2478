package app.game.result;

import com.blankj.utilcode.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /** 周一到周日，下标与 getWeekDates 的结果对应 */
    public static final List<String> weekNames = Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日");

    /**
     * curTime（yyyy-MM-dd HH:mm:ss）所在这一周从周一到周日的 yyyy-MM-dd
     */
    public static List<String> getWeekDates(String curTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.string2Millis(curTime));
        // DAY_OF_WEEK: 周日 1 … 周六 7，换算成距周一的天数
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dates.add(TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    public static boolean isSameDay(long time1, long time2) {
        return TimeUtils.millis2String(time1, "yyyy-MM-dd").equals(TimeUtils.millis2String(time2, "yyyy-MM-dd"));
    }

    /**
     * 倒计时显示 秒:毫秒，如 59:995；归零为 00:000
     */
    public static String formatTime(long millis) {
        return String.format(Locale.US, "%02d:%03d", millis / 1000, millis % 1000);
    }

    /**
     * time（yyyy-MM-dd HH:mm:ss）显示为：今天的只显示 HH:mm，今年的 MM-dd HH:mm，更早的 yyyy-MM-dd；
     * 解析不了时显示 defTime
     */
    public static String formatTime(String time, String defTime) {
        long millis = time == null ? -1 : TimeUtils.string2Millis(time);
        if (millis < 0) {
            return defTime;
        }
        String now = TimeUtils.getNowString();
        if (isSameDay(millis, System.currentTimeMillis())) {
            return TimeUtils.millis2String(millis, "HH:mm");
        }
        if (now.startsWith(time.substring(0, 4))) {
            return TimeUtils.millis2String(millis, "MM-dd HH:mm");
        }
        return TimeUtils.millis2String(millis, "yyyy-MM-dd");
    }
}
