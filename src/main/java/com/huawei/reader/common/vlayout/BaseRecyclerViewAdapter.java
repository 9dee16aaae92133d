/*
 * A vlayout DelegateAdapter section backed by a list. Subclasses supply an AbsItemHolder per view
 * type; the adapter wraps each holder's view in an ItemViewHolder, binds items with a resolved
 * screen helper, and routes clicks through the position it stores as a view tag. Insertions and
 * removals notify both the structural change and a change for every shifted item after it, so the
 * stored positions are rebound. When an exposure source is set, new item views may be watched, and
 * nested RecyclerViews found inside them get the same source and report their scrolls to it.
 */
package com.huawei.reader.common.vlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.hrcommon.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnData;
import unnamed.ExposureUtil;
import unnamed.ItemViewHolder;
import com.alibaba.android.vlayout.LayoutHelper;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public abstract class BaseRecyclerViewAdapter<T> extends DelegateAdapter.Adapter<ItemViewHolder<T>> {

    /**
     * Looks up the position tag written in onBindViewHolder; views with no Integer tag, or no
     * listener set, produce no callback.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            if (itemClickListener == null) {
                return;
            }
            Object tag = view.getTag(R.id.tag_content_adapter_item_position);
            if (tag instanceof Integer) {
                itemClickListener.onItemClick(getItem((Integer) tag), (int) tag);
            }
        }
    };

    /**
     * setList can replace this with the caller's list object, and getAll returns it directly, so
     * outside code may share the same list.
     */
    public List<T> items = new ArrayList<>();

    public OnItemClickListener<T> itemClickListener;

    /**
     * Created lazily in resolveScreenHelper and used only while screenHelper is null.
     */
    public ColumnData defaultScreenHelper;

    public ColumnData screenHelper;

    public ExposureUtil.VisibilitySource exposureSource;

    public void addAll(List<? extends T> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            // Appends at the end; with 3 items and a 2-item list, both notifications cover
            // positions 3 and 4.
            int oldSize = items.size();
            items.addAll(list);
            notifyItemRangeInserted(oldSize, list.size());
            notifyItemRangeChanged(oldSize, list.size());
        }
    }

    /**
     * 增加数据源
     *
     * @param index 插入位置
     * @param item  插入的数据
     */
    public void addItem(int index, T item) {
        // Indexes at or past the end append, and negative ones clamp to 0; with 5 items,
        // addItem(7, x) appends at 5, and addItem(-2, x) inserts at 0 and marks positions 0 to 5
        // changed.
        if (index >= items.size()) {
            addItem(item);
            return;
        }

        index = Math.max(0, index);
        items.add(index, item);
        notifyItemInserted(index);

        int size = items.size();
        // The tail from the insertion point is rebound so stored position tags and sub positions
        // match the shifted items.
        notifyItemRangeChanged(index, size - index);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public ColumnData getScreenHelper() {
        return screenHelper;
    }

    public List<T> getAll() {
        return items;
    }

    /**
     * 获取数据源
     *
     * @param index 数据位置
     * @return 对应位置的数据
     */
    public T getItem(int index) {
        // Relies on List.get, which throws for an index outside the list.
        return items.get(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    public void insertAll(int index, List<? extends T> list) {
        // The index is clamped to the range 0 to size first; with 4 items, index 10 becomes 4. The
        // inserted count is taken from the size difference.
        index = Math.min(items.size(), Math.max(0, index));
        if (CollectionUtils.isNotEmpty(list)) {
            int oldSize = items.size();
            items.addAll(index, list);
            notifyItemRangeInserted(index, items.size() - oldSize);
            notifyItemRangeChanged(index, items.size() - index);
        }
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(items);
    }

    /**
     * 更新item数据源
     *
     * @param item 需要刷新的数据
     */
    public boolean refreshItem(T item) {
        // indexOf finds the first equal item only; the list is not changed, only a rebind of that
        // position is requested.
        int index = items.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
            return true;
        }
        return false;
    }

    /**
     * 移除数据源
     *
     * @param index 需要移除的位置
     */
    public boolean removeItem(int index) {
        // Out-of-range indexes return false without touching the list or notifying.
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            notifyItemRemoved(index);
            int size = items.size();
            notifyItemRangeChanged(index, size - index);
            return true;
        }
        return false;
    }

    public boolean removeItem(T item) {
        // Removes only the first item equal to the argument.
        int index = items.indexOf(item);
        if (index != -1) {
            items.remove(index);
            notifyItemRemoved(index);
            int size = items.size();
            notifyItemRangeChanged(index, size - index);
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder<T> holder, int position) {
        // The sub position, the item count and the position tag used by clickListener are all
        // refreshed on every bind.
        holder.setSubPosition(position);
        holder.getItemHolder()
                .fillData(getItem(position), position, resolveScreenHelper(holder.getItemHolder().getContext()));
        holder.setItemCount(getItemCount());
        holder.itemView.setTag(R.id.tag_content_adapter_item_position, position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void replaceAll(List<? extends T> data) {
        // A null argument leaves the adapter empty.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder<T> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        AbsItemHolder<T> itemHolder = createItemHolder(viewGroup.getContext(), viewType);
        View view = itemHolder.createView(viewGroup);
        // Item views without layout params get full width and wrapped height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        // Watching needs both an exposure source and a holder that opts in, while
        // attachExposureSource below runs for every view once a source is set.
        if (exposureSource != null && itemHolder.isNeedExposure()) {
            ExposureUtil.watch(view, itemHolder, exposureSource);
        }
        attachExposureSource(view);
        // A click listener the holder already set takes precedence over the adapter's.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(clickListener);
        }
        return new ItemViewHolder<>(view, itemHolder);
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder<T> holder) {
        holder.getItemHolder().onViewRecycled();
    }

    /**
     * 加入单个item
     *
     * @param item 需要加入的数据
     */
    public void addItem(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void setExposureSource(ExposureUtil.VisibilitySource v2) {
        this.exposureSource = v2;
    }

    /**
     * 设置列表源
     *
     * @param list 新的数据列表
     */
    public void setList(List<T> list) {
        // setList calls no notify method, so the caller must refresh the adapter. With null, the
        // current list, which may be one passed earlier, is emptied.
        if (list == null) {
            items.clear();
            return;
        }

        // The old list object is emptied before being replaced, a change visible to any other
        // holder of it; when the same list is passed again, nothing is cleared.
        if (items != list && CollectionUtils.isNotEmpty(items)) {
            items.clear();
        }

        items = list;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setScreenHelper(ColumnData screenHelper) {
        this.screenHelper = screenHelper;
    }

    private void attachExposureSource(@NonNull View child) {
        if (exposureSource == null) {
            return;
        }

        List<RecyclerView> recyclerViews = ViewUtils.tryFindRecyclerView(child);
        if (CollectionUtils.isNotEmpty(recyclerViews)) {
            for (RecyclerView recyclerView : recyclerViews) {
                attachScrollListener(recyclerView);
            }
        }
    }

    private void attachScrollListener(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        // Only nested RecyclerViews whose adapter is a BaseRecyclerViewAdapter receive the source
        // and a scroll listener; the others are skipped.
        BaseRecyclerViewAdapter<?> adapter =
                CastUtils.cast(recyclerView.getAdapter(), BaseRecyclerViewAdapter.class);
        if (adapter == null) {
            return;
        }

        adapter.setExposureSource(exposureSource);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Any scroll of the nested list is reported to the shared exposure source.
                exposureSource.onParentScroll();
            }
        });
    }

    @NonNull
    public abstract AbsItemHolder<T> createItemHolder(Context context, int type);

    private ColumnData resolveScreenHelper(Context context) {
        // A helper set through setScreenHelper always wins; otherwise one fallback is built on
        // first need from the binding holder's context and kept for later binds.
        if (screenHelper != null) {
            return screenHelper;
        }
        if (defaultScreenHelper == null) {
            defaultScreenHelper = ColumnData.createMirrorBackUp(new DefaultContentScreenHelperImpl(context));
        }
        return defaultScreenHelper;
    }

    public interface OnItemClickListener<D> {
        /**
         * 点击条目时回调。
         *
         * @param item  当前点击的条目
         * @param index 当前条目的索引。
         */
        void onItemClick(D item, int index);
    }
}
