/*
 * Auto-scrolling banner carousel: a ViewPager fed by the inner adapter from a ViewItemList, with
 * an indicator laid over its bottom edge. With enough items the adapter reports a huge page count
 * so the pager can keep moving forward. Page positions are folded back into item indices by modulo
 * the count cached in getCount. Auto-advance comes from posting this Runnable with a 3000 ms
 * delay; it advances only while not paused, touch holds it off until the finger lifts, and
 * detaching removes it. On pads the pager gets side margins, unclipped children and a page margin,
 * so neighbouring pages show at the sides.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.hrwidget.view.IndicatorLayout;
import com.huawei.reader.hrwidget.viewpager.SmoothViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookItemFactory;
import unnamed.CatalogConstants;
import unnamed.DeviceUtils;
import unnamed.ExposureUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PageLifecycleAdapter;
import unnamed.ResourceUtils;
import unnamed.ViewItemList;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * banner布局
 *
 */
@SuppressLint("ViewConstructor")
public class BannerLayout extends FrameLayout implements ExposureUtils.ExposureProvider,
    PageLifecycleAdapter, Runnable {
    private static final String TAG = "Content_BannerLayout";

    /**
     * Delay in milliseconds between automatic page advances, and before the first advance after a
     * touch ends, after attach or after a resume.
     */
    private static final int delay = 3000;

    public final int pageSpacing = CatalogConstants.EDGE_PADDING;

    public final int indicatorBottomOffset = CatalogConstants.BOTTOM_PADDING;

    public SmoothViewPager viewPager;

    public IndicatorLayout indicator;

    public FrameLayout.LayoutParams pagerParams;

    public BannerPagerAdapter pagerAdapter = new BannerPagerAdapter();

    public int currentPosition;

    /**
     * Starts true, so attaching schedules nothing until onPageResumed clears it; run checks it
     * again before each advance.
     */
    public boolean paused = true;

    public BookItemFactory bannerInfo;

    public float aspectRatio;

    /**
     * 广告列表
     */
    public ViewItemList<BannerItemView> itemList;

    public BannerLayout(@NonNull Context context, float aspectRatio) {
        super(context);

        this.aspectRatio = aspectRatio;
        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_banner, this, true);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setDuration(500);
        viewPager.setAdapter(pagerAdapter);

        indicator = new IndicatorLayout(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The indicator is lifted by a resource margin plus the same bottom offset the adapter
        // pads each page with, so it sits above that padded strip.
        params.bottomMargin = (int) ResourceUtils.getDimension(R.dimen.content_banner_indicator_margin_bottom) +
            indicatorBottomOffset;

        addView(indicator, params);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Folds the virtual position back into an item index; for example, page 7 with 3
                // items selects indicator dot 1.
                currentPosition = position % pagerAdapter.cachedCount;
                indicator.setSelected(currentPosition);
            }
        });

        pagerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Has to come after pagerParams is created, because updateLayoutParams writes its margins.
        updateLayoutParams();
    }

    private void updateLayoutParams() {
        if (DeviceUtils.isPad()) {
            int layoutWidth = DeviceUtils.getLayoutWidth();

            // Clipping is turned off on both this layout and the pager, so pages lying in the side
            // margins stay visible.
            setClipChildren(false);
            // PAD预留边衬距
            viewPager.setClipChildren(false);

            // Each side margin is half of (half the layout width minus two page spacings). With
            // width 1600 and spacing 24 that is (800 - 48) / 2 = 376 px, which leaves the centre
            // page about half the width.
            pagerParams.rightMargin = pagerParams.leftMargin = (layoutWidth / 2 - (pageSpacing * 2)) / 2;

            viewPager.setLayoutParams(pagerParams);

            // 保持预加载
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageMargin(pageSpacing);
        } else {
            pagerParams.rightMargin = pagerParams.leftMargin = 0;
            viewPager.setLayoutParams(pagerParams);
            viewPager.setPageMargin(0);
        }

        // Existing pages are padded again because the padding differs between pad and phone; pages
        // created later get it in instantiateItem.
        pagerAdapter.applyPaddingToAll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch only holds off auto-scroll; the event is still passed on unchanged, so the pager
        // can be swiped.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 用户按住屏幕
                removeCallbacks(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 用户松开了屏幕引起状态的变化
                postDelayed(this, delay);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void fillData(@NonNull BookItemFactory bannerInfo, @NonNull ViewItemList<BannerItemView> itemList) {
        // The layout is recomputed on every fill, so the pad margins follow the current layout
        // width.
        updateLayoutParams();

        this.bannerInfo = bannerInfo;
        this.itemList = itemList;

        indicator.setCount(itemList.getSize());
        indicator.setSelected(currentPosition);

        // The adapter's override also hides the indicator for fewer than two items. Because
        // getItemPosition returns POSITION_NONE, every page is rebuilt from the new list.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Resumes auto-scroll after reattaching only if the page was already resumed.
        if (!paused) {
            postDelayed(this, delay);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removeCallbacks(this);
    }

    @Override
    public CharSequence onGetIdentification() {
        return BannerLayout.class.getSimpleName();
    }

    @Override
    public Object onGetV020Event() {
        // Returns null until fillData has supplied bannerInfo.
        return bannerInfo == null ? null : bannerInfo.buildV020Event(bannerInfo.getItems());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Pager children exist only once pages have been instantiated; until then the first
        // measure pass stands.
        View child = viewPager.getChildAt(0);

        if (child != null) {
            // Measures again with an exact height taken from the first page, so the banner wraps
            // the page content instead of filling the space it is offered.
            int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
            // 按 ViewPager 第一个子 View 的高度二次测量
            super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
        }

    }

    @Override
    public void onPagePaused() {
        paused = true;
        removeCallbacks(this);

        Logger.i(TAG, "onPagePaused");
    }

    @Override
    public void onPageResumed() {
        paused = false;
        if (isAttachedToWindow()) {
            // Removing the callback first keeps repeated resumes from stacking pending callbacks,
            // which would make the pager advance more than once per delay.
            removeCallbacks(this);
            postDelayed(this, delay);
            Logger.i(TAG, "onPageResumed");
        }
    }

    @Override
    public void run() {
        if (paused) {
            return;
        }
        // Always moves forward by one page. With the huge virtual count this loops forever; with a
        // finite count (one item, or two on a pad) the pager cannot go past its last page.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        postDelayed(this, delay);
    }

    /**
     * Only sets the flag; unlike onPagePaused and onPageResumed, it neither posts nor removes the
     * callback.
     */
    public void setPagePaused(boolean paused) {
        this.paused = paused;
    }

    public class BannerPagerAdapter extends PagerAdapter {
        /**
         * Views currently in the container, kept in step by instantiateItem and destroyItem so
         * that padding can be reapplied to them.
         */
        public List<View> itemViews = new ArrayList<>();

        /**
         * Item count captured by the last getCount call; instantiateItem and onPageSelected use it
         * as the modulo divisor.
         */
        public int cachedCount;

        public BannerPagerAdapter() {
        }

        private void applyPadding(View view) {
            if (DeviceUtils.isPad()) {
                view.setPadding(0, 0, 0, indicatorBottomOffset);
            } else {
                view.setPadding(pageSpacing, 0, pageSpacing, indicatorBottomOffset);
            }
        }

        private void applyPaddingToAll() {
            for (View view : itemViews) {
                applyPadding(view);
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
            itemViews.remove(view);
        }

        @Override
        public int getCount() {
            // Item count 0 gives 0 pages, 1 gives 1, 2 on a pad gives 2, and any other count gives
            // Integer.MAX_VALUE virtual pages for endless looping.
            int size = itemList == null ? 0 : itemList.getSize();

            cachedCount = size;
            if (size <= 1) {
                return size;
            }
            if (size != 2 || !DeviceUtils.isPad()) {
                // APP循环
                return Integer.MAX_VALUE;
            }
            // PAD两张图时不循环
            return cachedCount;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager discard and recreate every page on each
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Maps the virtual position to an item index using cachedCount, which getCount has to
            // have set beforehand.
            position = position % cachedCount;

            BannerItemView itemView = new BannerItemView(container.getContext());
            // A missing or non-positive ratio falls back to 1.7, one of the ratios BannerImageView
            // gives a banner placeholder.
            if (aspectRatio > 0f) {
                itemView.setAspectRatio(aspectRatio);
            } else {
                itemView.setAspectRatio(1.7f);
            }

            itemList.ioc(position, itemView);

            // Padding has to be applied before the view is added to the container, since the
            // adapter only reapplies it when updateLayoutParams runs.
            applyPadding(itemView);

            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            itemViews.add(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            // 无一张不显示
            ViewUtils.setVisibility(indicator, getCount() > 1);
        }
    }
}
