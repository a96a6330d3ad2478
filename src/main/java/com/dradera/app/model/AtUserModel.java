/*
 * Wraps one page of mentionable users as a list of Data rows, each with uid, nickname and avatar.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 可 @ 的用户，一页
 */
public class AtUserModel extends BaseModel {
    /**
     * There is no setter, so the list stays null until something assigns it.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String uid;
        private String nickname;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
