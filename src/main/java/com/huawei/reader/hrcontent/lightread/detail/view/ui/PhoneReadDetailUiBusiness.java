/*
 * VLayoutHost backed by a plain RecyclerView that is created lazily and then reused. Each host
 * method calls initRecyclerView before touching the view, so listener registration, view retrieval
 * and adapter setup work in any order on the same instance.
 */
package com.huawei.reader.hrcontent.lightread.detail.view.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import unnamed.VLayoutHost;

/**
 * 轻阅读详情页_手机
 *
 */
public class PhoneReadDetailUiBusiness implements VLayoutHost {
    public final Context context;

    public RecyclerView recyclerView;

    public PhoneReadDetailUiBusiness(Context context) {
        this.context = context;
    }

    private void initRecyclerView() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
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
        // The layout manager is set first and the adapter second, pairing the DelegateAdapter with
        // its VirtualLayoutManager.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
