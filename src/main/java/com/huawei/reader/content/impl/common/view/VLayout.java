/*
 * A pull-to-refresh container whose only content is a RecyclerView driven by vlayout's
 * VirtualLayoutManager and a DelegateAdapter. The constructor wires these together. Callers then
 * append sections with addSubAdapter, in display order, and can add scroll listeners or bottom
 * spacing, all of which are forwarded to that RecyclerView.
 */
package com.huawei.reader.content.impl.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.hrwidget.view.refreshview.RefreshableLayout;

public class VLayout extends RefreshableLayout {

    private DelegateAdapter delegateAdapter;

    private RecyclerView recyclerView;

    public VLayout(@NonNull Context context) {
        this(context, null);
    }

    public VLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        recyclerView.addOnScrollListener(onScrollListener);
    }

    public void addSubAdapter(DelegateAdapter.Adapter adapter) {
        delegateAdapter.addAdapter(adapter);
        // The new sub-adapter's items come last, so the inserted range starts at the total minus
        // its count. For example, a total of 12 with a sub-adapter of 4 inserts 4 items at
        // position 8.
        delegateAdapter.notifyItemRangeInserted(delegateAdapter.getItemCount() - adapter.getItemCount(), adapter.getItemCount());
    }

    public void setItemDivider(int height) {
        // Each call adds another decoration, and RecyclerView adds up the offsets of all
        // decorations. Calling this twice with 10 gives 20 px under every item, the last included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = height;
            }
        });
    }
}
