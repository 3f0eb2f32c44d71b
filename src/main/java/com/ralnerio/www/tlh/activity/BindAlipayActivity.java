/*
 * Shows two fields prefilled from the intent and, on submit, posts the trimmed real name and
 * account to /api/User/BindUserAccount. The signing values come from HeadAssmblyUtils.HeadAssembly
 * for that path and are sent with the stored access token as request arguments. The reply's msg is
 * always shown. The screen closes only when code is 1, so otherwise the user can correct the
 * fields and submit again.
 */
package com.ralnerio.www.tlh.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.tlh.AppConfig;
import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;
import com.ralnerio.www.tlh.utils.ToastUtil;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Binds the withdrawal account (real name + Alipay account) on the server; extras "realName", "userAliPay" prefill it. */
public class BindAlipayActivity extends BaseFragmentActivity {
    private EditText etRealName;
    private EditText etAliPay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);
        etRealName = findViewById(R.id.et_real_name);
        etAliPay = findViewById(R.id.et_ali_pay);
        // A missing extra yields null, which TextView shows as an empty field.
        etRealName.setText(getIntent().getStringExtra("realName"));
        etAliPay.setText(getIntent().getStringExtra("userAliPay"));
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_bind_submit).setOnClickListener(v -> bindUserAccount());
    }

    private void bindUserAccount() {
        Map<String, String> keyMap = null;
        try {
            // gmtStr, contentMD5 and hmacCode for this request are produced from the path string
            // passed here.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/BindUserAccount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject params = new JSONObject();
        params.put("realName", etRealName.getText().toString().trim());
        params.put("userAliPay", etAliPay.getText().toString().trim());
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .bindUserAccount(params, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        ToastUtil.showToast(json.getString("msg"));
                        // Any other code keeps the screen open with the entered values intact.
                        if (json.getIntValue("code") == 1) {
                            finish();
                        }
                    }
                });
    }
}
