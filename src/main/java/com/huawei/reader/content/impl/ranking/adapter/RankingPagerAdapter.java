/*
 * Serves a fixed list of fragments to a ViewPager by position.
 */
package com.huawei.reader.content.impl.ranking.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class RankingPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;

    public RankingPagerAdapter(FragmentManager fragmentManager, @NonNull List<Fragment> list) {
        super(fragmentManager);
        this.fragments = list;
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        Fragment fragment = this.fragments.get(position);
        // A null entry is replaced by a new empty Fragment, so getItem never returns null.
        return fragment != null ? fragment : new Fragment();
    }

    @Override
    public int getCount() {
        List<Fragment> list = this.fragments;
        // A null list yields zero pages.
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
