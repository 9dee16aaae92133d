/*
 * Lays out a catalog section as three vertical book cards followed by full-width horizontal cards,
 * using a six-span auto-expanding helper in which positions 0–2 take two spans each and later
 * positions take all six. On construction and on each screen resize, onScreenResize scans the
 * first three items to pick spanMode (one or two title lines), stores the tallest first-row cover
 * height in params, and requests a rebind. getSubViewKey chooses vertical or horizontal cards by
 * position and screen type, and onCreateViewHolder builds the matching view. onBindViewHolder
 * fills vertical cards with spanMode and the shared height, and gives horizontal cards a list
 * index, list count and a top margin based on position.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewH;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewV;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AutoExpandHelper;
import unnamed.BookCoverUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.ExposureUtil;
import com.alibaba.android.vlayout.LayoutHelper;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ScreenResizeListener;

/**
 * 3+3双行
 *
 */
public class Book3Plus3Adapter extends BaseSubAdapter<CommonViewHolder<View>> implements ScreenResizeListener {
    private static final String TAG = "Content_Book3Plus3Adapter";

    /**
     * Number of leading items that can show as vertical cards; it also bounds the spanMode scan
     * and the cover height scan.
     */
    private static final int NUM_SHOW_V = 3;

    // 3 + 3布局辅助布局
    public AutoExpandHelper layoutHelper;

    /**
     * Stays 1 only while every one of the first three titles fits on one line, otherwise 2; it is
     * passed to each vertical card so the first row uses one line count.
     */
    public int spanMode = 1;

    public ContentAdapterParams params;

    public Book3Plus3Adapter(@NonNull ContentAdapterParams params) {
        this.params = params;
        // Runs before any bind so spanMode and the max height are ready; layoutHelper is still
        // null here, so the gap update is skipped.
        onScreenResize();
    }

    @Override
    @NonNull
    public String getSubViewKey(int position) {
        // On a phone, positions 0–2 get the vertical key; later positions, and all positions on
        // other screens, get the horizontal key. With six items on a phone the keys are V, V, V,
        // H, H, H.
        if (position < NUM_SHOW_V && CatalogLayoutUtils.isScreenPhone()) {
            return BookItemViewV.getViewType(false);
        }
        return BookItemViewH.class.getName();
    }

