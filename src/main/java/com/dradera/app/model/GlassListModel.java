/*
 * Wraps the single cup returned by an exchange in the shared cup Data type; data is null when the
 * response has none.
 */
package com.dradera.app.model;

/**
 * 兑换水杯的结果：兑换到的水杯
 */
public class GlassListModel {
    private GlassItemModel.Data data;

    public GlassItemModel.Data getData() {
        return data;
    }
}
