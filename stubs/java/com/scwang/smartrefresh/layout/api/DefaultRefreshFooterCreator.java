// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) DefaultRefreshFooterCreator: makes the
// refresh footer of each SmartRefreshLayout that has none of its own.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshFooterCreator {
    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
