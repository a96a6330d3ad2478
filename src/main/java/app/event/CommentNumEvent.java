/*
 * Carries one moment's new comment count together with the page that sent it; all fields are
 * public and can be changed after construction.
 */
package app.event;

/**
 * 日志的评论数变了；source 是发出的页面
 */
public class CommentNumEvent {
    public String source;
    public String momentId;
    public int commentNum;

    public CommentNumEvent(String source, String momentId, int commentNum) {
        this.source = source;
        this.momentId = momentId;
        this.commentNum = commentNum;
    }
}
