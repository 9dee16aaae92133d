// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) RefreshFooter: the footer shown below the content while more is loaded.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
