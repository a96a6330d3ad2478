package com.dradera.app.model;

/**
 * 壁纸列表
 */
public class WallpaperListModel {

    public static class Data {
        /**
         * 0 壁纸，1、2 为广告与头部等非壁纸项
         */
        private int itemType;

        public int getItemType() {
            return itemType;
        }
    }
}
