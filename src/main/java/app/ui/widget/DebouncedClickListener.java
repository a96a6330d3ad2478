package app.ui.widget;

import android.view.View;

import app.game.result.ClickUtils;

/**
 * Calls onDebouncedClick only when ClickUtils.isFastClick(view, 500L) returns false.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public abstract void onDebouncedClick(View view);

    @Override
    public void onClick(View view) {
        if (!ClickUtils.isFastClick(view, 500L)) {
            onDebouncedClick(view);
        }
    }
}
