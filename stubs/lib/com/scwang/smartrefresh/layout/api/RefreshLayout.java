// Stand-in for SmartRefreshLayout's RefreshLayout interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a refresh. */
    void finishRefresh();

    /** Sets whether all data is loaded (no more load-more). */
    void setLoadmoreFinished(boolean finished);

    /** Ends a load-more. */
    void finishLoadmore();

    /** Ends a load-more and marks all data as loaded. */
    void finishLoadmoreWithNoMoreData();
}
