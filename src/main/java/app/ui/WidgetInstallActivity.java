/*
 * Keeps the widget id from the launching intent in a static field while this screen exists,
 * readable through getAppWidgetId. It holds INVALID_APPWIDGET_ID when the extra is missing and
 * again after onDestroy.
 */
package app.ui;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;

/**
 * 小组件安装页：系统添加桌面小组件时打开，页面存在期间记着正在安装的小组件 id
 */
public class WidgetInstallActivity extends BaseActivity {

    private static int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    public static int getAppWidgetId() {
        return appWidgetId;
    }

    @Override
    public String getPageName() {
        return "小组件安装页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting here means no stale id can be read once the page is gone.
        appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    }
}
