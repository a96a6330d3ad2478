/*
 * Gives drink records today's date through UserManager, and the current time through a callback
 * that always reports success.
 */
package app.game.result;

import android.os.Handler;
import android.os.Looper;

import app.features.UserManager;

/**
 * 当前日期，与 UserManager 的“今天”是同一天；取当前时间给记录用，结果在主线程回调
 */
public class DrinkRefreshHelper {

    public interface TimeCallback {
        void onTime(boolean ok, long millis);
    }

    public static String getCurrentDate() {
        return UserManager.getInstance().getCurrentDate();
    }

    public static void request(TimeCallback callback) {
        long now = System.currentTimeMillis();
        // The time is read at the call; posting to the main looper delivers it later, even when
        // the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.onTime(true, now));
    }
}
