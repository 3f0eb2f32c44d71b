/*
 * Keeps one static list of activities so they can all be finished together. Each addActivity needs
 * a matching removeActivity.
 */
package com.ralnerio.www.tlh.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open activities (BaseFragmentActivity adds and removes itself). */
public class ActivityManagerUtils {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static void addActivity(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static void removeActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static void finishAllActivity() {
        // Loops over a copy, so a removeActivity call made while an activity finishes cannot
        // disturb the iteration.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        ACTIVITIES.clear();
    }
}
