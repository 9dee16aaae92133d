/*
 * Shows a card's books in one horizontally scrolling, snapping row of BookItemViewH items. The
 * constructor normalises the items: every item gets the longest intro length, and the price and
 * trial flags become either explicit on all items or null on all. It then computes a shared cover
 * height from the smallest aspect ratio. createView builds a HorizontalRecyclerView with the
 * nested SingleBookItemAdapter, and bindView passes narrowCover, params and coverHeight to it
 * before restoring the scroll state. Each item view, after layout, resizes the row to its own
 * height; a screen resize recomputes the cover height and rebinds.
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
import java.util.Collections;
import java.util.List;

import unnamed.BookInfoUtils;
import unnamed.CardStyleUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.DataHolder2;
import unnamed.ExposureUtil;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.RtlUtils;
import unnamed.ScreenResizeListener;
import unnamed.SimpleItem;
import unnamed.StringUtils3;
import unnamed.ThreadPoolUtil;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 单个书本适配器
 */
public class SingleBookList1Or2Adapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeListener {
    /**
     * Picks the default cover ratio of the item views (0.7 or 1.0) and their view type.
     */
    public boolean narrowCover;

    public ContentAdapterParams bookListParams;

    /**
     * Shared cover height; it stays 0 when no item has picture info, and then item heights are not
     * forced.
     */
    public int coverHeight;

    /**
     * Scroll position and offset used to snap and restore the row after each bind.
     */
    public DataHolder2<Integer> scrollPosition = new DataHolder2<>();

    public DataHolder2<Integer> scrollOffset = new DataHolder2<>();

    public SingleBookList1Or2Adapter(boolean narrowCover, @NonNull ContentAdapterParams bookListParams) {
        this.narrowCover = narrowCover;
        this.bookListParams = bookListParams;

        boolean needFillPrice = false;
        boolean needFillTrial = false;
        int maxLength = 0;
        // First pass: finds the longest intro and whether any item shows a price or a trial. Once
        // a flag turns true it stays true.
        for (SimpleItem simpleItem : bookListParams.getItems()) {
            int length = StringUtils3.getLength(simpleItem.getIntro());
            if (length > maxLength) {
                maxLength = length;
            }
            if (!needFillPrice) {
                needFillPrice = simpleItem.isShowPriceSafe();
            }
            if (!needFillTrial) {
                needFillTrial = simpleItem.isShowTrialSafe();
            }
        }
        // Second pass. If one item shows a price and another has null, the null one is set to
        // false; if no item shows a price, every item is set to null. Either way, all items end up
        // either with an explicit value or with none, and the trial flag follows the same rule.
        for (SimpleItem simpleItem : bookListParams.getItems()) {
            // Every item gets the same longest intro length.
            simpleItem.setMaxIntro4Line(maxLength);
            if (needFillPrice) {
                if (simpleItem.isShowPrice() == null) {
                    simpleItem.setShowPrice(false);
                }
            } else {
                simpleItem.setShowPrice(null);
            }
            if (needFillTrial) {
                if (simpleItem.isShowTrial() == null) {
                    simpleItem.setShowTrial(false);
                }
            } else {
                simpleItem.setShowTrial(null);
            }
        }

        // Computed from the normalised items.
        computeCoverHeight(this.bookListParams.getItems());
    }

    private void computeCoverHeight(List<SimpleItem> simpleItems) {
        List<Float> aspectRatios = new ArrayList<>();
        // Only items that have picture info contribute a ratio.
        for (int index = 0; index < simpleItems.size(); ++index) {
            SimpleItem simpleItem = CollectionUtils.getListElement(simpleItems, index);
            if (simpleItem != null && simpleItem.getPictureInfo() != null) {
                float aspectRatio;

                // Default width/height ratio is 1.0 for audio books and 0.7 for other books.
                if (BookInfoUtils.isAudioType(simpleItem.getBookBriefInfo())) {
                    aspectRatio = 1.0F;
                } else {
                    aspectRatio = 0.7F;
                }

                // A nonzero ratio stored with the picture replaces the default.
                if (Float.compare(simpleItem.getPictureInfo().getAspectRatio(), 0) != 0) {
                    aspectRatio = simpleItem.getPictureInfo().getAspectRatio();
                }
                aspectRatios.add(aspectRatio);
            }
        }

        if (CollectionUtils.isNotEmpty(aspectRatios)) {
            // The smallest ratio is the tallest cover, so its height fits every cover. With width
            // 200 and ratios 0.7 and 1.0, the height is round(200 / 0.7) = 286.
            float minImgWidthHeightRatio = Collections.min(aspectRatios);
            if (Float.compare(minImgWidthHeightRatio, 0) != 0) {
                // Available width is the grid cover width minus the card padding; abs keeps it
                // non-negative.
                int width = CatalogLayoutUtils.getGridCoverWidth() - CardStyleUtils.getCardPadding();
                coverHeight = Math.round(Math.abs(width) / minImgWidthHeightRatio);
            }
        }
    }

