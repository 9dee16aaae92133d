/*
 * Vertical container that inflates a layout holding a TurnPageRecyclerView and forwards paging,
 * scrolling, adapter and slide-listener calls to it. Nested scrolling is turned off on that list.
 * Setting an adapter also installs an item decoration that pushes every item down by a fixed top
 * offset. Each forwarding method does nothing when the list is null.
 */
package com.huawei.reader.hrwidget.view.refreshview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrcommon.R;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;

public class AllCommentsRecycleLayout extends LinearLayout {
    /**
     * RecyclerView
     */
    public TurnPageRecyclerView recyclerView;

    private RecyclerView.ItemDecoration itemDecoration;

    public AllCommentsRecycleLayout(Context context) {
        super(context);
        initViews(context);
    }

    public AllCommentsRecycleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hrwidget_all_comments_layout, this, true);
        // findViewById is typed by the field, so the inflated layout must contain a
        // TurnPageRecyclerView under this id.
        recyclerView = findViewById(R.id.hr_turn_page_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 获取recycleView
     *
     * @return 滑动列表RecycleView
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 显示下一页
     */
    public void nextPage() {
        Logger.i("HRWidget_AllCommentsRecycleLayout", "nextPage");
        if (recyclerView != null) {
            // Paging itself is handled by TurnPageRecyclerView; this wrapper only logs and
            // forwards.
            recyclerView.nextPage();
        }
    }

    /**
     * 显示上一页
     */
    public void previousPage() {
        Logger.i("HRWidget_AllCommentsRecycleLayout", "previousPage");
        if (recyclerView != null) {
            recyclerView.previousPage();
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 设置列表adapter
     *
     * @param adapter 适配器
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored rather than clearing the list, so the current adapter and
        // decoration stay in place.
        if (adapter == null || recyclerView == null) {
            return;
        }
        recyclerView.setAdapter(adapter);
        // The previous decoration is replaced, so the top offset is applied only once.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, the first included, gets reader_margin_m as its top offset, with no
                // left, right or bottom offset.
                outRect.set(0, (int) ResUtils.getDimension(R.dimen.reader_margin_m), 0, 0);
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 滑动监听回调
     *
     * @param listener 回调接口
     */
    public void setOnGestureDetectorListener(TurnPageRecyclerView.OnSlideListener listener) {
        if (recyclerView != null) {
            recyclerView.setOnGestureDetectorListener(listener);
        }
    }
}
