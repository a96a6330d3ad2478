/*
 * Horizontal list whose own scrolling can be switched off by setLockRequest, leaving touches to
 * the child views.
 */
package com.dradera.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 预览页的横向列表：图片放大时锁住，手势留给图片自己
 */
public class PreviewRecyclerView extends RecyclerView {

    private boolean locked;

    public PreviewRecyclerView(Context context) {
        super(context);
    }

    public PreviewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLockRequest(boolean lock) {
        locked = lock;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When locked, the list neither intercepts nor handles touches, so the gesture stays with
        // the page under the finger and the list does not scroll.
        return !locked && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return !locked && super.onTouchEvent(e);
    }
}