    /**
     * Inner row adapter; it keeps its own list, refilled from the params on each update.
     */
    public static class SingleBookItemAdapter extends RecyclerView.Adapter {
        public boolean narrowCover;

        public List<SimpleItem> items = new ArrayList<>();

        public RecyclerView recyclerView;

        public ContentAdapterParams bookListParams;

        /**
         * Cover height from the outer adapter; it is applied to the cover stub only when it is
         * above 0.
         */
        public int itemHeight;

        public SingleBookItemAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Uses the picture's ratio when it is above 0, and otherwise 1 for audio or 0.7 for other
         * books. It forces the stub height only for a positive coverHeight.
         */
        private void fitCoverAspect(BookItemViewH bookItemViewH, SimpleItem simpleItem, int coverHeight) {
            if (bookItemViewH == null || simpleItem == null) {
                Logger.w("Content_SingleBookList1Or2Adapt", "bookCoverAlienFit bookItemViewH or simpleItem is null");
                return;
            }

            float ratio;
            LinearLayout.LayoutParams params = ViewUtils.getLayoutParams(bookItemViewH.getLlBookStub(),
                    LinearLayout.LayoutParams.class);
            if (simpleItem.getPictureInfo() != null && simpleItem.getPictureInfo().getAspectRatio() > 0) {
                ratio = simpleItem.getPictureInfo().getAspectRatio();
            } else {
                ratio = BookInfoUtils.isAudioType(simpleItem.getBookBriefInfo()) ? 1 : 0.7f;
            }
            if (coverHeight > 0) {
                params.height = coverHeight;
            }

            bookItemViewH.setCoverAspectRatio(ratio);
        }

        public void updateData(boolean narrowCover, @NonNull ContentAdapterParams bookListParams, int coverHeight) {
            this.narrowCover = narrowCover;
            this.bookListParams = bookListParams;
            // The list is cleared and refilled so the row holds exactly the current params' items.
            items.clear();
            items.addAll(bookListParams.getItems());
            this.itemHeight = coverHeight;
            refreshData();
        }

        public void refreshData() {
            // RecyclerView rejects notifyDataSetChanged while it is computing layout, so the
            // refresh is posted to the main thread and retried until layout has finished.
            if (recyclerView.isComputingLayout()) {
                ThreadPoolUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                });
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // With a narrow cover the key is the class name alone, and otherwise the class name
            // plus "false", so the two cover styles never share view holders.
            return BaseSubAdapter.getViewType(BookItemViewH.class.getName() + (narrowCover ? "" : narrowCover + ""));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // Nothing is bound until updateData has supplied params.
            if (bookListParams == null) {
                return;
            }

            int edgePadding = CatalogLayoutUtils.getEdgePadding();

            @SuppressWarnings("unchecked")
            BookItemViewH bookItemViewH = ((CommonViewHolder<BookItemViewH>) viewHolder).getItemView();

            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) bookItemViewH.getLayoutParams();
            // Width comes from getItemWidth, with 1 on phones and 2 on other screens.
            params.width = bookListParams.getItemWidth(CatalogLayoutUtils.isScreenPhone() ? 1 : 2);
            // The first item gets the edge padding at its start. The last item gets the edge
            // padding minus the scroll gap at its end, because the decoration adds the gap after
            // every item. With padding 24 and gap 8, the end margin is 16, plus 8 from the
            // decoration, which makes 24.
            params.setMarginStart(position == 0 ? edgePadding : 0);
            params.setMarginEnd(
                    position == getItemCount() - 1 ? (edgePadding - CatalogLayoutUtils.getHorizontalScrollGap()) : 0);

