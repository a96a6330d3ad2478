/*
 * Carries a moment's id and its new visibility as the int flag isOpen.
 */
package app.event;

/**
 * 日志公开与否变了
 */
public class MomentPublicEvent {
    public String momentId;
    public int isOpen;

    public MomentPublicEvent(String momentId, int isOpen) {
        this.momentId = momentId;
        this.isOpen = isOpen;
    }
}
