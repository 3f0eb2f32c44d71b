/*
 * Pages the live home screen: one anchor list fragment per entry in titles, with that entry as the
 * tab label.
 */
package com.ralnerio.www.tlh.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralnerio.www.tlh.live.fragment.LiveAnchorListFragment;

/** Live home tabs: an anchor list per title. */
public class LiveHomeAnchorListAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public LiveHomeAnchorListAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the position reaches the page, so tab i loads the anchors for tabIndex i; titles
        // supply just the count and the labels.
        return LiveAnchorListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
