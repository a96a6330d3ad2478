/*
 * Holds the medal list as MedalModel entries; getData returns null when the response has no list.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 勋章列表
 */
public class MedalBaseModel extends BaseModel {
    private List<MedalModel> data;

    public List<MedalModel> getData() {
        return data;
    }
}
