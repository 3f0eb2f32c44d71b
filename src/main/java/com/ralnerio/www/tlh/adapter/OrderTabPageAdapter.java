/*
 * Supplies the pages of a tabbed pager: the page count and titles follow the titles list, and page
 * i is an OrderListFragment created with orderType i.
 */
package com.ralnerio.www.tlh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralnerio.www.tlh.fragment.OrderListFragment;

import java.util.List;

/** My-orders pages: one OrderListFragment per title, its index being the orderType. */
public class OrderTabPageAdapter extends FragmentPagerAdapter {
    private final List<String> titles;

    public OrderTabPageAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return OrderListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
