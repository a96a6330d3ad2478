/*
 * Splits records into today, a DrinkWaterDateModel, and before_today, a DrinkWaterDateBeforeModel
 * with the same day-grouped shape.
 */
package com.dradera.app.model;

/**
 * 喝水记录：今天和之前的日子
 */
public class DrinkWaterRecordModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private DrinkWaterDateModel today;
        /**
         * Its type is a subclass, so it can stand wherever a DrinkWaterDateModel is expected.
         */
        private DrinkWaterDateBeforeModel before_today;

        public DrinkWaterDateModel getToday() {
            return today;
        }

        public DrinkWaterDateBeforeModel getBefore_today() {
            return before_today;
        }
    }
}
