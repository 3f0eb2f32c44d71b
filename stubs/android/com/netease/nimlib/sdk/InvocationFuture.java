// Stand-in for the NetEase chat SDK's pending call (not on any registry).
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
