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

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /** 1 为周末模式 */
        private int weekend_mode;
        private List<WaterCalenderDateModel> drink_water_remind;

        public int getWeekend_mode() {
            return weekend_mode;
        }

        public List<WaterCalenderDateModel> getDrink_water_remind() {
            return drink_water_remind;
        }
    }
}
