/*
 * Pages a ViewPager over a fixed list of prebuilt views. Each view is added to the container when
 * instantiated, removed when destroyed, and serves as its own page key. The first three positions
 * have fixed titles.
 */
package com.torbedor.iReader.cloud3.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CloudAdapterViewPager extends PagerAdapter {
    public List<View> pages;

    public CloudAdapterViewPager(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public List<View> getViewList() {
        return pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch(position) {
            case 0:
                return "书籍";
            case 1:
                return "听书";
            case 2:
                return "预订";
        }
        // Positions past the third get an empty title.
        return "";
    }
}
