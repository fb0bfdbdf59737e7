/*
 * Exposes two uni-app JS methods. startIBX sends the caller's parameter object, serialised as
 * text, to IBXActivity through an intent extra. getDeviceInfo returns IBXActivity's merged device
 * data as Base64 text. The key constants are shared with IBXActivity's parsing.
 */
package com.valtebex.uniplugin_ibx;

import android.app.Activity;
import android.content.Intent;

import com.valtebex.ibxmodule.LogUtil;
import com.valtebex.ibxmodule.utils.Base64;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class IBXUniappModule extends UniModule {
    public static final String PARAMS = "params";
    public static final String IBX_APP_KEY = "appkey";
    public static final String IBX_APP_SECRET = "secret";
    public static final String IBX_APP_USERID = "userid";
    public static final String IBX_APP_DEVICE_INFO = "device";
    public static final String IBX_APP_TYPE = "type";
    public static final String IBX_APP_URL = "url";

    @UniJSMethod(uiThread = true)
    public void startIBX(JSONObject params) {
        if (params == null) {
            LogUtil.info("爱变现参数为空");
            return;
        }
        // 日志中不输出密钥
        JSONObject loggedParams = new JSONObject(new HashMap<>(params));
        loggedParams.remove(IBX_APP_SECRET);
        LogUtil.info("params=", loggedParams.toString());
        // Launching is limited to an Activity context, so startActivity needs no new-task flag.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), IBXActivity.class);
            intent.putExtra(PARAMS, params.toString());
            mUniSDKInstance.getContext().startActivity(intent);
        } else {
            LogUtil.info("UniApp 上下文异常");
        }
    }

    @UniJSMethod(uiThread = false)
    public String getDeviceInfo() {
        String result = IBXActivity.getDeviceInfo(mUniSDKInstance.getContext()).toString();
        // getBytes uses the platform default charset before the bytes are Base64-encoded.
        return Base64.getEncoder().encodeToString(result.getBytes());
    }


}
