package app.event;

/**
 * 桌面小组件有变化，我的组件页回到前台时刷新
 */
public class WidgetRefreshEvent {
}
