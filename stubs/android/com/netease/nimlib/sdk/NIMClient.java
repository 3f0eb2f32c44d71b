// Stand-in for the NetEase chat SDK's entry point (not on any registry): hands out its services.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;

public class NIMClient {
    public static <T> T getService(Class<T> service) {
        return service.cast(new AuthService());
    }
}
