/*
 * Lays out a "1+3" block in which the first item is a poster and the following items are book
 * cells. On non-phone screens a placeholder item sits at index 1 to fill the rest of the poster's
 * row; on phones it is removed. onScreenResize, also run from the constructor, refreshes the gap,
 * the cover height cap, the placeholder position and the line mode, then notifies. getSubViewKey
 * picks a view class from the position and the placeholder's identity, and onCreateViewHolder maps
 * that type back to a new view.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewV;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.PosterCommonLayout;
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
import unnamed.ScreenResizeListener;
import unnamed.StringUtils;

/**
 * 特殊逻辑：1+3模板
 *
 */
public class Book1Plus3Adapter extends BaseSubAdapter<CommonViewHolder<View>> implements ScreenResizeListener {
    /**
     * Its items list is edited in place by onScreenResize when the placeholder is inserted or
     * removed.
     */
    public ContentAdapterParams column;

    /**
     * Stays 0 until setAspectRatio is called, in which case the poster falls back to 1.96.
     */
    public float aspectRatio;

    /**
     * Recognized by identity in most places and by its alg id "-1" during the tablet cleanup.
     */
    public SimpleItem placeholderItem = new SimpleItem();

    /**
     * Starts at 1 and switches to 2 once any content name cannot fit on one line; it is never set
     * back to 1.
     */
    public int lineMode = 1;

    /**
     * Null until onCreateLayoutHelper runs, so the resize called from the constructor skips the
     * gap update.
     */
    public AutoExpandHelper layoutHelper;

    public Book1Plus3Adapter(@NonNull ContentAdapterParams column) {
        this.column = column;
        placeholderItem.setAlgId("-1");
        // Sets the cover height cap and the placeholder position before the first layout pass.
        onScreenResize();
    }

    @NonNull
    @Override
    public String getSubViewKey(int position) {
        Class<?> cls;
        // Position 0 is always the poster, the placeholder gets a bare View, and everything else
        // is a book cell.
        if (position == 0) {
            cls = PosterCommonLayout.class;
        } else if (column.getItems().get(position) == placeholderItem) {
            cls = View.class;
        } else {
            cls = BookItemViewV.class;
        }

        return cls.getName();
    }

