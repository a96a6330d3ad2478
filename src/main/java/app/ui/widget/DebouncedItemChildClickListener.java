package app.ui.widget;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.game.result.ClickUtils;

/**
 * Item-child-click hook that forwards only when ClickUtils.isFastClick(view, 500L) returns false, using the
 * same 500 ms window.
 */
public abstract class DebouncedItemChildClickListener implements OnItemClickListener {
    public abstract void onDebouncedItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i);

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (!ClickUtils.isFastClick(view, 500L)) {
            onDebouncedItemChildClick(baseQuickAdapter, view, i);
        }
    }
}
