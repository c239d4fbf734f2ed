// Stand-in for SmartRefreshLayout's OnLoadmoreListener, under the short name the app calls.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

public interface b {
    void a(j layout);
}
