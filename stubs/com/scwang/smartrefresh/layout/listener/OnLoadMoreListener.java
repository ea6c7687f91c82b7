// Stand-in for SmartRefreshLayout com.scwang.smartrefresh.layout.listener.OnLoadMoreListener:
// called when a pull up past the footer's height, at the end of the content, is released.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
