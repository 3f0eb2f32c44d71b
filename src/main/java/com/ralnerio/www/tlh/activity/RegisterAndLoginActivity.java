/*
 * Reads the phone and password, rejects the attempt with a toast when either is empty, and posts
 * them to /api/User/Login with the signing values that HeadAssmblyUtils.HeadAssembly builds for
 * that path. On a code-1 reply, the data fields are copied one by one into shared preferences and
 * a token deadline is set through DateUtils. The "login" event is then posted on the default
 * EventBus and the screen closes. A non-1 code shows the server's msg and keeps the screen open; a
 * failed request shows a network-error toast.
 */
package com.ralnerio.www.tlh.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.tlh.AppConfig;
import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.javabean.UserRegisterInfoBean;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.DateUtils;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;
import com.ralnerio.www.tlh.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Login with phone and password; the session is stored under the keys WelcomeActivity's token refresh writes. */
public class RegisterAndLoginActivity extends BaseFragmentActivity {
    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_and_login);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        // The password is not trimmed, so any leading or trailing spaces are sent as part of it.
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入手机号和密码");
            return;
        }
        Map<String, String> keyMap;
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/Login");
        } catch (Exception e) {
            ToastUtil.showToast(e.toString());
            return;
        }
        JSONObject params = new JSONObject();
        params.put("userPhone", phone);
        params.put("password", password);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .login(params, "1", AppUtil.getVersionCode() + "", "1", null
                        , keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(json -> {
                    UserRegisterInfoBean bean = JSON.parseObject(json.toString(), UserRegisterInfoBean.class);
                    // Only code 1 counts as success; any other code shows msg and leaves the typed
                    // values in place for another try.
                    if (bean.getCode() != 1) {
                        ToastUtil.showToast(bean.getMsg());
                        return;
                    }
                    UserRegisterInfoBean.DataBean data = bean.getData();
                    // Writes go through the application Context, which outlives this screen, since
                    // the screen finishes right after.
                    Context c = getApplicationContext();
                    // Numeric values are stored as strings via + "", so readers must parse them
                    // back.
                    SharePreferenceUtils.putString(c, "companyId", data.getCompanyId() + "");
                    SharePreferenceUtils.putString(c, "userPhone", data.getUserPhone());
                    SharePreferenceUtils.putString(c, "realName", data.getRealName());
                    SharePreferenceUtils.putString(c, "nickName", data.getNickName());
                    SharePreferenceUtils.putString(c, "headUrl", data.getHeadUrl());
                    SharePreferenceUtils.putString(c, "access_token", data.getAccess_token());
                    SharePreferenceUtils.putString(c, "refresh_token", data.getRefresh_token());
                    SharePreferenceUtils.putString(c, "expires_in", data.getExpires_in() + "");
                    SharePreferenceUtils.putString(c, "token_type", data.getToken_type());
                    SharePreferenceUtils.putString(c, "data", data.getData());
                    SharePreferenceUtils.putString(c, "login_state", "login");
                    // The deadline uses 70% of the token lifetime, truncated by the int cast: for
                    // example, an expires_in of "7200" gives 7200 * 0.7 = 5040.
                    DateUtils.tokenFailureDate((int) (Double.parseDouble(data.getExpires_in()) * 0.7));
                    // Subscribers to String events on the default bus receive the plain "login"
                    // string.
                    EventBus.getDefault().post("login");
                    finish();
                }, e -> ToastUtil.showToast("网络错误，请重试"));
    }
}
