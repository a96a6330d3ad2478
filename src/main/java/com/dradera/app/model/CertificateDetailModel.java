/*
 * Wraps one target's certificate: type key, number, target and holder names, completed days, date,
 * background image and whether it was bought.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

/**
 * 目标的证书
 */
public class CertificateDetailModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String card_type_key;
        /**
         * Stored as an int, and hasBuy turns it into a boolean.
         */
        private int is_buy;
        private String card_num;
        private String target_name;
        private String name;
        private String complete_day;
        private String date;
        private String card_floor_img;

        public String getCard_type_key() {
            return card_type_key;
        }

        /** 是否已买过这张证书的实物 */
        public boolean hasBuy() {
            // True only for exactly 1, so 0, 2 or any other value reads as not bought.
            return is_buy == 1;
        }

        public String getCard_num() {
            return card_num;
        }

        public String getTarget_name() {
            return target_name;
        }

        /** 证书上写的名字 */
        public String getName() {
            return name;
        }

        public String getComplete_day() {
            return complete_day;
        }

        public String getDate() {
            return date;
        }

        public String getCard_floor_img() {
            return card_floor_img;
        }
    }
}
