/*
 * Public holder that ties a shown row to its wallpaper data and the time it became visible.
 */
package com.dradera.app.model;

import android.view.View;

/**
 * 曝光统计中的一行：视图、数据位置、数据和开始可见的时间
 */
public class ExpItem {
    public View itemView;
    public int postion;
    public WallpaperListModel.Data dataWallPaper;
    public long startTime;
}
