/*
 * Reply holding skin categories: data wraps a list of classes, each with an id, a display name and
 * its own list of skins, and each skin here carries only a name and a card image. Every field is
 * private with a getter and no setter, so nothing in this code writes them and they must be filled
 * directly, as a reflection-based parser does.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 时钟皮肤的分类，各带其皮肤
 */
public class TomatoSkinTypeModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<SkinClassDTO> skin_class;

        public List<SkinClassDTO> getSkin_class() {
            return skin_class;
        }

        public static class SkinClassDTO {
            private String skin_class_id;
            private String class_name;
            private List<Skin> skins;

            public String getSkin_class_id() {
                return skin_class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public List<Skin> getSkins() {
                return skins;
            }
        }

        public static class Skin {
            private String skin_name;
            private String show_img;

            public String getSkin_name() {
                return skin_name;
            }

            public String getShow_img() {
                return show_img;
            }
        }
    }
}
