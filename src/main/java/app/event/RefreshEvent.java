package app.event;

/**
 * 让列表从第一页重新加载
 */
public class RefreshEvent {
}
