/*
 * Supplies a ViewPager with pages taken by index from the fragment list given at construction, so
 * page count and content both come from that list.
 */
package com.huawei.reader.content.impl.category.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 分页适配器
 **/
public class CatalogPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public CatalogPagerAdapter(FragmentManager fragmentManager, @NonNull List<Fragment> fragments) {
        // Only the visible page's fragment is moved to RESUMED; the other pages stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        // A null element becomes an empty Fragment.
        return fragment != null ? fragment : new Fragment();
    }
}
