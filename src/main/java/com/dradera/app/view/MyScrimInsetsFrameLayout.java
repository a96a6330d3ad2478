/*
 * FrameLayout subclass that adds only the single-argument constructor and no behaviour of its own.
 */
package com.dradera.app.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 沉浸式页面的根布局，fitsSystemWindows 由 BaseActivity 设置
 */
public class MyScrimInsetsFrameLayout extends FrameLayout {

    public MyScrimInsetsFrameLayout(Context context) {
        super(context);
    }
}
