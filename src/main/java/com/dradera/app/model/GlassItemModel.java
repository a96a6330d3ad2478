/*
 * Wraps one cup in the nested Data class; the outer class itself holds nothing. Data carries
 * naming, pricing, ownership and display fields, and its setters let callers change the price,
 * purchase and in-use state of an object after it has been read.
 */
package com.dradera.app.model;

/**
 * 一个水杯。cup_type：1 水滴兑换，2/4 活动，3 会员
 */
public class GlassItemModel {

    public static class Data {
        private String cup_id;
        private String cup_name;
        private int cup_type;
        /** 价格（水滴），空为免费 */
        private String cup_coin;
        /**
         * Ownership and in-use are int flags that setHas_buy and setUse_ing overwrite in place, so
         * every holder of this object sees the change.
         */
        private int has_buy;
        private int use_ing;
        /** 本地图片资源，0 时用 show_img */
        private int res_show;
        private String show_img;
        /** 喝水首页用的杯子图和颜色 */
        private String use_img;
        private String background_color;
        private String water_color;
        /**
         * The special_ fields carry a name, button text and URL that are returned unchanged;
         * nothing here checks that they are set together.
         */
        private String special_name;
        private String special_btn;
        private String special_url;

        public String getCup_id() {
            return cup_id;
        }

        public String getCup_name() {
            return cup_name;
        }

        public int getCup_type() {
            return cup_type;
        }

        public String getCup_coin() {
            return cup_coin;
        }

        /**
         * Replaces the price string in place; per the field comment, an empty value makes the cup
         * read as free.
         */
        public void setCup_coin(String cup_coin) {
            this.cup_coin = cup_coin;
        }

        public int getHas_buy() {
            return has_buy;
        }

        public void setHas_buy(int has_buy) {
            this.has_buy = has_buy;
        }

        public int getUse_ing() {
            return use_ing;
        }

        public void setUse_ing(int use_ing) {
            this.use_ing = use_ing;
        }

        public int getRes_show() {
            return res_show;
        }

        public String getShow_img() {
            return show_img;
        }

        public String getUse_img() {
            return use_img;
        }

        public String getBackground_color() {
            return background_color;
        }

        public String getWater_color() {
            return water_color;
        }

        public String getSpecial_name() {
            return special_name;
        }

        public String getSpecial_btn() {
            return special_btn;
        }

        public String getSpecial_url() {
            return special_url;
        }
    }
}
