/*
 * Prepares an Activity window so that the app can set the status bar color.
 */
package shared.core.base.ui;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 状态栏
 */
public class StatusBarUtil {

    /**
     * 由窗口自己绘制系统栏背景，之后设置的状态栏颜色才会生效
     */
    public static void init(Activity activity) {
        // Translucent status must be cleared first, because the system ignores a set status bar
        // color while it is on.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
}
