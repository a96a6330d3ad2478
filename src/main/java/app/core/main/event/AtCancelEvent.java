package app.core.main.event;

/**
 * 正在输入的 @ 取消了
 */
public class AtCancelEvent {
}
