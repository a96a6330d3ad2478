/*
 * Keeps a process-wide list of callbacks and runs all of them each time onNetworkConnected is
 * called.
 */
package app.game.result;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络恢复时通知登记的监听者
 */
public class NetworkStateManager {
    public static NetworkStateManager instance;
    public final List<Runnable> listeners = new ArrayList<>();

    /**
     * Lazy creation without locking, so the first call is expected on one thread.
     */
    public static NetworkStateManager getInstance() {
        if (instance == null) {
            instance = new NetworkStateManager();
        }
        return instance;
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void onNetworkConnected() {
        // Iterates over a copy, so a listener that registers another listener while running does
        // not throw ConcurrentModificationException; the new one first runs on the next call.
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }
}
