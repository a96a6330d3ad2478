/*
 * Only Data has content: avatar, nickname, description and two int follow flags, all read-only
 * through getters.
 */
package com.dradera.app.model;

/**
 * 关注/粉丝列表的一行：对方的资料，和我是否关注了对方、对方是否关注了我（1 是）
 */
public class FollowStatusModel {

    public static class Data {
        private String avatar;
        private String nickname;
        private String describe;
        private int is_follow;
        /**
         * Two independent ints, so is_follow 1 together with is_followed 1 means each follows the
         * other.
         */
        private int is_followed;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDescribe() {
            return describe;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getIs_followed() {
            return is_followed;
        }
    }
}
