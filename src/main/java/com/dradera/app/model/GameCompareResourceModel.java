/*
 * Holds a Bitmap and its index; there is no equals override, so compare pos directly.
 */
package com.dradera.app.model;

import android.graphics.Bitmap;

/**
 * 雾里看花、过目不忘列表中的一项：pos 是图形在资源里的序号，相同 pos 即相同图形
 */
public class GameCompareResourceModel {
    public int pos;
    public Bitmap bitmap;
}
