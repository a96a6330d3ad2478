/*
 * Logs an exception's full stack trace as an error, or the text null when none is given.
 */
package app.game.result;

import base.util.Logger;

/**
 * 接口与数据错误的统一出口：记录到日志
 */
public class ErrorReporter {

    public static void report(Exception e) {
        Logger.error("ErrorReporter", e == null ? "null" : android.util.Log.getStackTraceString(e));
    }
}
