// Stand-in for the app's copy of a rich-text @-mention library (com.shuyu.atutillib): the user behind an @name.
package com.shuyu.atutillib.model;

public class UserModel {
    private final String ait_nickname;
    private final String ait_uid;

    public UserModel(String ait_nickname, String ait_uid) {
        this.ait_nickname = ait_nickname;
        this.ait_uid = ait_uid;
    }

    public String getAit_nickname() {
        return ait_nickname;
    }

    public String getAit_uid() {
        return ait_uid;
    }
}
