/*
 * Shows a list of MessageBaseFragment objects as ViewPager pages, using each fragment's own view
 * as the page object. instantiateItem adds that view to the container and returns it,
 * isViewFromObject matches by identity, and destroyItem removes it again. Page count and titles
 * come straight from the list, and theme changes are passed to each fragment in list order.
 */
package com.torbedor.iReader.message.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.MessageBaseFragment;

import java.util.List;

public class MessagePagerAdapter extends PagerAdapter {
    public List<MessageBaseFragment> fragments;
    public MessageBaseFragment currentFragment;

    public MessagePagerAdapter(List<MessageBaseFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null) {
            return;
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getPageTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = fragments.get(position).getView();
        // Any exception from addView is only logged, and the view is still returned so the pager
        // keeps it as the page key.
        try {
            container.addView(view);
        } catch (Exception e) {
            LOG.e(e);
        }
        return view;
    }

    public void onThemeChanged(boolean isTwilight) {
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onThemeChanged(isTwilight);
            }
        }
    }
}
