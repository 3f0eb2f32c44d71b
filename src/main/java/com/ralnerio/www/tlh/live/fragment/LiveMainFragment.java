/*
 * Hosts the live section's four pages (home, shop, cart and mine) in a NoScrollViewPager, with a
 * horizontal RecyclerView as the bottom tab bar. All pages and tabs are built in initData, using
 * the view inflated in onCreateView, so that view must exist before initData runs. The pager is
 * published through a static field so other code can switch pages, and it is cleared again on
 * destroy.
 */
package com.ralnerio.www.tlh.live.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.fragment.LazyLoadFragment;
import com.ralnerio.www.tlh.javabean.MainBottomImage;
import com.ralnerio.www.tlh.live.adapter.LiveMainBottomImageAdapter;
import com.ralnerio.www.tlh.live.adapter.LiveMainFragmentAdapter;
import com.ralnerio.www.tlh.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LiveMainFragment extends LazyLoadFragment implements View.OnClickListener {
    private List<Fragment> fragments;
    /**
     * Static, so other classes can switch pages through it; it holds the most recently created
     * instance's pager, and is cleared when that instance is destroyed.
     */
    public static NoScrollViewPager mVpNoScroll;
    private View mParentView;
    private String[] tabBottom;
    private RecyclerView mRecycler;
    private LiveMainBottomImageAdapter liveMainBottomImageAdapter;
    private List<MainBottomImage> list = new ArrayList<>();
    /**
     * The selected and unselected icons share indices with the bottom tab titles. The loop reads
     * both arrays by the title index, so the title array must not have more than four entries.
     */
    private int[] imagesSelected = {R.drawable.live_bottom_home_selected, R.drawable.live_bottom_shop_selected, R.drawable.live_bottom_cart_selected, R.drawable.live_bottom_mine_selected};
    private int[] imagesUnselected = {R.drawable.live_bottom_home_unselected, R.drawable.live_bottom_shop_unselected, R.drawable.live_bottom_cart_unselected, R.drawable.live_bottom_mine_unselected};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.activity_live_main, container, false);
        return mParentView;
    }
    public static LiveMainFragment newInstance() {
        return new LiveMainFragment();
    }
    @Override
    public void initData() {
        fragments = new ArrayList<>();
        fragments.add(LiveHomeFragment.newInstance());
        fragments.add(LiveShopFragment.newInstance());
        fragments.add(LiveShopCartFragment.newInstance());
        fragments.add(LiveMineFragment.newInstance());
        tabBottom = getResources().getStringArray(R.array.tab_live_home_bottom);
        mRecycler = mParentView.findViewById(R.id.recycler);
        mVpNoScroll = mParentView.findViewById(R.id.vp_no_scroll);
        // With four pages, a limit of 3 keeps every page alive, so switching tabs never recreates
        // a page.
        mVpNoScroll.setOffscreenPageLimit(3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(linearLayoutManager);
        //主体的四个Fragment的Adapter
        LiveMainFragmentAdapter liveMainFragmentAdapter = new LiveMainFragmentAdapter(getChildFragmentManager(), fragments);
        mVpNoScroll.setAdapter(liveMainFragmentAdapter);
        //底部导航列表
        for (int i = 0; i < tabBottom.length; i++) {
            MainBottomImage mainBottomImage = new MainBottomImage();
            // Drawable ids are stored as decimal strings: img holds the selected icon and img1 the
            // unselected one.
            mainBottomImage.setImg("" + imagesSelected[i]);
            mainBottomImage.setImg1("" + imagesUnselected[i]);
            mainBottomImage.setName(tabBottom[i]);
            list.add(mainBottomImage);
        }
        // The bottom bar adapter gets the same list of four items, whose order matches the pages
        // added to the pager above.
        liveMainBottomImageAdapter = new LiveMainBottomImageAdapter(getActivity(), list);
        mRecycler.setAdapter(liveMainBottomImageAdapter);


    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only while it still holds this instance's pager, so
        // destroying an older instance does not null out a newer instance's pager.
        if (mParentView != null && mVpNoScroll == mParentView.findViewById(R.id.vp_no_scroll)) {
            mVpNoScroll = null;
        }
    }
}
