/*
 * Holds the user's water settings and today's progress inside Data: mode and reminders, gender,
 * weight, activity, daily target and consumed totals, plus a medal, a popup and the current cup.
 * Most profile and total fields have both a getter and a setter, while weekend_mode, the
 * reminders, the ids, medal, popup and cup are read-only here.
 */
package com.dradera.app.model;

import java.util.List;

/**
 * 喝水评估数据
 */
public class DrinkWaterEvaluationModel {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Replaces the whole Data object, and its fields are not merged.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /** 1 为周末模式 */
        private int weekend_mode;
        private List<WaterCalenderDateModel> drink_water_remind;
        /** "1" 男，"0" 女，"-1" 跳过 */
        private String gender;
        /**
         * Weight kept as text, with no unit or range checked here.
         */
        private String user_kg;
        /** "1" 一动不动，"2" 少量运动，"3" 适度运动，"0" 跳过 */
        private String move_type;
        /** 每日目标 ml */
        private String drink_total_ml;
        private String uid;
        private String drink_water_id;
        /**
         * Counts are strings, so comparisons are by text unless the caller parses them: "10" sorts
         * before "9".
         */
        private String drinked_days;
        private String today_drinked_num;
        /** 今天已喝 ml */
        private String drinked_total_ml;
        /** 本次喝水得到的勋章，没有时为 null */
        private Object medal;
        private PopupDataModel popup_data;
        /** 正在使用的水杯 */
        private GlassItemModel.Data drink_water_cup;

        public int getWeekend_mode() {
            return weekend_mode;
        }

        public List<WaterCalenderDateModel> getDrink_water_remind() {
            return drink_water_remind;
        }
    
        public String getGender() {
            return gender;
        }

        /**
         * Accepts any string, and nothing limits it to the listed codes.
         */
        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getUser_kg() {
            return user_kg;
        }

        public void setUser_kg(String user_kg) {
            this.user_kg = user_kg;
        }

        public String getMove_type() {
            return move_type;
        }

        /**
         * Accepts any string without checking it against the codes above.
         */
        public void setMove_type(String move_type) {
            this.move_type = move_type;
        }

        public String getDrink_total_ml() {
            return drink_total_ml;
        }

        public void setDrink_total_ml(String drink_total_ml) {
            this.drink_total_ml = drink_total_ml;
        }

        /**
         * uid has a setter but no getter in this class.
         */
        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getDrink_water_id() {
            return drink_water_id;
        }

        public String getDrinked_days() {
            return drinked_days;
        }

        public void setDrinked_days(String drinked_days) {
            this.drinked_days = drinked_days;
        }

        public String getToday_drinked_num() {
            return today_drinked_num;
        }

        public void setToday_drinked_num(String today_drinked_num) {
            this.today_drinked_num = today_drinked_num;
        }

        public String getDrinked_total_ml() {
            return drinked_total_ml;
        }

        public void setDrinked_total_ml(String drinked_total_ml) {
            this.drinked_total_ml = drinked_total_ml;
        }

        public Object getMedal() {
            return medal;
        }

        public PopupDataModel getPopup_data() {
            return popup_data;
        }

        public GlassItemModel.Data getDrink_water_cup() {
            return drink_water_cup;
        }
    }
}
