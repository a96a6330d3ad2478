/*
 * Holds one share entry. equals and hashCode use only tag, so entries with equal tags, including
 * two with null tags, count as the same in collections.
 */
package com.dradera.app.model;

import android.text.TextUtils;

/**
 * 一项分享配置，按 tag 区分
 */
public class ShareConfigMenuModel {
    public String tag;
    public String icon;
    public String gotoUrl;
    public String title;
    public String des;

    @Override
    public boolean equals(Object o) {
        return o instanceof ShareConfigMenuModel && TextUtils.equals(tag, ((ShareConfigMenuModel) o).tag);
    }

    @Override
    public int hashCode() {
        return tag == null ? 0 : tag.hashCode();
    }
}
