// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not on any registry): the type the listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
