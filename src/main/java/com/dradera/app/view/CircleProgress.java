/*
 * Draws a full background ring and a progress arc with matching round-capped strokes. setProgress
 * either jumps to the new value or animates from the value currently drawn, and onDraw turns
 * progress over maxValue into a sweep angle capped at a full circle.
 */
package com.dradera.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc from the top, clockwise, for progress out of maxValue.
 */
public class CircleProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float maxValue = 100f;
    private float progress;
    private boolean animate = true;
    private ValueAnimator animator;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, for example 24 px at density 3; both paints share this width, so the
        // ring and arc line up.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{ringPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        // Both colours start transparent, so nothing shows until the setters are called.
        ringPaint.setColor(Color.TRANSPARENT);
        progressPaint.setColor(Color.TRANSPARENT);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setRingColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setProgress(long value) {
        // Cancelling first keeps an old animation from overwriting progress with stale frames.
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            progress = value;
            invalidate();
            return;
        }
        // Starts from the value drawn right now, so an interrupted animation continues smoothly;
        // it uses ValueAnimator's default duration.
        animator = ValueAnimator.ofFloat(progress, value);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the stroke inside the view instead of clipped at its
        // edges.
        float half = ringPaint.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // Starts at -90 degrees, the top; progress 25 of 100 sweeps 90 degrees to the right side,
        // and anything past maxValue is held at a full circle.
        canvas.drawArc(bounds, -90, 360 * Math.min(progress / maxValue, 1f), false, progressPaint);
    }
}
