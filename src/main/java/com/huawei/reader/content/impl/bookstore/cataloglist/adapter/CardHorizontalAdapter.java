/*
 * Shows a card with a title and a horizontally scrolling row of vertical book covers, limited to
 * eight books, with a more link when there are more. createView builds the row with a gap
 * decoration, snap scrolling and a CardBookAdapter. bindView resets the row, toggles the more link
 * and passes params to that inner adapter through setData. CardBookAdapter copies the items and
 * works out a shared line count and price placeholders, then sizes each item view from params'
 * card cover width. The maximum cover height is derived from that width on construction, on screen
 * resize and in replaceAll.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.bookstore.HorizontalSnapHelper;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewV;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.adapter.CommonViewHolder;
import com.huawei.reader.content.impl.search.adapter.BaseVisibleSubAdapter;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookCoverUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnCard;
import unnamed.ContentAdapterParams;
import unnamed.DataHolder2;
import unnamed.ExposureUtil;
import unnamed.NonNullPair;
import unnamed.PadLayoutUtils;
import unnamed.PriceUtils;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.RtlUtils;
import unnamed.ScreenResizeListener;
import unnamed.SimpleItem;
import unnamed.ThreadPoolUtil;
import unnamed.TouchListeners;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class CardHorizontalAdapter extends BaseVisibleSubAdapter<View> implements ScreenResizeListener {
    public ContentAdapterParams params;
    public HorizontalRecyclerView recyclerView;
    /**
     * Read only in createView, so it takes effect only when set before the view is created.
     */
    public boolean disallowInterceptTouch = false;

    /**
     * 数据来源，主要区分VIP 和书城
     */
    public BookItemViewV.FromType fromType = BookItemViewV.FromType.FROM_BOOKSTORE;

    /**
     * Receives the simple column when the more link is clicked; the link is wired only if this is
     * set at bind time.
     */
    public ResultCallback11<ColumnCard> clickMoreCallback;

    public CardHorizontalAdapter(@NonNull ContentAdapterParams column) {
        this.params = column;
        updateMaxHeight();
    }

    /**
     * Max height is the cover width divided by 0.7 and rounded: a 140-pixel cover gives 200.
     */
    private void updateMaxHeight() {
        if (params != null) {
            params.setMaxHeight(Math.round(params.getCardCoverWith() / 0.7F));
        }
    }

    @Override
    @NonNull
    public String getSubViewKey(int position) {
        return super.getSubViewKey(position) + "_" + BookItemViewV.class.getSimpleName();
    }

    @Override
    @NonNull
    public View createView(@NonNull Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.content_view_card_recyclerview, null);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Puts the scroll gap on the trailing side of every item except the last, which is the
        // right side in left-to-right layouts and the left side in RTL; outer edge padding comes
        // from item margins in CardBookAdapter.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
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
        recyclerView.setAdapter(new CardBookAdapter(recyclerView));
        // Every horizontal scroll calls onParentScroll on params' visibility source.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                params.getVisibilitySource().onParentScroll();
            }
        });
        HorizontalSnapHelper linearSnapHelper = new HorizontalSnapHelper();
        linearSnapHelper.attachToRecyclerView(recyclerView);

        if (disallowInterceptTouch) {
            recyclerView.setDisallowInterceptorTouch(true);
        }

        // The root was inflated without a parent and so may have no layout params; in that case
        // match-width, wrap-height params are created before the margins are set.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int val = ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_l);
        layoutParams.setMargins(val, val, val, val);
        rootView.setLayoutParams(layoutParams);
        return rootView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindView(View view, int position) {

        // recyclerView is assigned in createView, and until that has run there is no row to bind.
        if (recyclerView == null) {
            return;
        }

        HwTextView title = view.findViewById(R.id.title);
        title.setText(R.string.content_card_third_book_column_title);

        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        // 重置到初始位置
        recyclerView.scrollToPosition(0);

        if (adapter instanceof CardBookAdapter) {

            // When a different params object is bound, the row height goes back to wrap content so
            // it can fit the new covers.
            if (params != ((CardBookAdapter) adapter).getAdapterParams()) {
                recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            List<SimpleItem> items = params.getItems();

            if (CollectionUtils.isEmpty(items)) {
                return;
            }

            View moreTvLayout = view.findViewById(R.id.card_more);
            // More than eight books shows the more link, matching the eight-item limit in setData.
            if (items.size() > 8) {
                ViewUtils.setVisibility(moreTvLayout, true);
                if (clickMoreCallback != null) {
                    moreTvLayout.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
                    moreTvLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickMoreCallback.callback(params.getSimpleColumn());
                        }
                    });
                }
            } else {
                ViewUtils.setVisibility(moreTvLayout, false);
            }
            ((CardBookAdapter) adapter).setData(true, params, fromType);
        }
    }

    @Override
    public void onScreenResize() {
        if (params == null) {
            return;
        }
        // The width is reset to 0 before max height is derived again from getCardCoverWith.
        params.setCardCoverWith(0);
        updateMaxHeight();
        notifyDataSetChanged();
    }

    /**
     * Replaces params' items in place, recomputes the max height and refreshes; the inner row
     * takes the new items at the next bindView.
     */
    public void replaceAll(@NonNull List<SimpleItem> items) {
        params.getItems().clear();
        if (CollectionUtils.isNotEmpty(items)) {
            params.getItems().addAll(items);
        }
        updateMaxHeight();
        notifyDataSetChanged();
    }

    public void setClickMoreListener(ResultCallback11<ColumnCard> listener) {
        this.clickMoreCallback = listener;
    }

    public void setDisallowInterceptorTouch(boolean disallowInterceptorTouch) {
        this.disallowInterceptTouch = disallowInterceptorTouch;
    }

    public void setFromType(BookItemViewV.FromType fromType) {
        this.fromType = fromType;
    }

    public void setSearchQuery(String searchQuery) {
        params.getSimpleColumn().setSearchQuery(searchQuery);
    }

    /**
     * Inner adapter for the cover row. setData must run before items can bind, since
     * onBindViewHolder returns early while params is null.
     */
    public static class CardBookAdapter extends RecyclerView.Adapter {
        public RecyclerView recyclerView;
        public List<SimpleItem> items = new ArrayList<>();
        /**
         * Shared title line count, 1 or 2, so every cover in the row uses the same text height.
         */
        public int lineCount;
        /**
         * Price and marking placeholder flags for the whole row, each false unless PriceUtils sets
         * it while scanning the shown items.
         */
        public NonNullPair<Boolean, Boolean> pricePlaceholder;
        public ContentAdapterParams params;
        public boolean isSquareCover;
        public BookItemViewV.FromType fromType;

        public CardBookAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Keeps at most the first eight items, so 12 items show items 0 to 7. Once one name needs
         * two lines, later names are no longer measured, while the price holders still accumulate
         * over every shown item.
         */
        public void setData(boolean isSquareCover, @NonNull ContentAdapterParams params,
                BookItemViewV.FromType fromType) {
            this.isSquareCover = isSquareCover;
            this.params = params;
            items.clear();
            List<SimpleItem> allItems = params.getItems();
            items.addAll(CollectionUtils.isNotEmpty(allItems) && allItems.size() > 8 ? allItems.subList(0, 8) : allItems);
            this.fromType = fromType;
            lineCount = 1; // 所有显示的文本中，有一个在一行显示不全的，则显示两行
            DataHolder2<Boolean> priceHolder = new DataHolder2<>();
            DataHolder2<Boolean> markingHolder = new DataHolder2<>();
            for (SimpleItem item : items) {
                if (lineCount == 1 && !CatalogLayoutUtils.canShowInSingleLine(item.getName(), params)) {
                    lineCount = 2;
                }
                PriceUtils.calcPricePlaceholder(priceHolder, markingHolder, params.getSimpleColumn(), item);
            }
            pricePlaceholder = new NonNullPair<>(priceHolder.getData(Boolean.FALSE),
                    markingHolder.getData(Boolean.FALSE));

            // VIP pages turn off clipping to padding and get screen-dependent padding on the row.
            if (fromType == BookItemViewV.FromType.FROM_VIP) {
                recyclerView.setClipToPadding(false);
                PadLayoutUtils.updateViewPaddingByScreen4VipPage(recyclerView.getContext(), recyclerView);
            }
            refreshData();
        }

        /**
         * Reposts itself to the main thread until the RecyclerView is no longer computing a
         * layout, then refreshes all items.
         */
        public void refreshData() {
            if (recyclerView.isComputingLayout()) {
                // 防止出现java.lang.IllegalStateException: Cannot call this method while RecyclerView is computing a layout or scrolling
                ThreadPoolUtil.postToMain(this::refreshData);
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
            // Every position shares one view type, chosen by isSquareCover.
            return BaseSubAdapter.getViewType(BookItemViewV.getViewType(!isSquareCover));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (params == null) {
                return;
            }
            // Only the first item gets start padding and only the last gets end padding, which
            // pads the row's outer edges while the decoration supplies the gaps between items; a
            // single item gets both.
            int edgePadding = CatalogLayoutUtils.getCardEdgePadding();
            BookItemViewV view = (BookItemViewV) ((CommonViewHolder<?>) holder).getItemView();
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.width = params.getCardCoverWith();
            layoutParams.topMargin = ResUtils.getDimensionPixelSize(view.getContext(), R.dimen.reader_margin_xs);
            if (position == 0) {
                layoutParams.setMarginStart(edgePadding);
            } else {
                layoutParams.setMarginStart(0);
            }
            if (position == getItemCount() - 1) {
                layoutParams.setMarginEnd(edgePadding);
            } else {
                layoutParams.setMarginEnd(0);
            }
            view.setLayoutParams(layoutParams);

            SimpleItem item = items.get(position);
            item.setPosition(position);
            params.getListener().setTarget(view, params.getSimpleColumn(), item);
            // Fits the cover within params' max height, which is the cover width divided by 0.7.
            BookCoverUtils.bookCoverAlienFit(view, item, params.getMaxHeight());
            view.fillData(lineCount, pricePlaceholder, params, item);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Views are created with the fromType given to the most recent setData call.
            BookItemViewV view = new BookItemViewV(parent.getContext(), fromType);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 将三方封面的宽高比设置为0.7
            view.setCoverAspectRatio(isSquareCover ? 0.7f : 1f);
            // Exposure watching is attached only once params has been set.
            if (params != null) {
                ExposureUtil.watch(view, params.getVisibilitySource());
            }
            return new CommonViewHolder<>(view);
        }
    }
}
