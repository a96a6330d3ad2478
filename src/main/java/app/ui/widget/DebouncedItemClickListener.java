package app.ui.widget;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.game.result.ClickUtils;
import g.i.a.a.a.d.b_2;

/**
 * Item-click hook that forwards only when ClickUtils.a(view, 500L) returns false, using the same
 * 500 ms window.
 */
public abstract class DebouncedItemClickListener implements b_2 {
    public abstract void onDebouncedItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i);

    @Override
    public void a(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (!ClickUtils.a(view, 500L)) {
            onDebouncedItemClick(baseQuickAdapter, view, i);
        }
    }
}
