package com.ralnerio.www.tlh.utils;

import android.app.Activity;

public class ScreenUtil {
    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
