/*
 * Parses and formats dates with a new SimpleDateFormat in the default locale for each call.
 */
package app.lib.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与文字互转；解析不了时返回 null
 */
public class TimeUtils {

    public static Date parseWithFormat(String text, SimpleDateFormat format) {
        try {
            return format.parse(text);
        } catch (ParseException | NullPointerException e) {
            // Text that cannot be parsed, or null text, gives null instead of an exception.
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) {
        return parseWithFormat(text, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    public static String formatDate(Date date, String pattern) {
        // Formatting has no such guard, so a null date reaches format unchecked.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
