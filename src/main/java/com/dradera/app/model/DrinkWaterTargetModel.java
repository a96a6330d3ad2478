/*
 * Gives the suggested daily amount as a string through getData().getDrink_total_ml().
 */
package com.dradera.app.model;

/**
 * 按性别、体重、运动量算出的建议每日喝水量
 */
public class DrinkWaterTargetModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String drink_total_ml;

        public String getDrink_total_ml() {
            return drink_total_ml;
        }
    }
}
