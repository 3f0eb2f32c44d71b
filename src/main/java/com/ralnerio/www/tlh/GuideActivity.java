package com.ralnerio.www.tlh;

import android.os.Bundle;

import com.ralnerio.www.tlh.activity.BaseFragmentActivity;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;

/** First open: marks it done and goes on to the main screen. */
public class GuideActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharePreferenceUtils.putBoolean(this, AppConfig.USER_FIRST_OPEN, true);
        startActivity(MainActivity.class);
        finish();
    }
}
