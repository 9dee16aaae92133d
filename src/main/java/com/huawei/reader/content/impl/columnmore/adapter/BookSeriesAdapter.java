/*
 * Drives the rows of a book-series list as a VLayout sub-adapter, with one row class,
 * BookSeriesItemView. Like the column adapter, it copies the column's items, watches each row with
 * the shared visibility source, and registers every row with the column's click listener. Layout
 * comes from a helper set through setHelper or from a default linear helper with bottom padding.
 * That choice also decides the side padding and whether row 1 hides its line.
 */
package com.huawei.reader.content.impl.columnmore.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.BaseBookColumnMoreItem;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookSeriesItemView;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.adapter.CommonViewHolder;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookCoverUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.DimensionConstants;
import unnamed.ExposureUtil;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import unnamed.ResUtils;
import unnamed.SimpleItem;

/**
 * 书籍系列adapter
 */
public class BookSeriesAdapter extends BaseSubAdapter<CommonViewHolder<BaseBookColumnMoreItem>> {

    /**
     * 20 dp in pixels, computed once when the class loads.
     */
    public static final int bottomPadding = ResUtils.dp2Px(20F);
    public List<SimpleItem> items;
    public LayoutHelper layoutHelper;
    /**
     * Used only to resolve the reader_padding_ms dimension when a custom helper is set.
     */
    public Context context;
    public ContentAdapterParams columnAdapter;

    /**
     * 构造函数
     * @param context context
     * @param columnAdapter 列属性
     */
    public BookSeriesAdapter(Context context, @NonNull ContentAdapterParams columnAdapter) {
        items = new ArrayList<>();
        this.context = context;
        this.columnAdapter = columnAdapter;
        // Copies the items, so later changes to columnAdapter's list are not reflected.
        items.addAll(columnAdapter.getItems());
    }

    public void setHelper(LayoutHelper helper) {
        this.layoutHelper = helper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // An injected helper wins; otherwise rows use a linear helper with 20 dp bottom padding.
        if (layoutHelper != null) {
            return layoutHelper;
        }
        MarginLayoutHelper helper = new LinearLayoutHelper();
        helper.setPaddingBottom(bottomPadding);
        return helper;
    }

    @NonNull
    @Override
    public String getSubViewKey(int position) {
        SimpleItem item = items.get(position);
        // Keys differ only by the cover flag, with a null item counted as vertical.
        // onCreateViewHolder builds the same class for either key.
        return BookSeriesItemView.class.getName() + (item == null || item.isVerticalCover(true));
    }

    @NonNull
    @Override
    public CommonViewHolder<BaseBookColumnMoreItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        BaseBookColumnMoreItem bookChange = new BookSeriesItemView(parent.getContext());
        if (bookChange.getLayoutParams() == null) {
            bookChange.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ExposureUtil.watch(bookChange, columnAdapter.getVisibilitySource());
        return new CommonViewHolder<>(bookChange);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder<BaseBookColumnMoreItem> holder, int position) {
        SimpleItem item = items.get(position);
        // Stores the index on the shared item before binding.
        item.setPosition(position);

        BaseBookColumnMoreItem bookChange = holder.getItemView();
        bookChange.setTotalItem(items.size());

        // 80% of the list cover width, truncated toward zero.
        int coverWidth = (int) (CatalogLayoutUtils.getListCoverWidth() * 0.8F);
        bookChange.setBookCoverWidth(coverWidth);
        BookCoverUtils.setCoverAspectRatio(bookChange, item);

        bookChange.fillData(columnAdapter, item);

        // DP_8 reaches the view for rows from index 2 in the custom-helper branch, and for rows from
        // index 1 without a helper.
        int topPadding = 0;
        if ((layoutHelper == null && 0 != position) || (layoutHelper != null && 0 != position && 1 != position)) {
            topPadding = DimensionConstants.DP_8;
        }
        if (layoutHelper != null) {
            // Only in custom-helper mode does row 1 hide its line and take its side padding from
            // reader_padding_ms. The view's bottom padding is left as it is.
            if (1 == position) {
                bookChange.setLineGoneOrInvisible(true);
            }
            int padding = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_ms);
            bookChange.setPadding(padding, topPadding, padding, bookChange.getPaddingBottom());
        } else {
            int padding = CatalogLayoutUtils.getEdgePadding();
            bookChange.setPadding(padding, topPadding, padding, bookChange.getPaddingBottom());
        }
        // Every row, including row 0, is registered as a click target with its item.
        columnAdapter.getListener().setTarget(bookChange, columnAdapter.getSimpleColumn(), item);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 添加数据
     * @param addItems 书籍集合
     */
    public void addItems(List<SimpleItem> addItems) {
        // Empty or null input is ignored; clear always notifies.
        if (CollectionUtils.isNotEmpty(addItems)) {
            items.addAll(addItems);
            notifyDataSetChanged();
        }
    }

    /**
     * 清除数据
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
