/*
 * Classifies the device screen by its aspect ratio.
 */
package shared.core.foundation.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 设备信息
 */
public class DeviceHelper {

    /**
     * 全面屏：屏幕长边与短边之比不小于 1.97
     */
    public static boolean isAllScreenDevice(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        Point size = new Point();
        // getRealSize includes the system bar areas, so the ratio covers the whole display.
        wm.getDefaultDisplay().getRealSize(size);
        float longSide = Math.max(size.x, size.y);
        float shortSide = Math.min(size.x, size.y);
        // Independent of orientation, e.g. 1080x2160 gives 2.0 and true, 1080x1920 gives about
        // 1.78 and false, and a zero side gives false.
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }
}
