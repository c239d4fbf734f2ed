// Stand-in for SmartRefreshLayout's OnRefreshListener, under the short name the app calls.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

public interface d {
    void a_(j layout);
}
