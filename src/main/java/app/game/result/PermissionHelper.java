/*
 * Runtime permission requests (storage, calendar) via PermissionUtils, plus shortcuts to system
 * settings pages and the prompt texts shown on refusal. Callers pass a PermissionCallback subclass
 * and override only the outcomes they need.
 */
package app.game.result;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

/**
 * 权限与系统设置页
 */
public class PermissionHelper {

    /**
     * 申请加入电池优化白名单，系统不支持时打开应用详情设置
     */
    public static void openWhiteListSettings(Activity activity) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        // ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS exists only from API 23, and startActivity
        // throws when no Activity handles it, so both cases fall through to the details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, uri));
                return;
            } catch (Exception e) {
                // 没有该设置页，改开应用详情
            }
        }
        try {
            // The details page can also be missing; the exception is printed instead of crashing.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请结果，按需覆盖
     */
    public static class PermissionCallback {
        public void onDenied() {
        }

        public void success() {
        }

        /** 拒绝且不再询问；默认同 onDenied */
        public void onDeniedForever() {
            // Subclasses that only override onDenied still hear about permanent refusals.
            onDenied();
        }
    }

    /**
     * 存储权限：游戏资源写在应用私有目录，Android 10 起不需要申请
     */
    public static void requestPermission(PermissionCallback callback) {
        // From Android 10 success is called at once without a request; below that, a permission
        // already granted also skips the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            callback.success();
            return;
        }
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                callback.success();
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                // An empty deniedForever list means the user can still be asked again, so the
                // plain refusal is reported.
                if (deniedForever.isEmpty()) {
                    callback.onDenied();
                } else {
                    callback.onDeniedForever();
                }
            }
        }).request();
    }

    public static String getDeniedTip() {
        return "需要存储权限才能下载游戏资源，请在设置中开启";
    }

    public static void showDeniedTip(String tip) {
        ToastUtils.show(tip);
    }

    /**
     * Can be null when no Activity is on top; openSettings checks for that.
     */
    public static Activity getActivity() {
        return ActivityUtils.getTopActivity();
    }

    /**
     * 打开应用详情设置页，让用户手动授权
     */
    public static void openSettings(Activity activity) {
        // A null Activity does nothing.
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
        }
    }

    /**
     * Why the app list is needed, shown when it could not be read.
     */
    public static String getRefuseTip() {
        return "未能读取已安装的应用，请在设置中允许读取应用列表后再设置白名单";
    }

    /**
     * 申请日历读写权限（喝水提醒写在系统日历里），已授权时直接回调 success
     */
    public static void request(PermissionCallback callback) {
        // SimpleCallback gives no permanent-refusal signal, so callers of this method get
        // onDenied, never onDeniedForever.
        PermissionUtils.permission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        callback.success();
                    }

                    @Override
                    public void onDenied() {
                        callback.onDenied();
                    }
                }).request();
    }

    public static String[] getStoragePermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** 权限被永久拒绝：提示后打开应用设置页 */
    public static void showSettingsTip(String[] permissions) {
        ToastUtils.show("请在设置中开启存储权限");
        // The settings page opens on top of the current top Activity, if there is one.
        openSettings(getActivity());
    }
}
