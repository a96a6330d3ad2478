/*
 * Nests the category list under data.cup_class, so callers go through two getters, and either one
 * may return null.
 */
package com.dradera.app.model;

import java.util.List;

/**
 * 水杯分类（选择水杯页的 tab）
 */
public class GlassTypeModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Type> cup_class;

        public List<Type> getCup_class() {
            return cup_class;
        }

        /**
         * Each Type pairs an int id with a name; an id missing from the response reads as 0.
         */
        public static class Type {
            private int cup_class_id;
            private String cup_class_name;

            public int getCup_class_id() {
                return cup_class_id;
            }

            public String getCup_class_name() {
                return cup_class_name;
            }
        }
    }
}
