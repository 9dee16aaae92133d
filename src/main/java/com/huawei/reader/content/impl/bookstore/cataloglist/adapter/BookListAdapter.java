/*
 * Shows a column's book lists in a horizontally scrolling row. It gives ScrollableAdapter an inner
 * adapter that creates one BookListView per item and binds each view to the item at the same index
 * in column's items.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookListView;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;

import unnamed.CatalogLayoutUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;

public class BookListAdapter extends ScrollableAdapter {

    public BookListAdapter(@NonNull ContentAdapterParams column) {
        super(column);
    }


    @Override
    public InnerAdapter createInnerAdapter(HorizontalRecyclerView recyclerView) {
        return new BookListInnerAdapter(recyclerView);
    }

    /**
     * Inner adapter whose item views are BookListView instances, with that class name used as the
     * view type key.
     */
    public static class BookListInnerAdapter extends InnerAdapter {

        public BookListInnerAdapter(HorizontalRecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public void bindView(@NonNull View view, @NonNull ContentAdapterParams column, int position) {
            bindView((BookListView) view, column, position);
        }

        @NonNull
        @Override
        public String getViewTypeKey() {
            return BookListView.class.getName();
        }

        @Override
        public int getItemWidth() {
            // Each card spans the layout width less both edge paddings, so one card fills the
            // content area: a 1080-pixel layout with 48-pixel padding gives 984.
            return CatalogLayoutUtils.getLayoutWidth() - 2 * CatalogLayoutUtils.getEdgePadding();
        }

        @NonNull
        @Override
        public View createView(@NonNull Context context) {
            return createBookListView(context);
        }

        /**
         * Sets the item as the listener's target with the simple column before filling the view
         * from column and item.
         */
        public void bindView(@NonNull BookListView view, @NonNull ContentAdapterParams column, int position) {
            SimpleItem item = column.getItems().get(position);
            column.getListener().setTarget(view, column.getSimpleColumn(), item);
            view.fillData(column, item);
        }

        @NonNull
        public BookListView createBookListView(@NonNull Context context) {
            return new BookListView(context);
        }

    }

}
