/*
 * Pairs a mentioned user with the name text and the position where the mention appears, so
 * mentions can be put in order of position.
 */
package com.dradera.app.model;

import com.shuyu.atutillib.model.UserModel;

/**
 * 排序用：被 @ 的用户和它在正文里出现的位置
 */
public class AtUserSortModel {
    /**
     * Stays 0 when never set, which puts the entry before any later mention.
     */
    private int position;
    private String atName;
    private UserModel atPostModel;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAtName() {
        return atName;
    }

    public void setAtName(String atName) {
        this.atName = atName;
    }

    public UserModel getAtPostModel() {
        return atPostModel;
    }

    public void setAtPostModel(UserModel atPostModel) {
        this.atPostModel = atPostModel;
    }
}
