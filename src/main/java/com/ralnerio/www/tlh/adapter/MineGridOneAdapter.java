package com.ralnerio.www.tlh.adapter;

import android.content.Context;

import com.ralnerio.www.tlh.javabean.HomeGridBean;

import java.util.List;

/** The Mine tab's first grid (icon slot 8): cells as MineGridAdapter's. */
public class MineGridOneAdapter extends MineGridAdapter {

    public MineGridOneAdapter(Context context, List<HomeGridBean.DataBean> list) {
        super(context, list);
    }
}
