/*
 * Declares the hooks a game fragment exposes: a loaded-state query plus lifecycle and visibility
 * callbacks.
 */
package app.ding;

import android.os.Bundle;

public interface GameFragmentCallback {
    boolean isLoaded();

    void onDestroy();

    void onViewCreated(Bundle savedInstanceState);

    void onResume();

    void onVisible();

    void onInvisible();
}
