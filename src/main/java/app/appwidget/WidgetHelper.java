package app.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面小组件
 */
public class WidgetHelper {

    /**
     * 退出登录时调用：通知本应用的小组件刷新，不再显示该用户的数据
     */
    public static void clearUserData(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
