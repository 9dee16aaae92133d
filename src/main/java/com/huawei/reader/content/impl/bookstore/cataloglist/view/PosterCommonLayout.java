/*
 * Shows book posters in a horizontal pager that loops through its items. Both fillData methods
 * replace the shared items list and call notifyDataSetChanged. Because getItemPosition returns
 * POSITION_NONE, the pager then rebuilds every page, reusing ItemView instances that destroyItem
 * put back into recycledViews. With more than one item the adapter exposes 1,000 virtual pages,
 * maps each to an item by modulo, and starts near the middle so the user can swipe both ways.
 * onPageSelected writes the raw page index into positionData so a later fillData can restore it,
 * and sends a focus event to the matching page.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.hrwidget.viewpager.RtlViewPager;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.CornerMark;
import unnamed.DataHolder2;
import unnamed.ExposureUtil;
import unnamed.LoadingView;
import unnamed.ResUtils;
import unnamed.SimpleItem;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 放大展示书籍封面的布局
 */
@SuppressLint("ViewConstructor")
public class PosterCommonLayout extends FrameLayout {
    /**
     * Cleared and refilled by each fillData before notifyDataSetChanged; instantiateItem reads it
     * by page index modulo its size.
     */
    public List<SimpleItem> items = new ArrayList<>();
    /**
     * Pool of pages detached by destroyItem; instantiateItem takes the first one before it creates
     * a new ItemView.
     */
    public List<ItemView> recycledViews = new ArrayList<>();

    /**
     * Set by both fillData methods before the adapter is notified, because ItemView.bindItem reads
     * its listener, visibility source and item list, and binding while it is null would throw.
     */
    public ContentAdapterParams column;

    /**
     * Holds the raw pager index, which runs from 0 to 999 when looping, not the item index; only
     * the list form of fillData sets it.
     */
    public DataHolder2<Integer> positionData;

    /**
     * Passed to each cover image in bindItem, where zero or negative values fall back to 1.96.
     */
    public float aspectRatio;

    public ViewPager viewPager;

    public PagerAdapter adapter;

    /**
     * @param context 用于获得 Android 上下文
     * @param margin  左右间距
     */
    public PosterCommonLayout(@NonNull Context context, int margin, float aspectRatio) {
        super(context);

        this.aspectRatio = aspectRatio;

        // Clipping is turned off here and on the pager so pages can draw past the pager's bounds
        // into its side margins.
        setClipChildren(false);

        viewPager = new MyViewPager(context);
        viewPager.setPageMargin(CatalogLayoutUtils.getHorizontalScrollGap());
        viewPager.setClipChildren(false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        addView(viewPager, layoutParams);

        viewPager.setAdapter(adapter = new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                ItemView itemView = (ItemView) object;
                container.removeView(itemView);
                recycledViews.add(itemView);
            }

            @Override
            public int getCount() {
                // A single item yields exactly one page, so it cannot be swiped; two or more items
                // yield 1,000 virtual pages that cycle through the list.
                int size = items.size();
                return size > 1 ? 1_000 : size;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Every existing page counts as stale, so notifyDataSetChanged destroys and
                // re-instantiates all of them with the current items.
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                if (items.size() > 0) {
                    // Maps the virtual page to a real item; for example, page 501 with 3 items
                    // binds item 0.
                    position %= items.size();
                }
                ItemView itemView = recycledViews.isEmpty() ? null : recycledViews.remove(0);
                if (itemView == null) {
                    itemView = new ItemView(getContext());
                }
                // The -1 values are MATCH_PARENT for width and height; ItemView.onMeasure then
                // reports the cover's size instead.
                container.addView(itemView, -1, -1);
                itemView.bindItem(items.get(position));
                return itemView;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stores the raw virtual index, so restoring it later lands at the same point in
                // the loop rather than at its modulo.
                if (positionData != null) {
                    positionData.setData(position);
                }
                int realPosition = position;
                int size = items.size();
                if (size > 0) {
                    // The modulo index is looked up against the tags that bindItem sets from
                    // item.getPosition(), so a page is focused only when its tag equals this
                    // index.
                    realPosition %= size;
                    View itemView = viewPager.findViewWithTag(realPosition);
                    if (itemView != null) {
                        itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }
            }
        });
    }

