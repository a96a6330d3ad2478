/*
 * Shared receiver that turns connectivity broadcasts into a type code. Callers take the single
 * instance, register it once and add listeners; each broadcast reads the active network and passes
 * the code to every listener.
 */
package com.dradera.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化广播，代码注册。type: 1 WiFi，2 其它可用网络（移动网络），0 无网络
 */
public class NetworkChangedReceiver extends BroadcastReceiver {
    public static NetworkChangedReceiver instance;
    public final List<OnNetworkChangeListener> listeners = new ArrayList<>();
    /**
     * Keeps a second register call from several screens from registering again.
     */
    public boolean registered;

    public interface OnNetworkChangeListener {
        void onNetworkChange(int type);
    }

    public static NetworkChangedReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkChangedReceiver();
        }
        return instance;
    }

    public void register(Context context) {
        if (!registered) {
            registered = true;
            // Registered on the application context so the receiver is not tied to the calling
            // screen.
            context.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void addListener(OnNetworkChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        int type = 0;
        // A network that exists but is not connected still counts as none, type 0.
        if (info != null && info.isConnected()) {
            type = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        }
        // Iterates a copy so a listener may add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnNetworkChangeListener listener : new ArrayList<>(listeners)) {
            listener.onNetworkChange(type);
        }
    }
}
