/*
 * Sends one request to the URL fixed at construction and reports the outcome through an
 * IBXListener. A non-200 code reaches failed as an Integer, and any exception reaches it as
 * itself.
 */
package com.valtebex.ibxmodule;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * One HTTP(S) request on the calling thread: a 200 answer's body goes to success, anything else
 * to failed.
 */
public class BepHttpClient {
    private final String url;

    public BepHttpClient(String url) {
        this.url = url;
    }

    public void request(String body, String method, IBXListener listener) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                // setDoOutput must come before getOutputStream, which otherwise throws. A null
                // body sends no payload at all.
                connection.getOutputStream().write(body.getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            if (code == 200) {
                // The \A delimiter makes the whole stream one token. An empty 200 body makes
                // next() throw, so it ends in failed, as does an exception thrown inside success.
                listener.success(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            } else {
                listener.failed(code);
            }
        } catch (Exception e) {
            listener.failed(e);
        }
    }
}
