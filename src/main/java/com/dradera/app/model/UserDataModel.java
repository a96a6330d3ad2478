package com.dradera.app.model;

/**
 * 当前登录用户
 */
public class UserDataModel {
    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    /** 1 会员 */
    private int is_vip;

    public int getIs_vip() {
        return is_vip;
    }
}
