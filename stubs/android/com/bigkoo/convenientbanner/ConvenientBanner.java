// Stand-in for ConvenientBanner (not on any registry): a carousel over a ViewPager with indicator dots.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.Collections;
import java.util.List;

public class ConvenientBanner extends FrameLayout {
    public enum PageIndicatorAlign { CENTER_HORIZONTAL }

    private final ViewPager pager;
    private final LinearLayout dots;
    private final int dot;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> items = Collections.emptyList();
    private int[] dotIds;
    private OnItemClickListener clickListener;
    private ViewPager.OnPageChangeListener pageListener;
    private long interval;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // From the last page this jumps straight back to the first page, whereas the
                // library's ConvenientBanner loops by default and keeps scrolling forward.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
            }
            handler.postDelayed(this, interval);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        dot = Math.round(8 * getResources().getDisplayMetrics().density);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setPadding(dot, dot, dot, dot);
        addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }
        });
    }

    public ConvenientBanner setPages(final CBViewHolderCreator creator, final List<?> data) {
        items = data;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                Holder holder = creator.createHolder();
                View page = holder.createView(getContext());
                holder.updateUI(getContext(), position, data.get(position));
                page.setOnClickListener(v -> {
                    if (clickListener != null) clickListener.onItemClick(position);
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showDots();
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] ids) {
        dotIds = ids;
        showDots();
        return this;
    }

    /**
     * The align argument is ignored and the dots are always centred, whereas the library's
     * ConvenientBanner also puts them at the left or right for its other PageIndicatorAlign
     * values.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        dots.setGravity(Gravity.CENTER_HORIZONTAL);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageListener != null) pager.removeOnPageChangeListener(pageListener);
        pageListener = listener;
        pager.addOnPageChangeListener(listener);
    }

    /**
     * Turning is not paused while the banner is touched, whereas the library's ConvenientBanner
     * stops turning on a touch-down and starts it again when the touch ends.
     */
    public void startTurning(long ms) {
        interval = ms;
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, ms);
    }

    public void stopTurning() {
        handler.removeCallbacks(turn);
    }

    private void showDots() {
        dots.removeAllViews();
        if (dotIds == null) return;
        for (int i = 0; i < items.size(); i++) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(dotIds[i == pager.getCurrentItem() ? 1 : 0]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
            lp.setMargins(dot / 2, 0, dot / 2, 0);
            dots.addView(iv, lp);
        }
    }
}
