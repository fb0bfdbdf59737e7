/*
 * Hands out one shared instance through getEncoder, whose encodeToString calls android.util.Base64
 * with the NO_WRAP flag.
 */
package com.valtebex.ibxmodule.utils;

/** Standard Base64 without line breaks. */
public class Base64 {
    private static final Base64 ENCODER = new Base64();

    public static Base64 getEncoder() {
        return ENCODER;
    }

    public String encodeToString(byte[] src) {
        return android.util.Base64.encodeToString(src, android.util.Base64.NO_WRAP);
    }
}
