package app.event;

/**
 * 日志公开与否变了
 */
public class MomentPublicEvent {
    public String momentId;
    public int isOpen;
}
