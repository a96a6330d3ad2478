/*
 * Wraps a single post in the shared MomentModel type; data is null when the response has none.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

/**
 * 一条日志的详情
 */
public class MomentDetailModel extends BaseModel {
    private MomentModel data;

    public MomentModel getData() {
        return data;
    }
}
