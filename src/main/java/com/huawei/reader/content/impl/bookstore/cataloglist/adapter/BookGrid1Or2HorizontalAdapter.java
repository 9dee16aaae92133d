/*
 * Shows the items as one horizontally scrolling row nested in the outer layout. The outer adapter
 * creates a HorizontalRecyclerView per slot, adds item spacing, snapping and scroll-driven
 * visibility updates, and binds the row by handing params to its InnerAdapter. InnerAdapter copies
 * the items and computes one line mode and one pair of price placeholder flags shared by all
 * cards. It sizes each card with a width from params and start and end margins that depend on
 * position and optional edge padding. The shared max cover height in params is recomputed on
 * construction, screen resize and replaceAll.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.bookstore.HorizontalSnapHelper;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewV;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.adapter.CommonViewHolder;
import com.huawei.reader.content.impl.search.adapter.BaseVisibleSubAdapter;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookCoverUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.DataHolder2;
import unnamed.ExposureUtil;
import unnamed.NonNullPair;
import unnamed.PadLayoutUtils;
import unnamed.PriceUtils;
import unnamed.ResUtils;
import unnamed.RtlUtils;
import unnamed.ScreenResizeListener;
import unnamed.ThreadPoolUtil;

/**
 * 网格1/2行双用的简单适配器
 */
public class BookGrid1Or2HorizontalAdapter extends BaseVisibleSubAdapter implements ScreenResizeListener {
    /**
     * These two holders are passed to setPositionAndOffset on every bind, so every row this
     * adapter binds shares them.
     */
    public DataHolder2<Integer> takenPositions = new DataHolder2<>();
    public DataHolder2<Integer> savedOffsets = new DataHolder2<>();
    public boolean squareCover;
    public ContentAdapterParams params;

    public boolean disallowInterceptorTouch;
    public BookItemViewV.FromType fromType = BookItemViewV.FromType.FROM_BOOKSTORE;

    public int edgePaddingStartAndEnd = -1;
    public int edgePaddingBottom = -1;

    public BookGrid1Or2HorizontalAdapter(boolean squareCover, @NonNull ContentAdapterParams params) {
        disallowInterceptorTouch = false;
        this.squareCover = squareCover;
        this.params = params;
        updateMaxHeight();
    }

    private void updateMaxHeight() {
        if (params != null) {
            params.setMaxHeight(BookCoverUtils.getMaxHeight(squareCover, params.getItems()));
        }
    }

