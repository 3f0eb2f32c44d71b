// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not on any registry): what the listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
