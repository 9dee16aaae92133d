/*
 * Supplies the audio store fragment's top bar and the popup with favorites, downloads and purchase
 * history entries. getTopUtilView builds the bar and routes its clicks here; onMore shows the
 * popup, and onFindView wires its three entries to onClick. Favorites and purchase history first
 * call checkUserState, which may start a login and register a one-shot callback that remembers the
 * clicked entry and opens its screen on success. onFragmentPause dismisses the popup and
 * onFragmentDestroy removes any pending login callback.
 */
package com.huawei.reader.content.impl.cataloglist.impl;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.constant.ThreadMode;
import com.huawei.reader.common.account.dispatch.ILoginCallback;
import com.huawei.reader.common.account.dispatch.LoginNotifierManager;
import com.huawei.reader.common.account.model.LoginRequest;
import com.huawei.reader.common.account.model.LoginResponse;
import com.huawei.reader.content.api.IContentLaunchService;
import com.huawei.reader.content.entity.SearchInfo;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.hrwidget.view.PopupWindowUtil;
import com.huawei.reader.hrwidget.view.TopUtilView;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.reader.user.api.IOrderHistoryService;
import com.huawei.reader.user.api.IFavoriteUIService;
import unnamed.ComponentManager;

/**
 * AudioStoreFragment的TopUtilView抽取类
 *
 */
