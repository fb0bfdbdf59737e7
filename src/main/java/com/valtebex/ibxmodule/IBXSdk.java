/*
 * One shared instance: init builds the form body once, then each public request queues a signed
 * POST to BASE_URL plus its path. It returns at once, and the listener is called later on the
 * worker thread.
 */
package com.valtebex.ibxmodule;

import android.app.Application;
import android.net.Uri;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the IBX server for the page URLs on one background thread, signing with SHA-256 of the body
 * and the secret; the secret itself is never sent.
 */
public class IBXSdk {
    private static final String BASE_URL = "https://api.sample-service.example/igame/h5/v1.0/imoney/";
    private static final IBXSdk INSTANCE = new IBXSdk();
    /**
     * With a single worker thread, requests run one after another in submission order.
     * getExecutors lets callers queue behind them and wait.
     */
    private final ExecutorService executors = Executors.newSingleThreadExecutor();
    private String body;
    private String secret;

    public static IBXSdk getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutors() {
        return executors;
    }

    /**
     * Must run before a request is queued, because the task reads body and secret only when it
     * executes.
     */
    public void init(Application application, String appkey, String userid, String deviceInfo, String secret) {
        // Gives a form-encoded string such as appKey=demo&userId=u1&device=..., with each value
        // percent-encoded.
        this.body = new Uri.Builder().appendQueryParameter("appKey", appkey).appendQueryParameter("userId", userid)
                .appendQueryParameter("device", deviceInfo).build().getEncodedQuery();
        this.secret = secret;
    }

    public void post(IBXListener listener) {
        request("getGameUrl", listener);
    }

    public void requestIBXHighUrl(IBXListener listener) {
        request("getHighUrl", listener);
    }

    private void request(final String path, final IBXListener listener) {
        executors.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] sign = MessageDigest.getInstance("SHA-256").digest((body + secret).getBytes("UTF-8"));
                    // BigInteger(1, sign) reads the digest as positive, and toString(16) drops
                    // leading zeros, so a digest starting with byte 0x0a yields a sign starting
                    // with a, not 0a. The server must hash the same way.
                    new BepHttpClient(BASE_URL + path)
                            .request(body + "&sign=" + new BigInteger(1, sign).toString(16), "POST", listener);
                } catch (Exception e) {
                    listener.failed(e);
                }
            }
        });
    }
}
