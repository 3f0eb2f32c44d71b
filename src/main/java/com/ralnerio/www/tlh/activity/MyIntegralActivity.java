/*
 * Runs the points screen: a greeting, level and point balance at the top, and a grid with one cell
 * per day of the month showing which days were signed in. Each server call follows the same path:
 * HeadAssmblyUtils builds signed header values for the API path into keyMap, the Retrofit call
 * runs on the io scheduler, and its answer updates views on the main thread. Tapping today's cell
 * sends a sign-in. On success a reward popup opens, the balance is fetched again, an EventBus
 * event is posted and the grid is reloaded. All calls are held in subscriptions and cancelled in
 * onDestroy.
 */
package com.ralnerio.www.tlh.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.tlh.AppConfig;
import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.adapter.MyIntergraGridAdapter;
import com.ralnerio.www.tlh.javabean.IntegralSigninBean;
import com.ralnerio.www.tlh.javabean.MyIntegralSingBean;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.ImageUtils;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;
import com.ralnerio.www.tlh.utils.ToastUtil;
import com.ralnerio.www.tlh.view.popup.BasePopup;
import com.ralnerio.www.tlh.view.popup.EasyPopup;
import com.ralnerio.www.tlh.widget.CircleImageView;
import com.ralnerio.www.tlh.widget.NOScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyIntegralActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout rlBack;
    private CircleImageView userImg;
    private TextView tvUserName;
    private TextView tvUserGrade;
    private TextView tvUserIntegral;
    private TextView tvTotalSing;
    private TextView tvForgetSing;
    private NOScrollGridView mMyGrid;
    private TextView tvExchangeRecord;
    private TextView tvIntegralDetail;
    private TextView tvSigninRule;
    /**
     * Header values gmtStr, contentMD5 and hmacCode for the call being built. Each request method
     * refills it and reads it right away in the same method. If HeadAssembly throws, the exception
     * is only printed and the map keeps what it held before.
     */
    private Map<String, String> keyMap;
    /**
     * Holds one entry per day of the month, the grid adapter's list. getUserSignDays empties it
     * only when its answer arrives, just before the grid is rebuilt.
     */
    private List<MyIntegralSingBean> singinFlags = new ArrayList<>();
    /** The running requests, unsubscribed when the screen is destroyed. */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏字体设为深色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The layout must be set before initView, because its findViewById calls look up views in
        // this layout.
        setContentView(R.layout.activity_my_integral);
        initView();
        // Runs after initView because it writes into the views found there and starts the balance
        // and sign-day requests, whose answers fill those views.
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        userImg = findViewById(R.id.user_img);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserGrade = findViewById(R.id.tv_user_grade);
        tvUserIntegral = findViewById(R.id.tv_user_integral);
        tvTotalSing = findViewById(R.id.tv_total_sing);
        tvForgetSing = findViewById(R.id.tv_forget_sing);
        mMyGrid = findViewById(R.id.my_grid);
        tvExchangeRecord = findViewById(R.id.tv_exchange_record);
        tvIntegralDetail = findViewById(R.id.tv_integral_detail);
        tvSigninRule = findViewById(R.id.tv_signin_rule);
        rlBack.setOnClickListener(this);
        userImg.setOnClickListener(this);
        tvExchangeRecord.setOnClickListener(this);
        tvIntegralDetail.setOnClickListener(this);
        tvSigninRule.setOnClickListener(this);
        mMyGrid.setOnItemClickListener(this);
    }

    /**
     * Greets the user by nickname, or by the stored phone when the nickname is empty, and shows
     * the avatar and level from preferences. The balance and sign-day requests then start side by
     * side, and neither waits for the other.
     */
    private void initData() {
        String headUrl = SharePreferenceUtils.getString(this, "headUrl", "");
        String userPhone = SharePreferenceUtils.getString(this, "userPhone", "");
        String nickName = SharePreferenceUtils.getString(this, "nickName", "");
        if (!TextUtils.isEmpty(nickName)) {
            tvUserName.setText(nickName + " 您好");
        } else {
            tvUserName.setText(userPhone + " 您好");
        }
        ImageUtils.setImage(headUrl, userImg);

        String userLevel = SharePreferenceUtils.getString(this, "userLevel", "");
        tvUserGrade.setText(userLevel);
        getGetUserBalance();
        getUserSignDays();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unsubscribe, answers to pending calls are dropped so they no longer touch this
        // screen's views. A CompositeSubscription that is unsubscribed also unsubscribes anything
        // added to it later.
        subscriptions.unsubscribe();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_exchange_record:
                break;
            case R.id.tv_integral_detail:
                break;
            case R.id.tv_signin_rule://签到规则页面
                startActivity(SigninRuleActivity.class);
                break;
        }
    }

    /**
     * Grid positions start at 0 and days at 1, since cell i holds the bean built with setDate(i +
     * 1), so position 9 is day 10. Only the cell for today sends a sign-in, and taps on any other
     * day do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int day = AppUtil.getDay();
        if (position + 1 == day) {      //点击的是当天就会签到
            //签到
            setUserSignIn();
        }
    }


    /**
     * 得到用户这个月签到天数
     */
    private void getUserSignDays() {
        // Year and month as four and two digits with a dash between. The same string goes into the
        // signed path and into the SignYearMonth argument of the request.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        String yearMonth = formatter.format(new Date(System.currentTimeMillis()));

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserSignDays?SignYearMonth=" + yearMonth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no token was stored, and it is passed on as is.
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);

        subscriptions.add(RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getUserSignDays(yearMonth, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed call ends here with nothing done, so the grid and counters keep
                    // their previous content.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        // Only code 1 rebuilds the screen. Any other code leaves the grid and
                        // counters unchanged.
                        if (code == 1) {
                            // The list is the adapter's data and is refilled on every answer,
                            // including the reload after a sign-in. It is emptied first so a
                            // second month is not appended.
                            if (singinFlags.size() > 0) {
                                singinFlags.clear();
                            }
                            String data = jsonObject.getString("data");
                            //data  1,2,3  表示1号2号3号签到了
                            List dayListOfMonth = AppUtil.getDayListOfMonth();
                            if (TextUtils.isEmpty(data)) {
                                //用户没有签到过
                                tvTotalSing.setText("已累计签到0天");
                                // No day is signed, so each day up to today counts: 10 on day 10.
                                tvForgetSing.setText("未签到" + AppUtil.getDay() + "天");
                                // With no sign-ins, days before today get type 0, and today and
                                // later days get type 2. On day 10, days 1 to 9 are 0 and days 10
                                // onward are 2.
                                for (int i = 0; i < dayListOfMonth.size(); i++) {
                                    MyIntegralSingBean myIntegralSingBean = new MyIntegralSingBean();
                                    myIntegralSingBean.setDate(i + 1);
                                    if (i + 1 < AppUtil.getDay()) {                 //单签
                                        myIntegralSingBean.setSingType(0);
                                    } else {                                        //未签到
                                        myIntegralSingBean.setSingType(2);
                                    }
                                    singinFlags.add(myIntegralSingBean);
                                }
                                // The last argument here is the month's length as text, while the
                                // other branch passes the last signed day.
                                MyIntergraGridAdapter myIntergraGridAdapter = new MyIntergraGridAdapter(getBaseContext(), singinFlags, dayListOfMonth.size() + "");
                                mMyGrid.setAdapter(myIntergraGridAdapter);
                            } else {
                                String[] signInDates = data.split(",");
                                // Counts entries, so a day listed twice is counted twice.
                                tvTotalSing.setText("已累计签到" + signInDates.length + "天");
                                // Counts the days up to today that are not in the list, as the
                                // branch above does. For example, on day 10 with "1,2,5" signed
                                // gives 7.
                                tvForgetSing.setText("未签到" + (AppUtil.getDay() - signInDates.length) + "天");
                                // For each day, the inner loop goes through every signed date and
                                // the last assignment wins: an equal date gives 1, a day after
                                // that date gives 0, and an earlier day is left unchanged. With
                                // "1,2,5", days 1, 2 and 5 end as 1, while 3, 4 and every day
                                // after 5 end as 0. Days before the first signed date get no type
                                // here. The outcome depends on the order of the list, and in an
                                // ascending list nothing after a match overwrites the 1.
                                for (int i = 0; i < dayListOfMonth.size(); i++) {
                                    MyIntegralSingBean myIntegralSingBean = new MyIntegralSingBean();
                                    myIntegralSingBean.setDate(i + 1);
                                    for (int j = 0; j < signInDates.length; j++) {
                                        // Integer.parseInt throws NumberFormatException for an
                                        // entry that is not a plain number, such as one with a
                                        // space after the comma. The grid is then not rebuilt.
                                        if ((i + 1) == Integer.parseInt(signInDates[j])) { //已签到
                                            myIntegralSingBean.setSingType(1);
                                        } else if ((i + 1) > Integer.parseInt(signInDates[j])) { //单签
                                            myIntegralSingBean.setSingType(0);
                                        }
                                    }
                                    singinFlags.add(myIntegralSingBean);
                                }
                                // Passes the last entry of the list, for example "5" for "1,2,5".
                                MyIntergraGridAdapter myIntergraGridAdapter = new MyIntergraGridAdapter(getBaseContext(), singinFlags, signInDates[signInDates.length - 1]);
                                mMyGrid.setAdapter(myIntergraGridAdapter);
                            }
                        }
                    }
                }));
    }

    /**
     * 用户签到
     */
    private void setUserSignIn() {
        // Here the signed path has no query, and the request carries only the common header
        // values.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/SetUserSignIn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);

        subscriptions.add(RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .setUserSignIn("1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        // The whole answer is mapped onto IntegralSigninBean, so code, msg and
                        // data are read through its getters.
                        IntegralSigninBean integralSigninBean = JSONObject.parseObject(json.toString(), IntegralSigninBean.class);
                        if (integralSigninBean.getCode() == 1) {
                            IntegralSigninBean.DataBean data = integralSigninBean.getData();
                            // Shows the reward popup, which also starts a balance refresh, before
                            // the event is posted and the grid is reloaded.
                            showIntegralSignInPop(data);
                            // Subscribers to the default EventBus receive the string
                            // "sign_succeed". The reload that follows fetches the month again so
                            // today's cell shows its new state.
                            EventBus.getDefault().post("sign_succeed");
                            //刷新 签到日期界面
                            getUserSignDays();
                        } else {
                            // Any code other than 1 shows the server's msg as a toast and leaves
                            // the grid as it is.
                            ToastUtil.showToast(integralSigninBean.getMsg());
                        }
                    }
                }));
    }

    /**
     * 积分签到 成功后 获取奖励的 弹出菜单
     */
    private void showIntegralSignInPop(IntegralSigninBean.DataBean data) {
        // This is a static field on BasePopup, so setting it here applies to that class as a whole
        // rather than only to this popup.
        BasePopup.isBackClose = true;
        final EasyPopup easyPopup = EasyPopup.create()
                .setContentView(this, R.layout.pop_integral_sign_in)
                .setFocusAndOutsideEnable(true)
                .setOutsideTouchable(false)
                .setBackgroundDimEnable(true)
                .setFocusable(false)
                .setFocusAndOutsideEnable(false)
                .apply();

        // The two texts come from the sign-in answer's messageTitle and messageContent.
        TextView tvIntegralAward = (TextView) easyPopup.findViewById(R.id.tv_integral_award);
        TextView tvContinuousSignin = (TextView) easyPopup.findViewById(R.id.tv_continuous_signin);
        tvIntegralAward.setText(data.getMessageTitle());
        tvContinuousSignin.setText(data.getMessageContent());

        // In the code shown, only this close button dismisses the popup.
        easyPopup.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                easyPopup.dismiss();
            }
        });

        // Fetches the balance again so the header shows the total including the award. This
        // refills keyMap, whose earlier values setUserSignIn already read when it built its call.
        getGetUserBalance();
        // The grid serves only as the anchor view, and the popup is centred in the window with no
        // offset.
        easyPopup.showAtLocation(mMyGrid, Gravity.CENTER, 0, 0);
    }

    /**
     * 获取用户积分总额
     */
    private void getGetUserBalance() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);

        subscriptions.add(RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getGetUserBalance("1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        // Reads data.userScores as text, so whatever format the server sends is
                        // shown unchanged.
                        String data = jsonObject.getJSONObject("data").getString("userScores");
                        // The balance is also stored under "userScores" in preferences, so the
                        // latest value outlives this screen.
                        SharePreferenceUtils.putString(getBaseContext(), "userScores", data);
                        tvUserIntegral.setText(data);
                    }
                }));
    }
}
