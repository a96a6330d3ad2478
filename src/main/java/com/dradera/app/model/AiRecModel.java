/*
 * Copies a moment's id and author uid into one recommendation log entry.
 */
package com.dradera.app.model;

/**
 * 推荐上报里的一条日志
 */
public class AiRecModel {
    public String momentId;
    public String uid;

    public AiRecModel(MomentModel moment) {
        momentId = moment.getId();
        uid = moment.getUid();
    }
}
