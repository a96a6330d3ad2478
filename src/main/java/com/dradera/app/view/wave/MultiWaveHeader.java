/*
 * Draws an animated water fill from the bottom of the view up to a progress level. Each wave is a
 * filled polyline sampled along a sine curve, and all waves share one vertical gradient. The
 * setters change shared fields and invalidate. onDraw advances a phase by elapsed time times
 * velocity and invalidates itself again while velocity and waveHeight are both nonzero, so the
 * animation runs as a redraw loop.
 */
package com.dradera.app.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 水波：从底部填到 progress 高度的水面，水面由几道正弦波叠成，颜色从 startColor 渐变到 closeColor。
 * 波的写法 "offsetX,offsetY,scaleX,scaleY,velocity"（offsetY 不用），多道波用空格分开
 */
public class MultiWaveHeader extends View {

    /**
     * Each entry holds five values, read in onDraw as index 0 horizontal shift, 2 wavelength
     * scale, 3 amplitude scale and 4 speed multiplier; missing trailing values stay 0.
     */
    private final List<float[]> waves = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Amplitude in pixels before each wave's scaleY; the default 0 draws flat surfaces and stops
     * the redraw loop.
     */
    private int waveHeight;
    private float velocity = 1f;
    private float progress = 1f;
    private int startColor = 0xFF00BFFF, closeColor = 0xFF00BFFF;
    /**
     * Elapsed seconds times velocity, accumulated across frames.
     */
    private float phase;
    /**
     * 0 means no frame has been drawn yet, so the first onDraw does not jump the phase.
     */
    private long lastFrame;

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWaves("70,25,1.4,1.4,-26");
    }

    public void setWaves(String spec) {
        waves.clear();
        for (String wave : spec.trim().split("\\s+")) {
            String[] parts = wave.split(",");
            float[] values = new float[5];
            // A wave with fewer than five numbers keeps zeros for the rest, and extra numbers are
            // ignored.
            for (int i = 0; i < 5 && i < parts.length; i++) {
                values[i] = Float.parseFloat(parts[i]);
            }
            waves.add(values);
        }
        invalidate();
    }

    public void setWaveHeight(int waveHeight) {
        this.waveHeight = waveHeight;
        invalidate();
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
        invalidate();
    }

    /** 0 空，1 满 */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setCloseColor(int color) {
        closeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        long now = SystemClock.uptimeMillis();
        if (lastFrame != 0) phase += velocity * (now - lastFrame) / 1000f;
        lastFrame = now;
        // progress is capped at 1.1, so the surface can rise above the view by a tenth of its
        // height, e.g. h = 200 and progress 2 give top = 200 * (1 - 1.1) = -20; progress 0 puts it
        // at the bottom.
        float top = h * (1 - Math.min(progress, 1.1f));
        // A new gradient is built each frame because top moves with progress; it runs from the
        // surface down to the bottom edge.
        paint.setShader(new LinearGradient(0, top, 0, h, startColor, closeColor, Shader.TileMode.CLAMP));
        for (float[] wave : waves) {
            // scaleX is the wavelength as a multiple of the width, e.g. 1.4 on a 500 px view gives
            // 700 px per cycle.
            float length = w * wave[2];
            path.reset();
            path.moveTo(0, h);
            // Sampled every 4 px; when w is not a multiple of 4 the last sample falls short of w
            // and lineTo(w, h) closes the gap.
            for (int x = 0; x <= w; x += 4) {
                // The pattern shifts by velocity * wave[4] pixels per second, e.g. 26 px per
                // second for the default wave at velocity 1.
                double angle = 2 * Math.PI * (x + wave[0] + phase * wave[4]) / length;
                path.lineTo(x, top + (float) Math.sin(angle) * waveHeight * wave[3]);
            }
            path.lineTo(w, h);
            path.close();
            canvas.drawPath(path, paint);
        }
        // Redrawing itself drives the animation; if either value is 0, drawing stops until a
        // setter invalidates again.
        if (velocity != 0 && waveHeight != 0) invalidate();
    }
}
