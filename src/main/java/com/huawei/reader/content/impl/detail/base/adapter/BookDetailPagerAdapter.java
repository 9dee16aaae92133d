/*
 * Keeps an HwSubTabWidget and a swipe-back ViewPager in step and supplies the pager's fragments
 * from the tabs themselves. Swiping fires onPageSelected, which selects the matching tab, and
 * tapping a tab reaches onSubTabSelected, which moves the pager. Drag offsets are forwarded so the
 * tab widget follows partial scrolls. Tabs are added with addSubTab, which registers this adapter
 * as each tab's listener.
 */
package com.huawei.reader.content.impl.detail.base.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.hrwidget.view.viewpager.BaseSwipeBackViewPager;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import unnamed.AppLog;
import unnamed.SubTab;
import unnamed.SubTabListener;

public class BookDetailPagerAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener, SubTabListener {
    public HwSubTabWidget subTabWidget;
    public BaseSwipeBackViewPager viewPager;

    public BookDetailPagerAdapter(FragmentManager fm, HwSubTabWidget mSubTabWidget,
            BaseSwipeBackViewPager baseSwipeBackViewPager) {
        super(fm);
        subTabWidget = mSubTabWidget;
        viewPager = baseSwipeBackViewPager;
        // Registering here means the pager must be non-null when the adapter is built.
        viewPager.addOnPageChangeListener(this);
    }

    public void setCurrentItem(int position) {
        subTabWidget.selectSubTab(subTabWidget.getSubTabAt(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
    }

    @Override
    public int getCount() {
        // Page count and fragments both come from the tab widget, so each tab added through
        // addSubTab adds a page.
        return subTabWidget.getSubTabCount();
    }

    @Override
    public Fragment getItem(int position) {
        // Expects each tab's tag to hold the Fragment passed to addSubTab; any other tag type
        // fails the cast.
        return (Fragment) subTabWidget.getSubTabAt(position).getTag();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 不需要实现
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onSubTabSelected(SubTab tab, FragmentTransaction ft) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onSubTabUnselected(SubTab tab, FragmentTransaction ft) {
    }

    @Override
    public void onSubTabReselected(SubTab tab, FragmentTransaction ft) {
    }

    public void addSubTab(String subTabTitle, Fragment object) {
        // A tab with an empty title is skipped, which also leaves the page count unchanged.
        if (TextUtils.isEmpty(subTabTitle)) {
            AppLog.w("Content_AudioDetailPagerAdapter", "addSubTab title is empty.");
            return;
        }
        if (subTabWidget == null) {
            AppLog.e("Content_AudioDetailPagerAdapter", "addSubTab subTabWidget is null.");
            return;
        }
        SubTab subTab = subTabWidget.newSubTab(subTabTitle, this, object);
        subTabWidget.addSubTab(subTab, false);
    }
}
