/*
 * Supplies a list of fragments to a pager in list order, so the page count is the list size. Pages
 * 0 and 1 have fixed titles, and any later page falls back to the base PagerAdapter title, which
 * is null.
 */
package fm.qingting.customize.huaweireader.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import fm.qingting.customize.huaweireader.common.base.BaseFragment;

import java.util.List;

/**
 * 书籍详情的pager adapter
 */
public class BookDetailPagerAdapter extends FragmentPagerAdapter {

    public List<BaseFragment> fragments;

    public BookDetailPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment at the given position in the list is returned as is; FragmentPagerAdapter
        // asks for it only when no fragment is attached for that position.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "详情";
        } else if (position == 1) {
            return "节目";
        }

        return super.getPageTitle(position);
    }
}
