/*
 * Base class for vlayout child adapters that build their own LayoutHelper and take their view
 * types from a shared registry keyed by name. When the helper is a SingleLayoutHelper and the
 * adapter has no data, getItemCount reports the helper's item count and sets isPlaceHolderShown.
 * getItemViewType, onCreateViewHolder and onBindViewHolder then show 1×1 placeholder rows, so the
 * single layout keeps its slot.
 */
package com.huawei.reader.common.vlayout;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import unnamed.ViewTypeRegistry;
import unnamed.ColumnData;
import unnamed.ItemViewHolder;
import unnamed.StringUtils4;
import com.alibaba.android.vlayout.LayoutHelper;

public abstract class ContentRecyclerViewAdapter<T, L extends LayoutHelper> extends BaseRecyclerViewAdapter<T> {

    public L layoutHelper;

    public boolean isSingleLayout;

    public boolean isPlaceHolderShown;

    /**
     * An empty name falls back to the class name, so each subclass gets its own default type. The
     * prefix keeps these keys apart from other keys in the registry.
     */
    private String viewTypeKey(String name) {
        if (StringUtils4.isEmpty(name)) {
            name = getClass().getName();
        }
        return "AbsItemHolder_" + name;
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // A single layout with no data still shows placeholder items so the layout keeps its space
        if (itemCount == 0 && this.isSingleLayout) {
            this.isPlaceHolderShown = true;
            // isSingleLayout is false until getLayoutHelper has run once, so the placeholder path
            // works only after the helper has been created.
            return getLayoutHelper().getItemCount();
        }
        this.isPlaceHolderShown = false;
        return itemCount;
    }

    public abstract L createLayoutHelper();

    @Override
    public final int getItemViewType(int position) {
        Integer customViewType = getCustomViewType(position);
        if (customViewType != null) {
            return customViewType.intValue();
        }
        // Depends on getItemCount having run first, because that call sets isPlaceHolderShown for
        // the current data.
        if (this.isSingleLayout && this.isPlaceHolderShown) {
            return getViewType(SingleLayoutPlaceHolder.class.getName());
        }
        return getViewType(getViewTypeName(position));
    }

    public L getLayoutHelper() {
        if (this.layoutHelper == null) {
            this.layoutHelper = createLayoutHelper();
            // The only place isSingleLayout is set.
            this.isSingleLayout = this.layoutHelper instanceof SingleLayoutHelper;
        }
        return this.layoutHelper;
    }

    public final int getViewType(String name) {
        return ViewTypeRegistry.getInstance().getViewType(viewTypeKey(name));
    }

    public String getViewTypeName(int position) {
        return getClass().getName();
    }

    @Override
    public final LayoutHelper onCreateLayoutHelper() {
        return getLayoutHelper();
    }

    public abstract boolean onScreenParamsChanged(@Nullable ColumnData columnData, @NonNull ColumnData columnData2);

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder<T> itemViewHolder, int position) {
        // Placeholder rows have no data to bind.
        if (this.isSingleLayout && super.getItemCount() == 0) {
            return;
        }
        super.onBindViewHolder(itemViewHolder, position);
    }

    @Override
    @NonNull
    public ItemViewHolder<T> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Builds the same key as the placeholder branch of getItemViewType, so the registry
        // returns the same type id for both.
        if (this.isSingleLayout && viewType == getViewType(SingleLayoutPlaceHolder.class.getName())) {
            SingleLayoutPlaceHolder singleLayoutPlaceHolder = new SingleLayoutPlaceHolder<>(viewGroup.getContext());
            return new ItemViewHolder<>(singleLayoutPlaceHolder.createView(viewGroup), singleLayoutPlaceHolder);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    /**
     * Subclasses can return a non-null value to bypass the registry lookup for a position.
     */
    public Integer getCustomViewType(int position) {
        return null;
    }
}
