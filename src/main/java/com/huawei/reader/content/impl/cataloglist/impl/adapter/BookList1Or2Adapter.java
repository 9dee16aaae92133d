/*
 * Shows a column's books as a vertical list of horizontal book views, one view per outer adapter
 * position. Items are read directly from the factory's list, so addAll and replaceAll change that
 * shared list and then notify. Each bind sets the list cover width, chooses a portrait or square
 * cover for the book, registers the click target and fills the view with the quick-play flag. The
 * layout helper pads the list on both sides by the edge padding.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookItemViewH;

import java.util.List;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.CatalogDimens;
import unnamed.FilterSelectionModel;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.ListUtils;
import unnamed.OverlayAttacher;
import unnamed.PaddingLayoutHelper;
import unnamed.PosterInfo;
import unnamed.ScreenResizeAdapter;
import unnamed.Spacing;
import unnamed.StringUtils;

/**
 * 普通列表一列或两列的adapter
 */
public class BookList1Or2Adapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeAdapter {
    public boolean coverPortrait;

    public BookItemFactory source;

    /**
     * False turns off quick play for every book this adapter fills; the constructor derives the
     * value from the column's compat info, and setCanQuickPlay can override it.
     */
    public boolean canQuickPlay = true;

    /**
     * 是否按各书籍图片的形状决定封面比例
     */
    public boolean disorderStyle;

    public BookList1Or2Adapter(@NonNull BookItemFactory source) {
        this(true, source);
    }

    public BookList1Or2Adapter(boolean portraitCover, @NonNull BookItemFactory source) {
        this.coverPortrait = portraitCover;
        this.source = source;
        // 兼容信息需要更新时禁止快速播放，反之则开启快速播放
        this.canQuickPlay = source.getSimpleColumn().getCompatInfo() == null
                || !source.getSimpleColumn().getCompatInfo().isNeedUpdate();
    }

    /**
     * 判断是否是竖版封面
     * @param item BookItemData
     * @return 是否是竖版封面
     */
    private boolean isVerticalCover(BookItemData item) {
        // Without disorder style, every book follows coverPortrait. With it, a book whose picture
        // info has an empty URL or a vertical shape gets a portrait cover, any other shape gets a
        // square one, and a book with no picture info falls back to coverPortrait.
        if (!this.disorderStyle) {
            return coverPortrait;
        }
        PosterInfo pictureInfo = item.getPictureInfo();
        if (pictureInfo != null) {
            return StringUtils.isEmpty(pictureInfo.getPicUrl()) || pictureInfo.getShapes() == PosterInfo.PosterShape.VERTICAL;
        }
        return coverPortrait;
    }

    public void addAll(@NonNull List<BookItemData> dataList) {
        // An empty list is ignored and does not trigger a refresh.
        if (ListUtils.isNotEmpty(dataList)) {
            source.getItems().addAll(dataList);
            this.notifyDataSetChanged();
        }
    }

    @Override
    @NonNull
    public String getItemKey(int position) {
        // Square-cover books get "false" appended to their key, so portrait and square items are
        // keyed separately.
        boolean isVertical = isVerticalCover(source.getItems().get(position));
        return super.getItemKey(position) + (isVertical ? "" : String.valueOf(isVertical));
    }

    @NonNull
    @Override
    public View createItemView(@NonNull Context context) {
        return createBookItemView(context);
    }

    @Override
    public void bindItemView(View view, int position) {
        bindItem((BookItemViewH) view, position);
    }

    public int getIndex(@NonNull BookItemData item) {
        // Returns -1 when the book is not in the list; matching uses equals, as indexOf does.
        return source.getItems().indexOf(item);
    }

    @Override
    public int getItemCount() {
        return source.getItems().size();
    }

    /**
     * 绑定列表子项
     * @param itemView 列表子项
     * @param position 位置
     */
    public void bindItem(BookItemViewH itemView, int position) {
        BookItemData item = source.getItems().get(position);

        itemView.setBookCoverWidth(CatalogDimens.getListCoverWidth());
        // The ratio is chosen per book: 0.75 for a portrait cover and 1 for a square one.
        itemView.setCoverAspectRatio(this.isVerticalCover(item) ? 0.75f : 1f);
        source.getListener().setTarget(itemView, source.getSimpleColumn(), item);
        itemView.fillData(canQuickPlay, source, item);
    }

    @NonNull
    public BookItemViewH createBookItemView(@NonNull Context context) {
        BookItemViewH bookItemView = new BookItemViewH(context);
        // Visibility watching is attached once, when the view is created, not on each bind.
        OverlayAttacher.watch(bookItemView, source.getVisibilitySource());
        return bookItemView;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PaddingLayoutHelper linearLayoutHelper = new FilterSelectionModel();

        linearLayoutHelper.setPaddingLeft(Spacing.edgePadding);
        linearLayoutHelper.setPaddingRight(Spacing.edgePadding);

        return linearLayoutHelper;
    }

    @Override
    public void onScreenResize() {
        this.notifyDataSetChanged();
    }

    public void replaceAll(@NonNull List<BookItemData> dataList) {
        // The list is cleared even when dataList is empty, so an empty list leaves the column with
        // no books; a refresh follows in both cases.
        source.getItems().clear();
        if (ListUtils.isNotEmpty(dataList)) {
            source.getItems().addAll(dataList);
        }
        this.notifyDataSetChanged();
    }

    public void setCanQuickPlay(boolean canQuickPlay) {
        this.canQuickPlay = canQuickPlay;
    }

    public void setStyleDisorder() {
        this.disorderStyle = true;
    }
}
