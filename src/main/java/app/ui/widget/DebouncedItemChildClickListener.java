package app.ui.widget;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import app.game.result.ClickUtils;

/**
 * Item-child-click hook (set with setOnItemChildClickListener) that forwards unless the same view
 * was clicked less than 500 ms before.
 */
public abstract class DebouncedItemChildClickListener implements OnItemChildClickListener {
    public abstract void onDebouncedItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i);

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (!ClickUtils.isFastClick(view, 500L)) {
            onDebouncedItemChildClick(baseQuickAdapter, view, i);
        }
    }
}
