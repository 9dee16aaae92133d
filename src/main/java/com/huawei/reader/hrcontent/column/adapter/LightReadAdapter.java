/*
 * Hosts one full-size LightReadLayout as the single cell of a virtual-layout list, and forwards
 * page lifecycle, refresh, tab and paging events to it. The layout is created in
 * onCreateViewHolder and taken again from the holder in onBindViewHolder. Until it exists, events
 * are ignored, a refresh is ended at once, and a page listener is stored so the layout can pick it
 * up when it is created. On a root layout resize, updateSize recomputes the side margins and a
 * RefreshTask is posted 100 ms later to refresh the content.
 */
package com.huawei.reader.hrcontent.column.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.hrcontent.lightread.ui.LightReadLayout;
import com.huawei.reader.hrwidget.view.refreshview.RefreshableLayout;

import java.util.List;

import unnamed.CatalogTabInfo;
import unnamed.ContentBean;
import unnamed.PageChangeListener;
import unnamed.PagerView;
import unnamed.RecommendBookClickListener;
import unnamed.ResUtils;
import unnamed.RootLayoutListener;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;

public class LightReadAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> implements RootLayoutListener, PagerView {

    public final String columnId;

    public final String columnTitle;

    /**
     * Either list may be null. Both lists are passed as they are to LightReadLayout.fillData on
     * every bind.
     */
    public final List<ContentBean> primaryItems;

    public final List<ContentBean> secondaryItems;

    /**
     * Null until the first view holder is created, and each forwarding method checks it before
     * use.
     */
    public LightReadLayout layout;

    /**
     * Stored only when setOnPageChangeListener is called before the layout exists. It is applied
     * to the layout when the layout is created.
     */
    public PageChangeListener pageChangeListener;

    public RecommendBookClickListener lightReadHandler;

    public CatalogTabInfo lightReadParams;

    public LightReadAdapter(@NonNull String columnId, @NonNull String columnTitle, @Nullable List<ContentBean> primaryItems, @Nullable List<ContentBean> secondaryItems) {
        this.columnId = columnId;
        this.columnTitle = columnTitle;
        this.primaryItems = primaryItems;
        this.secondaryItems = secondaryItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        layout = new LightReadLayout(parent.getContext());
        layout.setOnPageChangeListener(pageChangeListener);
        // -1 for both width and height is MATCH_PARENT, so the single cell fills the list.
        layout.setLayoutParams(new VirtualLayoutManager.LayoutParams(-1, -1));
        // Sets the margins straight away from the parent's current size. If the parent has a zero
        // size, as it does before it is measured, updateSize returns false and the margins wait
        // for a later root layout change.
        updateSize(parent.getWidth(), parent.getHeight());
        return new RecyclerView.ViewHolder(layout) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Taken from the holder so that the field points at the view being bound.
        layout = (LightReadLayout) holder.itemView;
        layout.setLightReadHandler(lightReadHandler);
        layout.setLightReadParams(lightReadParams);
        layout.fillData(columnId, columnTitle, primaryItems, secondaryItems);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // The whole light-read page is this one item.
        return 1;
    }

    @Override
    public void onDestroyView() {
        if (layout != null) {
            layout.onDestroyView();
        }
    }

    @Override
    public void onPagePaused() {
        if (layout != null) {
            layout.onPagePaused();
        }
    }

    @Override
    public void onPageResumed() {
        if (layout != null) {
            layout.onPageResumed();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshableLayout view) {
        if (layout != null) {
            layout.onRefresh(view);
        } else {
            // With no layout there is nothing to refresh, so the refresh on the view is ended here
            // rather than left pending.
            view.stopRefresh();
        }
    }

    /**
     * The last size applied by updateSize. A repeat call with the same size changes nothing and
     * returns false, so no refresh is posted.
     */
    public int lastWidth;

    public int lastHeight;

    private boolean updateSize(int w, int h) {
        if (layout == null) return false;
        if (w <= 0 || h <= 0) return false;
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
            // Cancels any refresh still pending from an earlier size, because the caller posts a
            // new one for this size.
            if (refreshTask != null) {
                layout.removeCallbacks(refreshTask);
            }
            VirtualLayoutManager.LayoutParams lp = (VirtualLayoutManager.LayoutParams) layout.getLayoutParams();
            lp.rightMargin = 0;
            lp.leftMargin = 0;
            // in landscape, center the content with a width of at least 270dp
            if (w > h) {
                int minWidth = ResUtils.dp2Px(layout.getContext(), 270.0F);
                if (h >= minWidth) {
                    lp.leftMargin = lp.rightMargin = (w - h) / 2;
                } else {
                    lp.leftMargin = lp.rightMargin = (w - minWidth) / 2;
                }
            }
            layout.requestLayout();
            return true;
        }
        return false;
    }

    @Override
    public void onRootLayoutChanged(int x, int y) {
        if (updateSize(x, y)) {
            // The task is stored in the field so that a later size change can cancel it before it
            // runs.
            layout.postDelayed(refreshTask = new RefreshTask(), 100);
        }
    }

    public RefreshTask refreshTask;

    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            if (layout != null) {
                layout.refresh();
            }
            // Cleared once the task has run, to mark that no refresh is pending.
            refreshTask = null;
        }
    }

    @Override
    public void onTabReSelected() {
        if (layout != null) {
            layout.onTabReSelected();
        }
    }

    @Override
    public void turnPage(boolean isNextPage) {
        if (layout != null) {
            layout.turnPage(isNextPage);
        }
    }

    @Override
    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        if (layout != null) {
            layout.setOnPageChangeListener(pageChangeListener);
        } else {
            this.pageChangeListener = pageChangeListener;
        }
    }

    public void setLightReadHandler(RecommendBookClickListener lightReadHandler) {
        this.lightReadHandler = lightReadHandler;
    }

    public void setLightReadParams(CatalogTabInfo lightReadParams){
        this.lightReadParams = lightReadParams;
    }
}
