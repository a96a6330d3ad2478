/*
 * Wraps a leaderboard page: the top LeaderboardBean rows, the current user's own row, and a score,
 * avatar and over-of-users text; GameRankingGlobalModel reuses this shape.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 游戏排行榜：前几名与当前用户的最好成绩
 */
public class GameRankingListAllModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<LeaderboardBean> leaderboard;
        /** 当前用户在榜上的一行，没有成绩时为空 */
        private LeaderboardBean person;
        /**
         * Scores are strings, so ordering by them is by text unless they are parsed: "100" sorts
         * before "90".
         */
        private String score;
        private String avatar;
        private String over_of_users;

        public List<LeaderboardBean> getLeaderboard() {
            return leaderboard;
        }

        public LeaderboardBean getPerson() {
            return person;
        }

        public String getScore() {
            return score;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Returns over_of_users, and callers use it under the name geOverOfUsers.
         */
        public String geOverOfUsers() {
            return over_of_users;
        }

        public static class LeaderboardBean {
            private String avatar;
            /**
             * An int, unlike score, and nothing here reorders the rows, so they keep their list
             * order.
             */
            private int sort;
            private String nickname;
            private String score;

            public String getAvatar() {
                return avatar;
            }

            public int getSort() {
                return sort;
            }

            public String getNickname() {
                return nickname;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
