/*
 * Describes a circle category; the heat count stays an int, and getHotTx formats it through
 * CountFormatter on each call rather than storing text.
 */
package com.dradera.app.model;

import app.game.result.CountFormatter;

/**
 * 动态圈子分类：图标、名称和热度
 */
public class MomentCircleCategoryModel {

    public static class Data {
        private String icon_url;
        private String title;
        private int hot;

        public String getIcon_url() {
            return icon_url;
        }

        public String getTitle() {
            return title;
        }

        /** 热度，过万以 w 计，如 12345 为 1.2w */
        public String getHotTx() {
            return CountFormatter.formatCount(hot);
        }
    }
}
