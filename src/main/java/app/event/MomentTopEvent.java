package app.event;

/**
 * 日志置顶变了
 */
public class MomentTopEvent {
}
