package com.ralnerio.www.tlh.utils;

import android.support.design.widget.TabLayout;

/** Makes a TabLayout's indicator as wide as each tab's text. */
public class TabLayoutIndicatorWidthUtil {

    public static void reflex(TabLayout tabLayout) {
        tabLayout.setTabIndicatorFullWidth(false);
    }
}
