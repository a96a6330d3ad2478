/*
 * Resolves a string resource through the application context from Utils.getApp().
 */
package app.lib.common.util;

import com.blankj.utilcode.util.Utils;

/**
 * 取字符串资源
 */
public class StringResUtils {

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }
}
