/*
 * Loads the tags as Data entries whose equality ignores the id.
 */
package com.dradera.app.model;

import android.text.TextUtils;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * The user's own focus tags.
 */
public class TomatoLinkTargetModel extends BaseModel {
    public List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /** A tag; two tags with the same name are equal (the remembered target is found by name). */
    public static class Data {
        public String pomodoro_tag_id;
        public String tag_name;

        public String getPomodoro_tag_id() {
            return pomodoro_tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            // Renaming changes the hash, so rename only tags that are not held in a hash set or
            // map.
            this.tag_name = tag_name;
        }

        @Override
        public boolean equals(Object o) {
            // Two tags with the same name but different ids are equal, and TextUtils.equals makes
            // two null names equal too.
            return o instanceof Data && TextUtils.equals(tag_name, ((Data) o).tag_name);
        }

        @Override
        public int hashCode() {
            return tag_name == null ? 0 : tag_name.hashCode();
        }
    }
}
