/*
 * Updates NetworkMonitor from connectivity-change broadcasts on Android versions before API 24: it
 * reads the active network, stores whether it is available, then notifies the monitor's listeners.
 * On API 24 and later the broadcast is accepted but nothing is done.
 */
package com.dradavel.ciara.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.http.NetworkMonitor;

public class NetworkStatusReceiver extends BroadcastReceiver {

    /**
     * Looked up once from the first context that delivers a broadcast and reused on later calls.
     */
    public ConnectivityManager connectivityManager;

    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        //判断广播是属于哪种广播，通过Action区别
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
                }
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A missing active network counts as disconnected; notifyListeners then runs in
                // both cases.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    NetworkMonitor.getInstance(context).setConnected(networkInfo.isAvailable());
                } else {
                    NetworkMonitor.getInstance(context).setConnected(false);
                }
                NetworkMonitor.getInstance(context).notifyListeners();
            }
        }
    }

}
