package shared.core.base.event;

/**
 * IM 未读数变化事件
 */
public class UnreadEvent {
}
