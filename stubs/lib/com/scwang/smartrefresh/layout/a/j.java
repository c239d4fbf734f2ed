// Stand-in for SmartRefreshLayout's RefreshLayout interface, under the short name the app calls.
package com.scwang.smartrefresh.layout.a;

public interface j {
    /** Ends a refresh. */
    void l();

    /** Sets whether all data is loaded (no more load-more). */
    void g(boolean finished);

    /** Ends a load-more. */
    void k();

    /** Ends a load-more and marks all data as loaded. */
    void j();
}
