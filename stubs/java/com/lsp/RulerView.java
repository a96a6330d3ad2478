// Stand-in for the ruler picker widget com.lsp.RulerView: a horizontal ruler drawn on a Canvas; dragging moves the value in steps of 0.1 and reports it.
package com.lsp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

public class RulerView extends View {

    public interface OnChooseResulterListener {
        void onEndResult(String result);

        void onScrollResult(String result);
    }

    private static final float MIN = 20f, MAX = 200f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tickGap = getResources().getDisplayMetrics().density * 8;
    private float value = 50f;
    private float lastX;
    private OnChooseResulterListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    /** The value shown under the centre mark. */
    public void setFirstScale(float scale) {
        value = Math.max(MIN, Math.min(MAX, Math.round(scale * 10) / 10f));
        invalidate();
    }

    public void setOnChooseResulterListener(OnChooseResulterListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left moves to larger values, one tick (0.1) per tickGap pixels.
                setFirstScale(value + (lastX - event.getX()) / tickGap / 10f);
                lastX = event.getX();
                if (listener != null) listener.onScrollResult(result());
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) listener.onEndResult(result());
                return true;
        }
        return super.onTouchEvent(event);
    }

    private String result() {
        return String.format(Locale.US, "%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        int first = Math.round(value * 10);
        for (int i = -60; i <= 60; i++) {
            float x = centre + i * tickGap;
            float h = (first + i) % 10 == 0 ? getHeight() / 2f : getHeight() / 4f;
            canvas.drawLine(x, 0, x, h, paint);
        }
        canvas.drawLine(centre, 0, centre, getHeight() * 0.7f, paint);
    }
}
