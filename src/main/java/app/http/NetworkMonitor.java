package app.http;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dradavel.ciara.receiver.NetworkStatusReceiver;

import app.net.callback.BooleanCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton. connected and appContext are static, so all callers see the same values.
 */
public class NetworkMonitor{

    public List<BooleanCallback> listeners;
    public static NetworkMonitor instance;
    public static boolean connected;
    public static Context appContext;
    public ConnectivityManager connectivityManager;
    /* Require API 21 */
    public ConnectivityManager.NetworkCallback networkCallback;
    public NetworkStatusReceiver networkReceiver;

    public static boolean setConnectedState(boolean state){
        NetworkMonitor.connected = state;
        return connected;
    }

    /**
     * Every call replaces the stored context, even with null.
     */
    public synchronized static NetworkMonitor getInstance(Context appContext) {
        if (NetworkMonitor.instance == null) {
            NetworkMonitor.instance = new NetworkMonitor();
        }
        NetworkMonitor.appContext = appContext;
        return NetworkMonitor.instance;
    }

    /**
     * There is no duplicate check, so a listener added twice is notified twice.
     */
    public void addListener(BooleanCallback listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<BooleanCallback>();
        }
        listeners.add(listener);
    }

    public void notifyListeners() {
        List<BooleanCallback> current = this.listeners;
        if (current == null || current.isEmpty()) {
            return;
        }
        // The list is copy-on-write, so a listener added from inside onResult is not seen in this
        // pass.
        for (BooleanCallback item : current) {
            item.onResult(connected);
        }
    }

    public void register(){

        // On API 24 and later, the default-network callback is used. Older versions listen for the
        // CONNECTIVITY_ACTION broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            // A non-null callback means it is already registered, which prevents registering it
            // twice.
            if(networkCallback == null) {
                networkCallback = new NetworkChangeCallback(this);
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            }
        }else {
            if (appContext != null && networkReceiver == null){
                IntentFilter intentFilter=new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                networkReceiver = new NetworkStatusReceiver();
                appContext.registerReceiver(networkReceiver,intentFilter);
            }
        }

        // Only the API 24+ branch sets connectivityManager above, so older versions need it here.
        // appContext must be non-null.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){

            // Seeds the flag with the current network state when registering.
            if (connectivityManager.getActiveNetwork() != null){
                this.connected = true;
            }else {
                this.connected = false;
            }

        }else {
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            if (activeInfo == null){
                this.connected = false;
            }else {
                this.connected = activeInfo.isAvailable();
            }
        }
    }

    public boolean isConnected(){
        return this.connected;
    }

    /**
     * Listeners are cleared, so they must be added again after a new register.
     */
    public void unregister(){

        if (connectivityManager != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && networkCallback != null){
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            connectivityManager = null;
        }
        if (networkCallback != null) {
            networkCallback = null;
        }

        if (listeners != null){
            listeners.clear();
            listeners = null;
        }
        // appContext is still needed to unregister the receiver, so it is cleared only afterwards.
        if (appContext != null && networkReceiver != null){
            try {
                appContext.unregisterReceiver(networkReceiver);
            }catch (Exception e){
                e.printStackTrace();
            }
            networkReceiver = null;
        }

        if (appContext != null){
            appContext = null;
        }
    }

    /**
     * Writes the same static flag as setConnectedState.
     */
    public void setConnected(boolean state){
        this.connected = state;
    }
}
