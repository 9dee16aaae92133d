/*
 * Renders a catalog column as one horizontally scrolling, snapping row of cover images. The outer
 * adapter chooses a cover aspect ratio from the column template. It builds the row with an end-gap
 * decoration, a snap helper and a scroll listener that notifies the column's visibility source. On
 * each bind it hands the column and ratio to ItemAdapter and passes the saved position and offset
 * holders back to the row. ItemAdapter sizes each ItemView by screen type and sets its margins,
 * corner mark, click target and accessibility text. ItemView keeps its column and position, so
 * exposure reports, identification and the trial-book lookup can find the right item later.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.bookstore.HorizontalSnapHelper;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.adapter.CommonViewHolder;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.CornerMark;
import unnamed.DataHolder2;
import unnamed.ExposureUtil;
import unnamed.KidModeManager;
import unnamed.LoadingView;
import unnamed.NumberUtils;
import unnamed.ResourceUtils;
import unnamed.RtlUtils;
import unnamed.ScreenResizeListener;
import unnamed.StringUtils;
import unnamed.TrialEBookProvider;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 包含一个横滑推荐位的adapter，横向推荐位又包含了一个adapter
 */
public class PostScrollableAdapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeListener {
    public ContentAdapterParams column;

    /**
     * Fixes the cover aspect ratio and is part of the sub-view key.
     */
    public float ratio;

    /**
     * The same position and offset holders are handed to the row's setPositionAndOffset on every
     * bind.
     */
    public DataHolder2<Integer> scrollPosition = new DataHolder2<>();

    public DataHolder2<Integer> scrollOffset = new DataHolder2<>();

    public PostScrollableAdapter(@NonNull ContentAdapterParams column) {
        this.column = column;
        // Template "1024" or "3003" maps to 0.75 and "1025" to 1.3; any other template uses 1.82.
        switch (column.getSimpleColumn().getTemplate()) {
            case "1024":
                ratio = 0.75F;
                break;
            case "1025":
                ratio = 1.3F;
                break;
            case "3003":
                ratio = 0.75F;
                break;
            default:
                ratio = 1.82F;
        }
    }

    @NonNull
    @Override
    public String getSubViewKey(int position) {
        // Covers get their aspect ratio only when ItemAdapter creates a view holder, so the ratio
        // in the key keeps rows made for one ratio from being reused by a column with another.
        return super.getSubViewKey(position) + "_" + VSImageView.class.getSimpleName() + "_" + ratio;
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createRecyclerView(context);
    }

    @Override
    public void bindView(View view, int position) {
        // Safe cast because createView always returns the row built by createRecyclerView.
        HorizontalRecyclerView recycler = (HorizontalRecyclerView) view;
        bindRecycler(recycler, position);
    }

    /**
     * 绑定recycler
     * 
     * @param recycler  recyclerView
     * @param position  位置
     */
    public void bindRecycler(HorizontalRecyclerView recycler, int position) {
        RecyclerView.Adapter<?> adapter = recycler.getAdapter();
        // Acts only when the row holds an ItemAdapter, which createRecyclerView installs.
        if (adapter instanceof ItemAdapter) {
            ItemAdapter itemAdapter = (ItemAdapter) adapter;
            itemAdapter.bindColumn(column, ratio);
            recycler.setPositionAndOffset(scrollPosition, scrollOffset);
        }
    }

