package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

/**
 * 目标的证书
 */
public class CertificateDetailModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String card_type_key;

        public String getCard_type_key() {
            return card_type_key;
        }
    }
}
