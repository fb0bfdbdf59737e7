// Replacement for the device-info library: collects the device's and network's readings.
package com.ayl.deviceinfo.util;

import android.content.Context;
import android.os.Build;

import com.ayl.deviceinfo.BaseInfo;
import com.ayl.deviceinfo.NetInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllInfo {
    public static class InfoBuilder {
        private final Context context;
        private final List<BaseInfo> infos = new ArrayList<>();
        private String clientId;

        public InfoBuilder(Context context) {
            this.context = context;
        }

        public InfoBuilder addClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public List<BaseInfo> getAllInfo() {
            BaseInfo device = new BaseInfo();
            Map<String, Object> map = device.getMap();
            map.put("brand", Build.BRAND);
            map.put("model", Build.MODEL);
            map.put("osVersion", Build.VERSION.RELEASE);
            map.put("clientId", clientId);
            infos.add(device);
            infos.add(new NetInfo(context));
            return new ArrayList<>(infos);
        }

        public InfoBuilder addInfo(BaseInfo info) {
            infos.add(info);
            return this;
        }
    }
}