    /**
     * 创建横向的recycler
     * 
     * @param context 上下文
     * @return @NonNull 横向的recycler
     */
    @NonNull
    public HorizontalRecyclerView createRecyclerView(@NonNull Context context) {
        HorizontalRecyclerView recycler = new HorizontalRecyclerView(context);
        // Adds the scroll gap after every item, on the right in left-to-right layouts and on the
        // left in right-to-left ones.
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 每一项的末端留出horizontalScrollGap的间距
                if (RtlUtils.isDirectionRTL()) {
                    outRect.set(CatalogLayoutUtils.getHorizontalScrollGap(), 0, 0, 0);
                } else {
                    outRect.set(0, 0, CatalogLayoutUtils.getHorizontalScrollGap(), 0);
                }
            }
        });
        recycler.setAdapter(new ItemAdapter());
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Horizontal scrolling changes which covers are on screen, so the column's
                // visibility source is told to recheck.
                column.getVisibilitySource().onParentScroll();
            }
        });
        new HorizontalSnapHelper().attachToRecyclerView(recycler);
        return recycler;
    }

    @Override
    public void onScreenResize() {
        // Rebinding recomputes item widths and margins for the new screen type.
        notifyDataSetChanged();
    }

    public static class ItemAdapter extends RecyclerView.Adapter {
        public List<SimpleItem> items = new ArrayList<>();

        public ContentAdapterParams column;

        public float ratio;

        /**
         * Copies the column's items, so the row shows a snapshot taken at bind time.
         */
        public void bindColumn(ContentAdapterParams column, float ratio) {
            this.column = column;
            this.ratio = ratio;
            items.clear();
            items.addAll(column.getItems());
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Nothing is bound until bindColumn has supplied a column.
            if (column == null) {
                return;
            }
            CommonViewHolder<?> commonViewHolder = (CommonViewHolder<?>) holder;
            ItemView itemView = (ItemView) commonViewHolder.getItemView();
            itemView.updateItem(column, position);

            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = calcItemWidth();
            layoutParams.topMargin = layoutParams.bottomMargin = ResourceUtils.getDimensionPixelSize(
                    holder.itemView.getContext(), R.dimen.reader_margin_xs);
            layoutParams.setMarginStart(position == 0 ? CatalogLayoutUtils.getEdgePadding() : 0);
            // The decoration already adds one scroll gap after the last item, so the margin
            // subtracts it. With padding 24 and gap 12, the margin of 12 plus the gap of 12 gives
            // 24 at the row's end.
            layoutParams.setMarginEnd(position == getItemCount() - 1
                    ? CatalogLayoutUtils.getEdgePadding() - CatalogLayoutUtils.getHorizontalScrollGap()
                    : 0);
            SimpleItem item = items.get(position);
            column.getListener().setTarget(itemView, column.getSimpleColumn(), item);
            CustomImageView coverView = itemView.coverView;
            coverView.setImageUrl(item.getPicUrl());
            BookBriefInfo bookInfo = item.getBookBriefInfo();
            if (bookInfo != null) {
                // An unknown or missing corner tag clears the mark, so a recycled view does not
                // keep the previous book's mark.
                CornerMark cornerTag = CornerMark.fromCornerTag(bookInfo.getCornerTag());
                if (cornerTag != null) {
                    coverView.setCornerMark(cornerTag.getBgResId(), cornerTag.getText());
                } else {
                    coverView.setCornerMark(0, null);
                }
            } else {
                coverView.setCornerMark(0, null);
            }
            // The accessibility text uses the item's own position plus one and the column's item
            // count, not the adapter position.
            String ofTotal = ResourceUtils.getString(
                    AppContext.getContext(), R.string.overseas_screenreader_common_item_of_total,
                    item.getName(), item.getPosition() + 1, column.getItems().size());
            itemView.setContentDescription(ofTotal);
        }

        /**
         * Chooses the argument for column.getItemWidth by screen type. Type 2 uses 4 when the
         * ratio is 1.82 (the default template) and 5 otherwise, type 1 uses 4, and any other type
         * uses 2. NumberUtils.isEqual compares the float ratio.
         */
        private int calcItemWidth() {
            int screenType = CatalogLayoutUtils.getScreenType();
            if (screenType == 2) {
                if (NumberUtils.isEqual(ratio, 1.82F)) {
                    return column.getItemWidth(4);
                } else {
                    return column.getItemWidth(5);
                }
            } else if (screenType == 1) {
                return column.getItemWidth(4);
            } else {
                // 兜底
                return column.getItemWidth(2);
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemView itemView = new ItemView(parent.getContext());
            CustomImageView coverView = itemView.coverView;
            coverView.setId(R.id.content_custom_image_view_id);
            // The ratio at creation time stays on this cover for the holder's lifetime.
            coverView.setAspectRatio(ratio);
            coverView.setCornerRadius(CatalogLayoutUtils.getBookCoverRadius());
            itemView.setLayoutParams(
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));
            // Exposure watching is attached only to holders created after a column has been bound.
            if (column != null) {
                ExposureUtil.watch(itemView, column.getVisibilitySource());
            }
            return new CommonViewHolder<>(itemView);
        }

    }

    public static class ItemView extends FrameLayout
            implements ExposureUtil.ExposureSupport, TrialEBookProvider, LoadingView {
        public ContentAdapterParams column;

        /**
         * -1 marks a view not yet bound; exposure reports and identification return early for it.
         */
        public int position = -1;

        public CustomImageView coverView;

        public HwProgressBar loadingBar;

        public ItemView(Context context) {
            super(context);
            coverView = new CustomImageView(context);
            addView(coverView);
        }

        private void updateItem(ContentAdapterParams column, int position) {
            this.column = column;
            this.position = position;
        }

        /**
         * Creates a centered progress bar on the first call and only makes it visible again on
         * later calls.
         */
        @Override
        public void addLoading(@NonNull Context context) {
            if (loadingBar == null) {
                loadingBar = new HwProgressBar(context);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                loadingBar.setLayoutParams(layoutParams);
                this.addView(loadingBar);
            } else {
                ViewUtils.setVisibility(loadingBar, View.VISIBLE);
            }
        }

        @Override
        public void clearLoading() {
            // Hides the bar but keeps it for the next addLoading.
            if (loadingBar != null) {
                ViewUtils.setVisibility(loadingBar, View.GONE);
            }
        }

        /**
         * Returns the book only when its type is "1", its trial flag is 1, and it is either not
         * child-locked or kid mode is off. getListElement handles the lookup when the position is
         * -1 or out of range.
         */
        @Override
        public BookBriefInfo getTrialEBook() {
            if (column == null) {
                return null;
            }
            List<SimpleItem> items = column.getItems();
            SimpleItem item = CollectionUtils.getListElement(items, position);
            if (item == null || item.getBookBriefInfo() == null) {
                return null;
            }
            BookBriefInfo bookBriefInfo = item.getBookBriefInfo();
            boolean isEBook = StringUtils.isEqual(bookBriefInfo.getBookType(), "1");
            boolean isTrialBook = bookBriefInfo.getTrialFlag() == 1;
            // 儿童锁书籍在儿童模式下不返回
            return isEBook && isTrialBook
                    && (bookBriefInfo.getChildrenLock() == 0 || !KidModeManager.getInstance().isKidMode())
                    ? bookBriefInfo : null;
        }

        @Override
        public void onExposure(ExposureUtil.ExposureRecord exposureRecord) {
            // Before binding there is no item to report.
            if (column == null || position == -1) {
                return;
            }
            column.reportExposure(exposureRecord, column.getItems().get(position));
        }

        @Override
        public CharSequence onGetIdentification() {
            // Returns the bound item's name, or null before binding.
            if (column != null && position != -1) {
                return column.getItems().get(position).getName();
            }
            return null;
        }

    }
}