    @Override
    @NonNull
    public String getSubViewKey(int position) {
        // The suffix keeps this key apart from the keys of other sub-adapters that share the base
        // key.
        return super.getSubViewKey(position) + "_" + BookItemViewV.class.getSimpleName();
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createRecyclerView(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindRecyclerView((HorizontalRecyclerView) view, position);
    }

    public void bindRecyclerView(HorizontalRecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter instanceof InnerAdapter) {
            // Params are compared by identity; when a row is rebound with a different params
            // object, its height goes back to wrap content so it is measured again for the new
            // data.
            if (params != ((InnerAdapter) adapter).getAdapterParams()) {
                rv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            ((InnerAdapter) adapter).updateData(squareCover, params, fromType);
            // Scroll position and offset are applied after the inner data has been replaced.
            rv.setPositionAndOffset(takenPositions, savedOffsets);
        }
    }

    @NonNull
    public HorizontalRecyclerView createRecyclerView(@NonNull Context context) {
        HorizontalRecyclerView rv = new HorizontalRecyclerView(context);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last item gets no gap; each other item gets the gap on its end side, which
                // is the right in left-to-right layouts and the left in right-to-left layouts.
                if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    if (RtlUtils.isDirectionRTL()) {
                        outRect.set(CatalogLayoutUtils.getHorizontalScrollGap(), 0, 0, 0);
                    } else {
                        outRect.set(0, 0, CatalogLayoutUtils.getHorizontalScrollGap(), 0);
                    }
                }
            }
        });
        // The edge padding values are copied into the inner adapter when the row is created, so
        // later setter calls do not change rows that already exist.
        rv.setAdapter(new InnerAdapter(rv, edgePaddingStartAndEnd, edgePaddingBottom));
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Scrolling the nested row does not scroll the parent list, so the visibility
                // source is told directly.
                params.getVisibilitySource().onParentScroll();
            }
        });
        new HorizontalSnapHelper().attachToRecyclerView(rv);
        // Checked only at creation, so the flag must be set before rows are created.
        if (disallowInterceptorTouch) {
            rv.setDisallowInterceptorTouch(true);
        }
        return rv;
    }

    @Override
    public void onScreenResize() {
        updateMaxHeight();
        notifyDataSetChanged();
    }

    public void replaceAll(@NonNull final List<SimpleItem> items) {
        // The shared params list is changed in place; a null or empty argument leaves it empty.
        // Inner adapters keep their own copy until the next bind.
        params.getItems().clear();

        if (CollectionUtils.isNotEmpty(items)) {
            params.getItems().addAll(items);
        }
        updateMaxHeight();
        notifyDataSetChanged();
    }

    /**
     * 设置是否禁用父RecyclerView拦截事件，不指定默认false
     *
     * @param disallowInterceptorTouch 是否禁用
     */
    public void setDisallowInterceptorTouch(boolean disallowInterceptorTouch) {
        this.disallowInterceptorTouch = disallowInterceptorTouch;
    }

    public void setFromType(BookItemViewV.FromType fromType) {
        this.fromType = fromType;
    }

    public void setEdgePaddingStartAndEnd(int edgePaddingStartAndEnd) {
        this.edgePaddingStartAndEnd = edgePaddingStartAndEnd;
    }

    public void setEdgePaddingBottom(int edgePaddingBottom) {
        this.edgePaddingBottom = edgePaddingBottom;
    }

    public void setSearchQuery(String searchQuery) {
        params.getSimpleColumn().setSearchQuery(searchQuery);
    }

    public static class InnerAdapter extends RecyclerView.Adapter {
        public List<SimpleItem> items = new ArrayList<>();
        /**
         * 1 or 2; one value for the whole row, so every card uses the same title line count.
         */
        public int lineMode;
        public boolean squareCover;
        public ContentAdapterParams params;
        public BookItemViewV.FromType fromType;

        /**
         * The first value comes from the display-price-tag holder and the second from the
         * is-placeholder holder, each false when never set.
         */
        public NonNullPair<Boolean, Boolean> pricePlaceholders;

        public RecyclerView recyclerView;

        public boolean seriesBook;

        // 默认-1
        public int edgePaddingStart;

        public int edgePaddingBottom;

        public InnerAdapter(RecyclerView recyclerView, int edgePaddingStart, int edgePaddingBottom) {
            this.recyclerView = recyclerView;
            this.edgePaddingStart = edgePaddingStart;
            this.edgePaddingBottom = edgePaddingBottom;
        }

        public void updateData(boolean squareCover, @NonNull ContentAdapterParams params,
                BookItemViewV.FromType fType) {
            this.squareCover = squareCover;
            this.params = params;
            items.clear();
            items.addAll(params.getItems());
            fromType = fType;
            // Starts at 1 and becomes 2 for good once any title fails the single-line check.
            lineMode = 1;
            DataHolder2<Boolean> displayPriceTagDataHolder = new DataHolder2<>();
            DataHolder2<Boolean> isPricePlaceholderDataHolder = new DataHolder2<>();
            for (SimpleItem item : items) {
                if (lineMode == 1 && !CatalogLayoutUtils.canShowInSingleLine(item.getName(), params)) {
                    lineMode = 2;
                }
                // The two holders collect results across every item, so the resulting pair
                // describes the whole row.
                PriceUtils.calcPricePlaceholder(
                        displayPriceTagDataHolder, isPricePlaceholderDataHolder, params.getSimpleColumn(), item);
            }

            pricePlaceholders = new NonNullPair<>(displayPriceTagDataHolder.getData(false),
                    isPricePlaceholderDataHolder.getData(false));

            // For the VIP page, clipToPadding is turned off so cards can scroll into the padding
            // that the VIP helper sets.
            if (fType == BookItemViewV.FromType.FROM_VIP) {
                recyclerView.setClipToPadding(false);
                PadLayoutUtils.updateViewPaddingByScreen4VipPage(recyclerView.getContext(), recyclerView);
            }
            refresh();
        }

        public void refresh() {
            // RecyclerView throws when notified while it is computing layout, so the refresh is
            // posted to the main thread and tried again later.
            if (recyclerView.isComputingLayout()) {
                ThreadPoolUtil.postToMain(this::refresh);
            } else {
                notifyDataSetChanged();
            }
        }

        public ContentAdapterParams getAdapterParams() {
            return params;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position has the same view type, chosen only by the cover shape.
            return BaseSubAdapter.getViewType(BookItemViewV.getViewType(!squareCover));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BookItemViewV bookView = new BookItemViewV(parent.getContext(), fromType);
            bookView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            bookView.setCoverAspectRatio(squareCover ? 0.7f : 1f);
            if (params != null) {
                ExposureUtil.watch(bookView, params.getVisibilitySource());
            }

            return new CommonViewHolder<>(bookView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Without params the holder is left as it is and nothing is bound.
            if (params == null) {
                // 数据错误 隐藏整行
                return;
            }
            int padding5 = CatalogLayoutUtils.getEdgePadding();
            BookItemViewV bookView = (BookItemViewV) ((CommonViewHolder<View>) holder).getItemView();

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) bookView.getLayoutParams();
            // The card width comes from params and depends on the seriesBook flag.
            lp.width = params.getGridCoverWidth(seriesBook);

            int verticalMargin = ResUtils.getDimensionPixelSize(bookView.getContext(), R.dimen.reader_margin_xs);
            lp.topMargin = verticalMargin;
            lp.bottomMargin = (edgePaddingBottom != -1) ? edgePaddingBottom : 0;

            // Position 0 uses edgePaddingStart when set, such as 24, or else getEdgePadding; every
            // other position gets 0.
            int marginStart = (position == 0 && edgePaddingStart != -1) ? edgePaddingStart
                    : ((position == 0) ? padding5 : 0);
            lp.setMarginStart(marginStart);

            // VIP cards always get an end margin of 0. Other cards except the last get 0 because
            // the inner check is false. The last card gets edgePaddingStart when set, or else
            // getEdgePadding.
            if (fromType == BookItemViewV.FromType.FROM_VIP) {
                lp.setMarginEnd(0);
            } else if (position != getItemCount() - 1) {
                lp.setMarginEnd((position == getItemCount() - 1) ? padding5 : 0);
            } else if (edgePaddingStart != -1) {
                lp.setMarginEnd(edgePaddingStart);
            } else {
                lp.setMarginEnd((position == getItemCount() - 1) ? padding5 : 0);
            }

            SimpleItem item = items.get(position);
            // The item's position is stored before the listener is registered with it.
            item.setPosition(position);
            params.getListener().setTarget(bookView, params.getSimpleColumn(), item);

            // Every card uses the one height stored by updateMaxHeight, so all covers in the row
            // share a height.
            BookCoverUtils.bookCoverAlienFit(bookView, item, params.getMaxHeight());
            bookView.fillData(lineMode, pricePlaceholders, params, item);
        }

        public void setSeriesBook(boolean seriesBook) {
            this.seriesBook = seriesBook;
        }
    }
}
