/*
 * Gives each of the app's home-screen widgets its first update exactly once. install scans this
 * package's providers and broadcasts an update for every widget id it has not sent before. The ids
 * live in an in-memory set on the single shared instance, so each id gets one broadcast per
 * process.
 */
package app.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * 桌面小组件的安装：记着已装好的小组件，刚加到桌面的在这里收到第一次更新
 */
public class WidgetInstaller {

    private static final WidgetInstaller INSTANCE = new WidgetInstaller();

    private final Set<Integer> installed = new HashSet<>();

    public static WidgetInstaller getInstance() {
        return INSTANCE;
    }

    public void install(Activity activity) {
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (!info.provider.getPackageName().equals(activity.getPackageName())) {
                continue;
            }
            for (int id : manager.getAppWidgetIds(info.provider)) {
                // Set.add returns false for an id already sent, so repeated install calls
                // broadcast only for ids placed since the last call, each in a broadcast of its
                // own.
                if (installed.add(id)) {
                    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
                    activity.sendBroadcast(intent);
                }
            }
        }
    }
}
