/*
 * Reply whose Data may carry a Medal map and an untyped popup payload, next to whatever the
 * superclass holds.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.HashMap;

/**
 * A reply that may bring a medal the user just earned and a popup to show.
 */
public class BaseModelWithMedal extends BaseModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public Medal medal;
        public Object popup_data;

        public Medal getMedal() {
            return medal;
        }

        public Object getPopup_data() {
            return popup_data;
        }
    }

    /** The medal as the server sends it. */
    public static class Medal extends HashMap<String, Object> {
        /**
         * Returns this same map, not a copy, so edits made through either reference show in both.
         */
        public Medal toMedal() {
            return this;
        }
    }
}
