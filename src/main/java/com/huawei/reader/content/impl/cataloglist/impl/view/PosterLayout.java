/*
 * Pages through book items in a ViewPager and builds a new PosterPagerAdapter from the item list
 * on every fill. The list-based fillData copies the factory's items and restores the page saved in
 * the ValueHolder, which the page listener keeps up to date. The single-item fillData shows one
 * item at position 0 and leaves the holder alone.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.content.impl.cataloglist.impl.adapter.PosterPagerAdapter;
import com.huawei.reader.hrwidget.viewpager.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookItemFactory;
import unnamed.BookItemData;
import unnamed.ValueHolder;
import unnamed.ListUtils;
import unnamed.CatalogLayoutUtils;

/**
 * 海报布局
 
 */
@SuppressLint("ViewConstructor")
public class PosterLayout extends FrameLayout {
    public ViewPager viewPager;
    public List<BookItemData> items = new ArrayList<>();

    /**
     * Page width from the constructor. Only the single-item fillData passes this field to the
     * adapter; the list fillData passes its own argument instead.
     */
    public float pageWidth;
    public ValueHolder<Integer> indexHolder;

    public PosterLayout(@NonNull Context context, float pageWidth) {
        super(context);
        this.pageWidth = pageWidth;
        setClipChildren(false);
        viewPager = new RtlViewPager(context);
        viewPager.setPageMargin(CatalogLayoutUtils.getEdgePadding() / 3);
        viewPager.setClipChildren(false);
        viewPager.setOffscreenPageLimit(2);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = CatalogLayoutUtils.getEdgePadding();
        addView(viewPager, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indexHolder != null) {
                    indexHolder.setData(position);
                }
            }
        });
    }

    public void fillData(@NonNull BookItemFactory itemFactory, @NonNull ValueHolder<Integer> indexHolder,
                         float pageWidth) {
        // With no items nothing changes, and the old adapter and holder remain.
        if (ListUtils.isEmpty(itemFactory.getItems())) {
            return;
        }

        this.indexHolder = indexHolder;

        items.clear();
        items.addAll(itemFactory.getItems());
        // A fresh adapter is set each time instead of notifying the old one, which replaces all
        // existing pages.
        viewPager.setAdapter(new PosterPagerAdapter(items, getContext(), pageWidth, itemFactory));
        if (indexHolder.getData() == null) {
            // 居中显示
            int index = 500;
            // Starts at the largest multiple of the item count not above 500. With 3 items, 500 %
            // 3 is 2, so the pager opens at 498.
            index = index - (index % items.size());
            viewPager.setCurrentItem(index);
        } else {
            viewPager.setCurrentItem(indexHolder.getData());
        }
    }

    /**
     * 只填充一个item
     *
     * @param itemFactory item工厂
     * @param bookItem book item
     */
    public void fillData(@NonNull BookItemFactory itemFactory, @NonNull BookItemData bookItem) {
        items.clear();
        items.add(bookItem);
        viewPager.setAdapter(new PosterPagerAdapter(items, getContext(), pageWidth, itemFactory));
        viewPager.setCurrentItem(0);
    }
}
