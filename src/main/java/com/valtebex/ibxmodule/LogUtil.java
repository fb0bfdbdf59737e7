/*
 * Logs the parts, joined by single spaces, at info level under the tag IBX.
 */
package com.valtebex.ibxmodule;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    public static void info(String... parts) {
        Log.i("IBX", TextUtils.join(" ", parts));
    }
}
