/*
 * Grid adapter that shows every column item as a vertical book card, each taking 2 of 6 spans, so
 * three sit in a row. The squareCover flag sets the cover aspect ratio and also changes the item
 * key, so the two modes get separate view types. The hasTitle flag decides whether the grid gets
 * top padding.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookItemViewV;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.GridDimens;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.OverlayAttacher;
import unnamed.ResourceUtils;
import unnamed.ScreenResizeAdapter;
import unnamed.Spacing;

public class BookGrid1Or2Adapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeAdapter {

    /**
     * Converted from dp once, when the class loads.
     */
    public static final int VERTICAL_GAP = ResourceUtils.dp2Px(16.0F);

    /**
     * Applied only when the adapter has no title.
     */
    public static final int TOP_PADDING = ResourceUtils.dp2Px(10.0F);

    public GridLayoutHelper layoutHelper;

    public boolean squareCover;
    public BookItemFactory column;
    public boolean hasTitle;

    public BookGrid1Or2Adapter(boolean squareCover, @NonNull BookItemFactory column) {
        this.squareCover = squareCover;
        this.column = column;
    }

    @NonNull
    @Override
    public String getItemKey(int position) {
        // When squareCover is true the base key is used unchanged; when false, "false" is added to
        // it. For example, key K becomes "Kfalse", so views of the two modes are never shared.
        return super.getItemKey(position) + (squareCover ? "" : squareCover);
    }

    @NonNull
    @Override
    public View createItemView(@NonNull Context parent) {
        return createItemView2(parent);
    }

    @Override
    public void onBindView(View holder, int position) {
        BookItemViewV bookItemViewV = (BookItemViewV) holder;
        bindItem(bookItemViewV, position);
    }

    @Override
    public int getItemCount() {
        return column.getItems().size();
    }

    /**
     * The click target is registered before the card is filled with the item.
     */
    public void bindItem(BookItemViewV view, int position) {
        BookItemData book = column.getItems().get(position);
        column.getListener().setTarget(view, column.getSimpleColumn(), book);
        view.fillData(true, column, book);
    }

    @NonNull
    public BookItemViewV createItemView2(@NonNull Context parent) {
        BookItemViewV bookItemView = new BookItemViewV(parent);
        // squareCover true gives a 0.75 cover ratio; false gives 1.0.
        bookItemView.setCoverAspectRatio(squareCover ? 0.75F : 1.0F);
        OverlayAttacher.watch(bookItemView, column.getVisibilitySource());
        return bookItemView;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        layoutHelper = new GridLayoutHelper(6);

        // hasTitle is read only here, so setHasTitle must be called before the layout helper is
        // created.
        if (!hasTitle) {
            layoutHelper.setPaddingTop(TOP_PADDING);
        }
        layoutHelper.setPaddingLeft(Spacing.EDGE_PADDING);
        layoutHelper.setPaddingRight(Spacing.EDGE_PADDING);
        layoutHelper.setHGap(GridDimens.getGridHGap());
        layoutHelper.setVGap(VERTICAL_GAP);
        layoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item takes 2 of the 6 spans, giving three cards per row.
                return 2;
            }
        });

        return layoutHelper;
    }

    @Override
    public void onScreenResize() {
        // Resize refreshes only the horizontal gap; the fixed vertical gap and paddings stay.
        if (layoutHelper != null) {
            layoutHelper.setHGap(GridDimens.getGridHGap());
        }
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }
}
