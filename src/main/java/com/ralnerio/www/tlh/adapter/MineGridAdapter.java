/*
 * Backs an AdapterView with one cell per HomeGridBean item, showing the icon through ImageUtils
 * and the name. A tap turns the item into a HomeBannerJavaBean entry, so JumpActivity.bannerJump
 * chooses the destination from jumpType and jumpUrl just as it does for banners.
 */
package com.ralnerio.www.tlh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.javabean.HomeBannerJavaBean;
import com.ralnerio.www.tlh.javabean.HomeGridBean;
import com.ralnerio.www.tlh.utils.ImageUtils;
import com.ralnerio.www.tlh.utils.JumpActivity;

import java.util.List;

/** Icon + name cells of a Mine tab grid; a tap opens the icon's target as a banner tap would. */
public class MineGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<HomeGridBean.DataBean> list;

    public MineGridAdapter(Context context, List<HomeGridBean.DataBean> list) {
        this.context = context;
        // The list is kept by reference, not copied; callers that change it must then call
        // notifyDataSetChanged.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new cells are inflated; a recycled cell gets its icon, name and click listener set
        // again, so it never keeps a previous item's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_grid, parent, false);
        }
        HomeGridBean.DataBean item = list.get(position);
        ImageUtils.setImage(item.getIcon(), (ImageView) convertView.findViewById(R.id.iv_grid_icon));
        ((TextView) convertView.findViewById(R.id.tv_grid_name)).setText(item.getName());
        // The lambda captures this position's item, which is why the listener is replaced on every
        // bind.
        convertView.setOnClickListener(v -> {
            // Only title, jumpType and jumpUrl are filled; the banner's url and backGroundColor
            // stay null.
            HomeBannerJavaBean.DataBean target = new HomeBannerJavaBean.DataBean();
            target.setTitle(item.getName());
            target.setJumpType(item.getJumpType());
            target.setJumpUrl(item.getJumpUrl());
            JumpActivity.bannerJump(context, target);
        });
        return convertView;
    }
}
