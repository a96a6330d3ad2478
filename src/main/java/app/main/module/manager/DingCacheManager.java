/*
 * A singleton whose refresh only forwards to PunchWidgetUpdater.getInstance().refresh().
 */
package app.main.module.manager;

import shared.core.base.widget.punch.PunchWidgetUpdater;

/**
 * 打卡数据变了：让桌面打卡小组件重新拉取
 */
public class DingCacheManager {
    private static final DingCacheManager INSTANCE = new DingCacheManager();

    public static DingCacheManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        PunchWidgetUpdater.getInstance().refresh();
    }
}
