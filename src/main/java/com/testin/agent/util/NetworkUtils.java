/*
 * Builds the crash server's URL for a path, and tells whether the device has a connected active
 * network.
 */
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /** The crash server's address, a setting: the system property testin.server. */
    public static String buildUrl(String path) {
        // Read on each call, so a property set later, as the tests do, takes effect.
        return System.getProperty("testin.server", "http://localhost:8080") + path;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as not connected.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
