// Replacement for the device-info library: the last battery state received.
package com.ayl.deviceinfo;

public class BatteryInfo extends BaseInfo {
    private static int level = -1;
    private static boolean charging;

    public static void setBattery(int level, boolean charging) {
        BatteryInfo.level = level;
        BatteryInfo.charging = charging;
    }

    public void buildParams() {
        getMap().put("batteryLevel", level);
        getMap().put("charging", charging);
    }
}
