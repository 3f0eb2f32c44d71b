package com.ralnerio.www.tlh;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ralnerio.www.tlh.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

    @Before
    public void setUpServer() {
        SERVER.reset();
        context = RuntimeEnvironment.getApplication();
        AppConfig.CONFIG_URL = SERVER.configUrl();
        AppConfig.TIME_URL = SERVER.timeUrl();
    }

    /** Idles the main looper until the condition holds (answers arrive on it), failing after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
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
}
