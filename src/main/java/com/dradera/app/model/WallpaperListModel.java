/*
 * Wallpaper list reply: data holds rows that a multi-type adapter tells apart through getItemType.
 * A row is a wallpaper, an ad row carrying its AdThirdModel, or a placeholder; only the type and
 * the ad model have setters, so they are the only fields that can change once a row exists.
 */
package com.dradera.app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 壁纸列表
 */
public class WallpaperListModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * MultiItemEntity lets the adapter pick the row layout from getItemType; an itemType that is
     * never set stays 0, a wallpaper.
     */
    public static class Data implements MultiItemEntity {
        /**
         * 0 壁纸，1 广告行，2 占位行（广告与占位都占满一行）
         */
        private int itemType;
        private String paper_id;
        private String show_img;
        /** 1 为会员专属 */
        private int is_vip;
        /** 上传者 */
        private String avatar;
        private String nickname;
        private AdThirdModel adThirdModel;

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getPaper_id() {
            return paper_id;
        }

        public String getShow_img() {
            return show_img;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public AdThirdModel getAdThirdModel() {
            return adThirdModel;
        }

        public void setAdThirdModel(AdThirdModel adThirdModel) {
            this.adThirdModel = adThirdModel;
        }
    }
}
