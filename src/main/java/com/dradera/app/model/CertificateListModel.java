/*
 * Holds a list of Data rows, each giving a target id, certificate number and image, plus a
 * background template id and image.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 证书列表，也是证书底板（模板）列表
 */
public class CertificateListModel extends BaseModel {
    /**
     * Null until assigned, and getData returns the list itself, not a copy.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String target_id;
        private String card_num;
        private String card_img;
        /**
         * Identifies the background template that goes with card_floor_img.
         */
        private String card_floor_id;
        private String card_floor_img;

        public String getTarget_id() {
            return target_id;
        }

        public String getCard_num() {
            return card_num;
        }

        public String getCard_img() {
            return card_img;
        }

        public String getCard_floor_id() {
            return card_floor_id;
        }

        public String getCard_floor_img() {
            return card_floor_img;
        }
    }
}
