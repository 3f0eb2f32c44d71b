/*
 * Runs a withdrawal screen: it reloads the user's bound Alipay account on every resume, loads the
 * balance for the selected withdrawal tab, caps the typed amount at that balance and submits a
 * withdrawal. The selected tab position becomes currentExtractType, which drives the balance
 * request and the account type sent with a withdrawal. Submitting with type 0 calls userWithdraw
 * directly, while type 1 first calls HhjUserWithdrawTest, which may ask for confirmation before
 * calling userWithdraw. Each request first fills keyMap from HeadAssmblyUtils for its own path and
 * runs on the io scheduler with results delivered on the main thread. Each request is kept in
 * subscriptions until onDestroy.
 */
package com.ralnerio.www.tlh.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.ralnerio.www.tlh.AppConfig;
import com.ralnerio.www.tlh.MyApplication;
import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.ProgressDialogUtils;
import com.ralnerio.www.tlh.utils.RegexValidateUtils;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;
import com.ralnerio.www.tlh.utils.ToastUtil;
import com.ralnerio.www.tlh.view.popup.CommonDialog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Listens for clicks on the back, withdraw-all, bind-Alipay and submit views, dispatching on view
 * id in onClick.
 */
public class BalanceExtractActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private TextView tvZfbAccount;
    private EditText etMoney;
    private TextView tvHint;
    private TextView tvSubmit;
    private TextView tvBalance;
    private TextView tvAllWithdraw;
    private LinearLayout llBalance;
    private RelativeLayout rlGoBindAlipay;
    private TextView tvWithdrawDate;
    /**
     * Bound Alipay account from getUserAccounts; an empty value shows the bind row and blocks
     * submission.
     */
    private String userAliPay;
    /**
     * Signing values for the latest request, read as the gmtStr, contentMD5 and hmacCode
     * arguments; each request method overwrites it just before building its call.
     */
    private Map<String, String> keyMap;
    /**
     * Balance string from the server, or null until a response arrives; used by the amount cap and
     * by withdraw-all.
     */
    private String balance;
    /**
     * Shared loading dialog; each request replaces it and closes whichever one is current when its
     * response or error arrives.
     */
    private Dialog showLoadingDialog;
    private XTabLayout tlWithdrawType;
    /**
     * Tab labels whose index becomes currentExtractType, so position 0 is commission and 1 is team
     * withdrawal.
     */
    private String[] WithdrawType = {"佣金提现","团队提现"};
    private int currentExtractType = 0;
    private String realName;
    /**
     * Trimmed amount text captured on submit and read later by both withdrawal requests, including
     * after the tax confirmation dialog.
     */
    private String withdrawalAmount;
    private String weixinAccount;
    /** The running requests, unsubscribed when the screen is destroyed. */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests dark status bar icons on the light status bar background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_balance_extract);
        // initView must run first because initData attaches its watcher to etMoney, which initView
        // looks up.
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from BindAlipayActivity reloads userAliPay and the
        // bind row.
        getUserAccounts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending requests so their callbacks no longer touch the views of a destroyed
        // screen.
        subscriptions.unsubscribe();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        tvZfbAccount = findViewById(R.id.tv_zfb_account);
        etMoney = findViewById(R.id.et_money);
        tvHint = findViewById(R.id.tv_hint);
        tvSubmit = findViewById(R.id.tv_submit);
        tvBalance = findViewById(R.id.tv_balance);
        tvAllWithdraw = findViewById(R.id.tv_all_withdraw);
        llBalance = findViewById(R.id.ll_balance);
        rlGoBindAlipay = findViewById(R.id.rl_go_bind_alipay);
        tvWithdrawDate = findViewById(R.id.tv_withdraw_date);
        tlWithdrawType = findViewById(R.id.tl_withdraw_type);

        rlBack.setOnClickListener(this);
        tvAllWithdraw.setOnClickListener(this);
        rlGoBindAlipay.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

            // The listener is added before the tabs, so selection changes made while the tabs are
            // being added reach it.
            tlWithdrawType.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    // Clears the old amount because the balance it was capped against belongs to
                    // the previous type.
                    etMoney.setText(null);
                    currentExtractType = tab.getPosition();
                    // Fetches the balance for the newly selected type.
                    balanceRequestMsg();

                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {

                }
            });
        for (int i = 0; i < WithdrawType.length; i++) {
            tlWithdrawType.addTab(tlWithdrawType.newTab().setText(WithdrawType[i]));
        }

    }
    /**
     * Installs a watcher that keeps the amount from exceeding the loaded balance.
     */
    private void initData() {
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cap the entered amount at the current balance
                try {
                    // With a balance of "12.50", typing "13" parses to 13 > 12.5, so the text
                    // becomes "12.50"; that setText fires the watcher again, but 12.5 is not
                    // greater, so it stops there. Empty or non-numeric text, or a null balance,
                    // throws and is swallowed, leaving the text as typed.
                    if (Double.parseDouble(editable.toString()) > Double.parseDouble(balance)) {
                        etMoney.setText(balance);
                    }
                } catch (Exception e) {

                }

            }
        });
    }
    /**
     * Loads the balance and withdrawal status for currentExtractType and updates the balance,
     * submit button and date message.
     */
    private void balanceRequestMsg(){
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        try {
            // The signed path carries the same type and anyTimeWithdrawals=1 values that are
            // passed as request parameters below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/BalanceRequestMsg?currentExtractType="+currentExtractType+"&anyTimeWithdrawals=1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(BalanceExtractActivity.this, "access_token", null);
        subscriptions.add(RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).balanceRequestMsg(currentExtractType+"","1","1",AppUtil.getVersionCode()+"","1",accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        ToastUtil.showToast("网络错误，请重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        // Any other code only closes the dialog and leaves the previous balance
                        // and button state.
                        if (code == 1){
                            JSONObject data = jsonObject.getJSONObject("data");
                            Integer status = data.getInteger("status");
                            balance = data.getString("userBalance");
                            tvBalance.setText("当前余额: ¥" + balance);
                            // Status 0 enables submit and status 1 disables it with gray styling;
                            // any other value keeps the current button state.
                            if (status == 0){
                                tvSubmit.setEnabled(true);
                                tvSubmit.setBackgroundResource(R.drawable.red_radiu);
                                tvSubmit.setTextColor(Color.parseColor("#FFFFFF"));
                            }else if (status == 1){
                                tvSubmit.setEnabled(false);
                                tvSubmit.setBackgroundResource(R.drawable.gray_radiu_1);
                                tvSubmit.setTextColor(Color.parseColor("#9A9AC4"));

                            }
                            // Shows the server-provided message in the withdraw date view.
                            String showMsg = data.getString("showMsg");
                            tvWithdrawDate.setText(showMsg);

                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_all_withdraw:
                // Fills in the whole loaded balance; if none has loaded, balance is null and the
                // field is set empty.
                etMoney.setText(balance);
                break;
            case R.id.rl_go_bind_alipay:
                // Passes the current name and Alipay account so the bind screen can show them.
                Bundle bundle = new Bundle();
                bundle.putString("realName",realName);
                bundle.putString("userAliPay",userAliPay);
                startActivity(BindAlipayActivity.class, bundle);
                break;
            case R.id.tv_submit:
                withdrawalAmount = etMoney.getText().toString().trim();
                // The Alipay check runs before the amount check, so with neither set only the bind
                // prompt appears.
                if (TextUtils.isEmpty(userAliPay)) {
                    ToastUtil.showToast("请先绑定支付宝");
                    return;
                }
                if (TextUtils.isEmpty(withdrawalAmount)) {
                    ToastUtil.showToast("请输入提现金额");
                    return;
                }
                // Team withdrawals go through the test request first; other types withdraw at
                // once.
                if (currentExtractType == 1){
                    HhjUserWithdrawTest();
                }else {
                    userWithdraw();
                }
                break;

        }

    }
    /**
     * Loads the user's payout accounts and shows either the bind row or the bound Alipay account.
     */
    private void getUserAccounts() {
        // Opens a new loading dialog only when the current one is not already showing, so a
        // balance request still in flight keeps its dialog.
        if (!showLoadingDialog.isShowing()){
            showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        }
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserAccounts");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(BalanceExtractActivity.this, "access_token", null);
        subscriptions.add(RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getUserAccounts("1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        ToastUtil.showToast("网络错误，请重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        String code = jsonObject.getString("code");
                        // The code is read as a string and accepted in both "1" and "1.0" forms.
                        if (code.equals("1") || code.equals("1.0")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            weixinAccount = data.getString("weixinAccount");
                            realName = data.getString("realName");
                            userAliPay = data.getString("userAliPay");
                            if (TextUtils.isEmpty(userAliPay)){
                                rlGoBindAlipay.setVisibility(View.VISIBLE);
                            }else {
                                rlGoBindAlipay.setVisibility(View.GONE);
                                tvZfbAccount.setText("提现到支付宝(" + userAliPay + ")");
                            }
                        }
                    }
                }));
    }

    /**
     * Pre-checks a team withdrawal for tax before the real withdrawal is sent.
     */
    private void HhjUserWithdrawTest(){
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/HhjUserWithdrawTest");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The typed amount is converted with RegexValidateUtils.changeY2F before it is sent as
        // requestMoney.
        jsonParams.put("requestMoney",RegexValidateUtils.changeY2F(withdrawalAmount));
        jsonParams.put("accountType",currentExtractType);
        subscriptions.add(RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .HhjUserWithdrawTest(jsonParams, "1",  AppUtil.getVersionCode() +"","1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        ToastUtil.showToast("网络错误，请重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        if (code == 1){
                            JSONObject data = jsonObject.getJSONObject("data");
                            String message = data.getString("message");
                            Integer tax = data.getInteger("tax");
                            // Ask for confirmation when the withdrawal is taxed
                            if (tax>0){
                                new CommonDialog.Builder(BalanceExtractActivity.this)
                                        .setTitle("提示")
                                        .setMessage(message)
                                        .setPositiveButton("确认提现", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                userWithdraw();
                                            }
                                        })
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                            }
                                        })
                                        .show();
                            }else {
                                userWithdraw();
                            }


                        }
                        // Any non-empty msg is shown whatever the code, so on success it can
                        // appear alongside the confirmation dialog.
                        String msg = jsonObject.getString("msg");
                        if (!TextUtils.isEmpty(msg)){
                            new CommonDialog.Builder(BalanceExtractActivity.this)
                                    .setTitle("提示")
                                    .setMessage(jsonObject.getString("msg"))
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    })
                                    .show();
                        }
                    }
                }));
    }
    //提现请求
    //accountType 0，佣金提现 1 团队提现
    private void userWithdraw() {
        // Sends the withdrawal for withdrawalAmount and currentExtractType, and on success updates
        // the balance and notifies EventBus subscribers.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/UserWithdraw");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the pre-check, this body also carries anyTimeWithdrawals, and the type goes under
        // the key AccountType.
        jsonParams.put("anyTimeWithdrawals", "1");
        jsonParams.put("requestMoney",RegexValidateUtils.changeY2F(withdrawalAmount));
        jsonParams.put("AccountType",currentExtractType);

        subscriptions.add(RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .userWithdraw(jsonParams,"1",AppUtil.getVersionCode()+"","1",accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        // The error text tells the user to check the balance later, since the
                        // withdrawal may have gone through before the error.
                        ToastUtil.showToast("网络错误，请稍后查看余额");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        if (code == 1) {
                            // On success, data is the new balance: it is shown and becomes the
                            // balance field used for capping and "withdraw all".
                            String data = jsonObject.getString("data");
                            balance = data;
                            tvBalance.setText("当前余额: ¥" + data);
                            // Posts the plain string "withdrawOK" to subscribers elsewhere in the
                            // app.
                            EventBus.getDefault().post("withdrawOK");
                        }
                        // The server msg is shown after success or failure alike, whenever it is
                        // non-empty.
                        String msg = jsonObject.getString("msg");
                        if (!TextUtils.isEmpty(msg)){
                            new CommonDialog.Builder(BalanceExtractActivity.this)
                                    .setTitle("提示")
                                    .setMessage(jsonObject.getString("msg"))
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    })
                                    .show();
                        }
                    }
                }));
    }
}
