/*
 * Wraps the cloud menu data in a NewMenuDataModel, and its setter lets callers build or replace
 * the data as well as read it.
 */
package com.dradera.app.model;

import com.dradera.menu.model.NewMenuDataModel;

/**
 * 云控菜单
 */
public class OmcMenuResult {
    private NewMenuDataModel data;

    public NewMenuDataModel getData() {
        return data;
    }

    public void setData(NewMenuDataModel data) {
        this.data = data;
    }
}
