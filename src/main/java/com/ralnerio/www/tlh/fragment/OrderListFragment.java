/*
 * Builds a list screen whose rows come from the orders field. onCreateView inflates the layout,
 * attaches an anonymous adapter over orders and starts getOrderList. The request goes to
 * /api/Order/GetOrderList with orderType taken from the arguments, signed by
 * HeadAssmblyUtils.HeadAssembly and sent with the stored access token. On a reply, orders is
 * refilled and the adapter notified. The empty view is attached only after a reply or an error, so
 * it stays hidden while the request is pending.
 */
package com.ralnerio.www.tlh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.tlh.AppConfig;
import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.network.HeadAssmblyUtils;
import com.ralnerio.www.tlh.network.RetrofitManager;
import com.ralnerio.www.tlh.network.api.RequestApi;
import com.ralnerio.www.tlh.utils.AppUtil;
import com.ralnerio.www.tlh.utils.ImageUtils;
import com.ralnerio.www.tlh.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** A My-orders tab: the orders of orderType (the tab's index) from the server, or "暂无订单". */
public class OrderListFragment extends Fragment {
    /**
     * Shared by the adapter and the response callback; both run on the main thread because results
     * are observed there.
     */
    private final List<JSONObject> orders = new ArrayList<>();

    public static OrderListFragment newInstance(int orderType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the type survives the system recreating the fragment.
        args.putInt("orderType", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_list, container, false);
        ListView lvOrder = root.findViewById(R.id.lv_order);
        // Rows are JSONObjects read by key; a missing key yields null, which appears as "null" in
        // the concatenated order and amount lines.
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return orders.size();
            }

            @Override
            public Object getItem(int position) {
                return orders.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only new rows are inflated; recycled ones are fully rebound by the lines below.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_order, parent, false);
                }
                JSONObject order = orders.get(position);
                ImageUtils.setImage(order.getString("picture"), (ImageView) convertView.findViewById(R.id.iv_order_pic));
                ((TextView) convertView.findViewById(R.id.tv_order_title)).setText(order.getString("title"));
                ((TextView) convertView.findViewById(R.id.tv_order_no)).setText("订单号：" + order.getString("orderNo") + "  " + order.getString("createTime"));
                ((TextView) convertView.findViewById(R.id.tv_order_amount)).setText("¥" + order.getString("amount") + "  " + order.getString("status"));
                return convertView;
            }
        };
        lvOrder.setAdapter(adapter);
        // This runs on every onCreateView, so a recreated view fetches the list again.
        getOrderList(lvOrder, adapter, root.findViewById(R.id.tv_order_empty));
        return root;
    }

    private void getOrderList(ListView lvOrder, BaseAdapter adapter, View empty) {
        // An absent orderType reads as 0, the first tab's type.
        String orderType = "" + getArguments().getInt("orderType");
        Map<String, String> keyMap = null;
        try {
            // The query is part of the path given to HeadAssembly and is built from the same
            // orderType that the request sends.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Order/GetOrderList?orderType=" + orderType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getOrderList(orderType, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves orders unchanged and attaches the empty view,
                        // which appears only if no rows exist.
                        lvOrder.setEmptyView(empty);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Cleared first so a repeated response replaces the rows instead of
                        // appending to them.
                        orders.clear();
                        // Any code other than 1, or a missing data array, leaves orders empty: for
                        // example, a reply of code 0 produces no rows and the empty view appears.
                        JSONArray data = json.getIntValue("code") == 1 ? json.getJSONArray("data") : null;
                        for (int i = 0; data != null && i < data.size(); i++) {
                            orders.add(data.getJSONObject(i));
                        }
                        adapter.notifyDataSetChanged();
                        // ListView shows this view only while the adapter has no rows, so it hides
                        // again once orders fill.
                        lvOrder.setEmptyView(empty);
                    }
                });
    }
}
