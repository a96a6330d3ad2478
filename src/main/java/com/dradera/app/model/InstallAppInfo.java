/*
 * Describes an installed app by name, icon and package name, plus a whitelist flag that the caller
 * sets. Equality and hashing use only the package name, so collections treat two entries for the
 * same package as one.
 */
package com.dradera.app.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * 已安装的应用，按包名判断相等
 */
public class InstallAppInfo {
    public String appName;
    public Drawable appIcon;
    public String packageName;
    public boolean whiteList;

    public InstallAppInfo() {
    }

    /**
     * Leaves whiteList at false; callers set it with setWhiteList afterwards.
     */
    public InstallAppInfo(String appName, Drawable appIcon, String packageName) {
        this.appName = appName;
        this.appIcon = appIcon;
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isWhiteList() {
        return whiteList;
    }

    public void setWhiteList(boolean whiteList) {
        this.whiteList = whiteList;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null package names as equal, and hashCode returns 0 for null
        // to match; changing the public packageName while the object sits in a hash set breaks
        // lookups.
        return o instanceof InstallAppInfo && TextUtils.equals(packageName, ((InstallAppInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
