/*
 * Null-safe string helpers: emptiness checks that hand off to Android's TextUtils, and two ways to
 * cut long text to max characters, which differ in their suffix and in how they treat null.
 */
package app.game.result;

import android.text.TextUtils;

/**
 * 字符串判空
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * 超过 max 个字时截断并加省略号；null 为空串
     */
    public static String ellipsize(String str, int max) {
        if (str == null) {
            return "";
        }
        // Example: ("abcdef", 3) gives "abc…", and a string of exactly max characters comes back
        // unchanged.
        return str.length() > max ? str.substring(0, max) + "…" : str;
    }

    /** 超过 max 个字时截断并加省略号 */
    public static String truncate(String str, int max) {
        // Unlike ellipsize, null comes back as null and the suffix is three dots.
        if (str == null || str.length() <= max) {
            return str;
        }
        return str.substring(0, max) + "...";
    }
}
