/*
 * Drives WelcomeActivity through Robolectric against the backend in SERVER. It checks what the
 * start leaves behind: the static AppConfig fields, values in shared preferences, the dialogs
 * shown and the next screen started. Each test begins with clean(), which blanks those statics and
 * sets the app status to recycled, and ends with settle() so that answers still in flight land
 * first. The started(), dialog() and page() helpers wait until the expected screen or dialog
 * exists. Failing sources are made with closed ports, a 404 path and a one-shot socket server.
 */
package com.ralnerio.www.tlh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralnerio.www.tlh.activity.AdActivity;
import com.ralnerio.www.tlh.activity.RegisterAndLoginActivity;
import com.ralnerio.www.tlh.activity.X5WebViewActivity;
import com.ralnerio.www.tlh.fragment.MineFragment;
import com.ralnerio.www.tlh.manager.AppStatusManager;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/** The start (WelcomeActivity and what it runs on the way to the main screen) and the login. */
public class WelcomeTest extends AppTestBase {

    /**
     * AppConfig statics and the AppStatusManager singleton outlive a single test in the same JVM,
     * so each test resets them. The empty BASE_URL lets a test tell whether the start set it.
     */
    @Before
    public void clean() {
        AppConfig.BASE_URL = "";
        AppConfig.HMAC_SERET_ADD = "YOUR_HMAC_SECRET";
        AppConfig.TIME_DIFFERENCE = 0;
        AppConfig.LATITUDE = 0;
        AppStatusManager.getInstance().setAppStatus(AppConfig.AppStatus.STATUS_RECYCLE);
    }

    @After
    public void letAnswersLand() {
        settle(); // answers still on their way would otherwise reach the next test's screens
    }

