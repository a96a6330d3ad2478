/*
 * Posted by AppStateManager.updateLikeStatus with the moment's new like count and like flag;
 * source names the sending page so that page can ignore its own post.
 */
package app.event;

/**
 * 日志的点赞变了；source 是发出的页面
 */
public class LikeStatusEvent {
    public final String source;
    public final String momentId;
    public final int likeNum;
    public final int isLike;

    public LikeStatusEvent(String source, String momentId, int likeNum, int isLike) {
        this.source = source;
        this.momentId = momentId;
        this.likeNum = likeNum;
        this.isLike = isLike;
    }
}
