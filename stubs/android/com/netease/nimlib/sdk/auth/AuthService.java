// Stand-in for the NetEase chat SDK's sign-in service (not on any registry): a sign-in with a non-empty
// account and token succeeds, else fails with code 400; the callback runs on the main thread.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;

public class AuthService {
    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        return callback -> new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                callback.onFailed(400);
            } else {
                callback.onSuccess(info);
            }
        });
    }
}
