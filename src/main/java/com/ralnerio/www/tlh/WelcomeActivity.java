/*
 * Runs the launch screen. It checks connectivity, works out a server clock offset, starts location
 * updates and downloads an encrypted configuration whose decrypted base URL and HMAC secret are
 * used by the requests made here. Work on background threads reaches the main thread through one
 * Handler keyed by message codes: 0 carries the server time, 1 means the configuration is ready,
 * and 2 means the download failed and the cached copy must be used. Codes 3 and 4 open the
 * agreement and privacy pages. Message 1 starts the token refresh, web-view config and
 * user-relation requests, then either asks for privacy consent or starts a short timer that routes
 * to the ad or guide screen. Results land in shared preferences and static AppConfig fields read
 * by the rest of the app.
 */
package com.ralnerio.www.tlh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.ralnerio.www.tlh.activity.AdActivity;
import com.ralnerio.www.tlh.activity.X5WebViewActivity;
import com.ralnerio.www.tlh.javabean.UserLevelRelationInfoBean;
import com.ralnerio.www.tlh.javabean.UserRegisterInfoBean;
import com.ralnerio.www.tlh.live.nim.config.perference.Preferences;
import com.ralnerio.www.tlh.live.utils.file.AssetCopyer;
import com.ralnerio.www.tlh.manager.AppStatusManager;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.service.LocationService;
import com.ralnerio.www.tlh.utils.AESEncoderUtils;
import com.ralnerio.www.tlh.utils.ActivityManagerUtils;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.DateUtils;
import com.ralnerio.www.tlh.utils.DeviceUtils;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;
import com.ralnerio.www.tlh.utils.ToastUtil;
import com.ralnerio.www.tlh.view.popup.CommonDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends Activity {
    protected final String TAG = this.getClass().getSimpleName();
    private LocationService locationService;
    private BDAbstractLocationListener locationListener;
    /**
     * Only the no-network dialog uses this builder; the null check in onCreate keeps it from being
     * built twice.
     */
    private CommonDialog.Builder builder;
    /**
     * Signature headers for the current request. RefreshToken, initWebViewConfigure and
     * getUserLevelRelationInfo each overwrite this field and read it straight away while building
     * their own call. Because they run one after another in message 1, each request is built with
     * the values made for its own path.
     */
    private Map<String, String> keyMap;
    //jpush参数
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    /**
     * Filled from the extras of an opened push notification in getJPushData.
     */
    private String jPushExtras;
    /**
     * Created during field initialization on the main thread, so handleMessage runs there. The
     * time thread and the config download post here instead of touching the UI or starting
     * requests themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Device time is formatted exactly like the server time, in GMT and to the
                    // second, so the two strings are equal only when both clocks name the same
                    // second.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String systemDate = sdf.format(new Date());
                    String netDate = msg.obj.toString();
                    if (!systemDate.equals(netDate)) {
                        // DateUtils turns the two strings into an offset kept globally in
                        // AppConfig.TIME_DIFFERENCE. When the strings match, the previous value is
                        // left as it is.
                        long timeDifference = DateUtils.getTimeDifference(netDate, systemDate);
                        AppConfig.TIME_DIFFERENCE = timeDifference;
                    }
                    break;
                case 1:
                    // parseDomain set AppConfig.BASE_URL and HMAC_SERET_ADD before sending this
                    // message, so these three requests are built against the decrypted base URL.
                    RefreshToken();
                    initWebViewConfigure();
                    getUserLevelRelationInfo();
                    // The requests above are asynchronous and may still be running when initView
                    // shows the dialog or starts the navigation timer.
                    initView();
                    String account = Preferences.getUserAccount();
                    String token = Preferences.getUserToken();
                    // Login to the messaging service is tried only when both a stored account and
                    // a stored token exist, so a first launch skips it.
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
                        loginNim(account, token);
                    }
                    break;
                case 2:
                    // On the failure path, the config body saved by an earlier successful download
                    // is parsed instead. With a cached copy, parseDomain sends message 1 and
                    // startup goes on as usual.
                    String domainKey = SharePreferenceUtils.getString(MyApplication.getContext(), "domainKey", "");
                    parseDomain(domainKey);
                    // With nothing cached there is no base URL, so the only way out is a dialog
                    // whose button closes this screen and every activity tracked by
                    // ActivityManagerUtils.
                    if (TextUtils.isEmpty(domainKey)) {
                        new CommonDialog.Builder(WelcomeActivity.this)
                                .setTitle("提示")
                                .setMessage("域名解析错误，请检查网络。")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WelcomeActivity.this.finish();
                                        ActivityManagerUtils.finishAllActivity();
                                    }
                                })
                                .show();
                    }
                    break;
                // Sent by the agreement link in the privacy dialog; the page opens in the in-app
                // web view with a title extra.
                case 3:
                    Intent agreementIntent = new Intent(WelcomeActivity.this, X5WebViewActivity.class);
                    agreementIntent.putExtra("title", "用户协议");
                    agreementIntent.putExtra("url", "https://h5.app-host.example/h5/app_yonghuxieyi/index.html");
                    startActivity(agreementIntent);
                    break;
                // Same as case 3, for the privacy-policy link.
                case 4:
                    Intent privacyIntent = new Intent(WelcomeActivity.this, X5WebViewActivity.class);
                    privacyIntent.putExtra("title", "隐私政策");
                    privacyIntent.putExtra("url", "https://h5.app-host.example/h5/app_yonghuxieyi/index1.html");
                    startActivity(privacyIntent);
                    break;
            }
        }
    };

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initTitleBar();
        // A launcher start while the app is already running gives an instance that is not the task
        // root. Finishing it here returns the user to the existing task instead of running startup
        // again. Other entry points, such as a notification, still go on.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // These three jobs run side by side. The time thread and the config download report back
        // through the handler, while location updates write straight into AppConfig.
        if (DeviceUtils.isNetworkAvalible(this)) {
            //获取网络时间
            getWebsiteDatetime();
            //定位
            initLocation();
            //获取应用配置
            initAPP();
        } else {
            // The offline dialog can't be closed by touching outside it, and its button only
            // finishes this screen.
            if (builder == null) {
                builder = new CommonDialog.Builder(this);
                builder.setTitle("提示")
                        .setMessage("网络连接失败，请检查网络")
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WelcomeActivity.this.finish();
                            }
                        });
                builder.show();
            }
        }
    }


    /**
     * Reads the server clock from the Date header of a request to AppConfig.TIME_URL. This runs on
     * a plain thread because network I/O is not allowed on the main thread. The time is posted as
     * message 0, formatted yyyy-MM-dd HH:mm:ss in GMT. Errors are only printed, so the offset
     * keeps its earlier value.
     */
    private void getWebsiteDatetime() {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(AppConfig.TIME_URL);
                    URLConnection uc;//生成连接对象
                    uc = url.openConnection();
                    uc.connect(); //发出连接
                    // getDate gives the Date header in milliseconds since the epoch, or 0 when the
                    // response has no such header.
                    long ld = uc.getDate(); //取得网站日期时间
                    Date date = new Date(ld); //转换为标准时间对象
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    // The formatted string is sent rather than the long, so case 0 can compare it
                    // directly with device time formatted the same way.
                    Message message = new Message();
                    message.what = 0;
                    message.obj = sdf.format(date);
                    handler.sendMessage(message);
                    ((HttpURLConnection) uc).disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Makes the status bar transparent and lets the layout extend beneath it.
     */
    private void initTitleBar() {
        Window win = getWindow();
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor exists only from API 21, so older devices keep their default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.setStatusBarColor(Color.TRANSPARENT);
        }
        // LAYOUT_FULLSCREEN draws content behind the status bar. LAYOUT_STABLE keeps the insets
        // given to the layout from changing when system bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /*
    app配置量
     */
    private void initAPP() {
        // Appending the current time as a v parameter makes every request URL different, so a
        // cached response is not reused.
        String path = AppConfig.CONFIG_URL + "?v=" + DateUtils.getCurrentTime();
        Request.Builder builder = new Request.Builder().url(path);
        // A new client is built for each call, with 30 s connect and read timeouts and a 60 s
        // write timeout. A server that stalls past them ends in onFailure and then message 2.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Request request = builder.build();
        Call call = client.newCall(request);
        // enqueue runs the request and both callbacks on an OkHttp worker thread, not on the main
        // thread.
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Only message.what matters to the handler; case 2 does not read the error text
                // put in obj.
                Message message = new Message();
                message.what = 2;
                message.obj = e.toString();
                handler.sendMessage(message);//后台无响应走异常
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status is a failed download: the cached copy stays and message 2 uses it.
                if (!response.isSuccessful()) {
                    // The unread body is closed so its connection is released.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String result = response.body().string();
                // The raw, still-encrypted body is cached before parsing, so a later failed
                // download can fall back on it in message 2.
                SharePreferenceUtils.putString(MyApplication.getContext(), "domainKey", result);
                // Parsing runs on this worker thread; parseDomain reaches the main thread by
                // sending message 1.
                parseDomain(result);
            }
        });
    }

    /**
     * Turns the downloaded envelope into the base URL and HMAC secret. The envelope is JSON with
     * an encrypted Content field and an AddKey. The AES key is AppConfig.FILE_KEY_PRFIX followed
     * by AddKey, and the decrypted text is JSON again, holding Url and HacSecret. Both are saved
     * and copied into AppConfig before message 1 is sent, so code that reacts to that message sees
     * them. Any exception skips message 1 and shows its text in a toast.
     */
    private void parseDomain(String result) {
        try {
            // A body that does not parse to a JSON object ends in the catch below.
            JSONObject jsonObject = JSONObject.parseObject(result);
            String content = jsonObject.getString("Content");
            // AddKey both completes the decryption key and is saved under urlKey.
            String AddKey = jsonObject.getString("AddKey");
            String Key=AppConfig.FILE_KEY_PRFIX+AddKey;
            SharePreferenceUtils.putString(MyApplication.getContext(),"urlKey",AddKey);
            String decrypt = AESEncoderUtils.getInstance().decrypt(content,Key);
            jsonObject = JSON.parseObject(decrypt);
            String Url = jsonObject.getString("Url");
            String HacSecret = jsonObject.getString("HacSecret");
            SharePreferenceUtils.putString(MyApplication.getContext(), "Url", Url);
            SharePreferenceUtils.putString(MyApplication.getContext(), "HacSecret", HacSecret);
            // AppConfig is filled by reading back from preferences rather than from the locals, so
            // it matches what was just stored.
            AppConfig.BASE_URL = SharePreferenceUtils.getString(MyApplication.getContext(), "Url", null);
            AppConfig.HMAC_SERET_ADD = SharePreferenceUtils.getString(MyApplication.getContext(), "HacSecret", null);
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } catch (Exception e) {
            ToastUtil.showToast(e.toString());
        }
    }


    /**
     * 定位SDK监听函数
     */
    private void initLocation() {
        // The shared location service from MyApplication is used. It is stopped, and the listener
        // removed, in onDestroy.
        locationService = MyApplication.locationService;
        // Default client options are applied before start, and the listener is registered after
        // it. From then on each fix overwrites the global latitude, longitude and city.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
        locationService.registerListener(locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Readers of these AppConfig fields see the last fix that arrived, or their
                // earlier values until the first one comes in.
                AppConfig.LATITUDE = bdLocation.getLatitude();
                AppConfig.LONGITUDE = bdLocation.getLongitude();
                AppConfig.ADDRESS = bdLocation.getCity();
            }
        });
    }

    /*
    初始化数据
     */
    private void initView() {
        // USER_AGREEMENT holds "agree" or "disagree", as written by the privacy dialog; an empty
        // value means the user has never answered.
        String userAgreementDate = SharePreferenceUtils.getString(getBaseContext(), AppConfig.USER_AGREEMENT, "");
        // A stored "disagree" asks again, so the dialog shows on every launch until the user
        // agrees.
        if (TextUtils.isEmpty(userAgreementDate) || userAgreementDate.equals("disagree")) {
            //隐私政策
            privacyPolicyDialog();
        } else {
            //接收极光推送过来的参数
            getJPushData();
            // The timer runs 500 ms with a 1000 ms interval. The total is shorter than one
            // interval, so the timer acts as a half-second delay before onFinish routes away.
            new TimeCount(500, 1000).start();//构造CountDownTimer对象
        }
    }

    /*
    接收极光推送过来的参数
     */
    private void getJPushData() {
        Log.d(TAG, "用户点击打开了通知");
        String data = null;
        // Push data comes either as the intent's data URI string or, when that is empty, in the
        // JMessageExtra extra. A normal launcher start has neither and returns early.
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("JMessageExtra");
        }
        Log.w(TAG, "msg content is " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String msg_id = jsonObject.optString(KEY_MSGID);
            // The push channel number is read as an int and narrowed to the byte that
            // reportNotificationOpened takes.
            byte whichPushSDK = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            String title = jsonObject.optString(KEY_TITLE);
            String content = jsonObject.optString(KEY_CONTENT);
            // optString returns an empty string for a missing key, so jPushExtras is not null
            // after a successful parse.
            jPushExtras = jsonObject.optString(KEY_EXTRAS);
            //上报点击事件
            JPushInterface.reportNotificationOpened(this, msg_id, whichPushSDK);
        } catch (JSONException e) {
            // A malformed payload is only logged, and startup goes on without the push data.
            Log.w(TAG, "parse notification error");
        }
    }

    /**
     * Delays navigation briefly. onTick is empty because only the end of the countdown matters.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // USER_FIRST_OPEN decides where the user goes next. When it is true, the ad screen
            // opens without a transition animation. Otherwise the guide screen opens.
            if (SharePreferenceUtils.getBoolean(WelcomeActivity.this.getBaseContext(), AppConfig.USER_FIRST_OPEN, false)) {
                Intent mIntent = new Intent(WelcomeActivity.this.getBaseContext(), AdActivity.class);
                WelcomeActivity.this.startActivity(mIntent);
                overridePendingTransition(0, 0);
            } else {
                Intent mIntent = new Intent(WelcomeActivity.this.getBaseContext(), GuideActivity.class);
                WelcomeActivity.this.startActivity(mIntent);
            }
            // The app status is set to normal before finishing, so other screens can tell that
            // startup completed normally.
            AppStatusManager.getInstance().setAppStatus(AppConfig.AppStatus.STATUS_NORMAL);
            // Finishing takes the welcome screen off the back stack, so Back from the next screen
            // does not return here.
            finish();
        }
    }

    /*
     隐私政策
     */
    private void privacyPolicyDialog() {
        try {
            // Builds a full-width consent dialog that ignores Back and outside touches, so the
            // user must pick agree or disagree. Exceptions while building or showing it are caught
            // and dropped.
            final Dialog dialog = new Dialog(this, R.style.dialog_bottom_full);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.share_animation);  //添加动画
            // The inflated layout supplies the four clickable views wired up below.
            View view = LayoutInflater.from(this).inflate(R.layout.pop_privacy_policy, null);
            window.setContentView(view);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            //用户协议
            view.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link clicks go through the handler as messages 3 and 4 instead of
                    // starting the web view here.
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            });
            //隐私政策
            view.findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            });
            //不同意
            view.findViewById(R.id.rl_negative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving "disagree" makes the next launch show this dialog again. Every
                    // tracked activity is then closed.
                    SharePreferenceUtils.putString(WelcomeActivity.this, AppConfig.USER_AGREEMENT, "disagree");
                    finish();
                    ActivityManagerUtils.finishAllActivity();
                }
            });
            //同意
            view.findViewById(R.id.rl_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing starts the same delayed navigation as a returning user. The dialog
                    // closes at once, so agree can't start a second timer and the dialog doesn't
                    // outlive this activity.
                    dialog.dismiss();
                    SharePreferenceUtils.putString(WelcomeActivity.this, AppConfig.USER_AGREEMENT, "agree");
                    new TimeCount(500, 1000).start();//构造CountDownTimer对象
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    /*
刷新token
 */
    private synchronized void RefreshToken() {
        // Trades the stored refresh_token and data values for new credentials. The call sends
        // fixed header values, the app version code, the current access token and the signature
        // headers HeadAssembly built for this path. On code 1, each returned user and token field
        // replaces its stored copy.
        String access_token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/RefeshToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing stored values are sent as empty strings rather than left out.
        jsonParams.put("data", SharePreferenceUtils.getString(MyApplication.getContext(), "data", ""));
        jsonParams.put("refresh_token", SharePreferenceUtils.getString(MyApplication.getContext(), "refresh_token", ""));
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .RefeshToken(jsonParams, "1", AppUtil.getVersionCode() + "", "1", access_token
                        , keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        UserRegisterInfoBean userRegisterInfoBean = JSON.parseObject(json.toString(), UserRegisterInfoBean.class);
                        // Any other code, or an error, leaves the stored credentials unchanged.
                        if (userRegisterInfoBean.getCode() == 1) {
                            UserRegisterInfoBean.DataBean data = userRegisterInfoBean.getData();
                            SharePreferenceUtils.putString(MyApplication.getContext(), "companyId", data.getCompanyId() + "");
                            SharePreferenceUtils.putString(MyApplication.getContext(), "userPhone", data.getUserPhone());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "realName", data.getRealName());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "nickName", data.getNickName());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "headUrl", data.getHeadUrl());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "access_token", data.getAccess_token());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "refresh_token", data.getRefresh_token());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "expires_in", data.getExpires_in() + "");
                            SharePreferenceUtils.putString(MyApplication.getContext(), "token_type", data.getToken_type());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "data", data.getData());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "login_state", "refeshToken");
                            //保存token超时失效时间
                            int timeOut = (int) (Double.parseDouble(SharePreferenceUtils
                                    .getString(WelcomeActivity.this.getBaseContext(), "expires_in", "")) * 0.7);
                            // timeOut is 70% of expires_in. With "7200" stored, Double.parseDouble
                            // gives 7200.0, times 0.7 gives 5040.0, and the cast gives 5040, which
                            // DateUtils.tokenFailureDate records.
                            DateUtils.tokenFailureDate(timeOut);
                        }
                    }
                });
    }

    /*
    动态获取webview配置量
     */
    private void initWebViewConfigure() {
        // Fetches web-view settings and caches the whole response JSON under webViewConfig. Errors
        // are ignored, so any copy cached earlier stays.
        String access_token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/WebviewConfigure");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .initWebViewConfigure("1", AppUtil.getVersionCode() + "", "1", access_token
                        , keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        try {
                            SharePreferenceUtils.putString(WelcomeActivity.this, "webViewConfig", json.toString());
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /*
        获取团队渠道
*/
    private void getUserLevelRelationInfo() {
        // Uses the same signed request pattern with its own path. On code 1 the relation IDs,
        // ratios and flags are stored as strings.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/GetUserLevelRelationInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getBaseContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getUserLevelRelationInfo("1", AppUtil.getVersionCode() + "", "1", access_token
                        , keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        UserLevelRelationInfoBean userLevelRelationInfoBean = JSON.parseObject(json.toString(), UserLevelRelationInfoBean.class);
                        if (userLevelRelationInfoBean.getCode() == 1) {
                            UserLevelRelationInfoBean.DataBean dataBean = userLevelRelationInfoBean.getData();
                            SharePreferenceUtils.putString(getBaseContext(), "tbRelationID", dataBean.getTbRelationID());
                            SharePreferenceUtils.putString(getBaseContext(), "jdRelationID", dataBean.getJdRelationID());
                            SharePreferenceUtils.putString(getBaseContext(), "pddRelationID", dataBean.getPddRelationID());
                            SharePreferenceUtils.putString(getBaseContext(), "ratio", dataBean.getRatio());
                            SharePreferenceUtils.putString(getBaseContext(), "sRatio", dataBean.getSRatio());
                            // Non-string fields become strings through + "" because every value is
                            // stored with putString.
                            SharePreferenceUtils.putString(getBaseContext(), "isHide", dataBean.getIsHide() + "");
                            SharePreferenceUtils.putString(getBaseContext(), "isNew", dataBean.getIsNew() + "");
                            SharePreferenceUtils.putString(getBaseContext(), "defaultCode", dataBean.getDefaultCode());
                            SharePreferenceUtils.putString(getBaseContext(), "pageType", dataBean.getPageType() + "");
                            SharePreferenceUtils.putString(getBaseContext(), "liveGradid", dataBean.getLiveGradid() + "");
                            SharePreferenceUtils.putString(getBaseContext(), "liveRate", dataBean.getLiveRate() + "");
                            SharePreferenceUtils.putString(getBaseContext(), "liveGradName", dataBean.getLiveGradName() + "");
                        }
                    }
                });
    }

    /*
        云信登录
    */
    private void loginNim(String account, String token) {
        // Logs in to the messaging service with the stored credentials. Only success does
        // anything: it copies bundled assets through AssetCopyer. Failures and exceptions are
        // ignored.
        NIMClient.getService(AuthService.class)
                .login(new LoginInfo(account, token))
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        AssetCopyer assetCopyer = new AssetCopyer(WelcomeActivity.this);
                        try {
                            assetCopyer.copy();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The location service is shared, so it is stopped here to end updates started by this screen,
     * and this screen's listener is removed from it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationService stays null when onCreate finished early or found no network, since
        // initLocation never ran in those cases.
        if (locationService != null) {
            locationService.stop();
            locationService.unregisterListener(locationListener);
        }
    }

}
