/*
 * Wraps one list row's root view so children can be found by id and given text or visibility
 * through chained calls; the static helper sets a typeface only when the view is a TextView.
 */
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

    private final View itemView;

    /** 一行列表项，按 id 找子视图 */
    public ViewHolderHelper(View itemView) {
        this.itemView = itemView;
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * The child with this id must exist and be a TextView, or this call throws.
     */
    public ViewHolderHelper setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }

    public ViewHolderHelper setVisible(int id, boolean visible) {
        // Hidden views use INVISIBLE rather than GONE, so they keep their space in the row.
        findView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
}
