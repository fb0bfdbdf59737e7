/*
 * Builds an IBXUniappModule over a Robolectric Activity, calls startIBX with the parsed params,
 * and launches the IBXActivity from the intent that call started. It then drains the SDK worker
 * and the main looper, so the page, status bar colour and device info read afterwards are settled.
 */
package com.valtebex.uniplugin_ibx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.valtebex.ibxmodule.IBXSdk;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does uni-app's part for the JSON given as -Dparams and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class IBXExample {
    static IBXUniappModule module(Context context) {
        IBXUniappModule module = new IBXUniappModule();
        // The stub UniModule exposes the instance as a public field, so it is set directly here.
        module.mUniSDKInstance = new UniSDKInstance(context);
        return module;
    }

    static IBXActivity start(IBXUniappModule module, String params) throws Exception {
        module.startIBX(JSON.parseObject(params));
        IBXActivity activity = Robolectric.buildActivity(IBXActivity.class,
                shadowOf((Activity) module.mUniSDKInstance.getContext()).getNextStartedActivity()).setup().get();
        // An empty task on the single-thread executor completes only after every request queued
        // before it, listener calls included.
        IBXSdk.getInstance().getExecutors().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static WebView webView(Activity activity) {
        // Takes the first child of the flFragment container as the WebView; with no child this is
        // null, and page then returns null.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.flFragment)).getChildAt(0);
    }

    static String page(Activity activity) {
        return webView(activity) == null ? null : shadowOf(webView(activity)).getLastLoadedUrl();
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        IBXUniappModule module = module(Robolectric.setupActivity(Activity.class));
        IBXActivity activity = start(module, System.getProperty("params"));
        // %08X prints the ARGB int, so opaque black shows as FF000000.
        System.out.printf("page: %s%nstatus bar: #%08X%n", page(activity), activity.getWindow().getStatusBarColor());
        String info = module.getDeviceInfo();
        System.out.println("device info: " + info + "\ndecoded: " + new String(Base64.decode(info, 0)));
    }
}