    @Override
    public int getItemCount() {
        return column.getItems().size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder<View> holder, int position) {
        SimpleItem item = column.getItems().get(position);
        // The placeholder gets neither data nor a click target.
        if (item == placeholderItem) {
            // 占位item不需要填充
            return;
        }

        View child = holder.getItemView();
        if (child instanceof BookItemViewV) {
            BookItemViewV itemView = ((BookItemViewV) child);
            // Covers are fitted against the column's max height, which calcMaxHeight sets and
            // which is -1 when there are fewer than four content items.
            BookCoverUtils.bookCoverAlienFit(itemView, item, column.getMaxHeight());
            itemView.fillData(lineMode, null, column, item);
        } else if (child instanceof PosterCommonLayout) {
            ((PosterCommonLayout) child).fillData(column, item);
        }

        column.getListener().setTarget(child, column.getSimpleColumn(), item);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int margin = CatalogLayoutUtils.getEdgePadding();
        layoutHelper = new AutoExpandHelper(12);
        layoutHelper.setPaddingLeft(margin);
        layoutHelper.setPaddingRight(margin);
        layoutHelper.setVGap(CatalogLayoutUtils.getGridVGap());
        layoutHelper.setHGap(CatalogLayoutUtils.getHorizontalScrollGap());
        layoutHelper.setSpanSizeLookup(new AutoExpandHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Converts the global adapter position to an index within this adapter's items.
                int helperStartPosition = position - getStartPosition();
                int spanSize;
                if (helperStartPosition == 0 || column.getItems()
                        .get(helperStartPosition) == placeholderItem) {
                    spanSize = 6;
                } else {
                    spanSize = 2;
                }
                // Poster and placeholder take 6 spans and books 2, all doubled on phones. On a
                // tablet the poster and placeholder fill the 12 spans given to the helper and
                // books fit six per row; on a phone the poster takes a whole row and books fit
                // three per row.
                return CatalogLayoutUtils.isScreenPhone() ? spanSize * 2 : spanSize;
            }
        });

        return layoutHelper;
    }

    @NonNull
    @Override
    public CommonViewHolder<View> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommonViewHolder<View> holder;
        // Mirrors getSubViewKey: the View key gives an empty view, the book key a BookItemViewV,
        // and any other type a poster.
        if (viewType == BaseSubAdapter.getViewType(View.class.getName())) {
            holder = new CommonViewHolder<>(new View(parent.getContext()));
        } else {
            ViewGroup itemView;
            if (BaseSubAdapter.getViewType(BookItemViewV.class.getName()) == viewType) {
                itemView = new BookItemViewV(parent.getContext());
            } else {
                float ratio = aspectRatio > 0 ? aspectRatio : 1.96f;
                itemView = new PosterCommonLayout(parent.getContext(), 0, ratio);
            }
            holder = new CommonViewHolder<>(itemView);

            // Only real content views are exposure-watched, never the placeholder.
            ExposureUtil.watch(itemView, column.getVisibilitySource());
        }

        return holder;
    }

    @Override
    public void onScreenResize() {
        if (layoutHelper != null) {
            layoutHelper.setHGap(CatalogLayoutUtils.getHorizontalScrollGap());
        }

        // Computed from the list without the placeholder, before it is removed or inserted below.
        List<SimpleItem> sourceItems = new ArrayList<>();
        for (SimpleItem item : column.getItems()) {
            if (item != placeholderItem) {
                sourceItems.add(item);
            }
        }
        // For example, a poster plus three books gives four items, enough for a cap; a poster plus
        // two books gives -1.
        column.setMaxHeight(calcMaxHeight(sourceItems));

        List<SimpleItem> items = column.getItems();
        if (CatalogLayoutUtils.isScreenPhone()) {
            // 手机上去除第二个位置的占位item
            if (items.size() > 1 && items.get(1) == placeholderItem) {
                // On a phone only a placeholder at index 1 is removed.
                items.remove(1);
            }
        } else {
            // 去除空item和占位item
            List<SimpleItem> validItems = new ArrayList<>();
            for (SimpleItem item : items) {
                // Drops null items and any item whose alg id is "-1", which includes the
                // placeholder itself.
                if (item != null && !StringUtils.isEqual(item.getAlgId(), "-1")) {
                    validItems.add(item);
                }
            }
            items.clear();
            items.addAll(validItems);
            // Re-adds the placeholder at index 1. For example, [poster, a, b] becomes [poster,
            // placeholder, a, b], and a lone poster becomes [poster, placeholder].
            if (items.size() == 1) {
                items.add(placeholderItem);
            } else if (items.size() > 1) {
                if (items.get(1) != placeholderItem) {
                    items.add(1, placeholderItem);
                }
            }
        }

        if (lineMode != 2) {
            // Checks every item after the poster; the first name that does not fit switches every
            // book cell to two-line mode.
            for (int i = 1; i < items.size(); i++) {
                SimpleItem contentItem = items.get(i);
                if (!CatalogLayoutUtils.canShowInSingleLine(contentItem.getName(), column)) {
                    lineMode = 2;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    private int calcMaxHeight(List<SimpleItem> contentItems) {
        int minValidItems = 4;
        List<Float> ratios = new ArrayList<>();
        // Fewer than four content items means no cap.
        if (contentItems.size() < minValidItems) {
            return -1;
        }

        int headEatingSize = 1;

        // Skips the poster and measures only the book covers.
        List<SimpleItem> items = CollectionUtils.getSubList(contentItems, headEatingSize, contentItems.size());
        for (int i = 0; i < items.size(); i++) {
            float itemRatio = 0f;
            SimpleItem item = CollectionUtils.getListElement(items, i);
            // 选取封面图片的宽高比
            if (item != null && item.getPictureInfo() != null && item.getPictureInfo().getAspectRatio() > 0) {
                itemRatio = item.getPictureInfo().getAspectRatio();
            } else if (item != null && item.getBookBriefInfo() != null &&
                    StringUtils.isEqual(item.getBookBriefInfo().getBookType(), "2")) {
                itemRatio = 1f;
            } else {
                itemRatio = 0.7f;
            }

            ratios.add(itemRatio);
        }
        if (CollectionUtils.isNotEmpty(ratios)) {
            // The smallest width-to-height ratio is the tallest cover. For example, width 210 with
            // ratios 0.7 and 1 gives round(210 / 0.7) = 300.
            float ratio = Collections.min(ratios);
            if (ratio != 0) {
                int width = CatalogLayoutUtils.isScreenPhone() ? CatalogLayoutUtils.getListCoverWidth()
                        : calcCellWidth();
                return Math.round(width / ratio);
            }
        }

        return -1;
    }

    private int calcCellWidth() {
        // Gives the width of one of six cells per row: for example, (1200 - 2 × 24 - 5 × 12) / 6 =
        // 182.
        return (CatalogLayoutUtils.getLayoutWidth() - CatalogLayoutUtils.getEdgePadding() * 2
                - CatalogLayoutUtils.getHorizontalScrollGap() * 5) / 6;
    }
}
