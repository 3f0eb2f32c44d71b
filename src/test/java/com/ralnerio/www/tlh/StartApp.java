/*
 * Boots the app in Robolectric as a launcher tap would and prints what the first screen shows.
 * start() gets the launcher activity from the package manager. It then steps the main looper in 10
 * ms slices until a dialog appears, the activity finishes or 30 s pass. print() walks the view
 * tree of the activity and of any dialog still showing.
 */
package com.ralnerio.www.tlh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start (README): launches the manifest's launcher activity against the replacement backend, runs the
 * looper until the screen settles and prints the screen and its visible texts. Not a test: surefire runs it
 * only when named with -Dtest=StartApp.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Thread.sleep gives other threads real time to post their results, because idleFor only
        // moves the paused looper's clock forward.
        for (long end = System.currentTimeMillis() + 30000; ShadowDialog.getLatestDialog() == null && !activity.isFinishing()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        System.out.println("Screen: " + activity.getClass().getName() + "  (backend " + AppConfig.BASE_URL + ")");
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so returning here skips
        // the whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
