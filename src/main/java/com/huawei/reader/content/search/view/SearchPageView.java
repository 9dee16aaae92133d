/*
 * Shows a page whose RecyclerView, taken from the inflated content_search_page layout, is driven
 * by a vlayout DelegateAdapter and VirtualLayoutManager. Callers choose the section adapter to
 * show through addAdapter.
 */
package com.huawei.reader.content.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.content.impl.R;

public class SearchPageView extends LinearLayout {

    public DelegateAdapter delegateAdapter;

    public SearchPageView(Context context) {
        this(context, null);
    }

    public SearchPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with this view as parent and attached, so findViewById below searches the
        // inflated content.
        inflate(context, R.layout.content_search_page, this);
        RecyclerView recyclerView = findViewById(R.id.search_page_list);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        // The delegate adapter is bound to this same layout manager, which the RecyclerView also
        // gets below.
        delegateAdapter = new DelegateAdapter(layoutManager, false);

        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setLayoutManager(layoutManager);
    }


    public void addAdapter(@NonNull DelegateAdapter.Adapter adapter) {
        // Clears earlier sub-adapters first, so only the one passed here is shown.
        delegateAdapter.clear();
        delegateAdapter.addAdapter(adapter);
    }
}
