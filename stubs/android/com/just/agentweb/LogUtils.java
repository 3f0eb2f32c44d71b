// Stand-in for AgentWeb's LogUtils (not on any registry): writes to android.util.Log.
package com.just.agentweb;

import android.util.Log;

public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
