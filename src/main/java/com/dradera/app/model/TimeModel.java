/*
 * Splits a dash-separated date into numbers only when analyzing runs. Before that, isValid and
 * isToday return false and the fields are 0. The chained return allows new
 * TimeModel(s).analyzing().
 */
package com.dradera.app.model;

import app.features.UserManager;

/**
 * 把 yyyy-MM-dd 拆成年月日
 */
public class TimeModel {
    public final String date;
    public int year;
    public int month;
    public int day;
    private boolean valid;

    public TimeModel(String date) {
        this.date = date;
    }

    public TimeModel analyzing() {
        try {
            String[] parts = date.split("-");
            year = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1]);
            day = Integer.parseInt(parts[2]);
            valid = true;
        } catch (RuntimeException e) {
            // A null date, a string with fewer than three dash parts or a part that is not a
            // number all land here; fields parsed before the failure keep their values, so check
            // isValid before reading them.
            valid = false;
        }
        return this;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isToday() {
        // Compares the raw string, not the parsed numbers, so only an exact text match with the
        // today string counts.
        return valid && date.equals(UserManager.getInstance().getTodayString());
    }

    public String getFullMonth() {
        // Pads one-digit values: month 3 gives "03", month 11 gives "11".
        return month < 10 ? "0" + month : String.valueOf(month);
    }

    public String getFullDay() {
        return day < 10 ? "0" + day : String.valueOf(day);
    }
}
