/*
 * Binds live shop product cells and lets each one toggle a favourite on the server. The shown
 * state comes from the shared LiveShopMainFragment.itemState map, keyed by the product id as a
 * string, which the loading pages fill from the products they receive. A tap sends the opposite of
 * the stored state. Only a successful answer writes the new value into the map, and it repaints
 * the cell only if the cell still shows that product. updateData replaces the list whole.
 */
package com.ralnerio.www.tlh.live.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.tlh.AppConfig;
import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.live.fragment.LiveShopMainFragment;
import com.ralnerio.www.tlh.live.javabean.LiveShopProductsListBean;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.ImageUtils;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;
import com.ralnerio.www.tlh.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Live shop product cells; the favourite toggle shows and sets LiveShopMainFragment.itemState. */
public class LiveShopGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<LiveShopProductsListBean.DataBean> list = new ArrayList<>();

    public LiveShopGoodsListAdapter(Activity activity, String tag) {
        this.activity = activity;
    }

    public void updateData(List<LiveShopProductsListBean.DataBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_live_goods, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveShopProductsListBean.DataBean item = list.get(position);
        View v = holder.itemView;
        ImageUtils.setImage(item.getPicture(), (ImageView) v.findViewById(R.id.iv_pic));
        ((TextView) v.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) v.findViewById(R.id.tv_price)).setText("¥" + item.getPrice());
        TextView fav = v.findViewById(R.id.tv_toggle);
        String id = item.getId() + "";
        // The tag records which product this recycled view currently shows, so a late answer can
        // tell whether it may still repaint it.
        fav.setTag(id);
        // An id missing from the map counts as not favourited.
        showFavorite(fav, Boolean.TRUE.equals(LiveShopMainFragment.itemState.get(id)));
        fav.setOnClickListener(view -> setFavorite(item.getId(), fav));
    }

    private static void showFavorite(TextView fav, boolean on) {
        fav.setSelected(on);
        fav.setText(on ? "♥ 已收藏" : "♡ 收藏");
        fav.setTextColor(on ? 0xFFE53935 : 0xFF999999);
    }

    private void setFavorite(int productId, TextView fav) {
        String id = productId + "";
        // The request asks for the opposite of the stored value. With no entry that is true, so
        // the first tap adds the favourite.
        boolean state = !Boolean.TRUE.equals(LiveShopMainFragment.itemState.get(id));
        Map<String, String> keyMap;
        try {
            // The signing headers are built from the request path. If building them throws, the
            // tap is dropped with no request and no message.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShopV1/SetFavorite");
        } catch (Exception e) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("productId", productId);
        params.put("isFavorited", state);
        // The request runs on an io thread and its answer is handled on the main thread, where the
        // view can be touched.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .setFavorite(params, "1", "" + AppUtil.getVersionCode(), "1",
                        SharePreferenceUtils.getString(activity, "access_token", null),
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(json -> {
                    if (json.getIntValue("code") == 1) {
                        LiveShopMainFragment.itemState.put(id, state);
                        // If the view has meanwhile been rebound to another product, the map is
                        // still updated, and that product shows the new state when it is next
                        // bound.
                        if (id.equals(fav.getTag())) showFavorite(fav, state);
                    } else {
                        // Any code other than 1 leaves the map unchanged and shows the server's
                        // msg.
                        ToastUtil.showToast(json.getString("msg"));
                    }
                }, e -> ToastUtil.showToast("网络异常"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
