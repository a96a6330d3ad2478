/*
 * Wraps android.util.Log behind one static on/off switch. log and print are aliases for debug.
 */
package base.util;

import android.util.Log;

/**
 * 日志输出，enabled 为 false 时不输出
 */
public class Logger {

    public static boolean enabled = true;

    public static void debug(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null msg into the text null, which Log itself would not
            // accept.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void print(String msg) {
        debug("Logger", msg);
    }
}
