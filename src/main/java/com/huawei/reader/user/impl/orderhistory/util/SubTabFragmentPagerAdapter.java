/*
 * Keeps a HwSubTabWidget and a ViewPager in step, with one fragment page per sub tab. The
 * constructor installs this object as the pager's adapter and page-change listener, and addSubTab
 * makes it the tab listener, so page scrolling and selection move the tab indicator while tab taps
 * move the pager. Each tab is tracked by a TabItem, stored as the SubTab's tag and matched by
 * reference. Item ids and the instantiated object let setItem swap a page's fragment:
 * FragmentPagerAdapter names fragments by getItemId, so a fresh id makes it ask getItem for the
 * new fragment instead of reusing the old one.
 */
package com.huawei.reader.user.impl.orderhistory.util;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.ArrayList;

import unnamed.SubTab;
import unnamed.SubTabSelectedListener;

public class SubTabFragmentPagerAdapter extends FragmentPagerAdapter
        implements SubTabSelectedListener, ViewPager.OnPageChangeListener {
    /**
     * Per-tab record; the same instance is held in tabItems and as the SubTab tag, which is how a
     * tab tap is mapped back to a page index.
     */
    private static final class TabItem {
        /**
         * Fragment
         */
        private Fragment fragment;

        /**
         * bundle
         */
        private final Bundle args;

        /**
         * id the pager uses to tag the fragment of this item
         */
        private long itemId;

        /**
         * object last returned by instantiateItem for this item
         */
        private Object instantiated;

        /**
         * private constructor
         *
         * @param fragment fragment
         * @param args fragment parameter
         */
        private TabItem(Fragment fragment, Bundle args) {
            this.fragment = fragment;
            this.args = args;
        }

        public Bundle getArgs() {
            return args;
        }

        private void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * HwSubTabWidget
     */
    private final HwSubTabWidget tabWidget;

    /**
     * viewPager
     */
    private final ViewPager viewPager;

    /**
     * subTab list
     */
    private final ArrayList<TabItem> tabItems = new ArrayList<>();

    /**
     * next item id; ids start at 0 so tabs added in order get their position as id
     */
    private long nextItemId;

    /**
     * constructor
     *
     * @param activity FragmentActivity
     * @param viewPager viewPager
     * @param tabWidget tabWidget
     */
    public SubTabFragmentPagerAdapter(FragmentActivity activity, ViewPager viewPager, HwSubTabWidget tabWidget) {
        super(activity.getSupportFragmentManager());
        this.tabWidget = tabWidget;
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
        this.viewPager.addOnPageChangeListener(this);
    }

    /**
     * Add subTab
     *
     * @param subTab Added subTab
     * @param fragment Added fragment
     * @param args Added fragment parameter
     * @param setSelected Set selected
     */
    public void addSubTab(SubTab subTab, Fragment fragment, Bundle args, boolean setSelected) {
        // Arguments are set only on a fragment not yet attached to a manager, since changing them
        // after its state has been saved throws.
        if (!fragment.isAdded() && !fragment.isDetached()) {
            fragment.setArguments(args);
        }
        TabItem tabItem = new TabItem(fragment, args);
        tabItem.itemId = nextItemId++;
        subTab.setTag(tabItem);
        // A callback already set on the SubTab is kept; this adapter only listens to tabs that
        // have none.
        if (subTab.getCallback() == null) {
            subTab.setSubTabListener(this);
        }

        tabItems.add(tabItem);
        // The pager count is updated before the widget adds the tab, so if adding it with
        // setSelected fires onSubTabSelected, setCurrentItem already finds that index.
        notifyDataSetChanged();
        tabWidget.addSubTab(subTab, setSelected);
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        return tabItems.get(position).fragment;
    }

    @Override
    public long getItemId(int position) {
        return tabItems.get(position).itemId;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        tabItems.get(position).instantiated = item;
        return item;
    }

    @Override
    public int getItemPosition(Object object) {
        // Compared by reference; an object cleared by setItem matches nothing and gets
        // POSITION_NONE, so the pager drops that page and instantiates it again.
        for (TabItem tabItem : tabItems) {
            if (tabItem.instantiated == object) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // SubTab Api don't need
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabWidget.setSubTabScrollingOffsets(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        tabWidget.setSubTabSelected(position);
    }

    @Override
    public void onSubTabSelected(SubTab subTab, FragmentTransaction transaction) {
        if (subTab.getTag() instanceof TabItem) {
            TabItem tag = (TabItem) subTab.getTag();
            final int size = tabItems.size();
            // At most one item can match, as each TabItem is a distinct object; tags that are not
            // TabItem are ignored.
            for (int i = 0; i < size; i++) {
                TabItem tabItem = tabItems.get(i);
                if (tabItem == tag) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    @Override
    public void onSubTabReselected(SubTab subTab, FragmentTransaction transaction) {
        // SubTab Api don't need
    }

    @Override
    public void onSubTabUnselected(SubTab subTab, FragmentTransaction transaction) {
        // SubTab Api don't need
    }

    /**
     * assign fragment
     *
     * @param fragment fragment
     * @param position position
     */
    public void setItem(Fragment fragment, int position) {
        // The position must be an existing index or get throws. Example: with tabs holding ids 0
        // and 1, setItem(f, 1) gives id 2, the pager finds no fragment tagged with id 2 and calls
        // getItem(1), which now returns f.
        TabItem tabItem = tabItems.get(position);
        tabItem.setFragment(fragment);
        tabItem.itemId = nextItemId++;
        tabItem.instantiated = null;
        notifyDataSetChanged();
    }
}
