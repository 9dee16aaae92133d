/*
 * Handles taps on the bottom tab views, whose tag is the tab's method string set when each view is
 * built. A single tap acts only when it lands on the tab that is already current, and then tells
 * that tab's fragment it was reselected. A double tap on the current Bookshelf tab is passed to
 * the bookshelf chapter service.
 */
package com.huawei.reader.content.impl.main.logic;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.reader.bookshelf.api.IBookshelfChapterService;

import unnamed.DoubleClickListener2;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ServiceLoader;
import unnamed.StringUtils;
import unnamed.TabReselectListener;

public class TabClickListener extends DoubleClickListener2 {
    private final TabUtilManage tabUtilManage;

    public TabClickListener(TabUtilManage tabUtilManage) {
        this.tabUtilManage = tabUtilManage;
    }

    @Override
    public void onDoubleClick(View v) {
        // Both tests must hold: the current tab must be Bookshelf and the tapped view must be that
        // same tab, so a double tap on any other tab does nothing.
        if (StringUtils.isEqual("Bookshelf", TabUtilManage.getCurrentMethod(tabUtilManage))
                && StringUtils.isEqual(TabUtilManage.getCurrentMethod(tabUtilManage), (String) v.getTag())) {
            Logger.i(TabUtilManage.TAG, "onDoubleClick");
            IBookshelfChapterService bookshelfChapterService =
                    ServiceLoader.getService(IBookshelfChapterService.class);
            if (bookshelfChapterService == null) {
                Logger.w(TabUtilManage.TAG, "IBookshelfChapterService is null");
                return;
            }
            bookshelfChapterService.onClickBookshelfCacheChapter();
        }
    }

    @Override
    public void onClick(View v) {
        // A null current method, or a tap on a different tab, returns here, so this listener never
        // switches tabs.
        if (TabUtilManage.getCurrentMethod(tabUtilManage) == null
                || !TabUtilManage.getCurrentMethod(tabUtilManage).equals(v.getTag())) {
            return;
        }
        Fragment tab = TabUtilManage.getFragmentTabHost(tabUtilManage)
                .getMethodFragment(TabUtilManage.getCurrentMethod(tabUtilManage));
        // Only fragments that implement TabReselectListener receive the reselect call.
        if (tab instanceof TabReselectListener) {
            ((TabReselectListener) tab).onTabReSelected();
        }
    }
}
