package app.ui.widget;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;

import per.goweii.anylayer.Layer;

/**
 * Only onDismissing acts: it hides the soft keyboard of the top activity while that activity is
 * alive. onDismissed is empty.
 */
public class KeyboardHideListener implements Layer.OnDismissListener {
    @Override
    public void onDismissing(Layer layer) {
        Activity top = ActivityUtils.getTopActivity();
        if (ActivityUtils.isActivityAlive(top)) {
            KeyboardUtils.hideSoftInput(top);
        }
    }

    @Override
    public void onDismissed(Layer layer) {
    }
}
