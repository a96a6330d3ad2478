/*
 * Public holder for one calendar day, its status code and a new-year flag.
 */
package com.dradera.app.model;

/**
 * 目标日历上的一天：status 0 未打卡，1 已打卡，2 漏打卡
 */
public class DingCalendarDateModel {
    public String date;
    public int status;
    public boolean isNewYear;
}
