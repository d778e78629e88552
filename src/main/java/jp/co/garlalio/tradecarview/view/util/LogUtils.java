/*
 * Wraps android.util.Log so that each level method forwards its tag and message only while the
 * shared isLogShown flag is true.
 */
package jp.co.garlalio.tradecarview.view.util;

import android.util.Log;

import jp.co.garlalio.tradecarview.view.state.SystemState;

public class LogUtils {
    /**
     * Set when the class loads as the negation of SystemState.isProductEnv; it is public and not
     * final, so any caller can turn every wrapper on or off at runtime.
     */
    public static boolean isLogShown = !SystemState.isProductEnv;
    public static void v(String tag, String message) {
        if(isLogShown) Log.v(tag, message);
    }

    public static void i(String tag, String message) {
        if(isLogShown) Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        if(isLogShown) Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        if(isLogShown) Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        if(isLogShown) Log.e(tag, message);
    }
}
