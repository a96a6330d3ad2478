/*
 * Lists certificate types, each a card_type code with a display name, read-only through getters.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 证书的种类（按目标的 card_type）
 */
public class CertificateTypeModel extends BaseModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * A string code, so compare it with equals, not ==.
         */
        private String card_type;
        private String name;

        public String getCard_type() {
            return card_type;
        }

        public String getName() {
            return name;
        }
    }
}
