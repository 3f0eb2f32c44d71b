/*
 * Binds the picker's goods cells and keeps their checked state outside the cell list, in the
 * LiveCreateActivity map chosen by the tag given at construction. updateData replaces the list
 * whole, but the state map outlives it. A cell's mark therefore comes from looking up its shopId,
 * not from the object now in the list. A tap toggles the entry in that map and rebinds every cell.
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
import com.ralnerio.www.tlh.live.activity.LiveCreateActivity;
import com.ralnerio.www.tlh.live.javabean.LiveGoodsSelectedBean;
import com.ralnerio.www.tlh.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The goods picker's cells. Checked states live in LiveCreateActivity's maps (by shopId):
 * "single" keeps one checked item in itemSingleState, "multi" any number in itemMultiState.
 */
public class LiveGoodsSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final String tag;
    private final List<LiveGoodsSelectedBean.DataBean> list = new ArrayList<>();

    public LiveGoodsSelectedAdapter(Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public void updateData(List<LiveGoodsSelectedBean.DataBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    private Map<String, LiveGoodsSelectedBean.DataBean> states() {
        // Any tag other than "single", null included, selects the multi map.
        return "single".equals(tag) ? LiveCreateActivity.itemSingleState : LiveCreateActivity.itemMultiState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_live_goods, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveGoodsSelectedBean.DataBean item = list.get(position);
        View v = holder.itemView;
        ImageUtils.setImage(item.getPicture(), (ImageView) v.findViewById(R.id.iv_pic));
        ((TextView) v.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) v.findViewById(R.id.tv_price)).setText("¥" + item.getPrice());
        // An item with no entry, or whose entry's flag is false, shows as unchecked.
        LiveGoodsSelectedBean.DataBean state = states().get(item.getShopId());
        boolean on = state != null && state.isChecked();
        TextView check = v.findViewById(R.id.tv_toggle);
        check.setSelected(on);
        check.setText(on ? "✔ 已选" : "选择");
        check.setTextColor(on ? 0xFFE53935 : 0xFF999999);
        v.setOnClickListener(view -> {
            Map<String, LiveGoodsSelectedBean.DataBean> map = states();
            LiveGoodsSelectedBean.DataBean bean = map.get(item.getShopId());
            // The first tap on a shopId stores this very item as its entry. Later taps flip the
            // flag on that stored object, even after the list is reloaded with new objects.
            if (bean == null) {
                bean = item;
                map.put(item.getShopId(), item);
            }
            // The new value is taken before the single-mode loop, because that loop also clears
            // bean itself. For example, tapping an already checked item in single mode leaves
            // nothing checked, while tapping an unchecked one leaves only it checked.
            boolean checked = !bean.isChecked();
            if ("single".equals(tag)) {
                for (LiveGoodsSelectedBean.DataBean other : map.values()) other.setChecked(false);
            }
            bean.setChecked(checked);
            // Every cell is rebound, so marks cleared by the single-mode loop disappear from the
            // other rows too.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
