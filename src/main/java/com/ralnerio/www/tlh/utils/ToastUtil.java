package com.ralnerio.www.tlh.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralnerio.www.tlh.MyApplication;

/** A short toast; from another thread it is posted to the main thread. */
public class ToastUtil {
    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showToast(msg));
        }
    }
}
