/*
 * Splits a backpack item into its display flag and the store entry it came from; the name and
 * image sit in PetStore, which may be null, so callers check it first.
 */
package com.dradera.app.model;

/**
 * 宠物背包里的一件物品，is_show 1 为正在展示
 */
public class PetKnapsackModel {

    public static class Data {
        private int is_show;
        private PetStore pet_store;

        public int getIs_show() {
            return is_show;
        }

        public PetStore getPet_store() {
            return pet_store;
        }
    }

    public static class PetStore {
        private String back_name;
        private String img_show;

        public String getBack_name() {
            return back_name;
        }

        public String getImg_show() {
            return img_show;
        }
    }
}
