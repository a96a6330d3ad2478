// Stand-in for ShadowLayout (com.lihang): a FrameLayout drawn on a rounded background of a set colour.
package com.lihang;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws only the rounded fill, with no shadow, unlike the library, which paints one around its
 * content.
 */
public class ShadowLayout extends FrameLayout {

    private final GradientDrawable background = new GradientDrawable();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(Color.WHITE);
        setBackground(background);
    }

    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius);
        invalidate();
    }

    public void setLayoutBackground(int color) {
        background.setColor(color);
        invalidate();
    }
}
