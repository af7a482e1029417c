/*
 * Sorts each received broadcast by the currently active network: not connected, Wi-Fi, or anything
 * else, which is reported as mobile. The intent's contents are not read; the network state is
 * queried afresh every time.
 */
package com.cyvonex.app.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity broadcasts turned into wifi / mobile / no-network calls.
 */
public class NetworkInfoReceiver extends BroadcastReceiver {

    public interface NetworkInfoListener {
        void wifiConnected();

        void mobileConnected();

        void networkError();
    }

    private final Context context;
    private final NetworkInfoListener listener;

    public NetworkInfoReceiver(Context context, NetworkInfoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        // The system service comes from the constructor's context, not from the one passed to
        // onReceive.
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.networkError();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            listener.wifiConnected();
        } else {
            listener.mobileConnected();
        }
    }
}
