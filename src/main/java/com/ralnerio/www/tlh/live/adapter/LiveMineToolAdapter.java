/*
 * Binds the live mine tool cells from a caller-owned list of MainBottomImage items into
 * item_live_icon and reports taps to an optional listener. Only img and name are used; img1 is
 * never read here.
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

import java.util.List;

/** Live mine tools: icon (drawable id in img) and name. */
public class LiveMineToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<MainBottomImage> list;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public LiveMineToolAdapter(Activity activity, List<MainBottomImage> list) {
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
        // img must be a drawable id written in decimal, since Integer.parseInt turns it into the
        // resource; any other text throws NumberFormatException during binding.
        MainBottomImage item = list.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.iv_icon)).setImageResource(Integer.parseInt(item.getImg()));
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getName());
        holder.itemView.setOnClickListener(view -> {
            // Taps made before a listener is set are dropped. The position is looked up when the
            // cell is tapped, not when it is bound.
            if (listener != null) listener.onItemClick(view, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
