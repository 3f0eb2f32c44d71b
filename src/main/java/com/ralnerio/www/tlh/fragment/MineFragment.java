/*
 * Runs the account tab: a lazily loaded fragment that shows the signed-in user's avatar, phone,
 * level, invitation code, balances, two icon grids, two banners and the earnings figures of one of
 * four source tabs (tb, jd, pdd, live). initData starts independent signed Retrofit requests one
 * after another; each handles its own response on the main thread, writes straight into the views,
 * and several also cache values through SharePreferenceUtils. The checkedType field holds the
 * selected tab: the checked* methods set it, restyle the tab strip and refetch figures, while
 * onResume, pull-to-refresh and the valuation rows read it. EventBus strings trigger either a full
 * refresh or only a balance reload.
 */
package com.ralnerio.www.tlh.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.just.agentweb.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.tlh.AppConfig;
import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.activity.AccumulativeRechargeActivity;
import com.ralnerio.www.tlh.activity.AccumulativeWithdrawActivity;
import com.ralnerio.www.tlh.activity.BalanceDetailsActivity;
import com.ralnerio.www.tlh.activity.BalanceExtractActivity;
import com.ralnerio.www.tlh.activity.CommonUserRechargeActivity;
import com.ralnerio.www.tlh.activity.JDEstimateAndAccountActivity;
import com.ralnerio.www.tlh.activity.LiveEstimateAndAccountActivity;
import com.ralnerio.www.tlh.activity.MessageCenterActivity;
import com.ralnerio.www.tlh.activity.MoreToolActivity;
import com.ralnerio.www.tlh.activity.PddEstimateAndAccountActivity;
import com.ralnerio.www.tlh.activity.PersonalInfoActivity;
import com.ralnerio.www.tlh.activity.RegisterAndLoginActivity;
import com.ralnerio.www.tlh.activity.SetActivity;
import com.ralnerio.www.tlh.activity.TbEstimateAndAccountActivity;
import com.ralnerio.www.tlh.adapter.MineGridAdapter;
import com.ralnerio.www.tlh.adapter.MineGridOneAdapter;
import com.ralnerio.www.tlh.javabean.EstimateInfoBean;
import com.ralnerio.www.tlh.javabean.HomeBannerJavaBean;
import com.ralnerio.www.tlh.javabean.HomeGridBean;
import com.ralnerio.www.tlh.javabean.UserLevelRelationInfoBean;
import com.ralnerio.www.tlh.live.javabean.LiveMineUserInfoBean;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.ImageUtils;
import com.ralnerio.www.tlh.utils.JumpActivity;
import com.ralnerio.www.tlh.utils.ProgressDialogUtils;
import com.ralnerio.www.tlh.utils.RegexValidateUtils;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;
import com.ralnerio.www.tlh.utils.ToastUtil;
import com.ralnerio.www.tlh.widget.CircleImageView;
import com.ralnerio.www.tlh.widget.NOScrollGridView;
import com.ralnerio.www.tlh.widget.NormalLocalImageHolderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One instance handles clicks on the clickable views, pull-to-refresh and scroll changes of the
 * outer ScrollView, which is why it implements three listener interfaces. The NewApi suppression
 * covers View.OnScrollChangeListener and ScrollView.setOnScrollChangeListener, which the platform
 * added in API 23.
 */
@SuppressLint({"NewApi"})
public class MineFragment extends LazyLoadFragment implements View.OnClickListener, OnRefreshListener, View.OnScrollChangeListener {

    // Root of the inflated fragment_me layout. Every findViewById in initView runs against it, so
    // it must be assigned before initView is called.
    private View mParentView;
    private ImageView ivSetting;
    private TextView tvMessageDot;
    private CircleImageView userImg;
    private LinearLayout llNotLogin;
    private LinearLayout llLogined;
    private TextView tvUserName;
    private RelativeLayout rlMessage;
    private ScrollView scUserInfoRootView;
    private LinearLayout llUpgradeVipRootView;
    private RelativeLayout rlUserInfoRootView;
    // Invitation code taken from the GetUserLevel response. The copy button in onClick copies this
    // field, so it holds null until that response has arrived.
    private String userCode;
    private TextView tvUserGrade;
    private TextView tvUserIntegral;
    private TextView tvLiveGrad;
    private TextView tvInvitationCode;
    private TextView tvCopyInvitationCode;
    private TextView tvUserBalance;
    private TextView tvUserWithdraw;
    private TextView tvUserWithdrawDetails;
    private TextView tvUserAccumulativeWithdraw;
    private TextView tvUserDetail;
    private NOScrollGridView mMineGrid;
    private NOScrollGridView mMineGridTwo;

    // Carousel for banner slot 9. getMeBanner makes either this view or ivMeAd visible, depending
    // on how many banners come back.
    private ConvenientBanner meAdVp;
    private ImageView ivMeAd;

    private SmartRefreshLayout mSmartRefresh;

    // Holds the signing headers for the request being built. Each request method overwrites it
    // with HeadAssembly for its own path and then reads gmtStr, contentMD5 and hmacCode while it
    // builds the call arguments. The map is read before the next method can overwrite it, because
    // all of these methods run one after another on the main thread.
    private Map<String, String> keyMap;
    // The views ending in Mini form a compact header. onScrollChange fades it in once the full
    // header rlUserInfoRootView has scrolled out of sight, and they mirror the avatar, name,
    // settings and message dot of the full header.
    private CircleImageView userImgMini;
    private TextView tvUserNameMini;
    private ImageView ivSettingMini;
    private TextView tvMessageDotMini;
    private RelativeLayout rlMessageMini;
    private RelativeLayout rlUserInfoRootViewMini;
    private TextView tvBannerAmount;
    // Banner list from the last getMeBanner response. It is kept as a field because the carousel
    // click handler, the page counter and the iv_me_ad click in onClick all read it after that
    // response has been handled.
    private List<HomeBannerJavaBean.DataBean> datas;
    // Withdrawable balance from getUserBalance. It is passed as the balance extra to
    // BalanceExtractActivity.
    private String balance;
    private TextView tvTb;
    private View vTb;
    private TextView tvLive;
    private View vLive;
    private TextView tvJd;
    private View vJd;
    private TextView tvPdd;
    private View vPdd;
    private TextView tvMonthMoney;
    private TextView tvTodayValuation;
    private TextView tvYesterdayValuation;
    private TextView tvMonthValuation;
    private TextView tvLastMonthValuation;
    private TextView tvLastMonthMoney;
    // Selected earnings tab, one of "tb", "jd", "pdd" or "live", starting as "tb". Only the
    // checked* methods assign it, and it decides which estimate request is refetched and which
    // detail activity the valuation rows open.
    private String checkedType = "tb";
    private ConvenientBanner meAdVpTwo;
    private ImageView ivMeAdTwo;
    private LinearLayout llValuation;
    private LinearLayout llCommonUser;
    private LinearLayout llAdvancedVip;
    private LinearLayout llTodayValuation;
    private LinearLayout llYesterdayValuation;
    private LinearLayout llMonthValuation;
    private LinearLayout llMonthMoney;
    private LinearLayout llLastMonthValuation;
    private LinearLayout llLastMonthMoney;
    private TextView tvTodayValuationNum;
    private TextView tvYesterdayValuationNum;
    // rechargeBalance and totalBalanceRequest are filled by getUserBalance and forwarded as intent
    // extras by onClick. Before the first balance response they are null.
    private String rechargeBalance;
    private String totalBalanceRequest;
    private String balanceRequest;
    private TextView tvCommonUserBalance;
    private TextView tvCommonUserRecharge;
    private TextView tvCommonUserAccumulativeRecharge;
    private TextView tvCommonUserRechargeDetails;
    // Clickable tab containers. Their ids map to the checked* methods in onClick. llLive is hidden
    // or shown by getNimUserInfo, and that visibility decides whether onResume can restore the
    // live tab.
    private RelativeLayout llTb;
    private RelativeLayout llLive;
    private RelativeLayout llJd;
    private RelativeLayout llPdd;
    private TextView tvLiveUserId;
    // The live ID row, the fan/praise block and tvLiveGrad are shown only when the live user info
    // reports isPlay equal to 1.
    private RelativeLayout rlLiveUserId;
    private LinearLayout llMoreTool;
    private LinearLayout llAnchorAttentionRoot;
    private TextView tvLiveUserAttention;
    private TextView tvLiveUserPraised;


