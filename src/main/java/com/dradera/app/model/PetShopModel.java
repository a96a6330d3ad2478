/*
 * Holds one shop item's name, image, both prices and exchange flag as plain ints and strings; a
 * price missing from the response reads as 0.
 */
package com.dradera.app.model;

/**
 * 宠物商店的一件物品：水滴和贝壳价格，is_exchange 1 为已兑换
 */
public class PetShopModel {

    public static class Data {
        /**
         * Any value other than 1, including the default 0, reads as not exchanged.
         */
        private int is_exchange;
        private String back_name;
        private int water_num;
        private int shell_num;
        private String img_show;

        public int getIs_exchange() {
            return is_exchange;
        }

        public String getBack_name() {
            return back_name;
        }

        public int getWater_num() {
            return water_num;
        }

        public int getShell_num() {
            return shell_num;
        }

        public String getImg_show() {
            return img_show;
        }
    }
}
