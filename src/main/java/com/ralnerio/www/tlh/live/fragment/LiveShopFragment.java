/*
 * Builds a tabbed goods screen: when the lazy data load runs, it fetches the category list, puts
 * one fixed category in front, and makes one tab and one ViewPager page per category, with pages
 * from LiveTabPageGoodsAdapter. The request is signed with header values from
 * HeadAssmblyUtils.HeadAssembly for the request path, plus the stored access token. The static
 * showLoadingDialog is opened here. It is closed here on a network error, or by
 * LiveShopMainFragment when its product request ends, and it is cleared in onDestroy. vpPosition
 * follows the selected page and is passed on to the classification screen.
 */
package com.ralnerio.www.tlh.live.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.ralnerio.www.tlh.AppConfig;
import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.fragment.LazyLoadFragment;
import com.ralnerio.www.tlh.live.activity.LiveGoodsSearchActivity;
import com.ralnerio.www.tlh.live.activity.LiveShopMoreClassifyActivity;
import com.ralnerio.www.tlh.live.adapter.LiveTabPageGoodsAdapter;
import com.ralnerio.www.tlh.live.javabean.liveShopSortsTitleBean;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.ProgressDialogUtils;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;
import com.ralnerio.www.tlh.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 网红直播
 */
public class LiveShopFragment extends LazyLoadFragment implements View.OnClickListener {

    private View mParentView;
    /**
     * Public so the child LiveShopMainFragment can recolour this bar to match the current banner
     * slide.
     */
    public LinearLayout llLiveShopTop;
    public ViewPager mVpLiveShop;
    private XTabLayout tlLiveShop;
    public ImageView ivShopClassifi;//商品分类
    private LinearLayout llLiveGoodsSearch;//搜索框

    /**
     * Signature values from the last HeadAssembly call, read by the keys gmtStr, contentMD5 and
     * hmacCode when the request is built.
     */
    private Map<String, String> keyMap;

    /**
     * 加载等待
     */
    public static Dialog showLoadingDialog;
    /**
     * The index of the selected page: 0, the first page, until a swipe selects another.
     */
    private int vpPosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_live_shop, container, false);
        initView(mParentView);
        return mParentView;
    }

    public static LiveShopFragment newInstance() {
        return new LiveShopFragment();
    }

    private void initView(View mParentView) {
        tlLiveShop = mParentView.findViewById(R.id.tl_live_shop);
        ivShopClassifi = mParentView.findViewById(R.id.iv_shop_classifi);
        mVpLiveShop = mParentView.findViewById(R.id.vp_live_shop);
        llLiveShopTop = mParentView.findViewById(R.id.ll_live_shop_top);

        ivShopClassifi.setOnClickListener(this);

        llLiveGoodsSearch = mParentView.findViewById(R.id.ll_live_goods_search);
        llLiveGoodsSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), LiveGoodsSearchActivity.class));
            }
        });

        mVpLiveShop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saved first so a later tap on the classification icon sends the page now shown.
                vpPosition = position;
                // The child fragment list is indexed by page position: page 0 is cast to
                // LiveShopMainFragment and every other page to LiveShopOtherFragment, and that
                // page's list adapter is then told to redraw its current data.
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if (position == 0) {
                    LiveShopMainFragment liveShopMainFragment = (LiveShopMainFragment) fragments.get(position);
                    liveShopMainFragment.liveShopGoodsListAdapter.notifyDataSetChanged();
                } else {
                    LiveShopOtherFragment liveShopOtherFragment = (LiveShopOtherFragment) fragments.get(position);
                    liveShopOtherFragment.liveShopMainSortsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void initData() {
        // Hook from LazyLoadFragment; the whole tab set is built from the result of this one
        // request.
        GetCategories();
    }


    /**
     * 商品分类菜单（精选/其他）
     */
    private void GetCategories() {
        // Not closed in the success path here; the child product request closes it when it
        // finishes, so the spinner covers both loads.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        try {
            // If HeadAssembly throws, the exception is only printed and keyMap keeps whatever it
            // held before.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShop/GetCategories?categoryId=0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // categoryId 0 matches the signed path; the call runs on the io scheduler and the
        // callbacks run on the main thread, where the views are touched.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .GetCategories(0,
                        "1",
                        "" + AppUtil.getVersionCode(),
                        "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        ToastUtil.showToast("网络错误，请重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Any response code other than 1 leaves the tabs and pager empty.
                        final liveShopSortsTitleBean sortsTitleBean = JSON.parseObject(json.toString(), liveShopSortsTitleBean.class);
                        if (sortsTitleBean.getCode() == 1) {

                            List<liveShopSortsTitleBean.DataBean> data = sortsTitleBean.getData();
                            // A new bean with only its name set is placed at index 0, so the fixed
                            // category becomes the first tab and the server's categories shift by
                            // one: three returned categories give four tabs and four pages.
                            liveShopSortsTitleBean.DataBean dataBean = new liveShopSortsTitleBean.DataBean();
                            dataBean.setName("精选");
                            data.add(0, dataBean);

                            for (int i = 0; i < data.size(); i++) {
                                // Tab i and the adapter's page i both come from data.get(i), so
                                // titles and pages line up.
                                tlLiveShop.addTab(tlLiveShop.newTab().setText(data.get(i).getName()));
                            }
                            mVpLiveShop.setAdapter(new LiveTabPageGoodsAdapter(getChildFragmentManager(), data));
                            tlLiveShop.setupWithViewPager(mVpLiveShop);
                            // Equal to the page count, for example 4, so the pager keeps every
                            // page alive instead of destroying those away from the current one.
                            mVpLiveShop.setOffscreenPageLimit(data.size());
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_shop_classifi:
                Intent intent = new Intent(getActivity(), LiveShopMoreClassifyActivity.class);
                // Sent as a string, for example "2" for the third tab.
                intent.putExtra("vpPosition", vpPosition + "");
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static dialog would otherwise keep this screen's activity.
        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
        // Cleared because the field is static and outlives this fragment.
        showLoadingDialog = null;
    }
}
