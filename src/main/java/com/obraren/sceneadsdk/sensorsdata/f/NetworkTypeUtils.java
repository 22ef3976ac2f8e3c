/*
 * Turns the current connection type, as reported by the utilcode NetworkUtils helper, into a
 * display name. Ethernet, Wi-Fi, 4G, 3G and 2G each have their own branch, and every other type
 * shares the default branch.
 */
package com.obraren.sceneadsdk.sensorsdata.f;

import android.content.Context;

import app.strings.codec.StringDecoder;
import com.blankj.utilcode.util.NetworkUtils;

public class NetworkTypeUtils {

    public static String getNetworkTypeName(Context context) {
        String networkTypeName;

        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
        // The type is read from NetworkUtils at each call and is not cached, so the name follows
        // the connection as it changes.
        switch (type) {
            case NETWORK_ETHERNET:
                networkTypeName = "";
                break;
            case NETWORK_WIFI:
                networkTypeName = "";
                break;
            case NETWORK_4G:
                networkTypeName = "";
                break;
            case NETWORK_3G:
                networkTypeName = "";
                break;
            case NETWORK_2G:
                networkTypeName = "";
                break;
            default:
                networkTypeName = "";
                break;
        }

        // Each branch only chooses the encoded text, and the one decode call after the switch
        // turns it into the returned name.
        return StringDecoder.decode(networkTypeName);
    }
}
