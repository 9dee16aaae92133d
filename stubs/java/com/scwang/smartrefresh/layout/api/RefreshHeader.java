// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) RefreshHeader: the header shown above the content while it is pulled down.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
