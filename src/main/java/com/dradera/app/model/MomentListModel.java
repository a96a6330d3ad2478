/*
 * Nests the post list one level deep, so callers read getData().getData() and must check each
 * level for null.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 一页日志
 */
public class MomentListModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<MomentModel> data;

        public List<MomentModel> getData() {
            return data;
        }
    }
}
