package app.game.result;

import android.os.Bundle;

import app.ding.GameFragmentCallback;

/**
 * 懒加载：Fragment 第一次对用户可见时调一次 onViewCreated，之后每次可见/不可见调 onVisible/onInvisible
 */
public class LifecycleDelegate {
    private final GameFragmentCallback callback;
    private Bundle savedState;
    private boolean loaded;
    private boolean resumed;
    private boolean hidden;
    private boolean userVisible = true;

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
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
        }
    }

    /** Fragment 回到前台 */
    public void onStart() {
        resumed = true;
        dispatch(true);
    }

    public void onPause() {
        dispatch(false);
        resumed = false;
    }

    public void onDestroyView() {
        resumed = false;
    }

    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        dispatch(!hidden);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        dispatch(isVisibleToUser);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("lifecycle_loaded", loaded);
    }

    private void dispatch(boolean visible) {
        if (!resumed) {
            return;
        }
        if (visible && userVisible && !hidden) {
            if (!loaded) {
                loaded = true;
                callback.onViewCreated(savedState);
            }
            callback.onVisible();
        } else if (!visible && loaded) {
            callback.onInvisible();
        }
    }
}
