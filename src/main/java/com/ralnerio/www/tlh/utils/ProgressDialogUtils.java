/*
 * Builds a titleless spinner dialog with a transparent background. showLoadingDialog hands a
 * dialog to the caller, while showLoadingProgress and dismissLoadingProgress manage a single
 * shared one in a static field.
 */
package com.ralnerio.www.tlh.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** Loading dialogs: one the caller keeps, or one shared; closing twice is harmless. */
public class ProgressDialogUtils {
    private static Dialog shared;

    public static Dialog showLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside does not close it, but the back key still cancels it, because the dialog
        // stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void closeLoadingProgress(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showLoadingProgress(Context context) {
        // Closes any earlier shared dialog first, so repeated calls never leave an older spinner
        // open with no reference left to close it.
        dismissLoadingProgress();
        shared = showLoadingDialog(context);
    }

    public static void dismissLoadingProgress() {
        closeLoadingProgress(shared);
        shared = null;
    }
}
