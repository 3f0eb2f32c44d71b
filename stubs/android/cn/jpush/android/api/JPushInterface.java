// Stand-in for the JPush push service (not on any registry): logs the opened-notification report.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {
        Log.i("JPushInterface", "notification opened: " + msgId + " via " + whichPushSdk);
    }
}