    // Inflates with attachToRoot false because the fragment manager attaches the returned view
    // itself. initView runs before returning, so all fields are bound by the time any lifecycle
    // callback or request handler touches them.
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_me, container, false);
        initView();
        return mParentView;
    }

    // Plain factory with no arguments, so no Bundle is set and the fragment reads all of its state
    // from preferences and network responses.
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    // EventBus subscriber for plain String events, delivered on the main thread so it can touch
    // views. An event that changes who is logged in or which token is used replaces everything,
    // while balance-affecting events reload only getUserBalance.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String flag) {
        // A null or empty flag is ignored. Unrecognised flags also fall through without any
        // effect.
        if (!TextUtils.isEmpty(flag)) {
            // login, outLogin and refeshToken all call autoRefresh. That call drives onRefresh,
            // which reruns initData and refetches the figures of the selected tab.
            if (flag.equals("login")) {
                mSmartRefresh.autoRefresh();
            } else if (flag.equals("outLogin")) {
                mSmartRefresh.autoRefresh();
            } else if (flag.equals("refeshToken")) {
                mSmartRefresh.autoRefresh();
            } else if (flag.equals("withdrawOK") || flag.equals("sign_succeed") || flag.equals("change_userImg")) {
                getUserBalance();
            }
        }
    }

    // Each time the fragment becomes visible, it restores the selected tab with a fresh estimate
    // request and refreshes the unread-message dot.
    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check is needed because onResume runs many times and EventBus throws
        // when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        switch (checkedType){
            case "tb":
                checkedTB();
                break;
            case "jd":
                checkedJD();
                break;
            case "pdd":
                checkedPDD();
                break;
            // The live tab is restored only if getNimUserInfo has left llLive visible. Otherwise
            // the view falls back to tb, which also resets checkedType to "tb".
            case "live":
                if (llLive.getVisibility() == View.VISIBLE) {
                    checkedLive();
                }else{
                    checkedTB();
                }
                break;
        }
        // Refreshes only the message dots. The rest of the profile is reloaded by initData and by
        // refresh events.
        getMessageShow();
    }

    // Unregisters the subscriber that onResume registered, so no further String events reach a
    // destroyed fragment's views.
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // initData reloads the profile, grids, banners, level, balance and live info, then the
        // current tab's figures are refetched.
        initData();
        // Same dispatch as in onResume. Here the live case calls checkedLive directly, without
        // looking at llLive's visibility.
        switch (checkedType){
            case "tb":
                checkedTB();
                break;
            case "jd":
                checkedJD();
                break;
            case "pdd":
                checkedPDD();
                break;
            case "live":
                checkedLive();
                break;
        }
        // finishRefresh runs right after the requests are started, so the refresh header closes
        // while the responses are still arriving; each response updates its views on its own.
        mSmartRefresh.finishRefresh();
    }

    // Binds every view field from mParentView, configures the SmartRefreshLayout and then attaches
    // listeners. onCreateView calls it right after inflation, and the handlers of the later
    // requests assume these fields are non-null.
    private void initView() {
        mSmartRefresh = mParentView.findViewById(R.id.smartRefresh);
        scUserInfoRootView = mParentView.findViewById(R.id.sc_user_info_root_view);
        rlUserInfoRootView = mParentView.findViewById(R.id.rl_user_info_root_view);
        userImg = mParentView.findViewById(R.id.user_img);
        llNotLogin = mParentView.findViewById(R.id.ll_not_login);
        llLogined = mParentView.findViewById(R.id.ll_logined);
        tvUserName = mParentView.findViewById(R.id.tv_user_name);
        ivSetting = mParentView.findViewById(R.id.iv_setting);
        tvMessageDot = mParentView.findViewById(R.id.tv_message_dot);
        rlMessage = mParentView.findViewById(R.id.rl_message);
        userImgMini = mParentView.findViewById(R.id.user_img_mini);
        tvUserNameMini = mParentView.findViewById(R.id.tv_user_name_mini);
        ivSettingMini = mParentView.findViewById(R.id.iv_setting_mini);
        tvMessageDotMini = mParentView.findViewById(R.id.tv_message_dot_mini);
        rlMessageMini = mParentView.findViewById(R.id.rl_message_mini);
        rlUserInfoRootViewMini = mParentView.findViewById(R.id.rl_user_info_root_view_mini);
        tvUserGrade = mParentView.findViewById(R.id.tv_user_grade);
        tvUserIntegral = mParentView.findViewById(R.id.tv_user_integral);
        tvLiveGrad = mParentView.findViewById(R.id.tv_live_grad);
        tvInvitationCode = mParentView.findViewById(R.id.tv_invitation_code);
        tvCopyInvitationCode = mParentView.findViewById(R.id.tv_copy_invitation_code);
        tvUserBalance = mParentView.findViewById(R.id.tv_user_balance);
        tvUserWithdraw = mParentView.findViewById(R.id.tv_user_withdraw);
        tvUserWithdrawDetails = mParentView.findViewById(R.id.tv_user_withdraw_details);
        tvUserAccumulativeWithdraw = mParentView.findViewById(R.id.tv_user_accumulative_withdraw);
        tvUserDetail = mParentView.findViewById(R.id.tv_user_detail);
        mMineGrid = mParentView.findViewById(R.id.mine_grid);
        mMineGridTwo = mParentView.findViewById(R.id.mine_grid_two);
        meAdVp = mParentView.findViewById(R.id.me_ad_vp);
        ivMeAd = mParentView.findViewById(R.id.iv_me_ad);
        meAdVpTwo = mParentView.findViewById(R.id.me_ad_vp_two);
        ivMeAdTwo = mParentView.findViewById(R.id.iv_me_ad_two);
        tvBannerAmount = mParentView.findViewById(R.id.tv_banner_amount);
        tvTb = mParentView.findViewById(R.id.tv_tb);
        vTb = mParentView.findViewById(R.id.v_tb);
        llTb = mParentView.findViewById(R.id.ll_tb);
        tvLive = mParentView.findViewById(R.id.tv_live);
        vLive = mParentView.findViewById(R.id.v_live);
        llLive = mParentView.findViewById(R.id.ll_live);
        tvJd = mParentView.findViewById(R.id.tv_jd);
        vJd = mParentView.findViewById(R.id.v_jd);
        llJd = mParentView.findViewById(R.id.ll_jd);
        tvPdd = mParentView.findViewById(R.id.tv_pdd);
        vPdd = mParentView.findViewById(R.id.v_pdd);
        llPdd = mParentView.findViewById(R.id.ll_pdd);
        tvMonthMoney = mParentView.findViewById(R.id.tv_month_money);
        tvTodayValuation = mParentView.findViewById(R.id.tv_today_valuation);
        tvYesterdayValuation = mParentView.findViewById(R.id.tv_yesterday_valuation);
        tvMonthValuation = mParentView.findViewById(R.id.tv_month_valuation);
        tvLastMonthValuation = mParentView.findViewById(R.id.tv_last_month_valuation);
        tvLastMonthMoney = mParentView.findViewById(R.id.tv_last_month_money);
        llValuation = mParentView.findViewById(R.id.ll_tb_valuation);
        tvCommonUserBalance = mParentView.findViewById(R.id.tv_common_user_balance);
        tvCommonUserRecharge = mParentView.findViewById(R.id.tv_common_user_recharge);
        tvCommonUserAccumulativeRecharge = mParentView.findViewById(R.id.tv_common_user_accumulative_recharge);
        tvCommonUserRechargeDetails = mParentView.findViewById(R.id.tv_common_user_recharge_details);
        llAdvancedVip = mParentView.findViewById(R.id.ll_advanced_vip);
        llCommonUser = mParentView.findViewById(R.id.ll_common_user);
        llTodayValuation = mParentView.findViewById(R.id.ll_today_valuation);
        llYesterdayValuation = mParentView.findViewById(R.id.ll_yesterday_valuation);
        llMonthValuation = mParentView.findViewById(R.id.ll_month_valuation);
        llMonthMoney = mParentView.findViewById(R.id.ll_month_money);
        llLastMonthValuation = mParentView.findViewById(R.id.ll_last_month_valuation);
        llLastMonthMoney = mParentView.findViewById(R.id.ll_last_month_money);
        tvTodayValuationNum = mParentView.findViewById(R.id.tv_today_valuation_num);
        tvYesterdayValuationNum = mParentView.findViewById(R.id.tv_yesterday_valuation_num);
        llUpgradeVipRootView = mParentView.findViewById(R.id.ll_upgrade_vip_root_view);

        tvLiveUserId = mParentView.findViewById(R.id.tv_live_user_id);

        rlLiveUserId = mParentView.findViewById(R.id.rl_live_user_id);

        llAnchorAttentionRoot = mParentView.findViewById(R.id.ll_anchor_attention_root);
        tvLiveUserAttention = mParentView.findViewById(R.id.tv_live_user_attention);
        tvLiveUserPraised = mParentView.findViewById(R.id.tv_live_user_praised);
        llMoreTool = mParentView.findViewById(R.id.ll_more_tool);
        // Load-more is switched off, so pull-down refresh is the only gesture the layout reacts
        // to. That gesture is routed to this fragment's onRefresh.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setOnRefreshListener(this);

        // Listeners are attached last because initListener dereferences the fields that were just
        // bound.
        initListener();
    }

    private void initListener() {
        // The scroll listener is what fades the mini header in and out. Every other registration
        // routes a click to the id switch in onClick.
        scUserInfoRootView.setOnScrollChangeListener(this);
        userImg.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        userImgMini.setOnClickListener(this);
        tvUserNameMini.setOnClickListener(this);
        ivSettingMini.setOnClickListener(this);
        rlMessageMini.setOnClickListener(this);
        tvCopyInvitationCode.setOnClickListener(this);
        tvUserWithdraw.setOnClickListener(this);
        tvUserAccumulativeWithdraw.setOnClickListener(this);
        tvUserDetail.setOnClickListener(this);
        llNotLogin.setOnClickListener(this);
        llTb.setOnClickListener(this);
        llJd.setOnClickListener(this);
        llPdd.setOnClickListener(this);
        llLive.setOnClickListener(this);
        // ivMeAd is wired here, but ivMeAdTwo gets its own anonymous listener inside
        // getMeBannerTwo once that banner's data is known.
        ivMeAd.setOnClickListener(this);
        tvCommonUserRecharge.setOnClickListener(this);
        tvCommonUserRechargeDetails.setOnClickListener(this);
        tvUserWithdrawDetails.setOnClickListener(this);
        llMonthValuation.setOnClickListener(this);
        llTodayValuation.setOnClickListener(this);
        llYesterdayValuation.setOnClickListener(this);
        llMonthMoney.setOnClickListener(this);
        llLastMonthValuation.setOnClickListener(this);
        llLastMonthMoney.setOnClickListener(this);
        llMoreTool.setOnClickListener(this);
    }

    // Repaints the header from cached preferences first, then starts seven requests. Besides being
    // the LazyLoadFragment hook, it is invoked from onRefresh.
    @Override
    public void initData() {
        // Cached phone and avatar URL are shown at once so the header is not blank while
        // getUserBalance runs. Its response later overwrites both views with the server's values.
        String userPhone = SharePreferenceUtils.getString(getContext(), "userPhone", "");
        String headUrl = SharePreferenceUtils.getString(getContext(), "headUrl", "");


        // An empty or missing headUrl shows the bundled default_icon in both headers. Otherwise
        // ImageUtils loads the URL into the full and mini avatars.
        if (TextUtils.isEmpty(headUrl)) {
            userImg.setImageResource(R.drawable.default_icon);
            userImgMini.setImageResource(R.drawable.default_icon);
        } else {
            ImageUtils.setImage(headUrl, userImg);
            ImageUtils.setImage(headUrl, userImgMini);
        }
        tvUserName.setText(userPhone);
        tvUserNameMini.setText(userPhone);
        // The requests are fired back to back and their responses may arrive in any order. Each
        // writes its own views, except that GetUserLevel and getUserLevelRelationInfo both store
        // isNew and pageType, so whichever answers last decides those values.
        getMineIconList();
        getMineIconListTwo();
        getMeBanner();
        getMeBannerTwo();
        GetUserLevel();
        getUserBalance();
        getNimUserInfo();
    }

    //九宫格地址
    private void getMineIconList() {
        // The signed path carries IconIndex=8, the same value passed as the first argument of
        // getIconList. Keep the two in step when changing either, since the headers are computed
        // from the path alone.
        try {
            // If HeadAssembly throws, the stack trace is printed and keyMap keeps whatever the
            // previous request stored in it.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Icon/GetIconList?IconIndex=8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token is read with a null default and passed unchanged, so a logged-out user sends a
        // null access_token argument.
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // The shared pattern of every request here: Retrofit builds the call,
        // subscribeOn(Schedulers.io()) runs the network work off the main thread, and
        // observeOn(AndroidSchedulers.mainThread()) delivers the result where views may be
        // changed. The arguments are the literal "1" values, the app version code as a string, the
        // token and the three signing headers.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getIconList("8","1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped without feedback, so after a failure the grid keeps the
                    // adapter from the previous success.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // The response is re-serialised and parsed into HomeGridBean. Only code 1
                        // replaces the grid, and any other code leaves the current items on
                        // screen.
                        HomeGridBean homeGridBean = JSON.parseObject(json.toString(), HomeGridBean.class);
                        if (homeGridBean.getCode() == 1) {
                            List<HomeGridBean.DataBean> datas = homeGridBean.getData();
                            // A new adapter is built on each success instead of updating the old
                            // one, so the grid always shows exactly the latest list.
                            MineGridOneAdapter mineGridOneAdapter = new MineGridOneAdapter(getContext(),datas);
                            mMineGrid.setAdapter(mineGridOneAdapter);
                        }
                    }
                });
    }

    //九宫格地址
    private void getMineIconListTwo() {
        // Same as getMineIconList but for IconIndex=9. The result goes into mMineGridTwo through
        // MineGridAdapter rather than MineGridOneAdapter.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Icon/GetIconList?IconIndex=9");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getIconList("9", "1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        HomeGridBean homeGridBean = JSON.parseObject(json.toString(), HomeGridBean.class);
                        if (homeGridBean.getCode() == 1) {
                            List<HomeGridBean.DataBean> datas = homeGridBean.getData();
                            MineGridAdapter mineGridAdapter = new MineGridAdapter(getContext(),datas);
                            mMineGridTwo.setAdapter(mineGridAdapter);
                        }
                    }
                });
    }

    //获取我的收益月收益等信息
    private void getTbEstimateInfo() {
        // Fetches the tb statistics. The four estimate fetches all write the same eight TextViews,
        // so the figures shown are those of whichever response arrives last.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/TbOrderStatistical/TbEstimateInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getTbEstimateInfo("1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    // dismissLoadingProgress runs in each of the three callbacks, so a loading
                    // dialog from ProgressDialogUtils is closed however the request ends.
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        // On code 1, today and yesterday each get an amount plus a count label.
                        // For example, orderNum 3 becomes 今日预估（3笔）. The month and last-month
                        // estimate and settlement amounts all pass through AppUtil.changTVsize
                        // before display.
                        EstimateInfoBean estimateInfoBean = JSON.parseObject(json.toString(), EstimateInfoBean.class);
                        if (estimateInfoBean.getCode() == 1) {
                            EstimateInfoBean.DataBean data = estimateInfoBean.getData();
                            EstimateInfoBean.DataBean.TodayEstimateBean todayEstimate = data.getTodayEstimate();
                            EstimateInfoBean.DataBean.YesterdayEstimateBean yesterdayEstimate = data.getYesterdayEstimate();
                            tvTodayValuation.setText(AppUtil.changTVsize(todayEstimate.getEstimate()));
                            tvTodayValuationNum.setText("今日预估（"+todayEstimate.getOrderNum()+"笔）");
                            tvYesterdayValuation.setText(AppUtil.changTVsize(yesterdayEstimate.getEstimate()));
                            tvYesterdayValuationNum.setText("昨日预估（"+yesterdayEstimate.getOrderNum()+"笔）");
                            tvMonthMoney.setText(AppUtil.changTVsize(data.getMonthSettlement()));
                            tvMonthValuation.setText(AppUtil.changTVsize(data.getMonthEstimate()));
                            tvLastMonthValuation.setText(AppUtil.changTVsize(data.getLastMonthEstimate()));
                            tvLastMonthMoney.setText(AppUtil.changTVsize(data.getLastMonthSettlement()));
                        }
                    }
                });
    }

    //获取我的收益月收益等信息
    private void getJdEstimateInfo() {
        // Fetches the jd statistics into the same shared TextViews. This variant neither shows nor
        // dismisses a loading dialog.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/JDOrderStatistical/JDEstimateInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getJDEstimateInfo("1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // The jd response is mapped with the same EstimateInfoBean as the other
                        // sources, so all four endpoints must return the same field layout.
                        EstimateInfoBean estimateInfoBean = JSON.parseObject(json.toString(), EstimateInfoBean.class);
                        if (estimateInfoBean.getCode() == 1) {
                            EstimateInfoBean.DataBean data = estimateInfoBean.getData();
                            EstimateInfoBean.DataBean.TodayEstimateBean todayEstimate = data.getTodayEstimate();
                            EstimateInfoBean.DataBean.YesterdayEstimateBean yesterdayEstimate = data.getYesterdayEstimate();
                            tvTodayValuation.setText(AppUtil.changTVsize(todayEstimate.getEstimate()));
                            tvTodayValuationNum.setText("今日预估（"+todayEstimate.getOrderNum()+"笔）");
                            tvYesterdayValuation.setText(AppUtil.changTVsize(yesterdayEstimate.getEstimate()));
                            tvYesterdayValuationNum.setText("昨日预估（"+yesterdayEstimate.getOrderNum()+"笔）");
                            tvMonthMoney.setText(AppUtil.changTVsize(data.getMonthSettlement()));
                            tvMonthValuation.setText( AppUtil.changTVsize(data.getMonthEstimate()));
                            tvLastMonthValuation.setText(AppUtil.changTVsize(data.getLastMonthEstimate()));
                            tvLastMonthMoney.setText(AppUtil.changTVsize(data.getLastMonthSettlement()));
                        }
                    }
                });
    }

    //获取我的收益月收益等信息
    private void getPddEstimateInfo() {
        // The loading dialog is opened before signing and sending. Every callback below dismisses
        // it, so it closes on success, completion or error.
        ProgressDialogUtils.showLoadingProgress(getContext());
        try {
            // The pdd statistics use the PDDCountStatistical path rather than an EstimateInfo
            // path. The signed string must match the path that getPddEstimateInfo calls.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/PddOrderStatistical/PDDCountStatistical");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getPddEstimateInfo("1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        // Dismissing again in onNext closes the dialog as soon as data is there.
                        // The later onCompleted dismiss then acts on a dialog that is already
                        // closed.
                        EstimateInfoBean estimateInfoBean = JSON.parseObject(json.toString(), EstimateInfoBean.class);
                        if (estimateInfoBean.getCode() == 1) {
                            EstimateInfoBean.DataBean data = estimateInfoBean.getData();
                            EstimateInfoBean.DataBean.TodayEstimateBean todayEstimate = data.getTodayEstimate();
                            EstimateInfoBean.DataBean.YesterdayEstimateBean yesterdayEstimate = data.getYesterdayEstimate();
                            tvTodayValuation.setText(AppUtil.changTVsize(todayEstimate.getEstimate()));
                            tvTodayValuationNum.setText("今日预估（"+todayEstimate.getOrderNum()+"笔）");
                            tvYesterdayValuation.setText(AppUtil.changTVsize(yesterdayEstimate.getEstimate()));
                            tvYesterdayValuationNum.setText("昨日预估（"+yesterdayEstimate.getOrderNum()+"笔）");
                            tvMonthMoney.setText(AppUtil.changTVsize(data.getMonthSettlement()));
                            tvMonthValuation.setText(AppUtil.changTVsize(data.getMonthEstimate()));
                            tvLastMonthValuation.setText(AppUtil.changTVsize(data.getLastMonthEstimate()));
                            tvLastMonthMoney.setText(AppUtil.changTVsize(data.getLastMonthSettlement()));
                        }
                    }
                });
    }

    //获取我的收益月收益等信息
    private void getLiveEstimateInfo() {
        // Shows a loading dialog. As in the pdd fetch, all three callbacks close it.
        ProgressDialogUtils.showLoadingProgress(getContext());
        try {
            // Signs the live statistics path that getLiveEstimateInfo requests; the server checks
            // the signature against that path.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrderStatistical/LiveEstimateInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getLiveEstimateInfo("1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        // Same field mapping as the other estimate fetches, applied to the live
                        // statistics response.
                        EstimateInfoBean estimateInfoBean = JSON.parseObject(json.toString(), EstimateInfoBean.class);
                        if (estimateInfoBean.getCode() == 1) {
                            EstimateInfoBean.DataBean data = estimateInfoBean.getData();
                            EstimateInfoBean.DataBean.TodayEstimateBean todayEstimate = data.getTodayEstimate();
                            EstimateInfoBean.DataBean.YesterdayEstimateBean yesterdayEstimate = data.getYesterdayEstimate();
                            tvTodayValuation.setText(AppUtil.changTVsize(todayEstimate.getEstimate()));
                            tvTodayValuationNum.setText("今日预估（"+todayEstimate.getOrderNum()+"笔）");
                            tvYesterdayValuation.setText(AppUtil.changTVsize(yesterdayEstimate.getEstimate()));
                            tvYesterdayValuationNum.setText("昨日预估（"+yesterdayEstimate.getOrderNum()+"笔）");
                            tvMonthMoney.setText(AppUtil.changTVsize(data.getMonthSettlement()));
                            tvMonthValuation.setText(AppUtil.changTVsize(data.getMonthEstimate()));
                            tvLastMonthValuation.setText(AppUtil.changTVsize(data.getLastMonthEstimate()));
                            tvLastMonthMoney.setText(AppUtil.changTVsize(data.getLastMonthSettlement()));
                        }
                    }
                });
    }

    // Checks whether there are unread messages and toggles the red dots in both headers. It is
    // called from onResume only, so the dots update each time the tab becomes visible.
    private void getMessageShow() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/GetMessageCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getMessageShow("1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        // The code is read as a string and both "1" and "1.0" count as success, so
                        // an integer code and a decimal code are both accepted.
                        String code = jsonObject.getString("code");
                        if (code.equals("1") || code.equals("1.0")) {
                            // data is a Boolean: true shows both dots and false hides both,
                            // keeping the full and mini headers in agreement.
                            Boolean data = jsonObject.getBoolean("data");
                            if (data) {
                                tvMessageDot.setVisibility(View.VISIBLE);
                                tvMessageDotMini.setVisibility(View.VISIBLE);
                            } else {
                                tvMessageDot.setVisibility(View.GONE);
                                tvMessageDotMini.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    // Loads level, invitation code and membership expiry. It fills the header texts, caches six
    // values in preferences, and picks which balance panel is shown.
    private void GetUserLevel() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/GetUseLevel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .GetUserLevel("1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        String code = jsonObject.getString("code");
                        if (code.equals("1") || code.equals("1.0")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Stored in the field as well as in preferences, because the copy
                            // button reads the field.
                            userCode = data.getString("userCode");
                            String userLevel = data.getString("userLevel");
                            String levelid = data.getString("levelid");
                            String isNew = data.getString("isNew");
                            String acEndTime = data.getString("acEndTime");
                            String pageType = data.getString("pageType");
                            tvInvitationCode.setText("邀请码：" + userCode);
                            // Without an expiry time the grade shows only the level. With one, the
                            // grade reads the level, then " | 有效期至：", then acEndTime.
                            if (TextUtils.isEmpty(acEndTime)) {
                                tvUserGrade.setText(userLevel);
                            } else {
                                tvUserGrade.setText(userLevel + " | 有效期至：" + acEndTime);
                            }
                            // These preference keys are read elsewhere in the app. isNew and
                            // pageType are also written by getUserLevelRelationInfo, so the later
                            // response wins.
                            SharePreferenceUtils.putString(getContext(), "userLevel", userLevel);
                            SharePreferenceUtils.putString(getContext(), "levelid", levelid);
                            SharePreferenceUtils.putString(getContext(), "userCode", userCode);
                            SharePreferenceUtils.putString(getContext(), "isNew", isNew);
                            SharePreferenceUtils.putString(getContext(), "acEndTime", acEndTime);
                            SharePreferenceUtils.putString(getContext(), "pageType", pageType);
                            // levelid "100" shows the common-user panel (balance and recharge) and
                            // hides the advanced panel, the withdraw button and the upgrade block.
                            // Any other levelid does the opposite.
                            if (levelid.equals("100")) {
                                llCommonUser.setVisibility(View.VISIBLE);
                                llAdvancedVip.setVisibility(View.GONE);
                                tvUserWithdraw.setVisibility(View.GONE);
                                llUpgradeVipRootView.setVisibility(View.GONE);
                            } else {
                                llAdvancedVip.setVisibility(View.VISIBLE);
                                llCommonUser.setVisibility(View.GONE);
                                tvUserWithdraw.setVisibility(View.VISIBLE);
                                llUpgradeVipRootView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    // Loads the live chat profile. It caches room and anchor data and shows or hides the
    // live-related views, which in turn decides whether onResume can select the live tab.
    private void getNimUserInfo() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/UserInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .UserInfo("1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        LiveMineUserInfoBean liveMineUserInfoBean = JSON.parseObject(json.toString(), LiveMineUserInfoBean.class);
                        if (liveMineUserInfoBean.getCode() == 1) {
                            LiveMineUserInfoBean.DataBean data = liveMineUserInfoBean.getData();
                            String accId = data.getAccId();
                            String fans = data.getFans();
                            int isPlay = data.getIsPlay();
                            int liverId = data.getLiverId();
                            String nickName = data.getNickName();
                            String roomId = data.getRoomId();
                            String support = data.getSupport();
                            // Prefixing with "" turns a null accId or nickName into the text
                            // "null" before it is stored, and roomId is stored as received.
                            SharePreferenceUtils.putString(getActivity(), "roomId", roomId);
                            SharePreferenceUtils.putString(getActivity(), "AnchorID", "" + accId);
                            SharePreferenceUtils.putString(getActivity(), "liveNickName", "" + nickName);
                            // isPlay 0 marks the user as audience and hides the live tab, the live
                            // ID row, the fan/praise block and the live grade. Only this branch
                            // writes Anchor_Or_Audience.
                            if (isPlay == 0) {
                                SharePreferenceUtils.putString(getActivity(), "Anchor_Or_Audience", "isAudience");
                                llLive.setVisibility(View.GONE);
                                rlLiveUserId.setVisibility(View.GONE);
                                llAnchorAttentionRoot.setVisibility(View.GONE);
                                tvLiveGrad.setVisibility(View.GONE);
                            } else if (isPlay == 1) {
                                tvLiveGrad.setVisibility(View.VISIBLE);
                                llAnchorAttentionRoot.setVisibility(View.VISIBLE);
                                llLive.setVisibility(View.VISIBLE);
                                rlLiveUserId.setVisibility(View.VISIBLE);
                                tvLiveUserId.setText("直播ID:" + liverId);
                                tvLiveUserAttention.setText("" + fans);
                                tvLiveUserPraised.setText("" + support);
                                getUserLevelRelationInfo();
                            }
                        }
                    }
                });
    }

    // Reached only from getNimUserInfo when isPlay is 1. It uses the inherited mActivity as
    // context instead of getContext, both for reading the token and for storing the results.
    private void getUserLevelRelationInfo() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/GetUserLevelRelationInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(mActivity, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getUserLevelRelationInfo("1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        UserLevelRelationInfoBean userLevelRelationInfoBean = JSON.parseObject(json.toString(), UserLevelRelationInfoBean.class);
                        if (userLevelRelationInfoBean.getCode() == 1) {
                            UserLevelRelationInfoBean.DataBean data = userLevelRelationInfoBean.getData();
                            // Caches relation IDs, ratios and live grade data under fixed
                            // preference keys. Values from getters are prefixed with "" where they
                            // may not be strings.
                            SharePreferenceUtils.putString(mActivity, "tbRelationID", data.getTbRelationID());
                            SharePreferenceUtils.putString(mActivity, "jdRelationID", data.getJdRelationID());
                            SharePreferenceUtils.putString(mActivity, "pddRelationID", data.getPddRelationID());
                            SharePreferenceUtils.putString(mActivity, "ratio", data.getRatio());
                            SharePreferenceUtils.putString(mActivity, "sRatio", data.getSRatio());
                            SharePreferenceUtils.putString(mActivity, "isHide", "" + data.getIsHide());
                            SharePreferenceUtils.putString(mActivity, "isNew", "" + data.getIsNew());
                            SharePreferenceUtils.putString(mActivity, "defaultCode", data.getDefaultCode());
                            SharePreferenceUtils.putString(mActivity, "pageType", "" + data.getPageType());
                            SharePreferenceUtils.putString(mActivity, "liveGradid", "" + data.getLiveGradid());
                            SharePreferenceUtils.putString(mActivity, "liveRate", "" + data.getLiveRate());
                            SharePreferenceUtils.putString(mActivity, "liveGradName", "" + data.getLiveGradName());
                            // The only view this response changes. It is visible here because the
                            // calling branch in getNimUserInfo has just made tvLiveGrad visible.
                            tvLiveGrad.setText(data.getLiveGradName());
                        }
                    }
                });
    }

    // Reloads balances and profile text. Called from initData and for the withdrawOK, sign_succeed
    // and change_userImg events, it is the request that keeps the header in step with the server.
    private void getUserBalance() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getGetUserBalance("1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Fields are read straight from data without a code check. The values the
                        // click handlers need (balanceRequest, rechargeBalance,
                        // totalBalanceRequest, balance) go into fields, and the rest are locals.
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        JSONObject data = jsonObject.getJSONObject("data");

                        String userPhone = data.getString("userPhone");
                        String nickName = data.getString("nickName");
                        // nickName and userScores are cached for other screens. userScores also
                        // fills the points label, shown as 积分： followed by the value.
                        SharePreferenceUtils.putString(getContext(), "nickName", nickName);
                        String realName = data.getString("realName");
                        String userAlipay = data.getString("userAlipay");
                        String freeBalance = data.getString("freeBalance");
                        balanceRequest = data.getString("balanceRequest");
                        rechargeBalance = data.getString("rechargeBalance");
                        String totalBalance = data.getString("totalBalance");
                        totalBalanceRequest = data.getString("totalBalanceRequest");
                        String status = data.getString("status");
                        String headUrl = data.getString("headUrl");
                        String signInStatus = data.getString("signInStatus");
                        balance = data.getString("balance");
                        String userScores = data.getString("userScores");
                        SharePreferenceUtils.putString(getContext(), "userScores", userScores);
                        tvUserIntegral.setText("积分：" + userScores);
                        // The advanced panel shows totalBalance and the cumulative withdrawal. The
                        // common-user panel shows freeBalance and the cumulative recharge, so both
                        // panels stay current whichever one GetUserLevel made visible.
                        tvUserBalance.setText(totalBalance);
                        tvUserAccumulativeWithdraw.setText("累计提现：" + totalBalanceRequest);
                        tvCommonUserAccumulativeRecharge.setText("累计充值："+rechargeBalance);
                        tvCommonUserBalance.setText("余额：" + freeBalance);
                        // An empty headUrl resets both avatars. A non-empty one is applied to both.
                        if (TextUtils.isEmpty(headUrl)) {
                            userImg.setImageResource(R.drawable.default_icon);
                            userImgMini.setImageResource(R.drawable.default_icon);
                        } else {
                            ImageUtils.setImage(headUrl, userImg);
                            ImageUtils.setImage(headUrl, userImgMini);
                        }
                        // The server's phone replaces the cached one that initData painted, in
                        // both the full and mini headers.
                        tvUserName.setText(userPhone);
                        tvUserNameMini.setText(userPhone);
                    }
                });
    }


    // Loads banner slot 9 into either the single image ivMeAd or the meAdVp carousel. It also
    // keeps the list in the datas field and drives the position counter tvBannerAmount.
    private void getMeBanner() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Banner/GetBannerList?BannerIndex=9");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL list is created per call and filled inside onNext, so every response builds the
        // carousel from a fresh list.
        List<String> homeHotBannerImgs = new ArrayList<>();
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .GetBannerList("9", "1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        HomeBannerJavaBean homeBannerJavaBean = JSON.parseObject(json.toString(), HomeBannerJavaBean.class);
                        // Written to the field, not a local, because the click handlers here and
                        // the iv_me_ad case in onClick read it after this handler returns.
                        datas = homeBannerJavaBean.getData();
                        // The counter starts at 1 of the total, and only its first character gets
                        // the ForegroundColorSpan. With 3 banners it reads 1/3 with the 1
                        // coloured.
                        SpannableString spannableString = new SpannableString("1/" + datas.size());
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7E4931")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvBannerAmount.setText(spannableString);
                        // Exactly one banner uses the static ImageView. Its click is handled by
                        // the iv_me_ad case in onClick, which opens datas.get(0).
                        if (datas.size() == 1) {
                            ImageUtils.setImage(datas.get(0).getUrl(), ivMeAd);
                            ivMeAd.setVisibility(View.VISIBLE);
                            meAdVp.setVisibility(View.GONE);
                        } else {
                            ivMeAd.setVisibility(View.GONE);
                            meAdVp.setVisibility(View.VISIBLE);
                            // Auto-turning starts only with two or more pages, every 5000 ms. With
                            // fewer pages the carousel is stopped.
                            if (datas == null || datas.size() < 2) {
                                meAdVp.stopTurning();
                            } else {
                                meAdVp.startTurning(5000);
                            }

                            // URLs are collected in list order, so a carousel position is also the
                            // index of the matching item in datas.
                            for (int i = 0; i < datas.size(); i++) {
                                //获取图片
                                homeHotBannerImgs.add(datas.get(i).getUrl());
                            }

                            //设置轮播
                            meAdVp.setPages(new CBViewHolderCreator<NormalLocalImageHolderView>() {
                                @Override
                                public NormalLocalImageHolderView createHolder() {
                                    // Each page is shown through a NormalLocalImageHolderView
                                    // created with FIT_XY, so images are stretched to fill the
                                    // banner.
                                    return new NormalLocalImageHolderView(ImageView.ScaleType.FIT_XY);
                                }
                            }, homeHotBannerImgs)
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // Because the pages follow datas order, position
                                            // indexes datas directly. JumpActivity.bannerJump then
                                            // opens whatever target that banner item describes.
                                            HomeBannerJavaBean.DataBean dataBean = datas.get(position);
                                            JumpActivity.bannerJump(getContext(), dataBean);

                                        }
                                    })
                                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            // The counter is rebuilt as one-based position over
                                            // the total, again colouring only the first character.
                                            // Selecting position 2 of 5 shows 3/5.
                                            SpannableString spannableString = new SpannableString((position + 1) + "/" + datas.size());
                                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7E4931")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            tvBannerAmount.setText(spannableString);
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {
                                            // Stops turning again whenever the scroll state
                                            // changes and fewer than two banners exist, so a short
                                            // list never auto-advances.
                                            if (datas == null || datas.size() < 2) {
                                                meAdVp.stopTurning();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    // Loads banner slot 10 into ivMeAdTwo or meAdVpTwo. Unlike getMeBanner it keeps the list in a
    // local that shadows the field, and it has no position counter.
    private void getMeBannerTwo() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Banner/GetBannerList?BannerIndex=10");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> homeHotBannerImgs = new ArrayList<>();
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .GetBannerList("10", "1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        HomeBannerJavaBean homeBannerJavaBean = JSON.parseObject(json.toString(), HomeBannerJavaBean.class);
                        List<HomeBannerJavaBean.DataBean> datas = homeBannerJavaBean.getData();
                        // The static image's listener is set on every response, whatever the
                        // count, and always opens the first banner item.
                        ivMeAdTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HomeBannerJavaBean.DataBean dataBean = datas.get(0);
                                JumpActivity.bannerJump(getContext(), dataBean);
                            }
                        });
                        // One banner shows the static image and hides the carousel. Any other
                        // count shows the carousel instead.
                        if (datas.size() == 1) {
                            ImageUtils.setImage(datas.get(0).getUrl(), ivMeAdTwo);
                            ivMeAdTwo.setVisibility(View.VISIBLE);
                            meAdVpTwo.setVisibility(View.GONE);
                        } else {
                            ivMeAdTwo.setVisibility(View.GONE);
                            meAdVpTwo.setVisibility(View.VISIBLE);
                            if (datas == null || datas.size() < 2) {
                                meAdVpTwo.stopTurning();
                            } else {
                                meAdVpTwo.startTurning(5000);
                            }

                            for (int i = 0; i < datas.size(); i++) {
                                //获取图片
                                homeHotBannerImgs.add(datas.get(i).getUrl());
                            }

                            //设置轮播
                            meAdVpTwo.setPages(new CBViewHolderCreator<NormalLocalImageHolderView>() {
                                @Override
                                public NormalLocalImageHolderView createHolder() {
                                    return new NormalLocalImageHolderView(ImageView.ScaleType.FIT_XY);
                                }
                            }, homeHotBannerImgs)
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            HomeBannerJavaBean.DataBean dataBean = datas.get(position);
                                            JumpActivity.bannerJump(getContext(), dataBean);

                                        }
                                    })
                                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }

                                        // Left empty because this banner has no counter view to
                                        // update.
                                        @Override
                                        public void onPageSelected(int position) {

                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {
                                            if (datas == null || datas.size() < 2) {
                                                meAdVpTwo.stopTurning();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    // Dispatches every click on the view id. Full-header and mini-header variants share cases, and
    // the earnings rows branch again on checkedType to pick the detail activity.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
            case R.id.iv_setting_mini:
                startActivity(new Intent(getContext(), SetActivity.class));
                break;
            case R.id.user_img:
            case R.id.user_img_mini:
                startActivity(new Intent(getContext(), PersonalInfoActivity.class));
                break;
            case R.id.ll_not_login:
                startActivity(new Intent(getContext(), RegisterAndLoginActivity.class));
                break;
            case R.id.iv_me_ad:
                // Uses the datas field filled by getMeBanner, opening its first item, which is the
                // only item when ivMeAd is visible.
                HomeBannerJavaBean.DataBean dataBean = datas.get(0);
                JumpActivity.bannerJump(getContext(), dataBean);
                break;
            case R.id.tv_common_user_recharge:
                startActivity(new Intent(getContext(), CommonUserRechargeActivity.class));
                break;
            case R.id.tv_common_user_recharge_details:
                // Passes the cumulative recharge from the last getUserBalance response as the
                // rechargeBalance extra.
                Intent rechargeIntent = new Intent(getContext(), AccumulativeRechargeActivity.class);
                rechargeIntent.putExtra("rechargeBalance",rechargeBalance);
                startActivity(rechargeIntent);
                break;
            case R.id.tv_user_withdraw_details:
                startActivity(new Intent(getContext(), BalanceDetailsActivity.class));
                break;
            case R.id.tv_copy_invitation_code:
                // Copies the invitation code from GetUserLevel, then shows a confirmation toast.
                RegexValidateUtils.copyText(getContext(), userCode);
                ToastUtil.showToast("复制成功");
                break;
            case R.id.tv_user_withdraw:
                // Forwards the withdrawable balance as the balance extra.
                Intent withdrawIntent = new Intent(getContext(), BalanceExtractActivity.class);
                withdrawIntent.putExtra("balance",balance);
                startActivity(withdrawIntent);
                break;
            case R.id.tv_user_accumulative_withdraw:
                // performClick reuses the tv_user_detail branch, so the cumulative-withdraw label
                // and the detail link open the same screen with the same extra.
                tvUserDetail.performClick();
                break;
            case R.id.tv_user_detail:
                Intent withdrawDetailIntent = new Intent(getContext(), AccumulativeWithdrawActivity.class);
                // AccumulativeWithdrawActivity receives totalBalanceRequest under the key balance,
                // not the withdrawable balance field.
                withdrawDetailIntent.putExtra("balance",totalBalanceRequest);
                startActivity(withdrawDetailIntent);
                break;
            // Tab clicks go through the same checked* methods as onResume. Each one updates
            // checkedType, the styling and the figures together.
            case R.id.ll_tb:
                checkedTB();
                break;
            case R.id.ll_jd:
                checkedJD();
                break;
            case R.id.ll_pdd:
                checkedPDD();
                break;
            case R.id.ll_live:
                checkedLive();
                break;
            // Each valuation row opens the activity for the selected tab with a title, an
            // OrderType and a ListType. The today row sends ListType "1", yesterday "2", the month
            // rows "3" and the last-month rows "4". The estimate rows send OrderType "1" and the
            // settlement rows "2".
            case R.id.ll_today_valuation:
                switch (checkedType){
                    case "tb":
                        Intent tbIntent = new Intent(getContext(), TbEstimateAndAccountActivity.class);
                        tbIntent.putExtra("title","淘宝今日预估");
                        tbIntent.putExtra("OrderType","1");
                        tbIntent.putExtra("ListType","1");
                        startActivity(tbIntent);
                        break;
                    case "jd":
                        Intent jdIntent = new Intent(getContext(), JDEstimateAndAccountActivity.class);
                        jdIntent.putExtra("title","京东今日预估");
                        jdIntent.putExtra("OrderType","1");
                        jdIntent.putExtra("ListType","1");
                        startActivity(jdIntent);
                        break;
                    case "pdd":
                        Intent pddIntent = new Intent(getContext(), PddEstimateAndAccountActivity.class);
                        pddIntent.putExtra("title","拼多多今日预估");
                        pddIntent.putExtra("OrderType","1");
                        pddIntent.putExtra("ListType","1");
                        startActivity(pddIntent);
                        break;
                    case "live":
                        Intent liveIntent = new Intent(getContext(), LiveEstimateAndAccountActivity.class);
                        liveIntent.putExtra("title","直播今日预估");
                        liveIntent.putExtra("OrderType","1");
                        liveIntent.putExtra("ListType","1");
                        startActivity(liveIntent);
                        break;
                }
                break;
            // Yesterday row: OrderType "1" with ListType "2", sent to the activity chosen by
            // checkedType.
            case R.id.ll_yesterday_valuation:
                switch (checkedType){
                    case "tb":
                        Intent tbIntent = new Intent(getContext(), TbEstimateAndAccountActivity.class);
                        tbIntent.putExtra("title","淘宝昨日预估");
                        tbIntent.putExtra("OrderType","1");
                        tbIntent.putExtra("ListType","2");
                        startActivity(tbIntent);
                        break;
                    case "jd":
                        Intent jdIntent = new Intent(getContext(), JDEstimateAndAccountActivity.class);
                        jdIntent.putExtra("title","京东昨日预估");
                        jdIntent.putExtra("OrderType","1");
                        jdIntent.putExtra("ListType","2");
                        startActivity(jdIntent);
                        break;
                    case "pdd":
                        Intent pddIntent = new Intent(getContext(), PddEstimateAndAccountActivity.class);
                        pddIntent.putExtra("title","拼多多昨日预估");
                        pddIntent.putExtra("OrderType","1");
                        pddIntent.putExtra("ListType","2");
                        startActivity(pddIntent);
                        break;
                    case "live":
                        Intent liveIntent = new Intent(getContext(), LiveEstimateAndAccountActivity.class);
                        liveIntent.putExtra("title","直播昨日预估");
                        liveIntent.putExtra("OrderType","1");
                        liveIntent.putExtra("ListType","2");
                        startActivity(liveIntent);
                        break;
                }
                break;
            // This-month estimate row: OrderType "1" with ListType "3".
            case R.id.ll_month_valuation:
                switch (checkedType){
                    case "tb":
                        Intent tbIntent = new Intent(getContext(), TbEstimateAndAccountActivity.class);
                        tbIntent.putExtra("title","淘宝本月预估");
                        tbIntent.putExtra("OrderType","1");
                        tbIntent.putExtra("ListType","3");
                        startActivity(tbIntent);
                        break;
                    case "jd":
                        Intent jdIntent = new Intent(getContext(), JDEstimateAndAccountActivity.class);
                        jdIntent.putExtra("title","京东本月预估");
                        jdIntent.putExtra("OrderType","1");
                        jdIntent.putExtra("ListType","3");
                        startActivity(jdIntent);
                        break;
                    case "pdd":
                        Intent pddIntent = new Intent(getContext(), PddEstimateAndAccountActivity.class);
                        pddIntent.putExtra("title","拼多多本月预估");
                        pddIntent.putExtra("OrderType","1");
                        pddIntent.putExtra("ListType","3");
                        startActivity(pddIntent);
                        break;
                    case "live":
                        Intent liveIntent = new Intent(getContext(), LiveEstimateAndAccountActivity.class);
                        liveIntent.putExtra("title","直播本月预估");
                        liveIntent.putExtra("OrderType","1");
                        liveIntent.putExtra("ListType","3");
                        startActivity(liveIntent);
                        break;
                }
                break;
            // This-month settlement row: OrderType "2" with ListType "3", the same period as the
            // row above but settlement rather than estimate.
            case R.id.ll_month_money:
                switch (checkedType){
                    case "tb":
                        Intent tbIntent = new Intent(getContext(), TbEstimateAndAccountActivity.class);
                        tbIntent.putExtra("title","淘宝本月结算");
                        tbIntent.putExtra("OrderType","2");
                        tbIntent.putExtra("ListType","3");
                        startActivity(tbIntent);
                        break;
                    case "jd":
                        Intent jdIntent = new Intent(getContext(), JDEstimateAndAccountActivity.class);
                        jdIntent.putExtra("title","京东本月结算");
                        jdIntent.putExtra("OrderType","2");
                        jdIntent.putExtra("ListType","3");
                        startActivity(jdIntent);
                        break;
                    case "pdd":
                        Intent pddIntent = new Intent(getContext(), PddEstimateAndAccountActivity.class);
                        pddIntent.putExtra("title","拼多多本月结算");
                        pddIntent.putExtra("OrderType","2");
                        pddIntent.putExtra("ListType","3");
                        startActivity(pddIntent);
                        break;
                    case "live":
                        Intent liveIntent = new Intent(getContext(), LiveEstimateAndAccountActivity.class);
                        liveIntent.putExtra("title","直播本月结算");
                        liveIntent.putExtra("OrderType","2");
                        liveIntent.putExtra("ListType","3");
                        startActivity(liveIntent);
                        break;
                }
                break;
            // Last-month estimate row: OrderType "1" with ListType "4".
            case R.id.ll_last_month_valuation:
                switch (checkedType){
                    case "tb":
                        Intent tbIntent = new Intent(getContext(), TbEstimateAndAccountActivity.class);
                        tbIntent.putExtra("title","淘宝上月预估");
                        tbIntent.putExtra("OrderType","1");
                        tbIntent.putExtra("ListType","4");
                        startActivity(tbIntent);
                        break;
                    case "jd":
                        Intent jdIntent = new Intent(getContext(), JDEstimateAndAccountActivity.class);
                        jdIntent.putExtra("title","京东上月预估");
                        jdIntent.putExtra("OrderType","1");
                        jdIntent.putExtra("ListType","4");
                        startActivity(jdIntent);
                        break;
                    case "pdd":
                        Intent pddIntent = new Intent(getContext(), PddEstimateAndAccountActivity.class);
                        pddIntent.putExtra("title","拼多多上月预估");
                        pddIntent.putExtra("OrderType","1");
                        pddIntent.putExtra("ListType","4");
                        startActivity(pddIntent);
                        break;
                    case "live":
                        Intent liveIntent = new Intent(getContext(), LiveEstimateAndAccountActivity.class);
                        liveIntent.putExtra("title","直播上月预估");
                        liveIntent.putExtra("OrderType","1");
                        liveIntent.putExtra("ListType","4");
                        startActivity(liveIntent);
                        break;
                }
                break;
            // Last-month settlement row: OrderType "2" with ListType "4".
            case R.id.ll_last_month_money:
                switch (checkedType){
                    case "tb":
                        Intent tbIntent = new Intent(getContext(), TbEstimateAndAccountActivity.class);
                        tbIntent.putExtra("title","淘宝上月结算");
                        tbIntent.putExtra("OrderType","2");
                        tbIntent.putExtra("ListType","4");
                        startActivity(tbIntent);
                        break;
                    case "jd":
                        Intent jdIntent = new Intent(getContext(), JDEstimateAndAccountActivity.class);
                        jdIntent.putExtra("title","京东上月结算");
                        jdIntent.putExtra("OrderType","2");
                        jdIntent.putExtra("ListType","4");
                        startActivity(jdIntent);
                        break;
                    case "pdd":
                        Intent pddIntent = new Intent(getContext(), PddEstimateAndAccountActivity.class);
                        pddIntent.putExtra("title","拼多多上月结算");
                        pddIntent.putExtra("OrderType","2");
                        pddIntent.putExtra("ListType","4");
                        startActivity(pddIntent);
                        break;
                    case "live":
                        Intent liveIntent = new Intent(getContext(), LiveEstimateAndAccountActivity.class);
                        liveIntent.putExtra("title","直播上月结算");
                        liveIntent.putExtra("OrderType","2");
                        liveIntent.putExtra("ListType","4");
                        startActivity(liveIntent);
                        break;
                }
                break;
            // Uses getActivity rather than getContext as the intent context. Both refer to the
            // host activity while the fragment is attached.
            case R.id.ll_more_tool:
                startActivity(new Intent(getActivity(), MoreToolActivity.class));
                break;
            // The full and mini message areas open the same MessageCenterActivity.
            case R.id.rl_message:
                startActivity(new Intent(getContext(), MessageCenterActivity.class));
                break;
            case R.id.rl_message_mini:
                startActivity(new Intent(getContext(), MessageCenterActivity.class));
                break;
            default:
                break;
        }
    }

    // checkedType is set before any styling or request, so onResume and the valuation rows see the
    // new tab at once. The selected label gets the selected colour and its underline, the other
    // three are reset, and the tb estimate is fetched.
    @SuppressLint("ResourceAsColor")
    public void checkedTB() {
        checkedType = "tb";
        tvTb.setTextColor(Color.parseColor("#000000"));
        vTb.setVisibility(View.VISIBLE);
        tvJd.setTextColor(Color.parseColor("#FF6F6F6F"));
        vJd.setVisibility(View.GONE);
        tvPdd.setTextColor(Color.parseColor("#FF6F6F6F"));
        vPdd.setVisibility(View.GONE);
        tvLive.setTextColor(Color.parseColor("#FF6F6F6F"));
        vLive.setVisibility(View.GONE);
        getTbEstimateInfo();
    }

    // Same pattern for jd: it marks that tab and clears the other three before fetching the jd
    // statistics.
    @SuppressLint("ResourceAsColor")
    public void checkedJD() {
        checkedType = "jd";
        tvTb.setTextColor(Color.parseColor("#FF6F6F6F"));
        vTb.setVisibility(View.GONE);
        tvJd.setTextColor(Color.parseColor("#000000"));
        vJd.setVisibility(View.VISIBLE);
        tvPdd.setTextColor(Color.parseColor("#FF6F6F6F"));
        vPdd.setVisibility(View.GONE);
        tvLive.setTextColor(Color.parseColor("#FF6F6F6F"));
        vLive.setVisibility(View.GONE);
        getJdEstimateInfo();
    }

    // Same pattern for live. Callers in onResume check llLive's visibility first, while tab clicks
    // can only happen when llLive is visible.
    @SuppressLint("ResourceAsColor")
    public void checkedLive() {
        checkedType = "live";
        tvLive.setTextColor(Color.parseColor("#000000"));
        vLive.setVisibility(View.VISIBLE);
        tvTb.setTextColor(Color.parseColor("#FF6F6F6F"));
        vTb.setVisibility(View.GONE);
        tvJd.setTextColor(Color.parseColor("#FF6F6F6F"));
        vJd.setVisibility(View.GONE);
        tvPdd.setTextColor(Color.parseColor("#FF6F6F6F"));
        vPdd.setVisibility(View.GONE);
        getLiveEstimateInfo();
    }

    // Same pattern for pdd. Its fetch shows a loading dialog while the request runs.
    @SuppressLint("ResourceAsColor")
    public void checkedPDD() {
        checkedType = "pdd";
        tvTb.setTextColor(Color.parseColor("#FF6F6F6F"));
        vTb.setVisibility(View.GONE);
        tvJd.setTextColor(Color.parseColor("#FF6F6F6F"));
        vJd.setVisibility(View.GONE);
        tvPdd.setTextColor(Color.parseColor("#000000"));
        vPdd.setVisibility(View.VISIBLE);
        tvLive.setTextColor(Color.parseColor("#FF6F6F6F"));
        vLive.setVisibility(View.GONE);
        getPddEstimateInfo();
    }

    // Fades the mini header in or out from the visibility of the full header. The ScrollView's hit
    // rect is used as the reference, and getLocalVisibleRect returns true while any part of
    // rlUserInfoRootView is still on screen.
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Rect scrollBounds = new Rect();
        scUserInfoRootView.getHitRect(scrollBounds);
        if (rlUserInfoRootView.getLocalVisibleRect(scrollBounds)) {
            //显示一部分或完全显示
            rlUserInfoRootViewMini.setAlpha(0f);
        } else {
            //完全看不见
            rlUserInfoRootViewMini.setAlpha(1f);
            // Reached only once the full header is entirely out of view, just after the mini
            // header is set fully opaque.
            LogUtils.i("SSSSSS", "已经完全看不见了");
        }
    }
}
