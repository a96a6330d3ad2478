/*
 * Feeds every touch event to a GestureDetector before normal ViewPager handling, so tap and
 * vertical-swipe callbacks fire alongside paging. The detector's result is ignored, so recognising
 * a gesture never stops the pager or its children from receiving the same events.
 */
package com.dradera.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that also reports a tap and a mainly vertical swipe up or down; horizontal swipes
 * page as usual.
 */
public class GestureViewPager extends ViewPager {

    public interface OnSimpleGestureListener {
        void onSwipeUp();

        void onTap();

        void onSwipeDown();
    }

    private OnSimpleGestureListener listener;
    private final GestureDetector detector;

    public GestureViewPager(Context context) {
        this(context, null);
    }

    public GestureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onTap();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector missed the down event; such flings are ignored.
                if (listener == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Ties and mostly horizontal flings are left to paging: dx 200 with dy 150 is
                // ignored, while dx 30 with dy -200 reports a swipe up.
                if (Math.abs(dy) <= Math.abs(dx)) {
                    return false;
                }
                // Screen y grows downward, so a negative dy means the finger moved up.
                if (dy < 0) {
                    listener.onSwipeUp();
                } else {
                    listener.onSwipeDown();
                }
                return true;
            }
        });
    }

    public void setOnSimpleGestureListener(OnSimpleGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called from dispatchTouchEvent rather than onTouchEvent, so the detector sees events
        // even when a child page consumes them.
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
