/*
 * Supplies the system-notification tab of the message center, with tab id 2, message type "common"
 * and a localized title, plus a list adapter over the presenter's dataList. After the view is
 * created, and again on every configuration change, it sets equal left and right list margins, 24
 * dp on tablets and 16 dp otherwise, converted to pixels.
 */
package com.torbedor.iReader.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import unnamed.BaseListAdapter;
import unnamed.MessageBasePresenter;
import unnamed.MessageCenterAdapter;
import unnamed.ScreenUtil;

public class MessageSysNotifiFragment extends MessageBaseFragment {

    public BaseListAdapter listAdapter;

    @Override
    public BaseListAdapter getListAdapter() {
        // Built on the first call only; later calls return the same adapter over the presenter's
        // dataList.
        if (listAdapter == null) {
            listAdapter = new MessageCenterAdapter(getActivity(), ((MessageBasePresenter) mPresenter).dataList, R.layout.list_item_common);
        }
        return listAdapter;
    }

    @Override
    public int getTabId() {
        return 2;
    }

    @Override
    public String getMsgType() {
        return "common";
    }

    @Override
    public String getPageTitle() {
        return APP.getString(R.string.tab_sys_notifi);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustMargins();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adjustMargins();
    }

    /**
     * Does nothing until listView exists. The cast assumes the list's layout params are
     * MarginLayoutParams, so the parent layout must supply margin-aware params.
     */
    private void adjustMargins() {
        if (listView != null) {
            // The value is in dp. For example, 16 dp becomes 32 px at density 2.0 if dipToPixel2
            // scales by density.
            final int DEFAULT_LEFT_MARGIN = ScreenUtil.isTablet() ? 24 : 16;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            lp.leftMargin = lp.rightMargin = Util.dipToPixel2(DEFAULT_LEFT_MARGIN);
        }
    }
}
