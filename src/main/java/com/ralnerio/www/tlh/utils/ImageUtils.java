package com.ralnerio.www.tlh.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralnerio.www.tlh.R;

public class ImageUtils {
    /** Loads url into the view; default_icon shows while loading and stays when it fails. */
    public static void setImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.default_icon).error(R.drawable.default_icon))
                .into(imageView);
    }
}
