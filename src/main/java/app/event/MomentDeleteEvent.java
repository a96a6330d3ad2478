/*
 * Carries the deleted moment's id and the sending page; both fields are public and mutable.
 */
package app.event;

/**
 * 日志被删了；source 是发出的页面
 */
public class MomentDeleteEvent {
    public String source;
    public String momentId;

    public MomentDeleteEvent(String source, String momentId) {
        this.source = source;
        this.momentId = momentId;
    }
}
