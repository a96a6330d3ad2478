/*
 * Carries the outcome of uploading one game score: the player's avatar and nickname, this score,
 * the best score, the rank and the share of users beaten, plus flags that say how to read the
 * score. Every value is a string, so callers compare the flags against "1" as text and parse any
 * numbers themselves.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

/**
 * 游戏成绩上传的结果
 */
public class GameRecordUploadModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String avatar;
        private String nickname;
        /**
         * Whether this is a time or a count of correct answers depends on type below.
         */
        private String score;
        private String optimal_score;
        private String rank;
        private String over_of_users;
        /** "1" 新纪录 */
        private String is_new_record;
        /** "1" 计时成绩，其他为答对个数 */
        private String type;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getScore() {
            return score;
        }

        public String getOptimal_score() {
            return optimal_score;
        }

        public String getRank() {
            return rank;
        }

        public String getOver_of_users() {
            return over_of_users;
        }

        public String getIs_new_record() {
            return is_new_record;
        }

        public String getType() {
            return type;
        }
    }
}
