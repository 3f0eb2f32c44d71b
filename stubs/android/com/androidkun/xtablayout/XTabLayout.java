// Stand-in for XTabLayout (not on any registry): a tab strip handing on to design's TabLayout inside it.
// The tag takes design TabLayout's app:tab* attributes.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class XTabLayout extends FrameLayout {
    private final TabLayout tabs;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new TabLayout(context, attrs);
        tabs.setId(NO_ID);
        tabs.setBackground(null);
        tabs.setPadding(0, 0, 0, 0);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(tabs.newTab());
    }

    public void addTab(Tab tab) {
        tabs.addTab(tab.tab);
    }

    public void setupWithViewPager(ViewPager pager) {
        tabs.setupWithViewPager(pager);
    }

    public void addOnTabSelectedListener(final OnTabSelectedListener listener) {
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every callback wraps the design tab in a new Tab, so the listener never gets the
                // same instance that newTab() returned. XTabLayout, like design's TabLayout,
                // passes its own tab object.
                listener.onTabSelected(new Tab(tab));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                listener.onTabUnselected(new Tab(tab));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                listener.onTabReselected(new Tab(tab));
            }
        });
    }

    public static class Tab {
        private final TabLayout.Tab tab;

        Tab(TabLayout.Tab tab) {
            this.tab = tab;
        }

        public Tab setText(CharSequence text) {
            tab.setText(text);
            return this;
        }

        public int getPosition() {
            return tab.getPosition();
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
