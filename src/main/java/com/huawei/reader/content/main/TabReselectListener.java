/*
 * Touch listener shared by every bottom tab view, used to pass a repeated tap on the already
 * selected tab to that tab's fragment when the fragment is a FragmentPageObserver.
 */
package com.huawei.reader.content.main;

import android.view.View;

import androidx.fragment.app.Fragment;

import unnamed.FragmentPageObserver;
import unnamed.TouchClickListener;

public class TabReselectListener extends TouchClickListener {
    private final TabUtilManage tabUtilManage;

    public TabReselectListener(TabUtilManage tabUtilManage) {
        this.tabUtilManage = tabUtilManage;
    }

    // Clicking the already selected tab notifies its fragment of the reselection.
    @Override
    public void onClickView(View view) {
        // The tag is the tab's method string, set when TabUtilManage builds the tab view, so a
        // match means the tapped tab is already current; taps on other tabs do nothing here.
        if (TabUtilManage.getCurrentMethod(this.tabUtilManage) != null && TabUtilManage.getCurrentMethod(this.tabUtilManage).equals(view.getTag())) {
            Fragment methodFragment = TabUtilManage.getFragmentTabHost(this.tabUtilManage).getMethodFragment(TabUtilManage.getCurrentMethod(this.tabUtilManage));
            if (methodFragment instanceof FragmentPageObserver) {
                ((FragmentPageObserver) methodFragment).onTabReSelected();
            }
        }
    }
}
