/*
 * Describes one target's detail: name, type, check state, status code and text, colour, punch
 * count, start time, its punch records, whether cancelling is blocked and why, and optional
 * flag-activity info. isFinish and isNotAbandonDing turn the raw codes into booleans, and
 * target_color is the only field with a setter.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 目标详情
 */
public class DingDetailModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String target_name;
        private int target_type;
        private int check_status;
        /** "1" 进行中，"2" 完成，"3" 放弃，"4" 失败 */
        private String status;
        private String status_text;
        private String target_color;
        private int punch_times;
        private String start_time;
        /**
         * The field named sign holds DingDiaryModel records, which compare equal by clock_in_date
         * alone.
         */
        private List<DingDiaryModel> sign;
        /** 1：不能取消打卡，原因见 abandon_text */
        private int not_abandon;
        private String abandon_text;
        /**
         * Null until assigned, so flag-activity screens must check it before reading.
         */
        private ActFlagInfo act_flag_info;

        public boolean isFinish() {
            // Compares the text against "2", "3" and "4", so a status of "1" or null gives false
            // and an unset status reads as still running.
            return "2".equals(status) || "3".equals(status) || "4".equals(status);
        }

        public boolean isNotAbandonDing() {
            // Only the exact value 1 blocks cancelling, and the default 0 allows it.
            return not_abandon == 1;
        }

        public String getTarget_name() {
            return target_name;
        }

        public int getTarget_type() {
            return target_type;
        }

        public int getCheck_status() {
            return check_status;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getTarget_color() {
            return target_color;
        }

        /**
         * The only setter here, so callers can replace the colour after loading.
         */
        public void setTarget_color(String target_color) {
            this.target_color = target_color;
        }

        public int getPunch_times() {
            return punch_times;
        }

        public String getStart_time() {
            return start_time;
        }

        public List<DingDiaryModel> getSign() {
            return sign;
        }

        public String getAbandon_text() {
            return abandon_text;
        }

        public ActFlagInfo getAct_flag_info() {
            return act_flag_info;
        }
    }

    /**
     * 立 flag 活动：能不能做到的投票与弹幕
     */
    public static class ActFlagInfo {
        private ActFlag act_flag;
        private String title;
        private String description;
        private String goto_url;
        private String not_can_per;
        /**
         * Three separate message lists, each read through its own getter.
         */
        private List<String> act_flag_msg1;
        private List<String> act_flag_msg2;
        private List<String> act_flag_msg3;

        public ActFlag getAct_flag() {
            return act_flag;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getGoto_url() {
            return goto_url;
        }

        public String getNot_can_per() {
            return not_can_per;
        }

        public List<String> getAct_flag_msg1() {
            return act_flag_msg1;
        }

        public List<String> getAct_flag_msg2() {
            return act_flag_msg2;
        }

        public List<String> getAct_flag_msg3() {
            return act_flag_msg3;
        }
    }

    public static class ActFlag {
        /**
         * Stays 0 until assigned.
         */
        private long flag_id;

        public long getFlag_id() {
            return flag_id;
        }
    }
}
