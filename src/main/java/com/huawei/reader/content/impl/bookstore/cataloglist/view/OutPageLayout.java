/*
 * Base class for a horizontal pager whose pages are built from a list of items, with optional
 * endless looping. fillData copies the list, refreshes the adapter and picks the start page, and
 * the adapter asks the subclass for each page through createPageView. A subclass turns looping on
 * by overriding isLoopEnabled and hears page changes through onPageChanged. The selected position
 * is also written to a shared DataHolder2, which fillData reads back to restore the page.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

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

import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DataHolder2;

public abstract class OutPageLayout<V extends View, D> extends FrameLayout {
    public DataHolder2<Integer> positionSource;
    public ViewPager viewPager;
    /**
     * The layout's own copy of the items. fillData replaces its content instead of keeping the
     * caller's list.
     */
    public List<D> items = new ArrayList();
    public PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override // androidx.viewpager.widget.PagerAdapter
        public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object object) {
            viewGroup.removeView((View) object);
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            int size = OutPageLayout.this.items.size();
            // In loop mode a large virtual page count lets the user swipe in both directions
            return (!OutPageLayout.this.isLoopEnabled() || size <= 1) ? size : 1000;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
            if (OutPageLayout.this.items.size() > 0 && OutPageLayout.this.isLoopEnabled()) {
                // Maps a virtual page to an item index. For example, page 502 with 3 items gives
                // index 1.
                position %= OutPageLayout.this.items.size();
            }
            View createPageView = createPageView(position, OutPageLayout.this.items.get(position));
            viewGroup.addView(createPageView);
            return createPageView;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so new items
            // replace views that are already shown.
            return POSITION_NONE;
        }
    };

    @NonNull
    public abstract V createPageView(int index, @NonNull D d);

    public boolean isLoopEnabled() {
        return false;
    }

    public void onPageChanged(int position) {
    }

    public OutPageLayout(@NonNull Context context) {
        super(context);
        // With clipping off here and on the pager, neighbouring pages can draw into the side
        // margins beside the current page.
        setClipChildren(false);
        this.viewPager = new RtlViewPager(context);
        this.viewPager.setPageMargin(CatalogLayoutUtils.getEdgePadding() / 3);
        this.viewPager.setClipChildren(false);
        // Keeps two pages on each side of the current one alive.
        this.viewPager.setOffscreenPageLimit(2);
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        int edgePadding = CatalogLayoutUtils.getEdgePadding();
        layoutParams.rightMargin = edgePadding;
        layoutParams.leftMargin = edgePadding;
        addView(this.viewPager, layoutParams);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override // androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener, androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageSelected(int position) {
                // In loop mode position is the virtual position from 0 to 999, not the item index. Both
                // onPageChanged and positionSource receive it unchanged.
                OutPageLayout.this.onPageChanged(position);
                if (OutPageLayout.this.positionSource != null) {
                    OutPageLayout.this.positionSource.setData(Integer.valueOf(position));
                }
            }
        });
    }

    public void fillData(@NonNull DataHolder2<Integer> dataHolder2, @NonNull List<D> list) {
        // A null or empty list leaves the current items, holder and page untouched.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        this.positionSource = dataHolder2;
        this.items.clear();
        this.items.addAll(list);
        this.pagerAdapter.notifyDataSetChanged();
        int startPosition = 0;
        // A stored position takes priority, so a rebound view returns to the page it last showed.
        if (dataHolder2 != null && dataHolder2.getData() != null) {
            startPosition = dataHolder2.getData().intValue();
        } else if (isLoopEnabled()) {
            // Starts near the middle on a page that maps to item 0. For example, with 3 items, 500
            // % 3 = 2 gives 498, and 498 % 3 = 0.
            startPosition = 500 - (500 % list.size());
        }
        this.viewPager.setCurrentItem(startPosition);
    }
}
