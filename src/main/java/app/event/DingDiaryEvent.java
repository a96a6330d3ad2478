package app.event;

/**
 * 目标的日志或打卡变了，相关页面重新加载
 */
public class DingDiaryEvent {
}