    @Override
    public int getItemCount() {
        return params.getItems().size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        SimpleItem item = params.getItems().get(position);
        View itemView = holder.getItemView();
        if (itemView instanceof BookItemViewV) {
            // 3 + 3双行第一行书籍是竖版
            BookItemViewV book = (BookItemViewV) itemView;
            // All vertical cards use the single height from calcMaxHeight, so the three covers in
            // the first row line up.
            BookCoverUtils.bookCoverAlienFit(book, item, params.getMaxHeight());
            book.fillData(spanMode, null, params, item);
        } else {
            // 3 + 3双行第二行书籍是横版
            BookItemViewH book = (BookItemViewH) itemView;
            book.setBookCoverWidth(CatalogLayoutUtils.getListCoverWidth());
            BookCoverUtils.setUniversalCoverAspectRatio(book, item);
            Integer indexMarginTop;
            // A horizontal card at positions 0–2 comes only from the non-phone case of
            // getSubViewKey; each is marked as index 0 of a list of one.
            if (position < 3) {
                indexMarginTop = 0;
                item.setPositionInList(indexMarginTop);
                item.setListCount(1);
            } else {
                // Only position 3 gets the grid vertical gap as its top margin. Later cards are
                // numbered within the second group, so with six items position 4 becomes index 1
                // of 3.
                indexMarginTop = position == 3 ? CatalogLayoutUtils.getGridVGap() : 0;
                item.setPositionInList(position - 3);
                item.setListCount(params.getItems().size() - 3);
            }

            // The margin is written only when positive; existing VirtualLayoutManager params are
            // edited in place, and any other params are replaced by match-parent, wrap-content
            // params.
            if (indexMarginTop > 0) {
                ViewGroup.LayoutParams layoutParams = book.getLayoutParams();
                if (layoutParams instanceof VirtualLayoutManager.LayoutParams) {
                    VirtualLayoutManager.LayoutParams vParams = (VirtualLayoutManager.LayoutParams) layoutParams;
                    vParams.topMargin = indexMarginTop;
                } else {
                    // 不然就新建一个
                    VirtualLayoutManager.LayoutParams vParams = new VirtualLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    vParams.topMargin = indexMarginTop;
                    book.setLayoutParams(vParams);
                }
            }
            // The last argument is true only for position 3 when the grid gap is positive.
            book.fillData(params, item, true, indexMarginTop > 0);
        }

        // Each bound view is registered with the listener together with its column and item.
        params.getListener().setTarget(itemView, params.getSimpleColumn(), item);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int horizontalPadding = CatalogLayoutUtils.getEdgePadding();
        // Six spans lets the three first-row items share a row at two spans each, while each later
        // item fills a whole row.
        layoutHelper = new AutoExpandHelper(6);
        layoutHelper.setPaddingLeft(horizontalPadding);
        layoutHelper.setPaddingRight(horizontalPadding);
        layoutHelper.setHGap(CatalogLayoutUtils.getHorizontalScrollGap());
        layoutHelper.setSpanSizeLookup(new AutoExpandHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The position passed here counts across the whole outer layout, so the start
                // position is subtracted first. With a start of 10, position 13 becomes index 3
                // and takes 6 spans.
                if (position - getStartPosition() > 2) {
                    // 若是第二行，占6
                    return 6;
                }
                // 若是第一行，占位2 将6均分为3份
                return 2;
            }
        });

        return layoutHelper;
    }

    @Override
    @NonNull
    public CommonViewHolder<View> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Only the id derived from the vertical key builds a vertical card; any other view type
        // builds a horizontal card.
        if (BaseSubAdapter.getViewType(BookItemViewV.getViewType(false)) == viewType) {
            itemView = new BookItemViewV(parent.getContext());
        } else {
            BookItemViewH bookH = new BookItemViewH(parent.getContext());
            bookH.setBookCoverWidth(CatalogLayoutUtils.getListCoverWidth());
            itemView = bookH;
        }
        ExposureUtil.watch(itemView, params.getVisibilitySource());
        return new CommonViewHolder<>(itemView);
    }

    @Override
    public void onScreenResize() {
        // layoutHelper stays null until onCreateLayoutHelper has run.
        if (layoutHelper != null) {
            layoutHelper.setHGap(CatalogLayoutUtils.getHorizontalScrollGap());
        }
        spanMode = 1;
        for (int i = 0; i < NUM_SHOW_V; i++) {
            SimpleItem item = CollectionUtils.getListElement(params.getItems(), i);
            // getListElement yields null past the end of the list, so lists shorter than three are
            // skipped. After one title fails the single-line check, spanMode stays 2.
            if (spanMode == 1 && item != null
                    && !CatalogLayoutUtils.canShowInSingleLine(item.getName(), params)) {
                spanMode = 2;
            }
        }

        params.setMaxHeight(calcMaxHeight(params.getItems()));

        notifyDataSetChanged();
    }

    // 计算3+3中最大的尺寸
    private int calcMaxHeight(List<SimpleItem> simpleItems) {
        // With fewer than three items the stored max height is -1.
        if (simpleItems.size() < 3) {
            Logger.w(TAG, "getMinAspectRatio simpleItems size Less than 3");
            return -1;
        }
        List<Float> aspectRatios = new ArrayList<>();
        List<SimpleItem> subList = CollectionUtils.getSubList(simpleItems, 0, NUM_SHOW_V);
        for (int i = 0; i < subList.size(); i++) {
            SimpleItem contentItem = CollectionUtils.getListElement(subList, i);
            // A ratio of 0.7 is used when an item has no picture info or a ratio that is not
            // positive.
            float aspectRatio = 0.7f;
            if (contentItem != null && contentItem.getPictureInfo() != null
                    && contentItem.getPictureInfo().getAspectRatio() > 0) {
                aspectRatio = contentItem.getPictureInfo().getAspectRatio();
            }
            aspectRatios.add(aspectRatio);
        }

        if (CollectionUtils.isNotEmpty(aspectRatios)) {
            // The ratio is width over height, so the smallest ratio gives the tallest cover at the
            // fixed width. A width of 210 with ratios 0.7, 0.5 and 1.0 gives 210 / 0.5 = 420.
            float min = Collections.min(aspectRatios);
            if (Float.compare(min, 0f) != 0) {
                int maxCoverWidth = CatalogLayoutUtils.getListCoverWidth();
                return Math.round(maxCoverWidth / min);
            }
        }
        return -1;
    }
}
