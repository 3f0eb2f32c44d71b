/*
 * Shows the first tab page: a banner carousel header above a two-column grid of products, loaded
 * 10 per page from the SearchProducts endpoint with label 1. Pull-to-refresh reloads page 1, and
 * load-more asks for the next page only when the last response reported more items. When a banner
 * slide is shown, its colour is applied to the parent LiveShopFragment's top bar and to the banner
 * background. Login, logout and token events from EventBus start a reload. Each product's
 * favourite flag is recorded in the static itemState. All requests go into one
 * CompositeSubscription, which is unsubscribed in onDestroy.
 */
package com.ralnerio.www.tlh.live.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralnerio.www.tlh.AppConfig;
import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.fragment.LazyLoadFragment;
import com.ralnerio.www.tlh.javabean.HomeBannerJavaBean;
import com.ralnerio.www.tlh.live.adapter.LiveShopGoodsListAdapter;
import com.ralnerio.www.tlh.live.javabean.LiveShopProductsListBean;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.JumpActivity;
import com.ralnerio.www.tlh.utils.ProgressDialogUtils;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;
import com.ralnerio.www.tlh.utils.ToastUtil;
import com.ralnerio.www.tlh.widget.NormalLocalImageHolderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @Description: 网红直播分享_精选
 */
