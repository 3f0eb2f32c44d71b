/*
 * Pages the live section through a fixed list of fragments supplied by the caller.
 */
package com.ralnerio.www.tlh.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The live section's fixed pages. */
public class LiveMainFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public LiveMainFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes straight into the caller's list, so page order is list order.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
