/*
 * Implements the banner library's Holder contract. createView makes one ImageView with the chosen
 * scale type, and updateUI loads each item's url into it through ImageUtils.
 */
package com.ralnerio.www.tlh.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ralnerio.www.tlh.utils.ImageUtils;

/** A banner page: the image at the item's url. */
public class NormalLocalImageHolderView implements Holder<String> {
    private final ImageView.ScaleType scaleType;
    /**
     * Set only by createView. updateUI must not run before createView, or it meets a null view.
     */
    private ImageView imageView;

    public NormalLocalImageHolderView(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(scaleType);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, String url) {
        ImageUtils.setImage(url, imageView);
    }
}
