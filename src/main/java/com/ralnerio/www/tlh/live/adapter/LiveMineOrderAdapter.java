/*
 * Binds order tiles from a caller-owned list of status counts into the shared item_live_icon cell
 * and forwards taps to an optional listener. The icon comes from icoUrl parsed as a drawable id,
 * the label from icoTitle and the number from count. The adapter keeps no selection and never
 * edits the list, so a caller that changes the list must call a notify method afterwards.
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
import com.ralnerio.www.tlh.live.javabean.UserOrderStatusCountBean;

import java.util.List;

/** Live order tiles: icon (drawable id in icoUrl), title and count. */
public class LiveMineOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<UserOrderStatusCountBean.DataBean> list;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public LiveMineOrderAdapter(Activity activity, List<UserOrderStatusCountBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_live_icon, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        UserOrderStatusCountBean.DataBean item = list.get(position);
        View v = holder.itemView;
        ((ImageView) v.findViewById(R.id.iv_icon)).setImageResource(Integer.parseInt(item.getIcoUrl()));
        ((TextView) v.findViewById(R.id.tv_name)).setText(item.getIcoTitle());
        TextView count = v.findViewById(R.id.tv_count);
        // The count view is made visible here because the same cell layout also serves adapters
        // that leave it alone.
        count.setVisibility(View.VISIBLE);
        count.setText("" + item.getCount());
        v.setOnClickListener(view -> {
            // With no listener a tap does nothing. The position is read at tap time, so it matches
            // the cell's current place rather than the one it had when bound.
            if (listener != null) listener.onItemClick(view, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
