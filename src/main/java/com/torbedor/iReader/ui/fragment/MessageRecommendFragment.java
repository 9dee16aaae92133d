/*
 * A message page of type "recommend" with tab id 3 and the tab_reminder title; its list uses a
 * banner-item adapter over the presenter's data list and has a transparent background.
 */
package com.torbedor.iReader.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

import unnamed.BannerItemAdapter;
import unnamed.BaseListAdapter;
import unnamed.MessageBasePresenter;

public class MessageRecommendFragment extends MessageBaseFragment {

    public BaseListAdapter adapter3;

    @Override
    public BaseListAdapter getListAdapter() {
        // Built on the first call and reused after that; mPresenter must already be a
        // MessageBasePresenter, whose dataList the adapter reads.
        if (adapter3 == null) {
            adapter3 = new BannerItemAdapter(getActivity(), ((MessageBasePresenter) mPresenter).dataList, R.layout.list_item_activity);
        }
        return adapter3;
    }

    @Override
    public String getMsgType() {
        return "recommend";
    }

    @Override
    public String getPageTitle() {
        return APP.getString(R.string.tab_reminder);
    }

    @Override
    public int getTabId() {
        return 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mv = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the super call, so listView must already be set by then.
        listView.setBackgroundResource(R.color.transparent);
        return mv;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