            SimpleItem simpleItem = items.get(position);
            // Each item is reported as position 0 of a one-item list.
            simpleItem.setPositionInList(0);
            simpleItem.setListCount(1);

            // The listener target is set before filling, so clicks refer to this item.
            bookListParams.getListener().setTarget(bookItemViewH, bookListParams.getSimpleColumn(), simpleItem);
            fitCoverAspect(bookItemViewH, simpleItem, itemHeight);
            bookItemViewH.fillData(bookListParams, simpleItem, true);

            // Intro text fills its parent and is fixed at two lines.
            LinearLayout.LayoutParams introLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            bookItemViewH.getIntroTv().setLayoutParams(introLayoutParams);
            bookItemViewH.getIntroTv().setLines(2);
            bookItemViewH.setLineGoneOrInvisible(true);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BookItemViewH bookItemViewH = new BookItemViewH(parent.getContext()) {
                @Override
                public void onLayout(boolean changed, int left, int top, int right, int bottom) {
                    super.onLayout(changed, left, top, right, bottom);
                    // After each layout, the row's height param is set to this item's height if it
                    // differs, so the row follows the height of the item just laid out.
                    int h = bottom - top;
                    if (h != recyclerView.getLayoutParams().height) {
                        recyclerView.getLayoutParams().height = h;
                        recyclerView.setLayoutParams(recyclerView.getLayoutParams());
                    }
                }

                @Override
                public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Height is measured unconstrained, so the item takes its natural height
                    // whatever the row's height is.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                }
            };
            bookItemViewH.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            // Initial cover ratio; fitCoverAspect replaces it on bind.
            bookItemViewH.setCoverAspectRatio(narrowCover ? 0.7F : 1.0F);
            if (bookListParams != null) {
                // Exposure watching is registered only if params exist when the holder is created.
                ExposureUtil.watch(bookItemViewH, bookListParams.getVisibilitySource());
            }
            return new CommonViewHolder<>(bookItemViewH);
        }
    }

    @NonNull
    @Override
    public String getSubViewKey(int dataIndex) {
        // Appends the item view's simple name to the base key.
        return super.getSubViewKey(dataIndex) + "_" + BookItemViewH.class.getSimpleName();
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createRecyclerView(context);
    }

    @Override
    public void bindView(View itemView, int viewType) {
        HorizontalRecyclerView recyclerView = (HorizontalRecyclerView) itemView;
        bindContent(recyclerView, viewType);
    }

    public void bindContent(HorizontalRecyclerView recyclerView, int viewType) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof SingleBookItemAdapter) {
            // Height reset to WRAP_CONTENT before each update so the item views can set it again
            // from their layout.
            recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((SingleBookItemAdapter) adapter).updateData(narrowCover, bookListParams, coverHeight);
            // Snaps using the stored position and offset, then restores them.
            recyclerView.trySnap(scrollPosition, scrollOffset);
            recyclerView.setPositionAndOffset(scrollPosition, scrollOffset);
        }
    }

    @NonNull
    public HorizontalRecyclerView createRecyclerView(@NonNull Context context) {
        HorizontalRecyclerView recyclerView = new HorizontalRecyclerView(context);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Unlike a gap between items only, every item here, the last included, gets the
                // gap on its trailing side; the last item's end margin allows for it.
                if (RtlUtils.isDirectionRTL()) {
                    outRect.set(CatalogLayoutUtils.getHorizontalScrollGap(), 0, 0, 0);
                } else {
                    outRect.set(0, 0, CatalogLayoutUtils.getHorizontalScrollGap(), 0);
                }
            }
        });
        SingleBookItemAdapter adapter = new SingleBookItemAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Horizontal scrolls are reported to the shared visibility source.
                bookListParams.getVisibilitySource().onParentScroll();
            }
        });
        HorizontalSnapHelper horizontalSnapHelper = new HorizontalSnapHelper();
        horizontalSnapHelper.attachToRecyclerView(recyclerView);

        return recyclerView;
    }

    @Override
    public void onScreenResize() {
        // The cover width can change with the screen, so the height is recomputed before
        // rebinding.
        computeCoverHeight(bookListParams.getItems());
        notifyDataSetChanged();
    }
}
