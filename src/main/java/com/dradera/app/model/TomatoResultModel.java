/*
 * Immutable holder for three JSON strings (session result, medal and popup), set once in the
 * constructor and read through public final fields.
 */
package com.dradera.app.model;

/**
 * A result page waiting to be opened: the session, medal and popup JSON for TomatoResultActivity.
 */
public class TomatoResultModel {
    public final String result;
    public final String medal;
    public final String popup;

    public TomatoResultModel(String result, String medal, String popup) {
        this.result = result;
        this.medal = medal;
        this.popup = popup;
    }
}
