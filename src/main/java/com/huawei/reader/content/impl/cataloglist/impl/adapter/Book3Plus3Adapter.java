/*
 * Grid adapter that shows a column's first three items as vertical cards in one row and every
 * later item as a full-width horizontal list row, on a six-span grid. Item keys, span sizes and
 * holder creation all use the same position split at 3. Binding fills the card or row, hides the
 * divider on the first list row and registers a click target.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.common.adapter.CommonViewHolder;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookItemViewH;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookItemViewV;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.GridDimens;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.OverlayAttacher;
import unnamed.ScreenResizeAdapter;
import unnamed.Spacing;

public class Book3Plus3Adapter extends BaseSubAdapter<CommonViewHolder<View>> implements ScreenResizeAdapter {

    public BookItemFactory column;
    public GridLayoutHelper layoutHelper;

    public Book3Plus3Adapter(@NonNull BookItemFactory column) {
        this.column = column;
    }

    @NonNull
    @Override
    public String getItemKey(int position) {
        // Positions 0 to 2 are vertical cards; position 3 and later are horizontal rows.
        if (position < 3) {
            return BookItemViewV.class.getName();
        } else {
            return BookItemViewH.class.getName();
        }
    }

    @Override
    public int getItemCount() {
        return column.getItems().size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        layoutHelper = new GridLayoutHelper(6);
        layoutHelper.setPaddingLeft(Spacing.EDGE_PADDING);
        layoutHelper.setPaddingRight(Spacing.EDGE_PADDING);
        layoutHelper.setHGap(GridDimens.getGridHGap());
        layoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Relative positions 0 to 2 take 2 spans each, filling one row; later ones take
                // all 6. For example, 6 items give a row of three cards followed by three list
                // rows.
                return position - getStartPosition() > 2 ? 6 : 2;
            }
        });
        return layoutHelper;
    }

    @Override
    public void onScreenResize() {
        // Only the horizontal gap depends on screen size; no vertical gap is set here.
        if (layoutHelper != null) {
            layoutHelper.setHGap(GridDimens.getGridHGap());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        BookItemData book = column.getItems().get(position);
        View view = holder.getItemView();
        if (view instanceof BookItemViewV) {
            BookItemViewV bookItemView = (BookItemViewV) view;
            bookItemView.setCoverAspectRatio(0.75F);
            bookItemView.fillData(true, column, book);
        } else {
            // Any view that is not a vertical card must be a BookItemViewH, the only other kind
            // onCreateViewHolder builds.
            final BookItemViewH bookItemView = (BookItemViewH) view;
            // Cover width is set again on bind so a reused row picks up the current list cover
            // width.
            bookItemView.setBookCoverWidth(GridDimens.getListCoverWidth());
            bookItemView.setCoverAspectRatio(0.75F);
            bookItemView.fillData(true, column, book);
            // The first list row, position 3, hides its line and every later row shows one.
            bookItemView.setLineVisible(position != 3);
        }

        column.getListener().setTarget(view, column.getSimpleColumn(), book);
    }

    @NonNull
    @Override
    public CommonViewHolder<View> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (getViewType(BookItemViewV.class.getName()) == viewType) {
            view = new BookItemViewV(parent.getContext());
        } else {
            // The cover width is also set at creation, before the first bind.
            final BookItemViewH bookItemView = new BookItemViewH(parent.getContext());
            bookItemView.setBookCoverWidth(GridDimens.getListCoverWidth());
            view = bookItemView;
        }
        OverlayAttacher.watch(view, column.getVisibilitySource());
        return new CommonViewHolder<>(view);
    }
}