public class AudioStoreHeaderHelper
        implements View.OnClickListener, PopupWindowUtil.OnPopupUtilListener, TopUtilView.TopClickListener {
    public static final String TAG = "Content_AudioStoreHeader";

    public static final String CONTENT_TOP_COLLECTION = "content_top_collection";

    public static final String CONTENT_TOP_PAY = "content_top_pay";

    public AudioStoreFragment fragment;

    /**
     * The popup last built by onMore; null once dismissed through this class.
     */
    public PopupWindow mMorePopup;

    public ILoginCallback loginCallback;

    public TopUtilView topUtilView;

    public AudioStoreHeaderHelper(AudioStoreFragment audioStoreFragment) {
        this.fragment = audioStoreFragment;
    }

    /**
     * Returns true (open now) when there is no network or the user is logged in. Returns false
     * when a login is needed, and also when the activity is gone, in which case no login is
     * started and the click does nothing.
     */
    private boolean checkUserState(final String tag) {
        if (NetworkStartup.isNetworkConn() && !LoginManager.getInstance().checkAccountState()) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                registerLoginCallBack(tag);
                LoginManager.getInstance().login(new LoginRequest.Builder().setActivity(activity).build());
            }
            return false;
        }
        return true;
    }

    private void onClickCollection() {
        setPopupDismiss();
        if (checkUserState(CONTENT_TOP_COLLECTION)) {
            startCollection();
        }
    }

    private void onClickDownload() {
        setPopupDismiss();
        IDownLoadHistoryService downLoadHistoryService = ComponentManager.getService(IDownLoadHistoryService.class);
        FragmentActivity activity = fragment.getActivity();
        if (downLoadHistoryService != null && activity != null) {
            downLoadHistoryService.launchDownloadManageActivity(activity);
        }
    }

    private void onClickPay() {
        setPopupDismiss();
        if (checkUserState(CONTENT_TOP_PAY)) {
            startPay();
        }
    }

    /**
     * Removing the previous callback first keeps at most one registered, so the entry clicked last
     * decides which screen opens after login.
     */
    private void registerLoginCallBack(final String tag) {
        unregisterLoginCallback();
        loginCallback = new ILoginCallback() {
            @Override
            public void loginComplete(LoginResponse loginResponse) {
                // The callback removes itself on the first login result, success or failure, so a
                // later unrelated login opens nothing.
                unregisterLoginCallback();
                LoginResponse.LoginResultCode result = LoginResponse.LoginResultCode.SUCCEED;
                if (result.getResultCode().equals(loginResponse.getResultCode())) {
                    // Any tag other than CONTENT_TOP_COLLECTION opens purchase history.
                    if (tag.equals(CONTENT_TOP_COLLECTION)) {
                        startCollection();
                    } else {
                        startPay();
                    }
                } else {
                    Logger.w(TAG, "login error");
                }
            }
        };
        LoginNotifierManager.getInstance().register(ThreadMode.MAIN, loginCallback);
    }

    /**
     * Clearing the reference after dismissal keeps onFragmentPause from dismissing the same popup
     * again.
     */
    private void setPopupDismiss() {
        if (mMorePopup != null) {
            mMorePopup.dismiss();
            mMorePopup = null;
        }
    }

    private void startCollection() {
        IFavoriteUIService favoriteUIService = ComponentManager.getService(IFavoriteUIService.class);
        FragmentActivity activity = fragment.getActivity();
        if (favoriteUIService != null && activity != null) {
            favoriteUIService.lunchFavoriteActivity(activity);
        }
    }

    private void startPay() {
        IOrderHistoryService orderService = ComponentManager.getService(IOrderHistoryService.class);
        FragmentActivity activity = fragment.getActivity();
        if (orderService != null && activity != null) {
            orderService.launchOrderHistoryActivity(activity, 2);
        }
    }

    private void unregisterLoginCallback() {
        if (loginCallback != null) {
            LoginNotifierManager.getInstance().unregister(loginCallback);
        }
    }

    /**
     * Created on the first call with the application context and reused afterwards.
     */
    @NonNull
    public TopUtilView getTopUtilView() {
        if (topUtilView == null) {
            topUtilView = new TopUtilView(AppContext.getContext());
            topUtilView.setUtilMoreVisibility(View.GONE);
            topUtilView.setOnTopClickListener(this);
        }
        return topUtilView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // These ids are the ones wired in onFindView; any other view is only logged.
        if (id == R.id.view_tap_main_popup_collection) {
            onClickCollection();
        } else if (id == R.id.view_tap_main_popup_download) {
            onClickDownload();
        } else if (id == R.id.view_tap_main_popup_pay) {
            onClickPay();
        } else {
            Logger.i(TAG, "onClick other");
        }
    }

    @Override
    public void onFindView(View view) {
        view.findViewById(R.id.view_tap_main_popup_collection).setOnClickListener(AudioStoreHeaderHelper.this);
        view.findViewById(R.id.view_tap_main_popup_download).setOnClickListener(AudioStoreHeaderHelper.this);
        view.findViewById(R.id.view_tap_main_popup_pay).setOnClickListener(AudioStoreHeaderHelper.this);
    }

    public void onFragmentDestroy() {
        unregisterLoginCallback();
    }

    public void onFragmentPause() {
        Activity activity = fragment.getActivity();
        // Dismisses only while the activity exists and is not finishing.
        if (mMorePopup != null && activity != null && !activity.isFinishing()) {
            mMorePopup.dismiss();
            mMorePopup = null;
        }
    }

    @Override
    public void onHotWord(String hotWord) {
        IContentLaunchService contentLaunchService = ComponentManager.getService(IContentLaunchService.class);
        SearchInfo searchInfo = new SearchInfo();
        searchInfo.setHint(hotWord);
        // The hot word becomes the search page hint; nothing opens when the service is missing.
        if (contentLaunchService != null) {
            contentLaunchService.launchSearchContentActivity(fragment.getActivity(), searchInfo);
        }
    }

    @Override
    public void onMore() {
        if (topUtilView != null) {
            // A new popup is built on each call; passing this as listener makes onFindView wire
            // the entries of the inflated layout.
            mMorePopup = PopupWindowUtil.getInstance().setOnPopupUtilListener(this)
                .setContent(fragment.getActivity(), R.layout.content_view_top_main_popup)
                .setOutsideTouchable(true).setTouchable(true).builder();
            // Half the more button's width is used as the x offset, so a 96-pixel button places
            // the popup 48 pixels to the right of the button's left edge.
            int moreViewWidth = topUtilView.getMoreView().getWidth() / 2;
            mMorePopup.showAsDropDown(topUtilView.getMoreView(), moreViewWidth, 0, Gravity.BOTTOM);
        }
    }
}
