/*
 * Shows a column's books as a horizontally scrolling, snapping row in which each page stacks two
 * books. At construction the items are walked in pairs to find, for each slot (first or second of
 * a pair), the longest intro and whether any item shows a price or trial. Those per-slot settings
 * are written onto every pair, and the per-slot maximum cover heights are computed; heights are
 * recomputed on resize. bindRecycler hands the data to the inner BookPairAdapter, which makes one
 * ItemView per pair and ignores an odd trailing item. Item views report their laid-out height so
 * the recycler grows to fit, and shared holders keep the scroll position across rebinds.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.bookstore.HorizontalSnapHelper;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewH;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookCoverUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.DataHolder2;
import unnamed.ExposureUtil;
import unnamed.ResultCallback12;
import unnamed.RtlUtils;
import unnamed.ScreenResizeListener;
import unnamed.SimpleItem;
import unnamed.StringUtils3;
import unnamed.ThreadPoolUtil;

public class DoubleBookList1Or2Adapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeListener {
    public boolean singleBookMode;

    public ContentAdapterParams listData;

    /**
     * Shared with the recycler on every bind, together with savedOffset, so a rebound row snaps
     * back to the page and offset it had before.
     */
    public DataHolder2<Integer> savedPosition = new DataHolder2<>();

    public DataHolder2<Integer> savedOffset = new DataHolder2<>();

    public DoubleBookList1Or2Adapter(boolean singleBookMode, @NonNull ContentAdapterParams listData) {
        this.singleBookMode = singleBookMode;
        this.listData = listData;
        initItemSettings();
        updateMaxHeights();
    }

    private void applyItemSettings(int indexMaxLength4Line, int index2MaxLength4Line,
        boolean showPrice4Index, boolean showPrice4Index2,
        boolean showTrial4Index, boolean showTrial4Index2) {
        // Rounds the count down to an even number: 5 items give 4, so index i+1 always exists and
        // the fifth item is left untouched.
        int paired = listData.getItems().size() / 2 * 2;
        for (int i = 0; i < paired; i += 2) {
            SimpleItem item1 = listData.getItems().get(i);
            SimpleItem item2 = listData.getItems().get(i + 1);

            // Every first-slot item gets the same intro limit, and every second-slot item gets its
            // own slot's limit.
            item1.setMaxIntro4Line(indexMaxLength4Line);
            item2.setMaxIntro4Line(index2MaxLength4Line);
            // If any item in this slot shows a price, items whose flag is null get an explicit
            // false and explicit values are kept. If none shows one, the flag is reset to null on
            // every item of the slot. The same rule is applied to trial flags below.
            if (showPrice4Index) {
                if (item1.isShowPrice() == null) {
                    item1.setShowPrice(false);
                }
            } else {
                item1.setShowPrice(null);
            }
            if (showPrice4Index2) {
                if (item2.isShowPrice() == null) {
                    item2.setShowPrice(false);
                }
            } else {
                item2.setShowPrice(null);
            }

            if (showTrial4Index) {
                if (item1.isShowTrial() == null) {
                    item1.setShowTrial(false);
                }
            } else {
                item1.setShowTrial(null);
            }
            if (showTrial4Index2) {
                if (item2.isShowTrial() == null) {
                    item2.setShowTrial(false);
                }
            } else {
                item2.setShowTrial(null);
            }
        }
    }

    private void updateMaxHeights() {
        // Stores one maximum cover height per slot; BookPairAdapter reads entries 0 and 1 and
        // falls back to -1 when fewer than two exist.
        if (listData != null) {
            listData.setMaxHeights(BookCoverUtils
                    .getGridDoubleMaxHeights(false, !singleBookMode, listData.getItems()));
        }
    }

    private void initItemSettings() {
        int leftIndex = 0;
        int rightIndex = 0;

        boolean showPrice4Index = false;
        boolean showPrice4Index2 = false;
        boolean showTrial4Index = false;
        boolean showTrial4Index2 = false;

        int paired = listData.getItems().size() / 2 * 2;
        for (int i = 0; i < paired; i += 2) {
            SimpleItem item1 = listData.getItems().get(i);
            SimpleItem item2 = listData.getItems().get(i + 1);

            // Tracks the longest intro per slot. For pairs with intro lengths (10, 30) and (25,
            // 5), the first slot ends at 25 and the second at 30.
            int left = StringUtils3.getLength(item1.getIntro());
            int right = StringUtils3.getLength(item2.getIntro());
            if (left > leftIndex) {
                leftIndex = left;
            }
            if (right > rightIndex) {
                rightIndex = right;
            }

            // Each flag is an OR over the slot: once one item reports true, later items are no
            // longer checked.
            if (!showPrice4Index) {
                showPrice4Index = item1.isShowPriceSafe();
            }
            if (!showPrice4Index2) {
                showPrice4Index2 = item2.isShowPriceSafe();
            }
            if (!showTrial4Index) {
                showTrial4Index = item1.isShowTrialSafe();
            }
            if (!showTrial4Index2) {
                showTrial4Index2 = item2.isShowTrialSafe();
            }
        }
        applyItemSettings(leftIndex, rightIndex, showPrice4Index, showPrice4Index2, showTrial4Index, showTrial4Index2);
    }

    @Override
    @NonNull
    public String getSubViewKey(int position) {
        // Extends the base key with a suffix built from ItemView's simple name.
        return super.getSubViewKey(position) + "_" + (ItemView.class.getSimpleName());
    }

    @Override
    @NonNull
    public View createView(@NonNull Context context) {
        return createRecycler(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindRecycler((HorizontalRecyclerView) view, position);
    }

    public void bindRecycler(HorizontalRecyclerView recyclerView, int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // createRecycler always installs a BookPairAdapter, so this check passes for views built
        // here.
        if (adapter instanceof BookPairAdapter) {
            // Resets the height to wrap content (-2) before new data. The height callback then
            // takes max(-2, h), which equals the first reported page height.
            recyclerView.getLayoutParams().height = -2;
            ((BookPairAdapter) adapter).setData(singleBookMode, listData);
            // Both calls share the same holders, so the row returns to its earlier snap page and
            // pixel offset.
            recyclerView.trySnap(savedPosition, savedOffset);
            recyclerView.setPositionAndOffset(savedPosition, savedOffset);
        }
    }

    @NonNull
    public HorizontalRecyclerView createRecycler(@NonNull Context context) {
        HorizontalRecyclerView recyclerView = new HorizontalRecyclerView(context);
        // Puts the scroll gap on the trailing side of every page: right in left-to-right layouts,
        // left in right-to-left ones.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (RtlUtils.isDirectionRTL()) {
                    outRect.set(CatalogLayoutUtils.getHorizontalScrollGap(), 0, 0, 0);
                } else {
                    outRect.set(0, 0, CatalogLayoutUtils.getHorizontalScrollGap(), 0);
                }
            }
        });
        recyclerView.setAdapter(new BookPairAdapter(recyclerView));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Each horizontal scroll tells the column's visibility source so exposure can be
                // rechecked for books moving in or out of view.
                listData.getVisibilitySource().onParentScroll();
            }
        });
        new HorizontalSnapHelper().attachToRecyclerView(recyclerView);
        return recyclerView;
    }

    @Override
    public void onScreenResize() {
        // Cover heights depend on screen size, so they are recomputed before the rebind reads
        // them.
        updateMaxHeights();
        notifyDataSetChanged();
    }

    /**
     * Inner adapter with one page per pair of items. It keeps its own list, filled from the column
     * data on each setData call.
     */
    public static class BookPairAdapter extends RecyclerView.Adapter {
        public RecyclerView recyclerView;

        public ContentAdapterParams columnData;

        public List<SimpleItem> items = new ArrayList<>();

        public boolean singleMode;

        public BookPairAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public void setData(boolean singleMode, @NonNull ContentAdapterParams columnData) {
            this.singleMode = singleMode;
            this.columnData = columnData;
            // Copies the current items into this adapter's list, so the page count changes only on
            // the next setData.
            items.clear();
            items.addAll(columnData.getItems());
            refresh();
        }

        public void refresh() {
            // RecyclerView rejects change notifications while it computes a layout, so the refresh
            // is reposted to the main thread until the layout pass has ended.
            if (recyclerView.isComputingLayout()) {
                ThreadPoolUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // Integer division drops an unpaired last item: 5 items give 2 pages.
            return items.size() / 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The type key is ItemView's class name in single mode and that name plus "false"
            // otherwise, so the two modes never share recycled views.
            return BaseSubAdapter.getViewType(ItemView.class.getName() + (singleMode ? "" : String.valueOf(singleMode)));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (columnData == null) {
                return;
            }
            int padding = CatalogLayoutUtils.getEdgePadding();

            ItemView itemView = (ItemView) ((CommonViewHolder) holder).getItemView();
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Page width is looked up with 1 on phone screens and 2 otherwise.
            params.width = columnData.getItemWidth(CatalogLayoutUtils.isScreenPhone() ? 1 : 2);
            // The first page gets the edge padding as start margin. The last page gets the padding
            // minus the scroll gap as end margin, because the decoration already adds that gap,
            // leaving exactly the edge padding at the row's end. A single page gets both.
            params.setMarginStart(position == 0 ? padding : 0);
            params.setMarginEnd(position == getItemCount() - 1 ? padding - CatalogLayoutUtils.getHorizontalScrollGap() : 0);

            // Page p shows items 2p and 2p+1; page 1 shows items 2 and 3.
            SimpleItem first = items.get(2 * position);
            SimpleItem second = items.get(2 * position + 1);
            first.setPositionInList(0);
            second.setPositionInList(1);
            first.setListCount(2);
            second.setListCount(2);
            // Each half is fitted against its own slot's maximum cover height, or -1 when fewer
            // than two heights were computed.
            BookCoverUtils.bookCoverAlienFit(itemView.leftView, first,
                    CollectionUtils.getListSize(columnData.getMaxHeights()) < 2 ? -1 : columnData.getMaxHeights().get(0));
            BookCoverUtils.bookCoverAlienFit(itemView.rightView, second,
                    CollectionUtils.getListSize(columnData.getMaxHeights()) < 2 ? -1 : columnData.getMaxHeights().get(1));
            itemView.bindItems(columnData, first, second);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemView view = new ItemView(parent.getContext(), new ResultCallback12<Integer>() {
                @Override
                public void callback(@NonNull Integer height) {
                    // The recycler only ever grows. Starting from -2, a page reporting 300 sets
                    // 300; a later page reporting 280 leaves it at 300.
                    if (height != recyclerView.getLayoutParams().height) {
                        recyclerView.getLayoutParams().height = Math.max(recyclerView.getLayoutParams().height, height);
                        recyclerView.setLayoutParams(recyclerView.getLayoutParams());
                    }
                }
            });
            view.setLayoutParams(new RecyclerView.LayoutParams(-2, -2));
            // Registers both halves for exposure tracking with the column's visibility source when
            // column data is present.
            if (columnData != null) {
                ExposureUtil.watch(view.leftView, columnData.getVisibilitySource());
                ExposureUtil.watch(view.rightView, columnData.getVisibilitySource());
            }
            return new CommonViewHolder<>(view);
        }
    }

    /**
     * Vertical layout holding two full-width, wrap-height book rows, one per item of the pair.
     */
    public static class ItemView extends LinearLayout {
        public ResultCallback12<Integer> heightCallback;

        public BookItemViewH leftView;

        public BookItemViewH rightView;

        public ItemView(Context context, @NonNull ResultCallback12<Integer> heightCallback) {
            super(context);
            this.heightCallback = heightCallback;
            setOrientation(VERTICAL);
            leftView = new BookItemViewH(context);
            addView(leftView, -1, -2);
            rightView = new BookItemViewH(context);
            addView(rightView, -1, -2);
        }

        public void bindItems(@NonNull ContentAdapterParams params, @NonNull SimpleItem first, @NonNull SimpleItem second) {
            leftView.fillData(params, first, true);
            // The top book hides its line while the bottom one shows it.
            leftView.setLineGoneOrInvisible(true);
            rightView.fillData(params, second, true);
            rightView.setLineVisible(true);
            // Routes each half's clicks through the column listener with its own item.
            params.getListener().setTarget(leftView, params.getSimpleColumn(), first);
            params.getListener().setTarget(rightView, params.getSimpleColumn(), second);
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Reports the height after each layout, which drives the recycler's growth in
            // BookPairAdapter.
            heightCallback.callback(bottom - top);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measures height unconstrained, whatever the parent asks, so both books get their
            // full natural height; the recycler then follows through the height callback.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }
}