public class LiveShopMainFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * Passed to the list adapter as an identifier for this page.
     */
    protected final String TAG = this.getClass().getSimpleName();
    private RecyclerView mRecyclerView;
    private ImageView ivLiveShopTitle;
    public ImageView ivLiveBannerBg;
    private Map<String, String> keyMap;
    private ConvenientBanner bnrLiveShopMain;
    private List<HomeBannerJavaBean.DataBean> datas;
    /**
     * Static, so it is shared by every instance; each loaded page adds or overwrites entries by
     * id, and nothing here removes them.
     */
    public static Map<String, Boolean> itemState = new HashMap<>();//存储列表分享的网红直播商品id（ID ：是否收藏）
    private View mParentView;
    public LiveShopGoodsListAdapter liveShopGoodsListAdapter;
    private SmartRefreshLayout smrRefreshLayout;
    /**
     * 1-based page index sent as pageIndex; it is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int currentPage = 1;
    /**
     * Taken from the last parsed response; it is false until the first response arrives, so
     * load-more does nothing before then.
     */
    private boolean hasMore;
    /**
     * Every product loaded since the last first-page load, in page order; it is the list passed to
     * the adapter.
     */
    private List<LiveShopProductsListBean.DataBean> dataAll = new ArrayList<>();
    /** The running requests, unsubscribed when the fragment is destroyed. */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 接收登录状态事件
     *
     * @param code 事件标识
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String code) {

        // Only these three codes act; any other string is ignored.
        if (!TextUtils.isEmpty(code)) {
            if (code.equals("login")) {
                // On login the banner is fetched again, because its request carries the access
                // token.
                getLiveShopBanner();
                smrRefreshLayout.autoRefresh();
            } else if (code.equals("outLogin")) {
                smrRefreshLayout.autoRefresh();
            } else if (code.equals("refeshToken")) {
                smrRefreshLayout.autoRefresh();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_live_shop_main, container, false);
        initView(mParentView);
        return mParentView;
    }


    public static LiveShopMainFragment newInstance() {
        return new LiveShopMainFragment();
    }

    private void initView(View mParentView) {

        mRecyclerView = mParentView.findViewById(R.id.recyclerView);
        smrRefreshLayout = mParentView.findViewById(R.id.smr_refreshLayout);

        // Products are laid out two to a row; the banner header is added as a header view of the
        // wrapping adapter.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        initHeadView();

        smrRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                getProductsByLabel();
                // Ends the refresh animation right after the request starts; the list changes
                // later, in onNext.
                smrRefreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no more pages, no request is sent and only a toast is shown.
                if (!hasMore) {
                    ToastUtil.showToast("没有更多了");
                } else {
                    currentPage++;
                    getProductsByLabel();
                }
                smrRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 初始化轮播头
     */
    private void initHeadView() {
        // Inflated with no parent; the header is placed by the SmartRecyclerAdapter wrapper below.
        View headView = getLayoutInflater().inflate(R.layout.head_live_shop_mian_sorts, null);
        bnrLiveShopMain = headView.findViewById(R.id.bnr_live_shop_main);
        ivLiveBannerBg = headView.findViewById(R.id.iv_live_banner_bg);
        ivLiveShopTitle = headView.findViewById(R.id.iv_live_shop_title);

        liveShopGoodsListAdapter = new LiveShopGoodsListAdapter(getActivity(), TAG);

        // The wrapper adds the banner view as a header above the product items.
        SmartRecyclerAdapter recyclerAdapter = new SmartRecyclerAdapter(liveShopGoodsListAdapter);
        recyclerAdapter.setHeaderView(headView);
        mRecyclerView.setAdapter(recyclerAdapter);

    }

    @Override
    public void initData() {
        getLiveShopBanner();
        getProductsByLabel();
    }

    /**
     * banner轮播图
     */
    private void getLiveShopBanner() {
        try {
            // BannerIndex=8 in the signed path matches the "8" passed as the first request
            // argument.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Banner/GetBannerList?BannerIndex=8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bannerImgs and bannerColors are filled in the same loop, so index i in each belongs to
        // slide i.
        final ArrayList<String> bannerImgs = new ArrayList<>();//轮播图的链接
        final ArrayList<String> bannerColors = new ArrayList<>();//轮播图背景
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        subscriptions.add(RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .GetBannerList("8",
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

                    // A failed banner request leaves the banner and the colours as they were.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        HomeBannerJavaBean homeBannerJavaBean = JSON.parseObject(json.toString(), HomeBannerJavaBean.class);
                        // Kept in a field so a click on slide i opens datas.get(i).
                        datas = homeBannerJavaBean.getData();

                        // Turns the banner to the next slide every 5000 ms, that is, every 5
                        // seconds.
                        bnrLiveShopMain.startTurning(5000);
                        for (int i = 0; i < datas.size(); i++) {
                            bannerImgs.add(datas.get(i).getUrl());
                            bannerColors.add(datas.get(i).getBackGroundColor());
                        }

                        // This page is a child of LiveShopFragment's pager, so the parent fragment
                        // is cast to that class to reach its top bar.
                        final LiveShopFragment liveShopFragment = (LiveShopFragment) getParentFragment();
                        // Assumes that every BackGroundColor is a string Color.parseColor accepts,
                        // such as "#RRGGBB"; a bad colour throws IllegalArgumentException. An empty
                        // list keeps the colours and still sets the (empty) pages.
                        if (bannerColors.size() > 0) {
                            liveShopFragment.llLiveShopTop.setBackgroundColor(Color.parseColor(bannerColors.get(0)));
                            ivLiveBannerBg.setBackgroundColor(Color.parseColor(bannerColors.get(0)));
                        }

                        bnrLiveShopMain.setPages(new CBViewHolderCreator<NormalLocalImageHolderView>() {
                            @Override
                            public NormalLocalImageHolderView createHolder() {
                                return new NormalLocalImageHolderView(ImageView.ScaleType.FIT_XY);
                            }
                        }, bannerImgs).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.page333d})
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // The position is the same index as bannerImgs, so it
                                        // matches the clicked slide.
                                        HomeBannerJavaBean.DataBean dataBean = datas.get(position);
                                        JumpActivity.bannerJump(getContext(), dataBean);
                                    }
                                })
                                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                    @Override
                                    public void onPageSelected(int position) {
                                        // Keeps the parent's top bar and the banner background the
                                        // same colour as the current slide; bannerColors and
                                        // bannerImgs share indexes.
                                        liveShopFragment.llLiveShopTop.setBackgroundColor(Color.parseColor(bannerColors.get(position)));
                                        ivLiveBannerBg.setBackgroundColor(Color.parseColor(bannerColors.get(position)));
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                    }
                }));
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * 根据标签获取网红直播商品列表
     */
    private void getProductsByLabel() {
        String accessToken = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        JSONObject JsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShopV1/SearchProducts");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request body: label 1, pageSize 10 sent as a string, and the current page; for example,
        // currentPage 3 asks for the third page of 10.
        JsonParams.put("labelID", 1);
        JsonParams.put("pageSize", "10");
        JsonParams.put("pageIndex", currentPage);

        subscriptions.add(RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .LiveGoodsSearchProducts(JsonParams,
                        "1",
                        "" + AppUtil.getVersionCode(),
                        "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode")
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // Also closes the parent's dialog on completion, so the spinner goes away
                        // even when onNext returns early.
                        ProgressDialogUtils.closeLoadingProgress(LiveShopFragment.showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the parent's shared dialog, so the spinner ends even when this
                        // request fails.
                        ProgressDialogUtils.closeLoadingProgress(LiveShopFragment.showLoadingDialog);
                        // A failed load-more steps back, so the next one asks for the same page.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        final LiveShopProductsListBean liveShopProductsListBean = JSON.parseObject(json.toString(), LiveShopProductsListBean.class);
                        // Stored before the code check, so even a response with a code other than
                        // 1 sets whether load-more will send a request.
                        hasMore = liveShopProductsListBean.isHasMore();
                        if (liveShopProductsListBean.getCode() == 1) {
                            List<LiveShopProductsListBean.DataBean> data = liveShopProductsListBean.getData();
                            for (int i = 0; i < data.size(); i++) {
                                // The id is turned into a string key; for example, id 42 with a
                                // favourite flag of true stores "42" mapped to true.
                                itemState.put(data.get(i).getId() + "", data.get(i).isIsFavorited());
                            }
                            // Page 1 replaces the whole list; any later page is added to the end
                            // of it.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                // An empty first page empties the list too.
                                liveShopGoodsListAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // An empty later page shows a toast and returns before the adapter
                                // update and the dialog close below.
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                liveShopGoodsListAdapter.updateData(dataAll);
                            }
                        } else if (currentPage > 1) {
                            currentPage--;
                        }
                        ProgressDialogUtils.closeLoadingProgress(LiveShopFragment.showLoadingDialog);
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the page comes back, so this check keeps the fragment from being
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only here, not in onPause, so events are still received while the page is
        // paused.
        EventBus.getDefault().unregister(this);
        // Stops any banner or product request still running, so no callback reaches views that are
        // gone.
        subscriptions.unsubscribe();
    }

}
