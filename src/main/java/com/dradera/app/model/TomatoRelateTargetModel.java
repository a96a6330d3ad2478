/*
 * Lists targets as Data entries carrying an id, a name and group info; equality ignores both the
 * id and the group info.
 */
package com.dradera.app.model;

import android.text.TextUtils;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * Punch targets of one card type that a focus session can count towards; group_target_info.num
 * is the target's minutes.
 */
public class TomatoRelateTargetModel extends BaseModel {
    public List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /** A target; two targets with the same name are equal (the remembered target is found by name). */
    public static class Data {
        public String id;
        public String target_name;
        public GroupTargetInfo group_target_info;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            // setId and setTarget_name change the object in place; changing the name also changes
            // the hash.
            this.id = id;
        }

        public String getTarget_name() {
            return target_name;
        }

        public void setTarget_name(String target_name) {
            this.target_name = target_name;
        }

        public GroupTargetInfo getGroup_target_info() {
            return group_target_info;
        }

        @Override
        public boolean equals(Object o) {
            // Two targets with equal names match even when their ids differ, so contains or
            // indexOf finds a remembered target by name alone; null names equal each other.
            return o instanceof Data && TextUtils.equals(target_name, ((Data) o).target_name);
        }

        @Override
        public int hashCode() {
            return target_name == null ? 0 : target_name.hashCode();
        }
    }

    public static class GroupTargetInfo {
        public String id;
        /**
         * An int, so a value missing from the response reads as 0 minutes.
         */
        public int num;

        public String getId() {
            return id;
        }

        public int getNum() {
            return num;
        }
    }
}
