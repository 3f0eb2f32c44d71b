/*
 * Builds the live shop tabs from the category list: one page per entry, with each entry's name as
 * its tab title.
 */
package com.ralnerio.www.tlh.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralnerio.www.tlh.live.fragment.LiveShopMainFragment;
import com.ralnerio.www.tlh.live.fragment.LiveShopOtherFragment;
import com.ralnerio.www.tlh.live.javabean.liveShopSortsTitleBean;

import java.util.List;

/** Live shop tabs: the featured page first, then a page per category. */
public class LiveTabPageGoodsAdapter extends FragmentPagerAdapter {
    private final List<liveShopSortsTitleBean.DataBean> data;

    public LiveTabPageGoodsAdapter(FragmentManager fm, List<liveShopSortsTitleBean.DataBean> data) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 always gets the featured page and ignores the first entry's id, which still
        // labels the tab; position 2, for example, gets a category page for data.get(2).getId().
        return position == 0 ? LiveShopMainFragment.newInstance() : LiveShopOtherFragment.newInstance(data.get(position).getId());
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getName();
    }
}
