/*
 * Pairs an app package name with its foreground use time through plain getters and setters.
 */
package com.dradera.app.model;

/**
 * 某个应用到目前为止的前台使用时长
 */
public class AppUsageStats {
    private String packageName;
    /**
     * Stays 0 until setUseTime is called.
     */
    private long useTime;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}
