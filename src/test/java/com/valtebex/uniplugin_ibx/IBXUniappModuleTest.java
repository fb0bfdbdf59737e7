/*
 * Drives IBXUniappModule end to end under Robolectric: each test starts IBXActivity through
 * IBXExample.start and checks the page, status bar colour, back handling or device info. The
 * expected answers need a server such as IBXServer that knows app key demo with secret
 * demo-secret.
 */
package com.valtebex.uniplugin_ibx;

import static com.valtebex.uniplugin_ibx.IBXExample.page;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class IBXUniappModuleTest {
    private static final String PAGES = "https://api.sample-service.example/";
    /**
     * JUnit creates a new instance for each test method, so every test gets its own host Activity
     * and module.
     */
    private final Activity host = Robolectric.setupActivity(Activity.class);
    private final IBXUniappModule module = IBXExample.module(host);

    private IBXActivity start(String params) throws Exception {
        return IBXExample.start(module, params);
    }

    @Test
    public void gameEarnPageElseNoneWhenRefused() throws Exception {
        assertEquals(PAGES + "game?appKey=demo&userId=u1", page(start("{type:'0',appkey:'demo',secret:'demo-secret',userid:'u1'}")));
        // The same key with the wrong secret fails the server's sign check, so no page is loaded.
        assertNull(page(start("{type:'0',appkey:'demo',secret:'wrong',userid:'u1'}")));
    }

    @Test
    public void appEarnPage() throws Exception {
        // Type '1' is expected to give the high URL, where type '0' gave the game URL.
        assertEquals(PAGES + "high?appKey=demo&userId=u2", page(start("{type:'1',appkey:'demo',secret:'demo-secret',userid:'u2'}")));
    }

    @Test
    public void statusBarTakesServerColourElseBlack() throws Exception {
        // The demo key takes the server's colour; the other two keys expect opaque black as the
        // fallback.
        assertEquals(0xFFFF6600, start("{type:'2',appkey:'demo'}").getWindow().getStatusBarColor());
        assertEquals(0xFF000000, start("{type:'2',appkey:'plain'}").getWindow().getStatusBarColor());
        assertEquals(0xFF000000, start("{type:'2',appkey:'unknown'}").getWindow().getStatusBarColor());
    }

    @Test
    public void backGoesBackInPageElseCloses() throws Exception {
        // Type '2' with a url is expected to show that url as the page.
        IBXActivity activity = start("{type:'2',url:'https://a.example/'}");
        assertEquals("https://a.example/", page(activity));
        ShadowWebView page = shadowOf(IBXExample.webView(activity));
        page.pushEntryToHistory("https://a.example/");
        // Two history entries let the WebView go back once. After that single goBack nothing is
        // left behind it, so the second back finishes the activity.
        page.pushEntryToHistory("https://a.example/next");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongParamsOrContextStartNothing() throws Exception {
        // Null params, an Application context, a missing or unknown type and an unparsable PARAMS
        // extra must all end with no page and no crash.
        module.startIBX(null);
        assertNull(shadowOf(host).getNextStartedActivity());
        IBXExample.module(RuntimeEnvironment.getApplication()).startIBX(new com.alibaba.fastjson.JSONObject());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(page(start("{appkey:'demo'}")));
        assertNull(page(start("{type:'9'}")));
        Intent unparsed = new Intent().putExtra(IBXUniappModule.PARAMS, "not json");
        assertNull(page(Robolectric.buildActivity(IBXActivity.class, unparsed).setup().get()));
    }

    @Test
    public void deviceInfoMergesDeviceNetworkAndBattery() throws Exception {
        // A zero baseline before start makes the first speed sample measure all 3072 bytes set
        // below.
        ShadowTrafficStats.setTotalRxBytes(0);
        // The broadcast is expected to reach IBXBatteryReceiver, which turns 40 of 50 into 80.
        start("{type:'2'}").sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        ShadowTrafficStats.setTotalRxBytes(3072);
        // One simulated second fires the speed sampler once: 3072 - 0 bytes, which comes back as
        // 3.0 in downloadSpeed, that is, counted per 1024 bytes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JSONObject info = new JSONObject(new String(Base64.decode(module.getDeviceInfo(), 0)));
        assertEquals(Build.MODEL, info.get("model"));
        // NetInfo reports the active network's type, and Robolectric's default active network is
        // mobile.
        assertEquals(0, info.get("networkType")); // TYPE_MOBILE
        assertEquals(3.0, info.getDouble("downloadSpeed"), 0);
        assertEquals(80, info.get("batteryLevel"));
    }
}
