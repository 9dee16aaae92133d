/*
 * VLayoutHost that owns a TurnPageRecyclerView, created lazily on first use. Every host method
 * calls initRecyclerView first, so callers may add scroll listeners, fetch the view or set the
 * adapter in any order, and all of them act on the same single instance.
 */
package com.huawei.reader.hrcontent.lightread.detail.view.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.common.turnpage.TurnPageRecyclerView;

import unnamed.VLayoutHost;

/**
 * 轻阅读详情页
 *
 */
public class HemingwayReadDetailUiBusiness implements VLayoutHost {
    public final Context context;

    public TurnPageRecyclerView recyclerView;

    public HemingwayReadDetailUiBusiness(Context context) {
        this.context = context;
    }

    private void initRecyclerView() {
        if (recyclerView == null) {
            recyclerView = new TurnPageRecyclerView(context);
        }
    }

    @Override
    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        initRecyclerView();
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public View getRecyclerView() {
        initRecyclerView();
        return recyclerView;
    }

    @Override
    public void setAdapter(DelegateAdapter adapter, VirtualLayoutManager layoutManager) {
        initRecyclerView();
        // The adapter and VirtualLayoutManager are handed to TurnPageRecyclerView together,
        // instead of through the plain RecyclerView setters.
        recyclerView.setVLayoutDelegateAdapter(adapter, layoutManager);
    }
}
