/*
 * A reminder page of type "remind", with the interaction_text title and tab id 3. Its list uses a
 * reminder-item adapter over the presenter's data list. Side margins are sized by device class and
 * applied when the view is created and again on each configuration change.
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
import unnamed.RemindListAdapter;
import unnamed.ScreenUtil;

public class MessageRemindFragment extends MessageBaseFragment {

    public BaseListAdapter adapter4;

    /**
     * Both side margins become 24dp on tablets and 16dp elsewhere; with no listView nothing
     * changes. The cast needs layout params that carry margins.
     */
    private void updateListMargins() {
        if (listView != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            int padding = ScreenUtil.isTablet() ? Util.dipToPixel2(24) : Util.dipToPixel2(16);
            lp.leftMargin = lp.rightMargin = padding;
        }
    }

    @Override
    public BaseListAdapter getListAdapter() {
        // Built on the first call and reused; mPresenter must already be a MessageBasePresenter.
        if (adapter4 == null) {
            adapter4 = new RemindListAdapter(getActivity(), ((MessageBasePresenter) mPresenter).dataList, R.layout.list_item_reminder);
        }
        return adapter4;
    }

    @Override
    public String getMsgType() {
        return "remind";
    }

    @Override
    public String getPageTitle() {
        return APP.getString(R.string.interaction_text);
    }

    @Override
    public int getTabId() {
        return 3;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateListMargins();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateListMargins();
    }

}