    @Test
    public void startFetchesTheConfigRunsTheStartCallsAndGoesOnAfterAgree() {
        storeSession("seed-at-anchor", "seed-rt-anchor");
        WelcomeActivity welcome = launch();
        Dialog privacy = dialog();
        // By the time the privacy dialog shows, the config download has already set the base URL,
        // the signing secret and the domain key.
        assertEquals(SERVER.baseUrl(), AppConfig.BASE_URL);
        assertEquals("stub-hmac-7f3a9c", AppConfig.HMAC_SERET_ADD);
        assertEquals("k7Qm2xPa", JSON.parseObject(pref("domainKey")).getString("AddKey"));
        // The web view config and the live grade name come from later start calls, so the test
        // waits for them. The relation IDs and the ratio are read only after that wait.
        waitFor(() -> pref("webViewConfig") != null && pref("liveGradName") != null);
        assertEquals("tlh", JSON.parseObject(pref("webViewConfig")).getJSONObject("data").getString("userAgentSuffix"));
        assertEquals("2881001", pref("tbRelationID"));
        assertEquals("5521001", pref("jdRelationID"));
        assertEquals("7761001", pref("pddRelationID"));
        assertEquals("0.60", pref("ratio"));
        assertEquals("金牌主播", pref("liveGradName"));

        // Agreeing stores "agree" and leads to GuideActivity. The welcome screen finishes itself
        // and marks the app status normal.
        privacy.findViewById(R.id.rl_positive).performClick();
        assertEquals("agree", pref(AppConfig.USER_AGREEMENT));
        Intent guide = started(welcome, GuideActivity.class);
        assertEquals(AppConfig.AppStatus.STATUS_NORMAL, AppStatusManager.getInstance().getAppStatus());
        assertTrue(welcome.isFinishing());
        started(Robolectric.buildActivity(GuideActivity.class, guide).setup().get(), MainActivity.class);

        // With the agreement now stored, a second start shows no privacy dialog and goes to
        // AdActivity instead of the guide. Resetting ShadowDialog first makes the null check see
        // only this launch's dialogs.
        ShadowDialog.reset();
        Intent ad = started(launch(), AdActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        started(Robolectric.buildActivity(AdActivity.class, ad).setup().get(), MainActivity.class);
    }

    @Test
    public void privacyLinksOpenTheAgreementsAndDisagreeClosesEveryScreen() {
        WelcomeActivity welcome = launch();
        Dialog privacy = dialog();
        privacy.findViewById(R.id.tv_user_agreement).performClick();
        // Each link starts X5WebViewActivity with its title and page. The privacy dialog stays
        // open, so the second link is clicked on the same instance.
        X5WebViewActivity page = page(welcome, "用户协议", "https://h5.app-host.example/h5/app_yonghuxieyi/index.html");
        privacy.findViewById(R.id.tv_privacy_policy).performClick();
        page(welcome, "隐私政策", "https://h5.app-host.example/h5/app_yonghuxieyi/index1.html");
        // Disagreeing stores "disagree" and finishes the agreement page opened earlier as well as
        // the welcome screen.
        privacy.findViewById(R.id.rl_negative).performClick();
        assertEquals("disagree", pref(AppConfig.USER_AGREEMENT));
        assertTrue(welcome.isFinishing());
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutNetworkOnlyTheNetworkDialogShowsAndNothingIsRequested() {
        // A null active network makes the start see no connection. settle() then gives any request
        // time to run, so the single dialog, the missing domain key and the empty base URL show
        // that nothing was fetched.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WelcomeActivity welcome = launch();
        Dialog dialog = dialog();
        settle();
        assertEquals("网络连接失败，请检查网络", message(dialog));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(pref("domainKey"));
        assertEquals("", AppConfig.BASE_URL);
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void failedConfigDownloadUsesTheCachedConfigOrClosesTheApp() throws Exception {
        // closedPort() yields a URL where nothing listens. With no earlier download, the start
        // shows 域名解析错误 (name resolution error) and closes on OK.
        AppConfig.CONFIG_URL = closedPort() + "1.txt";
        WelcomeActivity welcome = launch();
        Dialog error = dialog();
        assertEquals("域名解析错误，请检查网络。", message(error));
        error.findViewById(R.id.tv_dialog_positive).performClick();
        assertTrue(welcome.isFinishing());

        // One successful start with the working config URL leaves a cached copy for the failing
        // starts below to fall back on.
        AppConfig.CONFIG_URL = SERVER.configUrl();
        ShadowDialog.reset();
        launch();
        dialog();
        for (String failing : new String[]{closedPort() + "1.txt", SERVER.baseUrl() + "img/1.txt"}) { // no answer; an error status (404)
            AppConfig.CONFIG_URL = failing;
            // Blanking BASE_URL before each failing start shows that the value asserted afterwards
            // came from the cache, not from the run before.
            AppConfig.BASE_URL = "";
            ShadowDialog.reset();
            launch();
            dialog();
            assertEquals(SERVER.baseUrl(), AppConfig.BASE_URL);
        }
    }

    @Test
    public void clockOffsetOfTheTimeSourceCorrectsTheSigningTime() throws Exception {
        // The time server's clock runs 3,600,000 ms (one hour) ahead. The app keeps that
        // difference, and the signing date moves by the same amount; both checks allow 10 s for
        // request time.
        AppConfig.TIME_URL = timeSource(3600_000);
        launch();
        waitFor(() -> AppConfig.TIME_DIFFERENCE != 0);
        assertEquals(3600_000, AppConfig.TIME_DIFFERENCE, 10_000);
        // gmtStr is an HTTP date, parsed here with the same pattern the time server uses to write
        // its header.
        String gmt = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserBalance").get("gmtStr");
        assertEquals(System.currentTimeMillis() + 3600_000, httpDate().parse(gmt).getTime(), 10_000.0);
    }

    @Test
    public void locationFixIsStoredUnlessTheScreenClosesFirst() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The screen is created and destroyed before the main looper runs anything. A fix
        // delivered afterwards must not be stored, so LATITUDE keeps the 0 set by clean().
        Robolectric.buildActivity(WelcomeActivity.class, launchIntent()).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AppConfig.LATITUDE, 0);
        // A full launch lets LocationClient's posted delivery run, which reads the shadow
        // LocationManager's GPS fix of 39.9, 116.4.
        launch();
        waitFor(() -> AppConfig.LATITUDE == 39.9);
        assertEquals(116.4, AppConfig.LONGITUDE, 0);
    }

    @Test
    public void storedRefreshTokenIsExchangedAndARefusedOneLeavesTheSession() {
        // The backend refuses this refresh token, so both stored tokens must stay as they were.
        // The test waits for webViewConfig and then settles to give the refresh call time to
        // answer.
        storeSession("seed-at-viewer", "rt-expired");
        launch();
        waitFor(() -> pref("webViewConfig") != null);
        settle();
        assertEquals("seed-at-viewer", pref("access_token"));
        assertEquals("rt-expired", pref("refresh_token"));

        // A known refresh token is exchanged for new at- and rt- tokens, and the user's phone,
        // nickname and "data" value are stored. The expiry saved is now plus 7200 × 700 =
        // 5,040,000 ms, which is 84 minutes.
        storeSession("seed-at-anchor", "seed-rt-anchor");
        launch();
        waitFor(() -> !"seed-rt-anchor".equals(pref("refresh_token")));
        assertTrue(pref("access_token").startsWith("at-"));
        assertTrue(pref("refresh_token").startsWith("rt-"));
        assertEquals("13800000001", pref("userPhone"));
        assertEquals("星星主播", pref("nickName"));
        assertEquals("uid1", pref("data"));
        assertEquals("refeshToken", pref("login_state"));
        assertEquals(System.currentTimeMillis() + 7200 * 700, Long.parseLong(pref("tokenFailureDate")), 5000.0);
    }

    @Test
    public void storedChatAccountSignsInAndTheAssetsAreCopied() throws Exception {
        // With chat credentials stored, the start also copies the bundled live assets into the
        // files directory. The test waits for the copy and compares its text with the asset's.
        put("account", "acc60061");
        put("token", "nim-anchor");
        launch();
        File copy = new File(context.getFilesDir(), "live/readme.txt");
        waitFor(copy::exists);
        assertEquals(new String(context.getAssets().open("live/readme.txt").readAllBytes()),
                new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void openingFromAPushNotificationIsReported() {
        // A stored agreement skips the privacy dialog. One intent carries the push payload as its
        // data URI, the other in the JMessageExtra extra. JPushInterface logs each report under
        // its tag, and the set comparison ignores their order.
        put(AppConfig.USER_AGREEMENT, "agree");
        launch(new Intent(context, WelcomeActivity.class).setData(Uri.parse("{\"msg_id\":\"m1\",\"rom_type\":1}")));
        launch(new Intent(context, WelcomeActivity.class).putExtra("JMessageExtra", "{\"msg_id\":\"m2\",\"rom_type\":2}"));
        waitFor(() -> ShadowLog.getLogsForTag("JPushInterface").size() == 2);
        Set<String> reports = new HashSet<>();
        ShadowLog.getLogsForTag("JPushInterface").forEach(l -> reports.add(l.msg));
        assertEquals(new HashSet<>(Arrays.asList("notification opened: m1 via 1", "notification opened: m2 via 2")), reports);
    }

    @Test
    public void loginFromTheMineTab() {
        useConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        Fragment mine = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get();
        mine.getView().findViewById(R.id.ll_not_login).performClick();
        RegisterAndLoginActivity login = Robolectric.buildActivity(RegisterAndLoginActivity.class,
                started(main, RegisterAndLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        // With only the phone filled in, the check fails before any request, so the toast is there
        // at once. The wrong password does reach the server, which is why that case needs waitFor.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_password)).setText("anchor123");
        // The correct password finishes the login screen and stores the session with the same
        // 84-minute expiry. The mine fragment, still attached, then shows the phone number as the
        // user name.
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertTrue(pref("access_token").startsWith("at-"));
        assertEquals("13800000001", pref("userPhone"));
        assertEquals(System.currentTimeMillis() + 7200 * 700, Long.parseLong(pref("tokenFailureDate")), 5000.0);
        TextView name = mine.getView().findViewById(R.id.tv_user_name);
        waitFor(() -> "13800000001".equals(name.getText().toString()));
    }

    private String pref(String key) {
        return SharePreferenceUtils.getString(context, key, null);
    }

    private void put(String key, String value) {
        SharePreferenceUtils.putString(context, key, value);
    }

    private Intent launchIntent() {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    private WelcomeActivity launch() {
        return launch(launchIntent());
    }

    private static WelcomeActivity launch(Intent intent) {
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /**
     * Any dialog satisfies this wait. A caller that needs a new one resets ShadowDialog first, or
     * a dialog from an earlier launch would count.
     */
    private static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    /** Runs timers until the activity starts another screen, which must be of the given class. */
    private static Intent started(Activity from, Class<?> expected) {
        // Each poll moves the main looper clock 100 ms ahead so that delayed posts fire.
        // getNextStartedActivity then consumes the intent, so a later call sees the following
        // start.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static X5WebViewActivity page(Activity from, String title, String url) {
        X5WebViewActivity page = Robolectric.buildActivity(X5WebViewActivity.class, started(from, X5WebViewActivity.class)).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        return page;
    }

    /**
     * Each call returns a new instance because SimpleDateFormat is not thread-safe, and the time
     * server formats on its own thread.
     */
    private static SimpleDateFormat httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /** A time source whose Date header runs the given ms ahead of this machine's clock (one answer). */
    private static String timeSource(long ahead) throws Exception {
        // Port 0 picks a free port. The socket is bound before the URL is returned, so the app's
        // request cannot arrive before the server listens.
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            try (ServerSocket s = server; Socket c = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                // Reads and drops request lines up to the blank line that ends the headers. The
                // reply then carries the shifted Date header and closes the connection.
                while (!in.readLine().isEmpty()) {
                }
                c.getOutputStream().write(("HTTP/1.1 200 OK\r\nDate: " + httpDate().format(new Date(System.currentTimeMillis() + ahead))
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes());
            } catch (Exception ignored) {
            }
        }).start();
        return "http://localhost:" + server.getLocalPort() + "/time";
    }
}
