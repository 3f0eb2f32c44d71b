package com.ralnerio.www.tlh.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/** Narrows each tab of a TabLayout to its text (margins fill the rest), so the indicator is as wide as the text. */
public class TabLayoutIndicatorWidthUtil {

    public static void reflex(final TabLayout tabLayout) {
        tabLayout.post(() -> {
            ViewGroup strip = (ViewGroup) field(tabLayout, "slidingTabIndicator", "mTabStrip");
            if (strip == null) {
                return;
            }
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                TextView text = (TextView) field(tab, "textView", "mTextView");
                if (text == null || tab.getWidth() == 0) {
                    continue;
                }
                int textWidth = (int) Math.ceil(text.getPaint().measureText(text.getText().toString()));
                int margin = Math.max(0, (tab.getWidth() - textWidth) / 2);
                tab.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                params.width = textWidth;
                params.weight = 0;
                params.leftMargin = margin;
                params.rightMargin = margin;
                tab.setLayoutParams(params);
            }
        });
    }

    private static Object field(Object owner, String... names) {
        for (String name : names) {
            try {
                Field field = owner.getClass().getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (ReflectiveOperationException e) {
                // try the next name
            }
        }
        return null;
    }
}
