/*
 * Pairs an app's package name with its icon for one whitelist row; both fields are public and can
 * be replaced.
 */
package com.dradera.app.model;

import android.graphics.drawable.Drawable;

/**
 * An app on the attention-mode whitelist, as the settings page shows it.
 */
public class WhiteListModel {
    public String packageName;
    public Drawable appIcon;

    public WhiteListModel(String packageName, Drawable appIcon) {
        this.packageName = packageName;
        this.appIcon = appIcon;
    }
}
