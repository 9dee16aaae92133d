/*
 * Catalog fragment base that supplies a DefaultCatalogView. createContentView builds it and stores
 * it in catalogView2, and createCatalogView returns that same instance, so the fragment's content
 * view and catalog view are one object. This depends on inflate calling createContentView before
 * createCatalogView. The helper methods forward to that view; before it exists they do nothing, or
 * return TabItem.empty().
 */
package com.huawei.reader.hrcontent.catalog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.common.vlayout.ContentContainerAdapter;

import unnamed.ExposureUtil;
import unnamed.TabItem;

public abstract class BaseCatalogInfoFragment extends AbstractCatalogInfoFragment {
    public AbstractCatalogView catalogView2;

    public void addView(@NonNull View view, @NonNull FrameLayout.LayoutParams params) {
        if (this.catalogView2 != null) {
            this.catalogView2.addView(view, params);
        }

    }

    @NonNull
    public TabItem getCatalogBriefWrapper() {
        return this.catalogView2 == null ? TabItem.empty() : this.catalogView2.getCatalogBriefWrapper();
    }

    public final void notifySubAdapter(@NonNull Class<? extends DelegateAdapter.Adapter<?>> cls) {
        if (this.catalogView2 != null) {
            this.catalogView2.notifySubAdapter(cls);
        }

    }

    @NonNull
    @Override
    public View createContentView(Context context) {
        this.catalogView2 = new BaseCatalogInfoFragment.DefaultCatalogView(context);
        return this.catalogView2;
    }

    @NonNull
    @Override
    public AbstractCatalogView createCatalogView() {
        return this.catalogView2;
    }

    /**
     * RecyclerView whose touch interception can be switched off. When doInterceptTouch is false,
     * onInterceptTouchEvent returns false without asking the superclass, so the gesture stays with
     * child views.
     */
    public static class MyRecyclerView extends RecyclerView {
        public boolean doInterceptTouch = true;

        public MyRecyclerView(@NonNull Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return this.doInterceptTouch && super.onInterceptTouchEvent(event);
        }

        public void setDoInterceptTouch(boolean doInterceptTouch) {
            this.doInterceptTouch = doInterceptTouch;
        }
    }

    public static class DefaultCatalogView extends AbstractCatalogView {
        public DefaultCatalogView(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        public View createContentView(@NonNull Context context, @NonNull VirtualLayoutManager virtualLayoutManager, @NonNull ContentContainerAdapter contentContainerAdapter, @NonNull ExposureUtil.VisibilitySource visibilitySource) {
            // Uses the layout manager and container adapter built by AbstractCatalogView's
            // constructor, which is the caller of this method.
            RecyclerView view = new BaseCatalogInfoFragment.MyRecyclerView(context);
            view.setLayoutManager(virtualLayoutManager);
            view.setAdapter(contentContainerAdapter);
            // Every scroll callback, in either direction, calls onParentScroll on the visibility
            // source that is shared with contentAdapter.
            view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    visibilitySource.onParentScroll();
                }
            });
            return view;
        }
    }

}
