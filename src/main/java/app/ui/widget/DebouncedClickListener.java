package app.ui.widget;

import android.view.View;

import app.game.result.ClickUtils;

/**
 * Calls onDebouncedClick unless the same view was clicked less than 500 ms before.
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
