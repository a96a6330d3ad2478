/*
 * One cell in a multi-type adapter grid: getItemType returns itemType, so the adapter picks the
 * fixed or the custom layout from it.
 */
package com.dradera.app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 挑战金额的一格：1 固定金额（money 及其说明），2 自定义金额
 */
public class ChallengeMoneySetModel implements MultiItemEntity {
    private int itemType;
    private String money;
    private String moneyText;

    public String getMoney() {
        return money;
    }

    public String getMoneyText() {
        return moneyText;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
