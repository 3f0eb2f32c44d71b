/*
 * Reads the chat account and token that SharePreferenceUtils keeps under the application context,
 * passing an empty string as the fallback for each.
 */
package com.ralnerio.www.tlh.live.nim.config.perference;

import com.ralnerio.www.tlh.MyApplication;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;

/** The stored chat sign-in: SharePreferenceUtils keys "account" and "token". */
public class Preferences {
    public static String getUserAccount() {
        return SharePreferenceUtils.getString(MyApplication.getContext(), "account", "");
    }

    public static String getUserToken() {
        return SharePreferenceUtils.getString(MyApplication.getContext(), "token", "");
    }
}
