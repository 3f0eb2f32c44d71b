/*
 * Lists the anchors for one live home tab, identified by the tabIndex argument set in newInstance.
 * initData signs the request path, fetches the list and rebuilds the rows of llAnchors from the
 * answer, one inflated row per anchor. The answer handler writes into llAnchors, which
 * onCreateView sets, so the view must exist by the time an answer arrives.
 */
package com.ralnerio.www.tlh.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.tlh.AppConfig;
import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.fragment.LazyLoadFragment;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.ImageUtils;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** A live home tab: the anchors of tab "tabIndex" (its position). */
public class LiveAnchorListFragment extends LazyLoadFragment {
    private LinearLayout llAnchors;

    public static LiveAnchorListFragment newInstance(int tabIndex) {
        LiveAnchorListFragment fragment = new LiveAnchorListFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_anchor_list, container, false);
        llAnchors = view.findViewById(R.id.ll_anchors);
        return view;
    }

    @Override
    public void initData() {
        // The index is sent as text, both as the query parameter and inside the signed path.
        String tabIndex = "" + getArguments().getInt("tabIndex");
        Map<String, String> keyMap;
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/AnchorList?tabIndex=" + tabIndex);
        } catch (Exception e) {
            // If the signing headers cannot be built, no request is made and the current rows
            // stay.
            return;
        }
        // The error handler is empty, so a failed load leaves the previous rows in place and shows
        // no message.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getAnchorList(tabIndex, "1", "" + AppUtil.getVersionCode(), "1",
                        SharePreferenceUtils.getString(getContext(), "access_token", null),
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(json -> {
                    // An answer with any code other than 1 leaves the rows already shown.
                    if (json.getIntValue("code") != 1) return;
                    JSONArray data = json.getJSONArray("data");
                    // Old rows are cleared first, so a repeated load replaces the list rather than
                    // appending to it.
                    llAnchors.removeAllViews();
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject anchor = data.getJSONObject(i);
                        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_live_anchor, llAnchors, false);
                        // The icon gets userPic. The name view gets three lines: the nickname, the
                        // title, then the fan count followed by 粉丝, where getIntValue yields 0
                        // when fans is absent.
                        ImageUtils.setImage(anchor.getString("userPic"), (ImageView) row.findViewById(R.id.iv_icon));
                        ((TextView) row.findViewById(R.id.tv_name)).setText(anchor.getString("nickName") + "\n"
                                + anchor.getString("title") + "\n" + anchor.getIntValue("fans") + "粉丝");
                        llAnchors.addView(row);
                    }
                }, e -> {
                });
    }
}
