package app.event;

/**
 * 日志的评论数变了；source 是发出的页面
 */
public class CommentNumEvent {
    public String source;
    public String momentId;
    public int commentNum;
}
