/*
 * The Comment list is reached as getData().getData(), and each Comment holds a public id, author
 * uid, nickname, text and creation time.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 一页日志评论
 */
public class CommentListModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Has the same name as the outer field, one level deeper.
         */
        private List<Comment> data;

        public List<Comment> getData() {
            return data;
        }
    }

    /** 一条评论 */
    public static class Comment {
        public String id;
        public String uid;
        public String nickname;
        public String content;
        public String created_at;
    }
}
