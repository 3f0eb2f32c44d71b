package com.ralnerio.www.tlh;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralnerio.www.tlh.utils.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** Runs the replacement backend once per JVM, points the app's settings at it, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected static final BackendServer SERVER = BackendServer.start();

    static {
        System.setProperty("tlh.configUrl", SERVER.configUrl());
        System.setProperty("tlh.timeUrl", SERVER.timeUrl());
    }

    protected Context context;
    /** The EventBus strings posted since listen(). */
    protected final List<String> events = new ArrayList<>();

    @Before
    public void setUpServer() {
        SERVER.reset();
        context = RuntimeEnvironment.getApplication();
        AppConfig.CONFIG_URL = SERVER.configUrl();
        AppConfig.TIME_URL = SERVER.timeUrl();
    }

    @Subscribe
    public void on(String event) {
        events.add(event);
    }

    protected void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The config as WelcomeActivity's parseDomain leaves it (server address and signing secret). */
    protected static void useConfig() {
        AppConfig.BASE_URL = SERVER.baseUrl();
        AppConfig.HMAC_SERET_ADD = "stub-hmac-7f3a9c";
    }

    /** A session the user already has, under the keys login and the token refresh write. */
    protected void storeSession(String accessToken, String refreshToken) {
        SharePreferenceUtils.putString(context, "access_token", accessToken);
        SharePreferenceUtils.putString(context, "refresh_token", refreshToken);
    }

    /** The config, and a seed user's session (anchor 13800000001 or audience 13800000002) with its profile keys. */
    protected void storeUser(boolean anchor) {
        useConfig();
        storeSession(anchor ? "seed-at-anchor" : "seed-at-viewer", anchor ? "seed-rt-anchor" : "seed-rt-viewer");
        String[] kv = {"userPhone", anchor ? "13800000001" : "13800000002", "nickName", anchor ? "星星主播" : "小雨",
                "headUrl", SERVER.baseUrl() + (anchor ? "img/pink.png" : "img/teal.png")};
        for (int i = 0; i < kv.length; i += 2) {
            SharePreferenceUtils.putString(context, kv[i], kv[i + 1]);
        }
    }

    /** The seed data the backend starts from. */
    protected static JSONObject seed() throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
    }

    /** Idles the main looper until the condition holds (answers arrive on it), failing after 30 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger drag by (dx, dy): up past a list's end loads more, down at its top pulls to refresh. */
    protected static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        for (int i = 0; i <= 21; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 21 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 20) / 20f;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, x + dx * f, y + dy * f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An address on this machine where nothing answers, for requests that fail. */
    protected static String closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    /** Idles the main looper for half a second, for answers to requests that should not have been sent. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
