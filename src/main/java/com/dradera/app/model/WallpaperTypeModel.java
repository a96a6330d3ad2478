/*
 * Wallpaper category reply: a list of entries, each giving a category id, a display name and a
 * recommend scene, all read-only here.
 */
package com.dradera.app.model;

import java.util.List;

/**
 * 壁纸分类
 */
public class WallpaperTypeModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String paper_type_id;
        private String type_name;
        /** 推荐场景，空表示普通分类 */
        private String recommend_scene;

        public String getPaper_type_id() {
            return paper_type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public String getRecommend_scene() {
            return recommend_scene;
        }
    }
}
