// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.constant.RefreshState: the states
// a SmartRefreshLayout passes its header and footer.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
