// Replacement for the device-info library: a group of readings.
package com.ayl.deviceinfo;

import java.util.HashMap;
import java.util.Map;

public class BaseInfo {
    private final Map<String, Object> map = new HashMap<>();

    public Map<String, Object> getMap() {
        return map;
    }
}
