/*
 * Routes a tapped banner by its jumpType. Any type other than 1 or 2 does nothing.
 */
package com.ralnerio.www.tlh.utils;

import android.content.Context;
import android.content.Intent;

import com.ralnerio.www.tlh.activity.X5WebViewActivity;
import com.ralnerio.www.tlh.javabean.HomeBannerJavaBean;

/** Opens a banner's target: jumpType 1 the web page at jumpUrl, 2 the app's activity named jumpUrl. */
public class JumpActivity {
    public static void bannerJump(Context context, HomeBannerJavaBean.DataBean bean) {
        if (bean.getJumpType() == 1) {
            Intent intent = new Intent(context, X5WebViewActivity.class);
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("url", bean.getJumpUrl());
            context.startActivity(intent);
        } else if (bean.getJumpType() == 2) {
            try {
                // Resolves the class by reflection under the app package's activity subpackage,
                // e.g. jumpUrl "FooActivity" becomes <package>.activity.FooActivity. An unknown
                // name is only printed, and nothing opens.
                Class<?> target = Class.forName(context.getPackageName() + ".activity." + bean.getJumpUrl());
                context.startActivity(new Intent(context, target));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
