/*
 * Reads three permission states: notifications, drawing over other apps and usage-stats access. It
 * also opens the notification settings screen. Each check queries the system directly without
 * caching, so a second check after returning from settings sees the current state.
 */
package shared.core.base.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知、悬浮窗、使用情况访问权限的检查与设置页
 */
public class PermissionChecker {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean canDrawOverlays(Context context) {
        // Below API 23 drawing overlays needs no runtime grant, so it counts as allowed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // No AppOps service means access is reported as missing.
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // Only MODE_ALLOWED counts; MODE_DEFAULT, which defers to the permission itself, also
        // returns false here.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * 本应用的通知设置页，打不开时改开应用详情
     */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        // The per-app notification screen exists from API 26; earlier versions open the
        // app-details screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Falls back to app details when the first screen cannot start; if that fails too,
            // nothing opens.
            try {
                context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.getPackageName())));
            } catch (Exception ignored) {
                // 没有可用的设置页
            }
        }
    }
}
