package app.game.result;

import android.os.Bundle;

import app.ding.GameFragmentCallback;

/**
 * Lazy loading for fragments in pagers: the fragment counts as visible while it is resumed,
 * not hidden and its user-visible hint is set. The first time it becomes visible the callback's
 * onViewCreated runs (the fragment's first load); each change calls onVisible / onInvisible.
 */
public class LifecycleDelegate {
    private final GameFragmentCallback callback;
    private Bundle savedState;
    private boolean loaded;
    private boolean started;
    private boolean hidden;
    private boolean userVisible = true;
    private boolean visible;

    public LifecycleDelegate(GameFragmentCallback callback) {
        this.callback = callback;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        update();
    }

    /** The fragment came to the front (its onResume). */
    public void onStart() {
        started = true;
        update();
    }

    public void onPause() {
        started = false;
        update();
    }

    public void onDestroyView() {
        started = false;
        update();
    }

    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        update();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        update();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    private void update() {
        boolean now = started && userVisible && !hidden;
        if (now == visible) {
            return;
        }
        visible = now;
        if (!now) {
            callback.onInvisible();
            return;
        }
        if (!loaded) {
            loaded = true;
            callback.onViewCreated(savedState);
        }
        callback.onVisible();
    }
}
