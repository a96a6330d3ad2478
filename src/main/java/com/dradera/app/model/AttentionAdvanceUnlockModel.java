/*
 * Holds the unlock page settings: a price for all games, a discount, a description and a keyword
 * list, all read-only through getters.
 */
package com.dradera.app.model;

import java.util.List;

/**
 * 专注力训练解锁页的云控配置 ATTENTION_ADVANCE_UNLOCK
 */
public class AttentionAdvanceUnlockModel {
    private String all_train_price;
    private String discount;
    private String desc;
    /**
     * May be null or empty, and nothing here supplies a default.
     */
    private List<String> keyword;

    public String getAll_train_price() {
        return all_train_price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getKeyword() {
        return keyword;
    }
}
