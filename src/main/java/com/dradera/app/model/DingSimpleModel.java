/*
 * Unpacks a punch result into a reward block and a medal; the reward block holds one RewardInfo
 * and a list of day-count tiers.
 */
package com.dradera.app.model;

import java.util.List;

/**
 * 打卡后得到的奖励与勋章，都可能没有
 */
public class DingSimpleModel {
    private ClockInRewardDTO clock_in_reward;
    private Medal medal;

    public ClockInRewardDTO getClock_in_reward() {
        return clock_in_reward;
    }

    public Medal getMedal() {
        return medal;
    }

    public static class ClockInRewardDTO {
        private RewardInfo reward_info;
        private List<RewardInfoArrDTO> reward_info_arr;

        public RewardInfo getReward_info() {
            return reward_info;
        }

        public List<RewardInfoArrDTO> getReward_info_arr() {
            return reward_info_arr;
        }

        public static class RewardInfo {
            private String back_url;
            private String title;
            private String date;

            public String getBack_url() {
                return back_url;
            }

            public String getTitle() {
                return title;
            }

            public String getDate() {
                return date;
            }
        }

        /** 连续打卡 need_days 天的一档奖励，is_reward 1 为已得到 */
        public static class RewardInfoArrDTO {
            /**
             * An int flag, so compare it against 1 instead of treating it as a boolean.
             */
            private int is_reward;
            /**
             * Threshold for this tier: with need_days 7 and is_reward 1, the seven-day reward has
             * been earned.
             */
            private int need_days;

            public int getIs_reward() {
                return is_reward;
            }

            public int getNeed_days() {
                return need_days;
            }
        }
    }

    /** 这次打卡得到的勋章，字段与勋章列表里的一样 */
    public static class Medal extends MedalModel {
        /**
         * Returns this same object typed as MedalModel, not a copy, so changes show through both
         * references.
         */
        public MedalModel toMedal() {
            return this;
        }
    }
}
