/*
 * Shows a keyword box over three tabbed pages of goods, one LiveGoodsSelectFragment per source,
 * and reads whether it works in single or multi mode from the Intent extra "tag". Each page learns
 * its source only from the "source" argument set when the pager builds it. A search, started from
 * the keyboard action or from the search text, posts the trimmed keyword to the default EventBus
 * as a KeywordInfoBean. This activity hands the keyword on only through that bus and never calls a
 * page directly.
 */
package com.ralnerio.www.tlh.live.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.live.fragment.LiveGoodsSelectFragment;
import com.ralnerio.www.tlh.live.javabean.KeywordInfoBean;

import org.greenrobot.eventbus.EventBus;

/** Goods picker (Intent extra "tag": "single" or "multi"): the anchor's collected goods, a page per source. */
public class LiveGoodsSelectedActivity extends FragmentActivity {
    private static final String[] SOURCES = {"淘宝", "京东", "拼多多"};
    public String tag;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getIntent().getStringExtra("tag");
        setContentView(R.layout.activity_live_goods_selected);
        etSearch = findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        ViewPager vpGoods = findViewById(R.id.vp_goods);
        vpGoods.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                LiveGoodsSelectFragment fragment = LiveGoodsSelectFragment.newInstance();
                Bundle args = new Bundle();
                // Source numbers are 1-based strings: position 0 gives "1" for the first tab
                // title, and position 2 gives "3".
                args.putString("source", "" + (position + 1));
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return SOURCES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return SOURCES[position];
            }
        });
        // A limit equal to the page count keeps all three pages created while the user swipes, so
        // none is destroyed and rebuilt.
        vpGoods.setOffscreenPageLimit(SOURCES.length);
        ((TabLayout) findViewById(R.id.tl_goods)).setupWithViewPager(vpGoods);
    }

    private void search() {
        EventBus.getDefault().post(new KeywordInfoBean(etSearch.getText().toString().trim()));
    }
}
