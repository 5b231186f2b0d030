/*
 * Reports whether the device has a connected active network, through a process-wide instance that
 * stays null until createInstance has run.
 */
package com.norsato.utils.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norsato.utils.commons.system.BaseApplication;

/**
 * Tells whether the device is online. Created once by the application; null until then.
 */
public class NetworkManager {

    private static NetworkManager instance;

    private NetworkManager() {
    }

    /**
     * Only the first call creates the instance; the context passed in is not kept.
     */
    public static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager();
        }
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    public boolean checkNetworkState() {
        return checkNetworkState(BaseApplication.getInstance());
    }

    public boolean checkNetworkState(Context context) {
        // A null context falls back to the BaseApplication instance; a missing ConnectivityManager
        // or no active network counts as offline.
        ConnectivityManager manager = (ConnectivityManager) (context != null ? context : BaseApplication.getInstance()).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
