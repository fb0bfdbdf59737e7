/*
 * Turns ACTION_BATTERY_CHANGED extras into a percentage and a plugged-in flag, and stores them in
 * BatteryInfo for the device report.
 */
package com.valtebex.ibxmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.ayl.deviceinfo.BatteryInfo;

/**
 * Hands each battery broadcast on to what BatteryInfo reports.
 */
public class IBXBatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level is scaled to 0-100, so 40 of 50 gives 80. Any non-zero EXTRA_PLUGGED counts as
        // charging.
        BatteryInfo.setBattery(level * 100 / scale, intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
    }
}
