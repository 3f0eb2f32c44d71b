// Stand-in for SmartRefreshLayout 1.x (not on any registry): pull-down refresh handing on to support-v4's
// SwipeRefreshLayout (onRefresh as soon as a pull starts refreshing); load-more when the content (the one
// child) is dragged up past its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private final int slop;
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener listener;
    private boolean enableLoadMore = true;
    private boolean loading;
    private float downY = Float.NaN;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener l) {
        listener = l;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener l) {
        listener = l;
    }

    public void setEnableRefresh(boolean enable) {
        setEnabled(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    /**
     * This calls onRefresh at once, within this call, whereas the library's autoRefresh first
     * animates the header open and calls the listener only once refreshing has begun.
     */
    public void autoRefresh() {
        setRefreshing(true);
        if (listener != null) listener.onRefresh(this);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && downY - e.getY() > slop && enableLoadMore
                && !loading && listener instanceof OnRefreshLoadMoreListener
                && !getChildAt(getChildCount() - 1).canScrollVertically(1)) {
            downY = Float.NaN;
            loading = true;
            ((OnRefreshLoadMoreListener) listener).onLoadMore(this);
        }
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.dispatchTouchEvent(e);
        if (!wasRefreshing && isRefreshing() && listener != null) listener.onRefresh(this);
        return handled;
    }
}
