/*
 * Merges a fragment's resume state, hidden state and user-visible hint into one shown flag, and
 * calls GameFragmentCallback only when that flag changes. Each lifecycle hook updates one input
 * and then calls update().
 */
package app.game.result;

import android.os.Bundle;

import app.ding.GameFragmentCallback;

/**
 * Follows a fragment's lifecycle and tells it when it is shown: a page is shown while it is
 * resumed, not hidden and visible to the user. The first time it is shown the page gets
 * onViewCreated(savedState) (its first load); after that onVisible and onInvisible on each change.
 */
public class LifecycleDelegate {
    private final GameFragmentCallback callback;
    /**
     * Kept from onCreate and handed to the callback on the first show, which may come long after
     * creation.
     */
    private Bundle savedState;
    private boolean resumed;
    private boolean hidden;
    /**
     * Starts true, so a fragment that never receives setUserVisibleHint counts as visible once
     * resumed.
     */
    private boolean userVisible = true;
    private boolean shown;
    /**
     * Never reset, so onViewCreated fires at most once per delegate, even after onDestroyView and
     * a later show.
     */
    private boolean created;

    public LifecycleDelegate(GameFragmentCallback callback) {
        this.callback = callback;
    }

    /** True while the page is shown. */
    public boolean isLoaded() {
        return shown;
    }

    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        // The page is not resumed yet at this point, so this call does not show the page.
        update();
    }

    public void onResume() {
        resumed = true;
        update();
    }

    public void onPause() {
        resumed = false;
        update();
    }

    public void onDestroyView() {
        // Leaving the view is treated like a pause, so the page gets onInvisible if it was shown.
        resumed = false;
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
        boolean now = resumed && !hidden && userVisible;
        // Repeated calls with no change in visibility send no callback.
        if (now == shown) {
            return;
        }
        shown = now;
        // On the first show, onViewCreated runs before onVisible, so first-load setup is done
        // before the visible handling.
        if (now && !created) {
            created = true;
            callback.onViewCreated(savedState);
        }
        if (now) {
            callback.onVisible();
        } else {
            callback.onInvisible();
        }
    }
}
