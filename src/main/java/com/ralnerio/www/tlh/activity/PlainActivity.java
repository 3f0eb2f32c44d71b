package com.ralnerio.www.tlh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralnerio.www.tlh.R;

/** A screen with only a back control and a title: the "title" extra, else the screen's label. */
public class PlainActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? getTitle() : title);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
    }
}
