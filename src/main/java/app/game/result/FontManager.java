/*
 * Lazily loads the bundled regular typeface once and derives a bold style from it on request.
 */
package app.game.result;

import android.graphics.Typeface;

import com.blankj.utilcode.util.Utils;

/**
 * 应用字体：常规体为 assets 中的默认字体，中粗体由它加粗得到
 */
public class FontManager {

    private static Typeface normal;

    public static Typeface getNormalTypeface() {
        // Loaded on first use and then cached in a static field; the check has no locking, so this
        // is meant to be called from one thread.
        if (normal == null) {
            normal = Typeface.createFromAsset(Utils.getApp().getAssets(), "font/puhuiti_regular.ttf");
        }
        return normal;
    }

    public static Typeface getMediumTypeface() {
        // Builds a bold style of the cached face on every call; it is not itself cached.
        return Typeface.create(getNormalTypeface(), Typeface.BOLD);
    }
}
