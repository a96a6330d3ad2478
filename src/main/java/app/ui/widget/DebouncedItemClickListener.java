package app.ui.widget;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.game.result.ClickUtils;

/**
 * Item-click hook (set with setOnItemClickListener) that forwards unless the same view was clicked
 * less than 500 ms before.
 */
public abstract class DebouncedItemClickListener implements OnItemClickListener {
    public abstract void onDebouncedItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i);

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (!ClickUtils.isFastClick(view, 500L)) {
            onDebouncedItemClick(baseQuickAdapter, view, i);
        }
    }
}
