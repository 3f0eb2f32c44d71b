package com.ralnerio.www.tlh.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.live.javabean.LiveGoodsSelectedBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Create a live: opens the goods picker for the explained item (single) or the live's goods (multi). */
public class LiveCreateActivity extends Activity {
    /** Loaded goods by shopId; the checked ones are the choices. */
    public static Map<String, LiveGoodsSelectedBean.DataBean> itemSingleState = new ConcurrentHashMap<>();
    public static Map<String, LiveGoodsSelectedBean.DataBean> itemMultiState = new ConcurrentHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_create);
        findViewById(R.id.btn_single).setOnClickListener(v -> pick("single"));
        findViewById(R.id.btn_multi).setOnClickListener(v -> pick("multi"));
    }

    private void pick(String tag) {
        startActivity(new Intent(this, LiveGoodsSelectedActivity.class).putExtra("tag", tag));
    }
}
