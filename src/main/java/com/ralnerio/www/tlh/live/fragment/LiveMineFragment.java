/*
 * Shows the live-streaming user page: a profile header, a row of order-status counts and a grid of
 * tool shortcuts, with each tap opening the matching activity. initData fires two signed network
 * requests. The profile reply fills the header, saves several profile values to shared preferences
 * and builds the tool grid to suit audience or anchor. The order reply labels each status entry
 * with a local icon and title. A "login" event on the EventBus and a pull-to-refresh both rerun
 * initData, and onDestroy unregisters from the bus and unsubscribes any request still running.
 */
package com.ralnerio.www.tlh.live.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.tlh.AppConfig;
import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.fragment.LazyLoadFragment;
import com.ralnerio.www.tlh.javabean.MainBottomImage;
import com.ralnerio.www.tlh.live.activity.LiveCreateActivity;
import com.ralnerio.www.tlh.live.activity.MineAddressActivity;
import com.ralnerio.www.tlh.live.activity.MineGoodsOrderListActivity;
import com.ralnerio.www.tlh.live.activity.MineLiveListActivity;
import com.ralnerio.www.tlh.live.adapter.LiveMineOrderAdapter;
import com.ralnerio.www.tlh.live.adapter.LiveMineToolAdapter;
import com.ralnerio.www.tlh.live.javabean.LiveMineUserInfoBean;
import com.ralnerio.www.tlh.live.javabean.UserOrderStatusCountBean;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.ImageUtils;
import com.ralnerio.www.tlh.utils.ProgressDialogUtils;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;
import com.ralnerio.www.tlh.utils.ToastUtil;
import com.ralnerio.www.tlh.widget.CircleImageView;
import com.ralnerio.www.tlh.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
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
 * 用户模块
 */
public class LiveMineFragment extends LazyLoadFragment implements View.OnClickListener, OnRefreshListener {

    /**
     * Holds the runtime class's simple name, such as "LiveMineFragment". It is passed as the "TAG"
     * extra when the address screen is opened.
     */
    protected String TAG = getClass().getSimpleName();
    private View mParentView;
    private CircleImageView liveUserImg;
    private TextView tvLiveUserName;
    private TextView tvLiveUserNumber;
    private TextView tvLiveUserId;
    private RelativeLayout rlAnchorAttentionRoot;
    private TextView tvLiveUserAttention;
    private TextView tvLiveUserPraised;
    private LinearLayout llLiveMineBottomRoot;
    private RelativeLayout rlLiveOrder;
    private RecyclerView rvLiveMineOrder;
    private RecyclerView rvLiveMineTool;
    private ScrollView scUserInfoRootView;
    private SmartRefreshLayout mSmartRefresh;

