package com.ralnerio.www.tlh.live.fragment;

import android.support.v4.app.Fragment;

/** Live goods management: goodsIDs holds the comma-separated ids of the goods just deleted. */
public class LiveGoodsManageFragment extends Fragment {
    public static String goodsIDs = "";
}
