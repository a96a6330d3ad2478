/*
 * Groups drink records by day: each Day has a date string and its list of
 * DrinkWaterRecordItemModel entries.
 */
package com.dradera.app.model;

import java.util.List;

/**
 * 按天分组的喝水记录，新的在前
 */
public class DrinkWaterDateModel {
    private List<Day> data;

    public List<Day> getData() {
        return data;
    }

    public static class Day {
        private String date;
        /**
         * Null until assigned, like every field here.
         */
        private List<DrinkWaterRecordItemModel> drink_log;

        public String getDate() {
            return date;
        }

        public List<DrinkWaterRecordItemModel> getDrink_log() {
            return drink_log;
        }
    }
}