    /**
     * Order-status icons, matched by index to the server's order list and to the
     * tab_live_order_title array. Entry i of the list gets orderImages[i], so this array sets how
     * many statuses can be labelled.
     */
    private int[] orderImages = new int[]{R.drawable.live_order_wait_pay, R.drawable.live_order_wait_shipments,
            R.drawable.live_order_wait_receiv, R.drawable.live_order_wait_finish, R.drawable.live_order_wait_refund};
    /**
     * Tool icons in tap order: address, create live, my lives. The click switch in
     * initLiveMineTool relies on the same order.
     */
    private int[] mineTool = new int[]{R.drawable.live_receiv_address, R.drawable.live_create_live, R.drawable.live_my_live};
    /**
     * Opened only by getNimUserInfo, but both requests' callbacks close it, whichever finishes
     * first.
     */
    public Dialog showLoadingDialog;
    /**
     * Shared by both request methods and overwritten by each of them. Every request reads its
     * three values while the call is built, so the second method's overwrite does not change the
     * first request.
     */
    private Map<String, String> keyMap;
    /** The running requests, unsubscribed when the fragment is destroyed. */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Runs on the main thread because it touches views through initData. It is only delivered
     * between the registration in onResume and the unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String str) {

        // Only the exact string "login" reloads the page; any other String event is ignored.
        if (!TextUtils.isEmpty(str) && str.equals("login")) {

            initData();
        }
    }

    /**
     * Inflates the layout and wires up its views only. Loading data is left to initData.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Passing false for attachToRoot lets the fragment framework attach the returned view
        // itself.
        mParentView = inflater.inflate(R.layout.fragment_live_mine, container, false);

        //初始化视图
        initView(mParentView);

        return mParentView;
    }

    public static LiveMineFragment newInstance() {
        return new LiveMineFragment();
    }

    /**
     * 初始化视图
     *
     * @param mParentView
     */
    private void initView(View mParentView) {
        // Caches every view that later callbacks update, so it has to run before any request reply
        // arrives.
        liveUserImg = mParentView.findViewById(R.id.live_user_img);
        tvLiveUserName = mParentView.findViewById(R.id.tv_live_user_name);
        tvLiveUserNumber = mParentView.findViewById(R.id.tv_live_user_number);
        tvLiveUserId = mParentView.findViewById(R.id.tv_live_user_id);
        rlAnchorAttentionRoot = mParentView.findViewById(R.id.rl_anchor_attention_root);
        tvLiveUserAttention = mParentView.findViewById(R.id.tv_live_user_attention);
        tvLiveUserPraised = mParentView.findViewById(R.id.tv_live_user_praised);

        llLiveMineBottomRoot = mParentView.findViewById(R.id.ll_live_mine_bottom_root);
        rlLiveOrder = mParentView.findViewById(R.id.rl_live_order);
        rvLiveMineOrder = mParentView.findViewById(R.id.rv_live_mine_order);
        rvLiveMineTool = mParentView.findViewById(R.id.rv_live_mine_tool);

        scUserInfoRootView = mParentView.findViewById(R.id.sc_user_info_root_view);
        mSmartRefresh = mParentView.findViewById(R.id.smartRefresh);
        //禁用上拉加载更多功能
        mSmartRefresh.setEnableLoadMore(false);

        // The fragment itself handles both header clicks, and it handles pull-to-refresh as well.
        rlLiveOrder.setOnClickListener(this);
        rlAnchorAttentionRoot.setOnClickListener(this);
        mSmartRefresh.setOnRefreshListener(this);
    }

    /**
     * 初始化工具
     */
    private void initLiveMineTool(int isPlay) {
        // Builds the tool grid from isPlay: 0 chooses the audience titles and 1 chooses the anchor
        // titles. Any other value leaves the title array empty, so the grid is set up with no
        // items.
        List<MainBottomImage> list = new ArrayList<>();
        String[] tabLiveMineTool = new String[0];
        //初始化观众
        if (isPlay == 0) {
            tabLiveMineTool = getResources().getStringArray(R.array.tab_live_mine_audience_tool_title);

        } else if (isPlay == 1) {
            //主播
            tabLiveMineTool = getResources().getStringArray(R.array.tab_live_mine_anchor_tool_title);
        }

        // The title array's length sets the item count. Title i is paired with mineTool[i], and
        // the drawable id is stored as a decimal string in the img field.
        for (int i = 0; i < tabLiveMineTool.length; i++) {
            MainBottomImage mainBottomImage = new MainBottomImage();
            mainBottomImage.setImg(mineTool[i] + "");
            mainBottomImage.setName(tabLiveMineTool[i]);
            list.add(mainBottomImage);
        }

        // A four-column grid, so the three shortcuts fit on one row.
        rvLiveMineTool.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false));
        LiveMineToolAdapter liveMineToolAdapter = new LiveMineToolAdapter(getActivity(), list);
        rvLiveMineTool.setAdapter(liveMineToolAdapter);
        // The adapter is created again on every profile reply, so this listener is attached to
        // each new adapter.
        liveMineToolAdapter.setOnItemClickListener(new LiveMineToolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                //跳转对应的页面
                switch (position) {

                    //收货地址
                    case 0:
                        Intent intent = new Intent(getContext(), MineAddressActivity.class);
                        // The address screen receives this fragment's class name, for example
                        // "LiveMineFragment".
                        intent.putExtra("TAG", TAG);
                        startActivity(intent);
                        break;
                    //创建直播
                    case 1:
                        startActivity(new Intent(getActivity(), LiveCreateActivity.class));
                        break;
                    case 2:

                        //我的直播
                        startActivity(new Intent(getActivity(), MineLiveListActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Starts the profile request first, which opens the loading dialog, and then the order
     * request. Both requests run at the same time, not one after the other.
     */
    @Override
    public void initData() {

        //请求用户信息
        getNimUserInfo();

        //请求订单
        getUserOrderStatusCountApp();
    }

    @Override
    public void onClick(View view) {

        // Only the "all orders" header has a case here. Any other clicked id falls through and
        // does nothing.
        switch (view.getId()) {

            case R.id.rl_live_order:
                Intent intent = new Intent(getActivity(), MineGoodsOrderListActivity.class);
                // 0 opens the order list on its first page. The status grid sends 1 to 5 instead.
                intent.putExtra("parentPos", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getNimUserInfo() {
        //显示加载框
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getActivity());
        // Builds the three signing values for this API path. If it throws, the trace is printed
        // and keyMap keeps its earlier value.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/UserInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the saved token, or null if none has been stored.
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // The call is added to subscriptions so that onDestroy can cancel it.
        subscriptions.add(RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .UserInfo("1", "" + AppUtil.getVersionCode(), "1",
                        access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // Closing the dialog here as well as in onNext and onError means it closes
                        // however the stream ends.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {

                        // Only code 1 counts as success. For any other code, the server's msg is
                        // shown as a toast.
                        LiveMineUserInfoBean liveMineUserInfoBean = JSON.parseObject(json.toString(), LiveMineUserInfoBean.class);
                        if (liveMineUserInfoBean.getCode() == 1) {
                            LiveMineUserInfoBean.DataBean data = liveMineUserInfoBean.getData();
                            String accId = data.getAccId();
                            String fans = data.getFans();
                            int isPlay = data.getIsPlay();
                            int liverId = data.getLiverId();
                            String nickName = data.getNickName();
                            String phone = data.getPhone();
                            String roomId = data.getRoomId();
                            String support = data.getSupport();
                            String userPic = data.getUserPic();

                            // Saves the roomId, the AnchorID (taken from accId) and the
                            // liveNickName for other screens to read. Null values are saved with
                            // string concatenation, which writes them as the text "null".
                            SharePreferenceUtils.putString(getActivity(), "roomId", roomId);
                            //头像
                            if (TextUtils.isEmpty(userPic)) {
                                liveUserImg.setImageResource(R.drawable.default_icon);
                            } else {
                                ImageUtils.setImage(userPic, liveUserImg);
                            }
                            //昵称
                            tvLiveUserName.setText(nickName);
                            //手机号
                            tvLiveUserNumber.setText(phone);
                            //存储accId
                            SharePreferenceUtils.putString(getActivity(), "AnchorID", accId + "");
                            SharePreferenceUtils.putString(getActivity(), "liveNickName", nickName + "");

                            //初始化观众
                            if (isPlay == 0) {
                                // 0 marks the user as audience: the preference is set to
                                // "isAudience" and the ID row and fans/likes row are hidden. 1
                                // marks an anchor: those rows are shown and filled in.
                                SharePreferenceUtils.putString(getActivity(), "Anchor_Or_Audience", "isAudience");
                                tvLiveUserId.setVisibility(View.GONE);
                                rlAnchorAttentionRoot.setVisibility(View.GONE);

                            } else if (isPlay == 1) {
                                //主播
                                SharePreferenceUtils.putString(getActivity(), "Anchor_Or_Audience", "isAnchor");
                                tvLiveUserId.setVisibility(View.VISIBLE);
                                rlAnchorAttentionRoot.setVisibility(View.VISIBLE);
                                //id
                                tvLiveUserId.setText("淘惠直播ID:" + liverId);
                                //关注
                                tvLiveUserAttention.setText(fans + "关注");
                                //获赞
                                tvLiveUserPraised.setText(support + "获赞");
                            }
                            // The grid is rebuilt on every successful reply, so a change of role
                            // after a refresh swaps the tools.
                            initLiveMineTool(isPlay);
                        } else {
                            // On failure the header keeps whatever it showed before.
                            ToastUtil.showToast(liveMineUserInfoBean.getMsg());
                        }
                        // Closes the dialog as soon as the data arrives, without waiting for
                        // onCompleted.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                }));
    }

    /**
     * 获取订单
     */
    private void getUserOrderStatusCountApp() {

        try {
            // Same signing as for the profile request, using this endpoint's path.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/GetUserOrderStatusCountApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        subscriptions.add(RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getUserOrderStatusCountApp("1", "" + AppUtil.getVersionCode(), "1",
                        access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // Closes the dialog opened by getNimUserInfo, since this request does not
                        // open one of its own.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        ToastUtil.showToast("网络错误，请重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // A reply with any code other than 1 is dropped without a message, and the
                        // order grid stays as it was.
                        UserOrderStatusCountBean userOrderStatusCountBean = JSON.parseObject(json.toString(), UserOrderStatusCountBean.class);
                        if (userOrderStatusCountBean.getCode() == 1) {
                            List<UserOrderStatusCountBean.DataBean> data = userOrderStatusCountBean.getData();
                            initLiveMineOrder(data);
                        }
                    }
                }));
    }

    /**
     * 初始化订单
     */
    private void initLiveMineOrder(List<UserOrderStatusCountBean.DataBean> list) {
        // Changes the server's items in place, adding an icon and a title to each by its position.
        // For example, item 2 gets orderImages[2] and the title at index 2.
        String[] tabLiveOrderTitle = getResources().getStringArray(R.array.tab_live_order_title);
        for (int i = 0; i < list.size(); i++) {
            UserOrderStatusCountBean.DataBean dataBean = list.get(i);
            // The drawable id is stored as a string in the icon URL field, in the same way the
            // tool items are built.
            dataBean.setIcoUrl(orderImages[i] + "");
            dataBean.setIcoTitle(tabLiveOrderTitle[i]);

        }
        // Five columns, one for each status icon.
        rvLiveMineOrder.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 5, LinearLayoutManager.VERTICAL, false));
        LiveMineOrderAdapter liveMineOrderAdapter = new LiveMineOrderAdapter(getActivity(), list);
        rvLiveMineOrder.setAdapter(liveMineOrderAdapter);
        liveMineOrderAdapter.setOnItemClickListener(new LiveMineOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // A tap at position p sends parentPos p+1. For example, tapping the third status
                // (p = 2) opens the order list at page 3. A position outside 0 to 4 opens the list
                // with no parentPos extra.
                Intent intent = new Intent(getActivity(), MineGoodsOrderListActivity.class);
                switch (position) {
                    case 0:
                        intent.putExtra("parentPos", position + 1);
                        break;
                    case 1:
                        intent.putExtra("parentPos", position + 1);
                        break;
                    case 2:
                        intent.putExtra("parentPos", position + 1);
                        break;
                    case 3:
                        intent.putExtra("parentPos", position + 1);
                        break;
                    case 4:
                        intent.putExtra("parentPos", position + 1);
                        break;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // initData only starts the requests. finishRefresh runs straight after, so the refresh
        // header closes before the replies arrive.
        initData();
        mSmartRefresh.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check is needed because onResume runs each time the fragment comes back.
            // EventBus rejects registering the same subscriber twice.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus and then cancels every request still running. After this, no
        // callback can reach the views or the closed dialog.
        super.onDestroy();
        //解除注册事件
        EventBus.getDefault().unregister(this);
        subscriptions.unsubscribe();
    }
}
