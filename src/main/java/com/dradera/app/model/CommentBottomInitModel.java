/*
 * Built once through the constructor, which copies the user id, moment id and comment count into
 * public fields.
 */
package com.dradera.app.model;

/**
 * 打开日志详情时带上的日志与评论数
 */
public class CommentBottomInitModel {
    public String uid;
    public String id;
    public int commentNum;

    public CommentBottomInitModel(String uid, String id, int commentNum) {
        this.uid = uid;
        this.id = id;
        this.commentNum = commentNum;
    }
}
