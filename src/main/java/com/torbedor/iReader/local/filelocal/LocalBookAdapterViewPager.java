/*
 * Pager adapter over a fixed list of page views. Each page is added to the pager container when
 * instantiated and removed when destroyed. The view itself serves as the page key, which
 * isViewFromObject checks by identity. Positions 0 and 1 take their titles from string resources,
 * and any other position gets an empty title.
 */
package com.torbedor.iReader.local.filelocal;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

import java.util.List;

public class LocalBookAdapterViewPager extends PagerAdapter {
    public List<View> views;

    public LocalBookAdapterViewPager(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list is treated as having no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited result keeps existing pages in place when notifyDataSetChanged is called.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is returned as the key, so isViewFromObject matches it.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return APP.getString(R.string.local_book_bar_menu_right);
            case 1:
                return APP.getString(R.string.local_book_bar_menu_left);
            default:
                return "";
        }
    }
}
