/*
 * One white-noise option with a name and a selected flag, both read-only here.
 */
package com.dradera.app.model;

/**
 * 白噪音选项
 */
public class WhiteNoiseChooseModel {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
