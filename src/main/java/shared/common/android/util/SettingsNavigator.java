/*
 * Opens the system app-details settings screen for this package, launched from the top Activity
 * when there is one.
 */
package shared.common.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 打开系统设置页
 */
public class SettingsNavigator {

    /**
     * 本应用的系统详情设置页，从当前最上层页面打开
     */
    public static void openAppSettings() {
        Activity top = ActivityUtils.getTopActivity();
        // Falling back to the application context needs FLAG_ACTIVITY_NEW_TASK, added below,
        // because a non-Activity context has no task to start in.
        Context context = top != null ? top : Utils.getApp();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A missing settings screen or any other launch failure is logged and swallowed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
