/*
 * Base class for a column shown as one horizontally scrolling row. The holder owns a
 * HorizontalRecyclerView, its adapter and a snap helper, all wired together in the constructor,
 * and fillData pushes the paged list into the adapter. Subclasses supply the per-item holder
 * through createItemHolder, which the inner adapter calls for each new item view. The scroll
 * position and offset stored in the PagedDataHolder are reapplied on every bind, so a recycled row
 * returns to its saved place.
 */
package com.huawei.reader.hrcontent.column.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.BaseRecyclerViewAdapter;
import com.huawei.reader.hrcontent.base.view.HorizontalRecyclerView;
import com.huawei.reader.hrcontent.base.view.HorizontalSnapHelper;

import java.util.List;

import unnamed.BaseColumnItemHolder;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnData;
import unnamed.ColumnItem;
import unnamed.ColumnState;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PagedDataHolder;

/**
 * 横向滚动Holder的基类
 */
public abstract class BaseHorizontalColumnHolder<V extends View, T extends ColumnItem> extends AbsItemHolder<PagedDataHolder<T>> {

    //一次横向滚动的数据
    public final HorizontalItemAdapter adapter = new HorizontalItemAdapter();

    //一次横向滚动布局
    public final HorizontalRecyclerView recyclerView;

    /**
     * Attached in the constructor; its edge padding is updated in fillData only when the screen
     * data refresh time changes.
     */
    public final HorizontalSnapHelper snapHelper;

    /**
     * Starts at 0, so the first bind whose refresh time is not 0 applies the edge padding to the
     * snap helper.
     */
    public long lastRefreshTime;

    public BaseHorizontalColumnHolder(@NonNull Context context) {
        super(context);
        recyclerView = new HorizontalRecyclerView(context);
        recyclerView.setAdapter(adapter);

        snapHelper = new HorizontalSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent) {
        return recyclerView;
    }

    @Override
    public void fillData(PagedDataHolder<T> data, int position, @NonNull ColumnData columnData) {
        List<T> listData = data.getList();
        // An empty list logs a warning and returns, leaving the adapter's previous items and
        // scroll position untouched.
        if (CollectionUtils.isEmpty(listData)) {
            Logger.w("Hr_Content_BaseHorizontalColumnHolder", "fillData data is empty");
            return;
        }

        // Only the first item's column state is read, and it stands for the whole row.
        ColumnState columnParams = listData.get(0).getColumnParams();

        //屏幕数据刷新后，重新设置边距
        if (lastRefreshTime != columnParams.getScreenDataRefreshTime()) {
            lastRefreshTime = columnParams.getScreenDataRefreshTime();
            // Comparing times means repeated binds with the same refresh time skip resetting the
            // snap padding.
            snapHelper.setEdgePadding(columnData.getEdgePadding());
        }

        //恢复滚动位置
        recyclerView.setPositionAndOffset(data.getPositionData(), data.getOffsetData(),
            columnData.getEdgePadding());

        // The items are replaced after the saved position has been restored, using the same edge
        // padding.
        adapter.replaceAll(listData);
    }

    public abstract BaseColumnItemHolder<V, T> createItemHolder(@NonNull Context context);

    /**
     * Hook that is empty by default; subclasses may override it.
     */
    public void onRecyclerViewCreated(@NonNull HorizontalRecyclerView recyclerView) {
    }

    public class HorizontalItemAdapter extends BaseRecyclerViewAdapter<T> {

        @NonNull
        @Override
        public AbsItemHolder<T> createHolder(Context context, int viewType) {
            //宽度与外边距在具体的 holder 中设置
            BaseColumnItemHolder<V, T> holder = BaseHorizontalColumnHolder.this.createItemHolder(context);
            // Layout params are set only when the view has none, so item holders that cast
            // getLayoutParams to RecyclerView.LayoutParams in bindData get a non-null value. Views
            // that already have params keep them.
            if (holder.getView().getLayoutParams() == null) {
                holder.getView().setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
            return holder;
        }
    }
}
