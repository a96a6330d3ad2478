/*
 * Shows short or long toasts with the application context and posts each one to the UI thread
 * through ThreadUtils, so callers on any thread can use it; null or empty messages are ignored.
 */
package app.game.result;

import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 短提示，任意线程可调用
 */
public class ToastUtils {

    public static void show(String msg) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showRes(int resId) {
        // The resource is resolved on the calling thread, and an empty string resource shows
        // nothing.
        show(Utils.getApp().getString(resId));
    }

    /**
     * longDuration: shown for the long toast time
     */
    public static void show(String msg, boolean longDuration) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> Toast.makeText(Utils.getApp(), msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
