package com.dradera.app.model;

/**
 * 勋章
 */
public class MedalModel {
    private String title;
    private String icon_url;
    private String active_text;
    private String unit;
    private int curLevelNum;
    private UserMedal user_medal;

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getActive_text() {
        return active_text;
    }

    public String getUnit() {
        return unit;
    }

    public int getCurLevelNum() {
        return curLevelNum;
    }

    public UserMedal getUser_medal() {
        return user_medal;
    }

    /** 用户已得到的这枚勋章 */
    public static class UserMedal {
        private String level;

        public String getLevel() {
            return level;
        }
    }
}
