/*
 * Lists installed packages as AppUtils.AppInfo, optionally skipping system apps, by walking the
 * package manager's list and looking each package up again.
 */
package app.game.result;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.blankj.utilcode.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装应用查询
 */
public class InstalledAppUtils {

    /**
     * 已安装的应用，includeSystem 为 false 时不含系统应用
     */
    public static List<AppUtils.AppInfo> queryApps(Context context, boolean includeSystem) {
        List<AppUtils.AppInfo> apps = new ArrayList<>();
        // Flag 0 asks for basic package info only; on newer Android the result is limited to
        // packages the app is allowed to see.
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
            AppUtils.AppInfo info = AppUtils.getAppInfo(packageInfo.packageName);
            // Packages that AppUtils cannot describe (null info) are dropped whatever
            // includeSystem is.
            if (info != null && (includeSystem || !info.isSystem())) {
                apps.add(info);
            }
        }
        return apps;
    }
}
