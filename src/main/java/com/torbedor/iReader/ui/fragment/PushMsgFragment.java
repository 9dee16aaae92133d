/*
 * Push-message tab of the message centre: this subclass supplies the type string, tab id, title
 * and an adapter over the presenter's pushItems, and sets the list's side margins from
 * Util.getPadMargin.
 */
package com.torbedor.iReader.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

import unnamed.MessageBasePresenter;
import unnamed.BaseListAdapter;
import unnamed.PushMsgAdapter;

public class PushMsgFragment extends MessageBaseFragment {


	/**
	 * Edits the existing layout params in place with the same margin on both sides; runs on view
	 * creation and on every configuration change.
	 */
	private void applyPadMargin() {
		if (null != listView) {
			ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
			param.rightMargin = Util.getPadMargin(getActivity());
			param.leftMargin = Util.getPadMargin(getActivity());
		}
	}

	@Override
	public String getMsgType() {
		return "push";
	}

	@Override
	public int getTabId() {
		return 1;
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.msg_center_inform);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyPadMargin();
	}

	public BaseListAdapter adapter5;

	@Override
	public BaseListAdapter getListAdapter() {
		// Created once and then reused; mPresenter must be a MessageBasePresenter here or the cast
		// throws.
		if (adapter5 == null) {
			adapter5 = new PushMsgAdapter(getActivity(), ((MessageBasePresenter) mPresenter).pushItems, R.layout.list_item_inform);
		}
		return adapter5;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		applyPadMargin();
	}
}
