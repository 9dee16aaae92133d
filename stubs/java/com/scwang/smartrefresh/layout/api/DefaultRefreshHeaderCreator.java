// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) DefaultRefreshHeaderCreator: makes the
// refresh header of each SmartRefreshLayout that has none of its own.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshHeaderCreator {
    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
