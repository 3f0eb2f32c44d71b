/*
 * Shows the cart tab as a bare title bar, reusing the activity_plain layout with its back view
 * hidden and the title set to 购物车.
 */
package com.ralnerio.www.tlh.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnerio.www.tlh.R;

/** The cart tab: its title only. */
public class LiveShopCartFragment extends Fragment {

    public static LiveShopCartFragment newInstance() {
        return new LiveShopCartFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_plain, container, false);
        // The layout's back view is hidden; apart from the title text, this page sets nothing
        // else.
        view.findViewById(R.id.tv_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("购物车");
        return view;
    }
}
