/*
 * Describes punch reminders for one target: the target, a current time, an expiry, the clock times
 * and weekdays to remind on, and two flags.
 */
package com.dradera.app.model;

import java.util.List;

/**
 * Flutter 通过 addPunchCalendar 下发的打卡提醒设置
 */
public class CalendarBaseModel {
    private String targetId;
    private String targetName;
    /** yyyy-MM-dd HH:mm:ss */
    private String curTime;
    /**
     * A long, unlike the text-formatted curTime, so the two need different handling when compared.
     */
    private long expireTime;
    /** HH:mm */
    private List<String> timeModels;
    /** DateUtil.weekNames 中的名字 */
    private List<String> weekModels;
    private boolean isAddAfterPunch;
    private boolean isHasDing;

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getCurTime() {
        return curTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public List<String> getTimeModels() {
        return timeModels;
    }

    public List<String> getWeekModels() {
        return weekModels;
    }

    public boolean isAddAfterPunch() {
        return isAddAfterPunch;
    }

    public boolean isHasDing() {
        return isHasDing;
    }
}
