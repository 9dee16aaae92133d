/*
 * Grid adapter that shows a column's first item as a full-width poster and each later item as a
 * vertical book card, three to a row on a six-span grid. The item key picks the view kind by
 * position, and onCreateViewHolder builds the matching view. Binding fills that view and registers
 * its click target.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.common.adapter.CommonViewHolder;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookItemViewV;
import com.huawei.reader.content.impl.cataloglist.impl.view.PosterLayout;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.GridDimens;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.OverlayAttacher;
import unnamed.ScreenResizeAdapter;
import unnamed.Spacing;

public class Book1Plus3Adapter extends BaseSubAdapter<CommonViewHolder<View>> implements ScreenResizeAdapter {

    /**
     * Kept so onScreenResize can update the horizontal gap without rebuilding the helper.
     */
    public GridLayoutHelper layoutHelper;

    public BookItemFactory column;
    /**
     * Used only for the poster; zero or a negative value falls back to 1.96 in onCreateViewHolder.
     */
    public float aspectRatio;

    public Book1Plus3Adapter(@NonNull BookItemFactory column) {
        this.column = column;
    }

    @NonNull
    @Override
    public String getItemKey(int position) {
        // Adapter-local position 0 is the poster; every other position is a book card.
        if (position == 0) {
            return PosterLayout.class.getName();
        } else {
            return BookItemViewV.class.getName();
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
        layoutHelper.setVGap(GridDimens.getGridVGap());
        layoutHelper.setHGap(GridDimens.getGridHGap());
        layoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The position is global, so the start offset is subtracted first. The first item
                // takes all 6 spans and each other item takes 2; for example, 4 items give a
                // poster row and then one row of three cards.
                return position - getStartPosition() == 0 ? 6 : 2;
            }
        });
        return layoutHelper;
    }

    @Override
    public void onScreenResize() {
        // Only the horizontal gap is refreshed on resize; the vertical gap keeps its first value.
        if (layoutHelper != null) {
            layoutHelper.setHGap(GridDimens.getGridHGap());
        }
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder<View> holder, int position) {
        BookItemData book = column.getItems().get(position);
        View view = holder.getItemView();
        if (view instanceof BookItemViewV) {
            BookItemViewV bookItemView = (BookItemViewV) view;

            // Cards use a fixed 0.75 cover ratio regardless of the adapter's aspectRatio.
            bookItemView.setCoverAspectRatio(0.75F);
            bookItemView.fillData(true, column, book);
        } else if (view instanceof PosterLayout) {
            PosterLayout posterLayout = (PosterLayout) view;

            posterLayout.fillData(column, book);
        }

        // Poster and cards both get a click target for their item.
        column.getListener().setTarget(view, column.getSimpleColumn(), book);
    }

    @NonNull
    @Override
    public CommonViewHolder<View> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // View type is looked up from the item key, so it must match getItemKey's class names.
        if (getViewType(BookItemViewV.class.getName()) == viewType) {
            view = new BookItemViewV(parent.getContext());
        } else {
            view = new PosterLayout(parent.getContext(), aspectRatio > 0 ? aspectRatio : 1.96F);
        }
        OverlayAttacher.watch(view, column.getVisibilitySource());
        return new CommonViewHolder<>(view);
    }
}
