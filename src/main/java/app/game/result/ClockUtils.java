/*
 * Answers two questions for focus mode: whether an activity is still showing in the foreground,
 * and whether the device is in a rest state.
 */
package app.game.result;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 专注模式的判断
 */
public class ClockUtils {

    /**
     * 应用在前台，顶部页面还在显示
     */
    public static boolean isActivityBlocked(Activity activity) {
        // False for a null or finishing activity, or whenever the app is in the background.
        return activity != null && !activity.isFinishing() && AppUtils.isAppForeground();
    }

    /**
     * 屏幕熄灭或锁屏时算休息，不打扰用户
     */
    public static boolean isInRestPeriod() {
        PowerManager powerManager = (PowerManager) Utils.getApp().getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) Utils.getApp().getSystemService(Context.KEYGUARD_SERVICE);
        // Either a dark screen or a locked keyguard is enough; a missing system service counts as
        // not resting for its check.
        return (powerManager != null && !powerManager.isInteractive())
                || (keyguardManager != null && keyguardManager.isKeyguardLocked());
    }
}
