/*
 * Shows the user's orders as tabs over a ViewPager, with titles from the tab_my_order_Title string
 * array. A back button closes the screen and another button opens the order query screen.
 */
package com.ralnerio.www.tlh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.adapter.OrderTabPageAdapter;
import com.ralnerio.www.tlh.utils.TabLayoutIndicatorWidthUtil;
import com.ralnerio.www.tlh.view.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:我的订单
 */
public class MyOrderActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private RelativeLayout rlOrderQuery;
    private TabLayout mTlTab;
    public static String selectedType = "全部";
    private ViewPager mVp;
    private EasyPopup easyPopup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏字体设为深色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_my_order);
        initView();
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        rlOrderQuery = findViewById(R.id.rl_order_query);
        mTlTab = findViewById(R.id.tl_tab);
        mVp = findViewById(R.id.vp);
        // ViewPager keeps up to four pages on each side of the current one alive, so moving
        // between nearby tabs does not rebuild their fragments.
        mVp.setOffscreenPageLimit(4);  // 缓存界面数量设为4

        rlBack.setOnClickListener(this);
        mTlTab.setOnClickListener(this);
        rlOrderQuery.setOnClickListener(this);
    }

    private void initData() {
        List<String> orderSortsTitles = new ArrayList<>();
        String[] stringArray = getResources().getStringArray(R.array.tab_my_order_Title);

        // Copies every title, including the first, and the adapter receives the full list.
        for (int i = 0; i < stringArray.length; i++) {
            orderSortsTitles.add(stringArray[i]);
        }

        for (int i = 1; i < orderSortsTitles.size(); i++) {
            mTlTab.addTab(mTlTab.newTab().setText(orderSortsTitles.get(i)));
        }

        mVp.setAdapter(new OrderTabPageAdapter(getSupportFragmentManager(), orderSortsTitles));
        // Links tabs and pages so selecting one moves the other. TabLayout rebuilds its tabs from
        // the adapter's page titles at this point.
        mTlTab.setupWithViewPager(mVp);
        // Called last, once the tabs from setupWithViewPager are in place.
        TabLayoutIndicatorWidthUtil.reflex(mTlTab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            //快捷查询
            case R.id.rl_order_query:
                // Opens the query screen on top, and this screen stays in the back stack.
                startActivity(new Intent(this, OrderQueryActivity.class));
                break;
        }
    }
}
