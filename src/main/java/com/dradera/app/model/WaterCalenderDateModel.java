/*
 * One drink-reminder time with its on/off flag, plus a position; the time and flag can be read and
 * written, while the position can only be written.
 */
package com.dradera.app.model;

/**
 * 一个喝水提醒时间点
 */
public class WaterCalenderDateModel {
    /** HH:mm */
    private String remind_time;
    /** 1 开启，0 关闭 */
    private int is_remind;
    private int position;

    public String getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    public int getIs_remind() {
        return is_remind;
    }

    public void setIs_remind(int is_remind) {
        this.is_remind = is_remind;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
