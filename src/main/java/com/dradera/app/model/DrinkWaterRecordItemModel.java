/*
 * One drink with its time, amount and day; the int set by setType is what getItemType returns, so
 * the adapter picks the row layout from it.
 */
package com.dradera.app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 一次喝水。type 是记录列表里的行样式，由位置决定
 */
public class DrinkWaterRecordItemModel implements MultiItemEntity {
    private String hour_minutes;
    private String drink_ml;
    private String day;
    /**
     * Stays 0 until setType runs, so a row gets the type-0 layout by default.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getHour_minutes() {
        return hour_minutes;
    }

    public void setHour_minutes(String hour_minutes) {
        this.hour_minutes = hour_minutes;
    }

    public String getDrink_ml() {
        return drink_ml;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
