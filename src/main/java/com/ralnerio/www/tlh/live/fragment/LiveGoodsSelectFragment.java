/*
 * Shows a two-column grid of goods the user can pick for a live broadcast. The goods are loaded
 * page by page from the player-collections endpoint and filtered by a search keyword that arrives
 * over EventBus. Each loaded page also seeds one of LiveCreateActivity's shared selection maps,
 * keyed by shop id; the host activity's tag picks the single or multi map, and only ids not yet
 * present are added. Pull-to-refresh and a new keyword restart from page 1, and load-more advances
 * currentPage. A "goods_delete_success" event refreshes the list and drops the deleted ids from
 * both maps.
 */
package com.ralnerio.www.tlh.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralnerio.www.tlh.AppConfig;
import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.fragment.LazyLoadFragment;
import com.ralnerio.www.tlh.live.activity.LiveCreateActivity;
import com.ralnerio.www.tlh.live.activity.LiveGoodsSelectedActivity;
import com.ralnerio.www.tlh.live.adapter.LiveGoodsSelectedAdapter;
import com.ralnerio.www.tlh.live.javabean.KeywordInfoBean;
import com.ralnerio.www.tlh.live.javabean.LiveGoodsSelectedBean;
import com.ralnerio.www.tlh.live.nim.config.perference.Preferences;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.ProgressDialogUtils;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;
import com.ralnerio.www.tlh.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveGoodsSelectFragment extends LazyLoadFragment {

    private SmartRefreshLayout smartRefresh;
    private View mParentView;
    /**
     * Set from every response, even one whose code is not 1, and read by onLoadMore to decide
     * whether to ask for the next page at all.
     */
    private boolean hasMore;
    private LiveGoodsSelectedAdapter liveGoodsSelectedAdapter;
    public Dialog showLoadingDialog;
    /**
     * 1-based page sent to the server. It is bumped before a load-more request and stepped back
     * when that request errors or the server's code is not 1.
     */
    private int currentPage = 1;
    private RecyclerView recyclerView;
    /**
     * Every item loaded since the last page-1 response, in arrival order; the adapter is handed
     * this whole list on each update.
     */
    private List<LiveGoodsSelectedBean.DataBean> dataAll = new ArrayList<>();
    private RelativeLayout rlNoRecord;
    private String keyword;
    private String tag;
    private LiveGoodsSelectedActivity liveGoodsSelectedActivity;
    private Map<String, String> keyMap;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("goods_delete_success")) {
                smartRefresh.autoRefresh();
                // The deleted ids arrive as one comma-separated string: "12,15" splits into "12"
                // and "15", and any map entry whose key equals one of them is removed. Keys were
                // stored as "" + shopId, so the match is plain string equality.
                String[] split = LiveGoodsManageFragment.goodsIDs.split(",");
                Iterator<Map.Entry<String, LiveGoodsSelectedBean.DataBean>> entries = LiveCreateActivity.itemSingleState.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, LiveGoodsSelectedBean.DataBean> entry = entries.next();
                    String key = entry.getKey();
                    for (int i = 0; i < split.length; i++) {
                        if (key.equals(split[i])){
                            LiveCreateActivity.itemSingleState.remove(key);
                        }
                    }
                }
                // The same removal runs on the multi-select map, because a deleted item may have
                // been seeded into either map.
                Iterator<Map.Entry<String, LiveGoodsSelectedBean.DataBean>> entriesMulti = LiveCreateActivity.itemMultiState.entrySet().iterator();
                while (entriesMulti.hasNext()) {
                    Map.Entry<String, LiveGoodsSelectedBean.DataBean> entry = entriesMulti.next();
                    String key = entry.getKey();
                    for (int i = 0; i < split.length; i++) {
                        if (key.equals(split[i])){
                            LiveCreateActivity.itemMultiState.remove(key);
                        }
                    }
                }
                // Cleared after use, so a later delete event does not try to remove these ids
                // again.
                LiveGoodsManageFragment.goodsIDs = "";
            }
        }
    }

    /**
     * A new search keyword reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(KeywordInfoBean keywordInfoBean) {
        keyword = keywordInfoBean.getKeyword();
        currentPage = 1;
        playerCollections();
    }

    public static LiveGoodsSelectFragment newInstance() {
        return new LiveGoodsSelectFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_live_goods_select, container, false);
        initView();
        return mParentView;
    }

    private void initView() {
        // The host must be a LiveGoodsSelectedActivity. Its public tag decides both the adapter's
        // mode and which shared map loaded items are seeded into.
        liveGoodsSelectedActivity = (LiveGoodsSelectedActivity) getActivity();
        tag = liveGoodsSelectedActivity.tag;
        rlNoRecord = mParentView.findViewById(R.id.rl_no_record);
        recyclerView = mParentView.findViewById(R.id.recyclerView);
        smartRefresh = mParentView.findViewById(R.id.smartRefresh);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        liveGoodsSelectedAdapter = new LiveGoodsSelectedAdapter(getActivity(), tag);
        recyclerView.setAdapter(liveGoodsSelectedAdapter);
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always reloads page 1, which replaces dataAll instead of appending to
                // it.
                currentPage = 1;
                playerCollections();
                // The refresh indicator is closed at once; the request runs on and shows its own
                // loading dialog.
                smartRefresh.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When the last response said hasMore was false, no request is sent and the page
                // number is left as it is.
                if (!hasMore) {
                    ToastUtil.showToast("没有更多了");
                } else {
                    currentPage++;
                    playerCollections();
                }
                smartRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        playerCollections();
    }


    //我的收藏列表的请求
    private void playerCollections() {
        // Reads "source" from the fragment arguments. newInstance sets none, so whoever creates
        // the fragment must supply a bundle before the first load.
        String source = getArguments().getString("source");
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getActivity());
        final String access_token = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        String accountID = Preferences.getUserAccount();
        JSONObject jsonObject = new JSONObject();
        try {
            // Signed headers are built for this endpoint's path and passed as the gmtStr,
            // contentMD5 and hmacCode arguments below. If building them throws, the exception is
            // only printed.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerCollections");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // keyword stays null until the first KeywordInfoBean event, so the first load sends no
        // search term.
        jsonObject.put("keyword", keyword);
        jsonObject.put("playerId", accountID);
        jsonObject.put("page", currentPage);
        jsonObject.put("size", "20");
        jsonObject.put("source", source);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .PlayerCollections(jsonObject, "1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        // A failed load-more steps back, so the next one asks for the same page.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        LiveGoodsSelectedBean liveGoodsSelectedBean = JSON.parseObject(jsonObject.toString(), LiveGoodsSelectedBean.class);
                        // hasMore is taken before the code check, so a rejected response can still
                        // turn load-more off.
                        hasMore = liveGoodsSelectedBean.isHasMore();
                        if (liveGoodsSelectedBean.getCode() == 1) {
                            List<LiveGoodsSelectedBean.DataBean> data = liveGoodsSelectedBean.getData();
                            try {
                                // Each item's checked flag is reset to false, then the item goes
                                // into the mode's shared map only if its shop id is not there yet.
                                // An entry already in the map, with whatever checked state it
                                // holds, therefore survives reloads of the same goods. Tags other
                                // than "single" and "multi" seed nothing.
                                if (tag.equals("single")) {
                                    for (int i = 0; i < data.size(); i++) {
                                        String shopId = data.get(i).getShopId();
                                        LiveGoodsSelectedBean.DataBean dataBean = data.get(i);
                                        dataBean.setChecked(false);//单选标志位的初始化，默认未选中
                                        LiveCreateActivity.itemSingleState.putIfAbsent("" + shopId, dataBean);
                                    }
                                } else if (tag.equals("multi")) {
                                    for (int i = 0; i < data.size(); i++) {
                                        String shopId = data.get(i).getShopId();
                                        LiveGoodsSelectedBean.DataBean dataBean = data.get(i);
                                        dataBean.setChecked(false);
                                        LiveCreateActivity.itemMultiState.putIfAbsent("" + shopId, dataBean);
                                    }
                                }
                                // Page 1 replaces the list. An empty result shows rl_no_record and
                                // skips updateData, so the adapter keeps its previous contents; a
                                // non-empty result hides that view and updates the grid.
                                if (currentPage == 1) {
                                    dataAll.clear();
                                    dataAll.addAll(data);
                                    if (dataAll.size() <= 0) {
                                        rlNoRecord.setVisibility(View.VISIBLE);
                                    } else {
                                        rlNoRecord.setVisibility(View.GONE);
                                        liveGoodsSelectedAdapter.updateData(dataAll);
                                    }
                                } else {
                                    dataAll.addAll(data);
                                    // An empty later page shows the toast and returns before the
                                    // adapter update. Closing the dialog below is skipped on that
                                    // path and left to onCompleted.
                                    if (data.size() <= 0) {
                                        ToastUtil.showToast("没有更多了");
                                        return;
                                    }
                                    liveGoodsSelectedAdapter.updateData(dataAll);
                                }
                            } catch (Exception e) {
                                // Any exception while seeding or updating, such as a null data
                                // list, falls back to the no-record view.
                                rlNoRecord.setVisibility(View.VISIBLE);
                            }
                        } else if (currentPage > 1) {
                            // A response whose code is not 1 steps the page back the same way
                            // onError does; for example, a rejected page 3 returns currentPage to
                            // 2.
                            currentPage--;
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard stops a second resume from registering the same subscriber again, which
        // EventBus rejects. Events therefore arrive from the first resume until onDestroy,
        // including while the fragment is paused.
        if (!(EventBus.getDefault().isRegistered(this))) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // In single mode, becoming visible rebinds every item from the adapter's current data.
            // The null check covers calls made before onCreateView has created the adapter.
            if (!TextUtils.isEmpty(tag) && tag.equals("single")) {
                if (liveGoodsSelectedAdapter != null)
                    liveGoodsSelectedAdapter.notifyDataSetChanged();
            }
        }
    }
}
