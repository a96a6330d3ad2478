/*
 * Returns yesterday's local date as yyyy-MM-dd text. Subtracting DAY_OF_YEAR lets Calendar roll
 * back across month and year boundaries, so January 1 gives December 31.
 */
package app.main.foundation.helper;

import com.blankj.utilcode.util.TimeUtils;

import java.util.Calendar;

/**
 * 打卡日历里除打过卡的日子和今天之外还要显示的一天：昨天（可补签）
 */
public class DingDateHelper {

    public static String getExtraDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return TimeUtils.date2String(calendar.getTime(), "yyyy-MM-dd");
    }
}
