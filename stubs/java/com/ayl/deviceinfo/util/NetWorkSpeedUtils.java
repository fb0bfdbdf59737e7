// Replacement for the device-info library: samples the download speed each second, keeping the highest.
package com.ayl.deviceinfo.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

public class NetWorkSpeedUtils {
    private static long maxSpeed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastBytes;
    private final Runnable sample = new Runnable() {
        @Override
        public void run() {
            long bytes = TrafficStats.getTotalRxBytes();
            maxSpeed = Math.max(maxSpeed, bytes - lastBytes);
            lastBytes = bytes;
            handler.postDelayed(this, 1000);
        }
    };

    public NetWorkSpeedUtils(Context context) {
    }

    public void startShowNetSpeed() {
        lastBytes = TrafficStats.getTotalRxBytes();
        handler.postDelayed(sample, 1000);
    }

    public void stop() {
        handler.removeCallbacks(sample);
    }

    public static long getMaxSpeed() {
        return maxSpeed;
    }
}
