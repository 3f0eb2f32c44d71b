/*
 * Shows one category's products in a two-column grid, paging through them ten at a time.
 * currentPage, hasMore and dataAll carry the paging state between calls. A pull to refresh resets
 * the page to 1, and a load-more moves to the next page only when the last answer said there are
 * more. Each successful answer either replaces dataAll, on page 1, or appends to it. Every
 * received product's favourite flag is copied into LiveShopMainFragment.itemState before the
 * adapter gets the full list, so its cells show the right mark.
 */
package com.ralnerio.www.tlh.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.tlh.AppConfig;
import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.fragment.LazyLoadFragment;
import com.ralnerio.www.tlh.live.adapter.LiveShopGoodsListAdapter;
import com.ralnerio.www.tlh.live.javabean.LiveShopProductsListBean;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;
import com.ralnerio.www.tlh.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** A live shop category page: that category's products, ten a page, in two columns. */
public class LiveShopOtherFragment extends LazyLoadFragment {
    public LiveShopGoodsListAdapter liveShopMainSortsAdapter;
    private SmartRefreshLayout smrRefreshLayout;
    /**
     * Holds every product loaded so far across pages; the adapter receives this whole list each
     * time.
     */
    private final List<LiveShopProductsListBean.DataBean> dataAll = new ArrayList<>();
    private int currentPage = 1;
    /**
     * Set from the latest answer, whether or not its code was 1. It starts false, so a load-more
     * before any answer only shows the no-more toast.
     */
    private boolean hasMore;

    public static LiveShopOtherFragment newInstance(int category) {
        LiveShopOtherFragment fragment = new LiveShopOtherFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_shop_main, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter is given this class's simple name as its tag.
        liveShopMainSortsAdapter = new LiveShopGoodsListAdapter(getActivity(), getClass().getSimpleName());
        recyclerView.setAdapter(liveShopMainSortsAdapter);
        smrRefreshLayout = view.findViewById(R.id.smr_refreshLayout);
        smrRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                initData();
                // The refresh indicator closes right after the request starts, not when the answer
                // arrives.
                smrRefreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after page 2 answered with hasMore true, this asks for page 3;
                // after hasMore false it only shows the toast and the page number stays.
                if (hasMore) {
                    currentPage++;
                    initData();
                } else {
                    ToastUtil.showToast("没有更多了");
                }
                smrRefreshLayout.finishLoadMore();
            }
        });
        return view;
    }

    @Override
    public void initData() {
        Map<String, String> keyMap;
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShopV1/SearchProducts");
        } catch (Exception e) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("pageSize", "10");
        params.put("pageIndex", currentPage);
        // The category id comes from the argument set in newInstance. pageSize is sent as the text
        // 10, while pageIndex and category are sent as numbers.
        params.put("category", getArguments().getInt("category"));
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .LiveGoodsSearchProducts(params, "1", "" + AppUtil.getVersionCode(), "1",
                        SharePreferenceUtils.getString(getContext(), "access_token", null),
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(json -> {
                    LiveShopProductsListBean bean = JSON.parseObject(json.toString(), LiveShopProductsListBean.class);
                    hasMore = bean.isHasMore();
                    if (bean.getCode() != 1) {
                        // A rejected answer also steps the page number back, for example from 3 to
                        // 2, and leaves the list as it was; page 1 is never lowered.
                        if (currentPage > 1) currentPage--;
                        return;
                    }
                    for (LiveShopProductsListBean.DataBean item : bean.getData()) {
                        // Favourite flags are recorded under the product id as text, the same key
                        // the adapter looks up.
                        LiveShopMainFragment.itemState.put(item.getId() + "", item.isIsFavorited());
                    }
                    // Page 1 starts a fresh list, so a refresh drops the old items. Later pages
                    // append, so two pages of ten give twenty items.
                    if (currentPage == 1) dataAll.clear();
                    dataAll.addAll(bean.getData());
                    liveShopMainSortsAdapter.updateData(dataAll);
                }, e -> {
                    // A failed load-more steps back, so the next one asks for the same page.
                    if (currentPage > 1) currentPage--;
                });
    }
}
