package app.http;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;

import app.util2.LogUtils2;

/**
 * Sets the shared static connected flag, then notifies the monitor's listeners. These callbacks
 * arrive on a ConnectivityManager thread, not necessarily the main thread.
 */
public class NetworkChangeCallback  extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor manager;

    public NetworkChangeCallback(NetworkMonitor manager){

        this.manager = manager;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        NetworkMonitor.setConnectedState(true);
        manager.notifyListeners();

    }

    @Override
    public void onBlockedStatusChanged(@NonNull Network network, boolean blocked) {
        super.onBlockedStatusChanged(network, blocked);
        // Blocking clears the flag and unblocking sets it again.
        NetworkMonitor.setConnectedState(!blocked);
        manager.notifyListeners();
    }

    @Override
    public void onLosing(@NonNull Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
        // Only logs. The flag stays set until onLost.
        LogUtils2.error("onLosing", "onLosing");
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        NetworkMonitor.setConnectedState(false);
        manager.notifyListeners();
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
        NetworkMonitor.setConnectedState(false);
        manager.notifyListeners();
    }
}
