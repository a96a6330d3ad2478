/*
 * Nests the bill rows under data.data, each with a remark, a creation time, an int amount and a
 * water_coin text. The int amount carries the sign, while water_coin is already display text
 * returned unchanged; nothing here converts one into the other.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 账单（水滴或贝壳）：每条的说明、时间和数额，收入为正、支出为负
 */
public class StatementShellModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public static class DataDTO {
            private String remark;
            private String created_at;
            private int amount;
            /** 水滴账单显示的数额，如 "-30" */
            private String water_coin;

            public String getRemark() {
                return remark;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getAmount() {
                return amount;
            }

            public String getWaterCoin() {
                return water_coin;
            }
        }
    }
}
