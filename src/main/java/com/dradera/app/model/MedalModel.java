/*
 * Describes one medal with its icons, ownership, progress text and unit, its ladder of levels and
 * the user's own copy of it. LevelsDTO entries compare by level only, so list lookups such as
 * indexOf or contains match a level whatever its threshold. The setter on UserMedal lets callers
 * change its is_show flag in place.
 */
package com.dradera.app.model;

import java.util.List;
import java.util.Objects;

/**
 * 勋章
 */
public class MedalModel {
    private String medal_id;
    private String title;
    private String icon_url;
    private String dark_icon_url;
    private int is_own;
    private String active_text;
    private String unit;
    private int user_num;
    /**
     * Read as given; nothing in this class derives it from levels or user_medal.
     */
    private int curLevelNum;
    private List<LevelsDTO> levels;
    /**
     * Null when the response carries no user medal, so callers check it before reading level or
     * num.
     */
    private UserMedal user_medal;

    public String getMedal_id() {
        return medal_id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getDark_icon_url() {
        return dark_icon_url;
    }

    public int getIs_own() {
        return is_own;
    }

    public String getActive_text() {
        return active_text;
    }

    public String getUnit() {
        return unit;
    }

    public int getUser_num() {
        return user_num;
    }

    public int getCurLevelNum() {
        return curLevelNum;
    }

    public List<LevelsDTO> getLevels() {
        return levels;
    }

    public UserMedal getUser_medal() {
        return user_medal;
    }

    /** 用户已得到的这枚勋章 */
    public static class UserMedal {
        /**
         * The level is a string here and in LevelsDTO, so matching the user's level to a ladder
         * entry compares text.
         */
        private String level;
        private int num;
        private int is_show;

        public String getLevel() {
            return level;
        }

        public int getNum() {
            return num;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }
    }

    /** 一级勋章：达到 num 解锁；按 level 判断相等 */
    public static class LevelsDTO {
        private String level;
        private int num;

        public String getLevel() {
            return level;
        }

        /**
         * Changing the level also changes equality and the hash, so do not rename an entry that
         * sits in a hash set.
         */
        public void setLevel(String level) {
            this.level = level;
        }

        public int getNum() {
            return num;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LevelsDTO && Objects.equals(level, ((LevelsDTO) o).level);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(level);
        }
    }
}
