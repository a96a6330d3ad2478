/*
 * Singleton that refreshes the app's home-screen widgets through WidgetHelper when the punch-in
 * state changes.
 */
package shared.core.base.widget.punch;

import app.appwidget.WidgetHelper;

/**
 * 打卡小组件刷新
 */
public class PunchWidgetUpdater {

    private static final PunchWidgetUpdater INSTANCE = new PunchWidgetUpdater();

    public static PunchWidgetUpdater getInstance() {
        return INSTANCE;
    }

    /**
     * 打卡状态变了：刷新本应用的小组件
     */
    public void refresh() {
        WidgetHelper.refreshWidgets();
    }
}
