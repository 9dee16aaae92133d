package com.torbedor.iReader.ui.view.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * A page indicator bound to a ViewPager (e.g. CirclePageIndicator): it follows the pager's
 * page changes and passes them on to the listener set here.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
