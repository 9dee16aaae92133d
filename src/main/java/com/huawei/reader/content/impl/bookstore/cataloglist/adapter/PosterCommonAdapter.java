/*
 * Shows a single horizontally scrolling row of poster images, one per column item.
 * PosterCommonAdapter only supplies PosterInnerAdapter to the scrolling base, handing it the
 * aspect ratio and the column parameters. The inner adapter sizes each cell from the screen type
 * and binds ItemView instances. ItemView wraps one cover image: it loads the image URL, corner
 * radius and corner mark, registers itself for click and exposure tracking, and can show a
 * centered progress bar over the cover.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.CatalogLayoutUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.CornerMark;
import unnamed.ExposureUtil;
import unnamed.LoadingView;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 单行横向滚动的海报图Adapter
 */
public class PosterCommonAdapter extends ScrollableAdapter {
    /**
     * Ratio handed to the inner adapter; it stays 0 until set, which ItemView.bind treats as
     * unset.
     */
    public float aspectRatio;

    public PosterCommonAdapter(@NonNull ContentAdapterParams adapterParams) {
        super(adapterParams);
    }

    @Override
    public InnerAdapter createInnerAdapter(HorizontalRecyclerView recyclerView) {
        // The ratio is copied here, so setAspectRatio must be called before the row view is
        // created; later calls do not reach an inner adapter that already exists.
        return new PosterInnerAdapter(recyclerView, aspectRatio, getAdapterParams());
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public static class PosterInnerAdapter extends InnerAdapter<ItemView> {
        public float aspectRatio;

        public ContentAdapterParams params;

        public PosterInnerAdapter(HorizontalRecyclerView recyclerView, float aspectRatio, ContentAdapterParams adapterParams) {
            super(recyclerView);

            this.aspectRatio = aspectRatio;
            this.params = adapterParams;
        }

        @Override
        public void bindView(@NonNull ItemView view, @NonNull ContentAdapterParams adapterParams, int position) {
            bindItem(view, adapterParams, position);
        }

        @NonNull
        @Override
        public String getViewTypeKey() {
            // The ratio is part of the key so that rows with different ratios get different view
            // types and do not recycle each other's item views.
            return ItemView.class.getName() + aspectRatio;
        }

        @Override
        public int getItemWidth() {
            // Screen type 2 asks the column for a width with argument 3, type 1 with argument 2,
            // and any other type with argument 1.
            int type = CatalogLayoutUtils.getScreenType();
            if (type == 2) {
                return params.getItemWidth(3);
            } else if (type == 1) {
                return params.getItemWidth(2);
            }
            return params.getItemWidth(1);
        }

        @NonNull
        @Override
        public ItemView createView(@NonNull Context context) {
            return newItemView(context);
        }

        public void bindItem(@NonNull ItemView view, @NonNull ContentAdapterParams adapterParams, int position) {
            // The position indexes the column items directly, since this adapter keeps the default
            // line count of 1.
            view.bind(adapterParams, adapterParams.getItems().get(position), aspectRatio);
        }

        @NonNull
        public ItemView newItemView(@NonNull Context context) {
            return new ItemView(context);
        }
    }

    public static class ItemView extends FrameLayout implements ExposureUtil.ExposureSupport, LoadingView {
        public ContentAdapterParams column;
        public SimpleItem item;
        public HwProgressBar loadingBar;
        public CustomImageView coverImage;

        public ItemView(Context context) {
            super(context);

            coverImage = new CustomImageView(context);
            coverImage.setDrawFrame(false);
            setId(R.id.content_catalog_poster_item);
            // The cover fills the width and wraps its height (-1 and -2 are MATCH_PARENT and
            // WRAP_CONTENT), so its height follows the aspect ratio set in bind.
            addView(coverImage, -1, -2);

            coverImage.setBackgroundColor4DefaultCover(
                    ResUtils.getColor(context, R.color.reader_btn_k4_bg_color_normal));
        }

        public void bind(ContentAdapterParams column, SimpleItem item, float aspectRatio) {
            this.column = column;
            this.item = item;

            // 子项曝光以及点击事件
            column.getListener().setTarget(this, column.getSimpleColumn(), item);
            ExposureUtil.watch(this, column.getVisibilitySource());

            int cornerRadius = ResUtils.getDimensionPixelSize(coverImage.getContext(), R.dimen.reader_margin_l);
            coverImage.setCornerRadius(cornerRadius);

            // A ratio of 0 or less, including the unset default, falls back to 1.96.
            coverImage.setAspectRatio(aspectRatio > 0 ? aspectRatio : 1.96f);
            BookBriefInfo bookBriefInfo = item.getBookBriefInfo();
            // Both else branches clear the mark so a recycled view does not keep the mark of the
            // item it showed before.
            if (bookBriefInfo != null) {
                CornerMark mark = CornerMark.fromCornerTag(bookBriefInfo.getCornerTag());
                if (mark != null) {
                    coverImage.setCornerMark(mark.getBgResId(), mark.getText());
                } else {
                    coverImage.setCornerMark(0, null);
                }
            } else {
                coverImage.setCornerMark(0, null);
            }
            coverImage.setImageUrl(item.getPicUrl());

            // The tag is the item's position, while the spoken description counts from one, so
            // position 0 in a column of 5 items reads as item 1 of 5.
            setTag(item.getPosition());
            setContentDescription(ResUtils.getString(AppContext.getContext(), R.string.overseas_screenreader_common_item_of_total,
                    item.getName(), item.getPosition() + 1, column.getItems().size()));
        }

        @Override
        public CharSequence onGetIdentification() {
            // Null until the first bind.
            return item == null ? null : item.getName();
        }

        @Override
        public void onExposure(ExposureUtil.ExposureRecord record) {
            // Exposure that arrives before the first bind is dropped, because there is no column
            // to report to yet.
            if (column != null) {
                column.reportExposure(record, item);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // The frame takes exactly the cover's measured size, so an added progress bar never
            // changes the item's size.
            setMeasuredDimension(
                    coverImage.getMeasuredWidth(), coverImage.getMeasuredHeight());
        }

        @Override
        public void addLoading(@NonNull Context context) {
            // The bar is created and added only once, centered and wrap-sized; later calls only
            // make it visible again.
            if (loadingBar == null) {
                loadingBar = new HwProgressBar(context);
                LayoutParams params = new LayoutParams(-2, -2);
                params.gravity = Gravity.CENTER;
                loadingBar.setLayoutParams(params);
                addView(loadingBar);
            } else {
                ViewUtils.setVisibility(loadingBar, VISIBLE);
            }
        }

        @Override
        public void clearLoading() {
            if (loadingBar != null) {
                // Hiding with GONE keeps the bar attached, so the next addLoading call can reuse
                // it.
                ViewUtils.setVisibility(loadingBar, GONE);
            }
        }
    }
}
