/*
 * Pushes a fresh update to every home-screen widget the app has placed. refreshWidgets walks the
 * installed providers, keeps those in this package and broadcasts an update to each one, and
 * clearUserData just delegates to it; nothing is kept between calls.
 */
package app.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;

/**
 * 桌面小组件
 */
public class WidgetHelper {

    /**
     * 退出登录时调用：让本应用的小组件刷新，不再显示该用户的数据
     */
    public static void clearUserData(Context context) {
        refreshWidgets();
    }

    /**
     * 本应用每个小组件的 provider 收到带其全部组件 id 的更新广播（不带 id 的广播 provider 会忽略）
     */
    public static void refreshWidgets() {
        Context context = Utils.getApp();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (context.getPackageName().equals(info.provider.getPackageName())) {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider);
                // All placed ids of the provider go in one broadcast; a provider with no placed
                // widgets still gets a broadcast, with an empty array.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(info.provider));
                context.sendBroadcast(intent);
            }
        }
    }
}
