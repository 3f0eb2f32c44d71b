/*
 * Builds the two-page main screen from a NoScrollViewPager fed by LiveMainFragmentAdapter. The
 * live page sits at index 0 and the mine page at index 1, and each tab TextView uses the same
 * index as its page. Both tab clicks and the first display go through select, which moves the
 * pager and restyles the tabs together so they never disagree.
 */
package com.ralnerio.www.tlh;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ralnerio.www.tlh.activity.BaseFragmentActivity;
import com.ralnerio.www.tlh.fragment.MineFragment;
import com.ralnerio.www.tlh.live.adapter.LiveMainFragmentAdapter;
import com.ralnerio.www.tlh.live.fragment.LiveMainFragment;
import com.ralnerio.www.tlh.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/** The main screen: the live and mine tabs in a pager, switched by a two-item bottom bar. */
public class MainActivity extends BaseFragmentActivity {
    private NoScrollViewPager vpMain;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        vpMain = findViewById(R.id.vp_main);
        // Order matters: tabs[i] must belong to the fragment added i-th below, since select uses
        // one index for both.
        tabs = new TextView[]{findViewById(R.id.tv_tab_live), findViewById(R.id.tv_tab_mine)};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(LiveMainFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        vpMain.setAdapter(new LiveMainFragmentAdapter(getSupportFragmentManager(), fragments));
        tabs[0].setOnClickListener(v -> select(0));
        tabs[1].setOnClickListener(v -> select(1));
        select(0);
    }

    private void select(int position) {
        // false switches pages at once, with no slide animation.
        vpMain.setCurrentItem(position, false);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            // Every tab is restyled on each call, so the previously chosen tab returns to grey as
            // the new one turns red.
            tabs[i].setTextColor(i == position ? Color.parseColor("#E8364A") : Color.parseColor("#888888"));
        }
    }
}
