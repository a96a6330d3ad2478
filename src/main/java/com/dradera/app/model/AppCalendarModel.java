/*
 * Plain holder for one calendar reminder, with every field public and mutable.
 */
package com.dradera.app.model;

/**
 * 一条写入系统日历的提醒
 */
public class AppCalendarModel {
    public String time;
    public long reminderTime;
    public String title;
    public String description;
    /** 提前提醒的分钟数 */
    public int previousDate;
}
