package app.event;

/**
 * 数据有变，页面重新加载
 */
public class RefreshEvent {
}