    /**
     * 填充数据
     *
     * @param column 组件参数
     * @param item   数据项
     */
    public void fillData(@NonNull ContentAdapterParams column, @NonNull SimpleItem item) {
        this.column = column;

        // With one item, getCount returns 1, so the pager stops looping and page 0 is the only
        // page.
        items.clear();
        items.add(item);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    /**
     * 填充数据
     *
     * @param column     组件参数
     * @param positionData 上次的浏览位置
     */
    public void fillData(@NonNull ContentAdapterParams column, @NonNull DataHolder2<Integer> positionData) {
        // An empty or null item list returns early and leaves the previous items, column and
        // positionData in place.
        if (CollectionUtils.isEmpty(column.getItems())) {
            return;
        }
        this.column = column;
        this.positionData = positionData;

        items.clear();
        items.addAll(column.getItems());
        adapter.notifyDataSetChanged();
        // A saved raw index takes precedence over the default starting page.
        if (positionData != null && positionData.getData() != null) {
            viewPager.setCurrentItem(positionData.getData());
        } else {
            int size = items.size();
            // Starts at the largest multiple of the item count that does not exceed 500, which
            // binds item 0 mid-range; for example, 3 items give 500 - 2 = 498.
            viewPager.setCurrentItem(500 - (500 % size));
        }
    }

    /**
     * One poster page, holding a cover image plus a progress bar that is created on the first
     * addLoading call. It also serves as the click target and the exposure-watched view for its
     * item.
     */
    public class ItemView extends FrameLayout implements ExposureUtil.ExposureSupport, LoadingView {
        public CustomImageView coverImage;
        public SimpleItem item;
        public HwProgressBar loadingBar;

        public ItemView(Context context) {
            super(context);
            coverImage = new CustomImageView(context);
            setId(R.id.content_catalog_poster_item);
            addView(coverImage, -1, -2);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The page reports exactly the cover's measured size, and MyViewPager takes its height
            // from that.
            setMeasuredDimension(coverImage.getMeasuredWidth(), coverImage.getMeasuredHeight());
        }

        /**
         * Called for both new and pooled views, so values from a previous item are overwritten
         * here, including the corner mark, which is cleared when absent.
         */
        public void bindItem(SimpleItem item) {
            this.item = item;

            // Registers this view as the click target for the item and starts exposure tracking
            // against the column's visibility source.
            column.getListener().setTarget(this, column.getSimpleColumn(), item);
            ExposureUtil.watch(this, column.getVisibilitySource());

            coverImage.setCornerRadius(CatalogLayoutUtils.getBookCoverRadius());
            coverImage.setAspectRatio(aspectRatio > 0 ? aspectRatio : 1.96f);

            BookBriefInfo bookBriefInfo = item.getBookBriefInfo();
            CornerMark cornerMark = bookBriefInfo != null ? CornerMark.fromCornerTag(bookBriefInfo.getCornerTag()) : null;
            if (cornerMark != null) {
                coverImage.setCornerMark(cornerMark.getBgResId(), cornerMark.getText());
            } else {
                coverImage.setCornerMark(0, null);
            }

            coverImage.setImageUrl(item.getPicUrl());

            // onPageSelected searches for this tag. The description passes item.getPosition() + 1
            // and the size of the column's item list.
            setTag(item.getPosition());
            setContentDescription(ResUtils.getString(AppContext.getContext(), R.string.overseas_screenreader_common_item_of_total,
                    item.getName(), item.getPosition() + 1, column.getItems().size()));
        }

        @Override
        public void addLoading(@NonNull Context context) {
            // The bar is created once, centred, and added to the view; later calls only make it
            // visible again.
            if (loadingBar == null) {
                loadingBar = new HwProgressBar(context);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                loadingBar.setLayoutParams(layoutParams);
                addView(loadingBar);
            } else {
                ViewUtils.setVisibility(loadingBar, VISIBLE);
            }
        }

        @Override
        public void clearLoading() {
            if (loadingBar != null) {
                // Hidden with GONE but kept, so the next addLoading reuses it.
                ViewUtils.setVisibility(loadingBar, GONE);
            }
        }

        @Override
        public CharSequence onGetIdentification() {
            return item == null ? null : item.getName();
        }

        @Override
        public void onExposure(ExposureUtil.ExposureRecord record) {
            // No report is made until a column has been set by fillData.
            if (column != null) {
                column.reportExposure(record, item);
            }
        }
    }

    /**
     * 高度取第一个子 View 的高度
     */
    public static class MyViewPager extends RtlViewPager {
        public MyViewPager(Context context) {
            super(context);
        }

        /**
         * Uses child 0's height after normal measuring; all pages share one aspect ratio and
         * width, so any attached page gives the height. With no pages attached, the default
         * measurement stays.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            View child = getChildAt(0);
            if (child != null) {
                setMeasuredDimension(getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }
}
