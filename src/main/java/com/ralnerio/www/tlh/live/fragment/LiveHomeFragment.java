/*
 * Builds the live section's home page: a carousel of banners from banner list 7, a tab strip over
 * a ViewPager of anchor lists, and a search bar that opens LiveAnchorSearchActivity. Banner image
 * URLs and background colours are copied into two parallel lists, so carousel position i maps to
 * colour i and to entry i of datas. The colour of the banner on screen is painted onto both the
 * banner backdrop and the top bar, so the header follows the carousel as it turns. The banner
 * request is held in a CompositeSubscription and dropped when the fragment is destroyed.
 */
package com.ralnerio.www.tlh.live.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.ralnerio.www.tlh.AppConfig;
import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.fragment.LazyLoadFragment;
import com.ralnerio.www.tlh.javabean.HomeBannerJavaBean;
import com.ralnerio.www.tlh.live.activity.LiveAnchorSearchActivity;
import com.ralnerio.www.tlh.live.adapter.LiveHomeAnchorListAdapter;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.JumpActivity;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;
import com.ralnerio.www.tlh.widget.NormalLocalImageHolderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@SuppressLint("ValidFragment")
public class LiveHomeFragment extends LazyLoadFragment {
    public ImageView ivLiveBannerBg;
    public LinearLayout llLiveHomeTop;
    private XTabLayout tlLiveHome;
    private ViewPager vpLiveHome;
    private View mParentView;
    private List<HomeBannerJavaBean.DataBean> datas;
    private LinearLayout llAnchorSearch;
    private ConvenientBanner bnrLiveHome;
    private ImageView ivLiveHome;
    private Map<String, String> keyMap;
    /** The running requests, unsubscribed when the fragment is destroyed. */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_live_home, container, false);
        initView(mParentView);
        return mParentView;
    }


    public static LiveHomeFragment newInstance() {
        return new LiveHomeFragment();
    }

    private void initView(View mParentView) {
        bnrLiveHome = mParentView.findViewById(R.id.bnr_live_home);
        ivLiveHome = mParentView.findViewById(R.id.iv_live_home);
        tlLiveHome = mParentView.findViewById(R.id.tl_live_home);
        vpLiveHome = mParentView.findViewById(R.id.vp_live_home);
        llAnchorSearch = mParentView.findViewById(R.id.ll_anchor_search);
        ivLiveBannerBg = mParentView.findViewById(R.id.iv_live_banner_bg);
        llLiveHomeTop = mParentView.findViewById(R.id.ll_live_home_top);
        llAnchorSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), LiveAnchorSearchActivity.class));
            }
        });

    }

    @Override
    public void initData() {
        getLiveHomeBanner();
        // Tab titles come from a string array resource. The same array is given to
        // LiveHomeAnchorListAdapter, so the number of tabs and the number of pages match.
        String[] tabTitle = getResources().getStringArray(R.array.tab_live_home_title);
        for (int i = 0; i < tabTitle.length; i++) {
            tlLiveHome.addTab(tlLiveHome.newTab().setText(tabTitle[i]));
        }
        vpLiveHome.setAdapter(new LiveHomeAnchorListAdapter(getChildFragmentManager(), tabTitle));
        tlLiveHome.setupWithViewPager(vpLiveHome);
        // The limit equals the tab count; with 4 tabs, for example, every page stays within the
        // retained range, so switching tabs does not recreate an anchor list.
        vpLiveHome.setOffscreenPageLimit(tabTitle.length);
    }
    public void getLiveHomeBanner() {
        try {
            // The signed path carries the same banner index, 7, that is passed as the first
            // argument of GetBannerList. If building the headers throws, the exception is only
            // printed.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Banner/GetBannerList?BannerIndex=7");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both lists are final locals captured by the callbacks below. They are filled from one
        // response and then read by the page-change listener for as long as the carousel lives.
        final ArrayList<String> homeHotBannerImgs=new ArrayList<>();
        final ArrayList<String> homeHotBannerColors=new ArrayList<>();
        final String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        subscriptions.add(RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .GetBannerList("7", "1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject jsonObject) {
                        HomeBannerJavaBean homeBannerJavaBean = JSON.parseObject(jsonObject.toString(), HomeBannerJavaBean.class);
                        datas = homeBannerJavaBean.getData();
                        // Auto-turning is started with a 5000 ms interval before the pages are
                        // set.
                        bnrLiveHome.startTurning(5000);
                        // Index i of both lists comes from entry i of datas. This keeps
                        // onPageSelected and onItemClick pointing at the same banner for a given
                        // position.
                        for (int i = 0; i < datas.size(); i++) {
                            homeHotBannerImgs.add(datas.get(i).getUrl());
                            homeHotBannerColors.add(datas.get(i).getBackGroundColor());
                        }
                        // The first banner's colour, when there is a banner, is used as the initial
                        // background. It needs a colour string that Color.parseColor accepts, such
                        // as "#RRGGBB".
                        if (homeHotBannerColors.size() > 0) {
                            ivLiveBannerBg.setBackgroundColor(Color.parseColor(homeHotBannerColors.get(0)));
                            llLiveHomeTop.setBackgroundColor(Color.parseColor(homeHotBannerColors.get(0)));
                        }
                        bnrLiveHome.setPages(new CBViewHolderCreator<NormalLocalImageHolderView>() {
                            @Override
                            public NormalLocalImageHolderView createHolder() {
                                return new NormalLocalImageHolderView(ImageView.ScaleType.FIT_XY);
                            }

                        }, homeHotBannerImgs).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.page333d})
                                //轮播图点击
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // A click looks up the banner by its carousel position and
                                        // leaves choosing the destination to
                                        // JumpActivity.bannerJump.
                                        HomeBannerJavaBean.DataBean dataBean = datas.get(position);
                                        JumpActivity.bannerJump(getContext(), dataBean);
                                    }
                                }).setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                // On each page change, the selected banner's colour is applied to
                                // both views. Like the first colour, it must be a string
                                // Color.parseColor accepts.
                                ivLiveBannerBg.setBackgroundColor(Color.parseColor(homeHotBannerColors.get(position)));
                                llLiveHomeTop.setBackgroundColor(Color.parseColor(homeHotBannerColors.get(position)));

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                    }
                }));
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the banner callbacks from running against a destroyed view.
        subscriptions.unsubscribe();
    }

}
