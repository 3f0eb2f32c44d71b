package com.ralnerio.www.tlh.activity;

import android.os.Bundle;

import com.ralnerio.www.tlh.MainActivity;

/** The ad screen: the ad is a service this build has not, so it goes on to the main screen. */
public class AdActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(MainActivity.class);
        finish();
    }
}
