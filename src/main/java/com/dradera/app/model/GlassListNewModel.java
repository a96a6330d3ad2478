/*
 * Holds one page of cups as a list of the shared cup Data type, null when absent.
 */
package com.dradera.app.model;

import java.util.List;

/**
 * 一页水杯
 */
public class GlassListNewModel {
    private List<GlassItemModel.Data> data;

    public List<GlassItemModel.Data> getData() {
        return data;
    }
}
