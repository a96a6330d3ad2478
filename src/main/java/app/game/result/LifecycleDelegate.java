package app.game.result;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ding.GameFragmentCallback;

/**
 * 懒加载：fragment 第一次对用户可见（视图已建、已开始、用户可见、未隐藏）时调一次 onViewCreated，
 * 之后可见性每次变化时调 onVisible / onInvisible
 */
public class LifecycleDelegate {
    private final GameFragmentCallback callback;
    private final Fragment fragment;
    private Bundle savedState;
    private boolean created, started, loaded, visible;

    public LifecycleDelegate(GameFragmentCallback callback) {
        this.callback = callback;
        this.fragment = (Fragment) callback;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        created = true;
        update();
    }

    public void onStart() {
        started = true;
        update();
    }

    public void onPause() {
        started = false;
        update();
    }

    public void onDestroyView() {
        created = false;
        update();
    }

    public void onHiddenChanged(boolean hidden) {
        update();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        update();
    }

    /**
     * 不跨重建保存：重建后的 fragment 第一次可见时重新加载
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    private void update() {
        boolean nowVisible = created && started && fragment.getUserVisibleHint() && !fragment.isHidden();
        if (nowVisible && !loaded) {
            loaded = true;
            callback.onViewCreated(savedState);
        }
        if (nowVisible != visible) {
            visible = nowVisible;
            if (visible) {
                callback.onVisible();
            } else {
                callback.onInvisible();
            }
        }
    }
}
