/*
 * Keeps a HwSubTabWidget and a ViewPager in step, with the tab widget acting as the page list.
 * Each sub tab carries its Fragment as its tag, and getItem and getCount read pages and their
 * count from the widget. Page swipes move the tab indicator, and a page selection selects the
 * matching tab. A tab selection in turn moves the pager to that tab's position.
 */
package com.huawei.reader.content.ui.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.content.view.bookdetail.HeadSubTabViewPager;
import com.huawei.reader.hrwidget.view.viewpager.BaseSwipeBackViewPager;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import unnamed.SubTab;
import unnamed.SubTabChangeListener;

/**
 * AudioDetailPagerAdapter
 */
public class AudioDetailPagerAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener, SubTabChangeListener {
    public HwSubTabWidget tabWidget;
    public BaseSwipeBackViewPager viewPager;

    /**
     * 初始化函数
     * @param fm Fragment管理器
     * @param tabWidget SubTabWidget
     * @param viewPager ViewPager
     * @param recyclerView 详情顶部view
     */
    public AudioDetailPagerAdapter(FragmentManager fm, HwSubTabWidget tabWidget, BaseSwipeBackViewPager viewPager,
            HeadSubTabViewPager recyclerView) {
        super(fm);
        this.tabWidget = tabWidget;
        this.viewPager = viewPager;
        // Registering here routes the pager's scroll and selection callbacks into this adapter.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 添加SubTab
     * @param title subTab的文案
     * @param fragment Fragment
     * @param selected 是否为选中状态
     */
    public void addSubTab(String title, Fragment fragment, boolean selected) {
        // A tab with an empty title is skipped, so neither a tab nor a page is added for it.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // The fragment passed to newSubTab is what getItem later reads back from the tab's tag.
        // Adding a tab does not call notifyDataSetChanged.
        tabWidget.addSubTab(tabWidget.newSubTab(title, this, fragment), selected);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) tabWidget.getSubTabAt(position).getTag();
    }

    @Override
    public int getCount() {
        return tabWidget.getSubTabCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Lets the tab indicator follow the drag as the page moves.
        tabWidget.setSubTabScrollingOffsets(position, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab triggers onSubTabSelected, which sets the pager to the same page. The
        // pager is already on that page, so the back-and-forth stops there.
        setCurrentItem(position);
    }

    @Override
    public void onSubTabSelected(SubTab tab, FragmentTransaction ft) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onSubTabUnselected(SubTab tab, FragmentTransaction ft) {
        // do nothing.
    }

    @Override
    public void onSubTabReselected(SubTab tab, FragmentTransaction ft) {
        // do nothing.
    }

    /**
     * 设置当前的子切换
     * @param position 当前的position
     */
    public void setCurrentItem(int position) {
        // The position must be a valid tab index.
        tabWidget.selectSubTab(tabWidget.getSubTabAt(position));
    }
}
