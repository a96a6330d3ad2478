/*
 * Keeps the medal icon and the holder's nickname in small nested classes, so reading them takes
 * two steps and either inner object may be null.
 */
package com.dradera.app.model;

/**
 * 一条勋章荣誉：授予谁（uid、昵称）、哪枚勋章、何时授予，is_show 1 为正在佩戴
 */
public class MedalHonorModel {
    private String honor_title;
    private String created_at;
    private String uid;
    /**
     * An int flag that defaults to 0 when the response leaves it out, which reads as not worn.
     */
    private int is_show;
    private Medal medal;
    private UserInfo user_info;

    public String getHonor_title() {
        return honor_title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUid() {
        return uid;
    }

    public int getIs_show() {
        return is_show;
    }

    public Medal getMedal() {
        return medal;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public static class Medal {
        private String icon_url;

        public String getIcon_url() {
            return icon_url;
        }
    }

    public static class UserInfo {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
