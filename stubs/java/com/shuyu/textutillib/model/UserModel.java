// Stand-in for textutillib's UserModel: the user behind an @name, handed to the click callback (which reads nothing of it here).
package com.shuyu.textutillib.model;

public class UserModel {
    public UserModel(String user_name, String user_id) {
    }
}
