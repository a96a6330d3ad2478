/*
 * Exposes the parameters as a string-to-string map under data; both data and the map may be null,
 * and a key that is missing gives null from get.
 */
package com.dradera.app.model;

import java.util.Map;

/**
 * 云控参数
 */
public class OmcParamResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Map<String, String> parameters;

        public Map<String, String> getParameters() {
            return parameters;
        }

        public void setParameters(Map<String, String> parameters) {
            this.parameters = parameters;
        }
    }
}
