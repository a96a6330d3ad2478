/*
 * Holds one record's date string and overrides equals and hashCode on it alone.
 */
package com.dradera.app.model;

import android.text.TextUtils;

/**
 * 一次打卡记录；两条记录的打卡日期相同即视为同一天
 */
public class DingDiaryModel {
    private String clock_in_date;

    public String getClock_in_date() {
        return clock_in_date;
    }

    public void setClock_in_date(String clock_in_date) {
        this.clock_in_date = clock_in_date;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two nulls as equal, so two undated records match, and the
        // instanceof test lets subclasses match too.
        return o instanceof DingDiaryModel && TextUtils.equals(clock_in_date, ((DingDiaryModel) o).clock_in_date);
    }

    @Override
    public int hashCode() {
        // Null maps to 0, which agrees with equals, so hash sets and maps stay consistent.
        return clock_in_date == null ? 0 : clock_in_date.hashCode();
    }
}
