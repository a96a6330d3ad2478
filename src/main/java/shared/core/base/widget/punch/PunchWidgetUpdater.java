package shared.core.base.widget.punch;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;

/**
 * 打卡小组件刷新
 */
public class PunchWidgetUpdater {

    private static final PunchWidgetUpdater INSTANCE = new PunchWidgetUpdater();

    public static PunchWidgetUpdater getInstance() {
        return INSTANCE;
    }

    /**
     * 向本应用的小组件发送更新广播
     */
    public void refresh() {
        Context context = Utils.getApp();
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
