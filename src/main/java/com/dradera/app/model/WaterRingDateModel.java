/*
 * Drink-reminder settings reply: data carries the master switch, the weekend mode and the reminder
 * times, the last as a JSON string that must be parsed separately into WaterCalenderDateModel
 * entries.
 */
package com.dradera.app.model;

/**
 * 喝水定时提醒设置
 */
public class WaterRingDateModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /** 1 开启提醒 */
        private int drink_remind;
        /** 1 周末不提醒 */
        private int weekend_mode;
        /** 提醒时间点列表的 JSON（WaterCalenderDateModel） */
        private String drink_remind_json;

        public int getDrink_remind() {
            return drink_remind;
        }

        public int getWeekend_mode() {
            return weekend_mode;
        }

        public String getDrink_remind_json() {
            return drink_remind_json;
        }
    }
}
