/*
 * Scrolls itself sideways by re-posting one runnable every FRAME ms while running is true;
 * detaching from the window stops it.
 */
package com.dradera.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动横向滚动的列表（弹幕行）：start 后每帧滚动 speed 像素，stop 停下
 */
public class AutoPollRecyclerView extends RecyclerView {
    /**
     * At the default speed of 5 this is 5 px per 16 ms, about 312 px a second if posts run on
     * time.
     */
    private static final long FRAME = 16;
    private int speed = 5;
    private boolean running;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (running) {
                scrollBy(speed, 0);
                postDelayed(this, FRAME);
            }
        }
    };

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void start() {
        // Clears any queued poll first, so calling start twice does not double the scroll rate.
        stop();
        running = true;
        postDelayed(poll, FRAME);
    }

    public void stop() {
        running = false;
        removeCallbacks(poll);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
