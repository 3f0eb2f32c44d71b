/*
 * Draws the live section's bottom bar and tracks the selected cell in one int. It starts at 0, so
 * the first cell begins selected. A tap records its position, switches the static pager
 * LiveMainFragment.mVpNoScroll to that page without animation and rebinds every cell. The
 * previously selected cell then falls back to its unselected icon and grey text.
 */
package com.ralnerio.www.tlh.live.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.javabean.MainBottomImage;
import com.ralnerio.www.tlh.live.fragment.LiveMainFragment;

import java.util.List;

/** The live section's bottom bar: a tap shows that page and marks its icon selected. */
public class LiveMainBottomImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<MainBottomImage> list;
    private int selected;

    public LiveMainBottomImageAdapter(Activity activity, List<MainBottomImage> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_live_icon, parent, false);
        // Cells share the screen width evenly; for example, 1080 pixels and four items give 270
        // each. RecyclerView creates holders only when there are items, so list.size() is not 0
        // here.
        view.getLayoutParams().width = activity.getResources().getDisplayMetrics().widthPixels / list.size();
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MainBottomImage item = list.get(position);
        // The selected cell parses img and the others parse img1. Both must be decimal drawable
        // ids, or Integer.parseInt throws.
        boolean on = position == selected;
        ((ImageView) holder.itemView.findViewById(R.id.iv_icon)).setImageResource(Integer.parseInt(on ? item.getImg() : item.getImg1()));
        TextView name = holder.itemView.findViewById(R.id.tv_name);
        name.setText(item.getName());
        name.setTextColor(on ? 0xFFE53935 : 0xFF999999);
        holder.itemView.setSelected(on);
        holder.itemView.setOnClickListener(v -> {
            selected = holder.getAdapterPosition();
            LiveMainFragment.mVpNoScroll.setCurrentItem(selected, false);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
