/*
 * Wraps one DingSimpleModel, reached through getData.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

/**
 * 打卡、补签的结果
 */
public class DingSimpleBaseModel extends BaseModel {
    private DingSimpleModel data;

    public DingSimpleModel getData() {
        return data;
    }
}
