package app.game.result;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * 列表项视图的小工具
 */
public class ViewHolderHelper {

    public static void setTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }
}
