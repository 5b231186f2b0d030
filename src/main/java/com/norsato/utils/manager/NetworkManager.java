package com.norsato.utils.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online. Created once by the application; null until then.
 */
public class NetworkManager {

    private static NetworkManager instance;
    private final Context context;

    private NetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context);
        }
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    public boolean checkNetworkState() {
        return checkNetworkState(context);
    }

    public boolean checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) (context != null ? context : this.context).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
