/*
 * Holds one category as Type, nested inside outer classes that have no fields; only Type
 * implements Serializable, so only it can pass through Java serialization.
 */
package com.dradera.app.model;

import java.io.Serializable;

/**
 * 动态背景的分类
 */
public class MomentBgTypeModel {

    public static class Data {

        public static class Type implements Serializable {
            private String type_id;
            private String title;

            public String getType_id() {
                return type_id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
