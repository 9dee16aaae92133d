/*
 * Wraps a ViewPager in a frame and leaves page creation to subclasses through createPage. fillData
 * copies the list into items, refreshes the adapter and moves to a start page. The adapter then
 * builds each page on demand from items. Every page selection is written back into the
 * ValueHolder, so the next fillData can restore it. When a subclass makes isLooping return true,
 * the adapter reports Integer.MAX_VALUE pages, maps each position back with modulo, and fillData
 * starts near the middle.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.hrwidget.viewpager.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ValueHolder;
import unnamed.ListUtils;
import unnamed.CatalogLayoutUtils;

/**
 * 基于 ViewPager 的分页布局
 
 */
public abstract class OutPageLayout<V extends View, D> extends FrameLayout {

    public ViewPager viewPager;

    public PagerAdapter pagerAdapter;

    public List<D> items = new ArrayList<>();
    public ValueHolder<Integer> indexHolder;

    public OutPageLayout(@NonNull Context context) {
        super(context);
        // Clipping is turned off here and on the pager so that neighbouring pages can draw into
        // the side margins next to the current page.
        setClipChildren(false);
        viewPager = new RtlViewPager(context);
        viewPager.setPageMargin(CatalogLayoutUtils.getEdgePadding() / 3);
        viewPager.setClipChildren(false);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = CatalogLayoutUtils.getEdgePadding();
        addView(viewPager, params);
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                int actualCount = items.size();
                if (isLooping() && actualCount > 1) {
                    // 循环滚动时，Count取最大值，前后都可以滚动
                    return Integer.MAX_VALUE;
                }
                return actualCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so the key object and the view are
                // the same instance.
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so pages
                // built from old items are not reused.
                return POSITION_NONE;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                if (items.size() > 0 && isLooping()) {
                    // 循环滚动时，实际的View的位置，是在范围内的
                    position = position % items.size();
                }
                // Without looping, position is already below items.size(), because getCount
                // returned that size.
                V page = createPage(position, items.get(position));
                container.addView(page);
                return page;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indexHolder != null) {
                    // The raw pager position is stored, and in looping mode that is a large number
                    // rather than an item index.
                    indexHolder.setData(position);
                }
            }
        });
    }

    /**
     * 控件是否需要循环，子类可选择性的重写。
     * 注意，该方法，会影响 {@link PagerAdapter#getCount()} 和 {@link PagerAdapter#instantiateItem(ViewGroup, int)}的逻辑。
     *
     * @return true 循环；false 不循环。
     */
    public boolean isLooping() {
        return false;
    }

    /**
     * 创建页面布局的方法，由子类负责新建和数据填充。
     *
     * @param position 页面的位置
     * @param data     页面的数据
     * @return 新实例化的页面布局
     */
    @NonNull
    public abstract V createPage(int position, D data);

    /**
     * 填充页面的数据
     *
     * @param indexHolder 保存页面index
     * @param data        数据列表
     */
    public void fillData(@NonNull ValueHolder<Integer> indexHolder, @NonNull List<D> data) {
        // An empty list returns at once and leaves the old items, pages and holder in place.
        if (ListUtils.isEmpty(data)) {
            return;
        }
        this.indexHolder = indexHolder;
        items.clear();
        items.addAll(data);
        // The adapter is refreshed before setCurrentItem so the pager sees the new count.
        pagerAdapter.notifyDataSetChanged();
        int index = 0;
        if (indexHolder.getData() != null) {
            index = indexHolder.getData();
        } else {
            if (isLooping()) {
                // 循环的情况，居中显示
                index = Integer.MAX_VALUE / 2;
                // Aligns the start to a multiple of the item count so it maps to the first item.
                // With 4 items, 1073741823 % 4 is 3, giving 1073741820, whose modulo index in
                // instantiateItem is 0.
                index = index - (index % data.size());
            }
        }
        viewPager.setCurrentItem(index);
    }
}
