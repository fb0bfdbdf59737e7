// Replacement for the device-info library: the active network's type (ConnectivityManager.TYPE_*, -1 for none).
package com.ayl.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetInfo extends BaseInfo {
    public NetInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        getMap().put("networkType", info == null ? -1 : info.getType());
    }
}
