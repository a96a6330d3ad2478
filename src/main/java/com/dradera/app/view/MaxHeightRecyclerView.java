/*
 * RecyclerView subclass that adds only the two-argument inflation constructor and otherwise
 * measures and behaves as a plain RecyclerView.
 */
package com.dradera.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 高度不超过父布局给的 RecyclerView（日历格子用）
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
