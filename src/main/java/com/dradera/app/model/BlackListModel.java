/*
 * Only the nested Data carries content: a blocked user's avatar, nickname and description, each
 * read-only through getters.
 */
package com.dradera.app.model;

/**
 * 黑名单
 */
public class BlackListModel {

    public static class Data {
        private String avatar;
        private String nickname;
        private String describe;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
