/*
 * Lists the skins of one background category. Each DataDTO carries display and price data plus a
 * local selection flag that never comes from the response.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 一类动态背景皮肤。type 2 会员皮肤，4 活动皮肤（显示 special_name），其余按 coin 个水滴购买，0 为免费
 */
public class MomentBgSkinModel extends BaseModel {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String title;
        private String img_url;
        private int type;
        private int has_buy;
        private String special_name;
        private int coin;
        /** 本地选中状态 */
        private transient boolean sel;

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getType() {
            return type;
        }

        public int getHas_buy() {
            return has_buy;
        }

        /**
         * Lets a purchase be recorded on the same object without building a new one.
         */
        public void setHas_buy(int has_buy) {
            this.has_buy = has_buy;
        }

        public String getSpecial_name() {
            return special_name;
        }

        public int getCoin() {
            return coin;
        }

        /**
         * Java serialization and Gson's default settings skip transient fields, so sel reads false
         * on a freshly parsed item until setSel runs on it.
         */
        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }
    }
}
