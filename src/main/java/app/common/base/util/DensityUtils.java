/*
 * Converts between pixels and dp with the system display density, rounding by adding 0.5 before
 * truncating: at density 2.75, pxToDp(100) is 36 and dp2px(16) is 44.
 */
package app.common.base.util;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DensityUtils {

    public static int pxToDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
