/*
 * Links a tab widget with a swipe-back ViewPager so that each sub tab stands for one page. The
 * page count and each page's fragment are read from the widget, the fragment from the matching
 * tab's tag, so pages exist only for tabs added through addSubTab. Selection flows both ways: a
 * page swipe selects the matching tab and feeds scroll offsets to the tab strip, and selecting a
 * tab moves the pager to that tab's position.
 */
package com.huawei.reader.content.ui.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.hrwidget.view.viewpager.BaseSwipeBackViewPager;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import unnamed.CastUtils;
import unnamed.SubTab;
import unnamed.SubTabChangeListener;

public class RankingPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener,
        SubTabChangeListener {
    public HwSubTabWidget tabWidget;
    public BaseSwipeBackViewPager viewPager;

    public RankingPagerAdapter(FragmentManager fm, HwSubTabWidget widget, BaseSwipeBackViewPager pager) {
        super(fm);
        tabWidget = widget;
        viewPager = pager;
        // Registers for page events in the constructor so swipes reach onPageSelected and
        // onPageScrolled. Attaching this adapter to the pager is not done here.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return tabWidget.getSubTabCount();
    }

    @Override
    public Fragment getItem(int position) {
        // Casts the tab's tag to Fragment. FragmentPagerAdapter calls this only when no fragment
        // exists yet for the position.
        return CastUtils.cast(tabWidget.getSubTabAt(position).getTag(), Fragment.class);
    }

    public void addSubTab(String tabName, Fragment fragment, boolean isSelect) {
        // Tabs with a null or empty name are skipped, so no page is added for them.
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        tabWidget.addSubTab(tabWidget.newSubTab(tabName, this, fragment), isSelect);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step with a swipe by selecting the tab at the same index.
        RankingPagerAdapter.this.setCurrentItem(position);
    }

    private void setCurrentItem(int position) {
        tabWidget.selectSubTab(tabWidget.getSubTabAt(position));
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // The fractional offset lets the tab indicator slide along with the swipe instead of
        // jumping.
        tabWidget.setSubTabScrollingOffsets(position, offset);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onSubTabReselected(SubTab subTab, FragmentTransaction fragmentTransaction) { }

    @Override
    public void onSubTabSelected(SubTab subTab, FragmentTransaction fragmentTransaction) {
        // Tab positions and page indexes both come from the widget's tab list, so the tab's
        // position is used directly as the page index.
        viewPager.setCurrentItem(subTab.getPosition());
    }

    @Override
    public void onSubTabUnselected(SubTab subTab, FragmentTransaction fragmentTransaction) { }
}
