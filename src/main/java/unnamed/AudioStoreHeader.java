/*
 * Builds the audio store's title bar and runs the actions behind it. getTopUtilView lazily creates
 * one of two title-bar variants, chosen by AppSignatureChecker.isPhonePadVersion, and sends its
 * clicks back to this object or to an anonymous listener. The more button opens a popup whose
 * three entries reach onClick, which opens favorites, download management or order history.
 * Favorites and order history first pass ensureLoggedIn, which can hold the launch until a login
 * result arrives. The host fragment must forward its pause and destroy callbacks to
 * onFragmentPause and onFragmentDestroy so the popup is closed and any pending login callback is
 * dropped.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.view.TopUtilView;
import com.huawei.reader.common.view.TopUtilViewChina;
import com.huawei.reader.content.impl.bookstore.cataloglist.AudioStoreFragment;
import com.huawei.reader.content.impl.search.SearchContentActivity;
import com.huawei.reader.http.bean.AdvertAction;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.reader.user.api.IFavoriteUIService;
import com.huawei.reader.user.api.ILanguageService;
import com.huawei.reader.user.api.IOrderHistoryService;
import com.huawei.reader.user.api.IPersonalCenterService;
import com.huawei.reader.user.api.IUserWearService;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.model.LoginRequest;
import com.huawei.reader.common.listen.bean.HwAppInfo;

/**
 * Listens for the title bar, the popup entries and the popup's view lookup, so all three paths end
 * in methods of this one object.
 */
public class AudioStoreHeader implements View.OnClickListener, TopUtilView.TopClickListener,
        PopupWindowUtil.OnFindViewListener {
    private static final String TAG = "Content_AudioStoreHeader";

    /**
     * Host fragment. Its activity is read again at each launch, and the launch helpers skip the
     * launch when it is null.
     */
    public AudioStoreFragment fragment;

    /**
     * Popup shown from the more button, or null. It is set in onMore and cleared by dismissPopup
     * or onFragmentPause.
     */
    public PopupWindow popupWindow;

    /**
     * Built once by getTopUtilView. It holds either a TopUtilView or a TopUtilViewChina, so
     * callers test its type with instanceof.
     */
    public View topUtilView;

    /**
     * Pending login callback. It is kept so it can be unregistered when its login finishes, when a
     * newer one replaces it, or when the fragment is destroyed.
     */
    public LoginCompleteCallback loginListener;

    public AudioStoreHeader(AudioStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearch() {
        // An empty SearchHintInfo opens search with no preset word, the same hint the hot-word
        // path sends when there is no word.
        SearchHintInfo searchHintInfo = new SearchHintInfo();
        SearchContentActivity.launchSubCategoryActivity(fragment.getContext(), searchHintInfo, 1);
    }

    @Override
    public void onMore() {
        // The anchor comes from whichever variant was built. If the bar was never built or gives
        // no more view, no popup is shown.
        View more = null;
        if (topUtilView instanceof TopUtilView) {
            more = ((TopUtilView) topUtilView).getMoreView();
        } else if (topUtilView instanceof TopUtilViewChina) {
            more = ((TopUtilViewChina) topUtilView).getMoreView();
        }
        if (more != null) {
            popupWindow = PopupWindowUtil.getInstance().setOnPopupUtilListener(this).setContent(fragment.getActivity(),
                R.layout.content_view_top_main_popup).setOutsideTouchable(true).setTouchable(true).builder();
            if (popupWindow != null) {
                // The x offset is half the anchor's width and the y offset is zero. For example, a
                // 96-px-wide more button gives an x offset of 48.
                popupWindow.showAsDropDown(more, more.getWidth() / 2, 0, Gravity.BOTTOM);
            }
        }
    }

    @Override
    public void onFindView(View view) {
        // All three entries share this object as their click listener, and onClick tells them
        // apart by view id.
        view.findViewById(R.id.view_tap_main_popup_collection).setOnClickListener(this);
        view.findViewById(R.id.view_tap_main_popup_download).setOnClickListener(this);
        view.findViewById(R.id.view_tap_main_popup_pay).setOnClickListener(this);
    }

    @Override
    public void onNotServiceCountry() {

    }

    @Override
    public void onNoviceEntrance(AdvertAction advertAction) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Collection and pay need a signed-in account. Download management is opened without a
        // login check.
        if (id == R.id.view_tap_main_popup_collection) {
            checkLoginAndLaunchFavorite();
        } else if (id == R.id.view_tap_main_popup_download) {
            launchDownloadManage();
        } else if (id == R.id.view_tap_main_popup_pay) {
            checkLoginAndLaunchOrderHistory();
        } else {
            Logger.i(TAG, "onClick other");
        }
    }

    private void checkLoginAndLaunchFavorite() {
        // Closes the popup before the login check, whether or not the launch goes ahead.
        dismissPopup();
        // The tag tells registerLoginListener which action to resume after a successful login.
        if (ensureLoggedIn("content_top_collection")) {
            launchFavorite();
        }
    }

    private void launchFavorite() {
        IFavoriteUIService service = ComponentManager.getService(IFavoriteUIService.class);
        FragmentActivity activity = fragment.getActivity();
        // Does nothing when the favorites component is unavailable or the fragment has no
        // activity.
        if (service != null && activity != null) {
            service.lunchFavoriteActivity(activity);
        }
    }

    private void launchDownloadManage() {
        dismissPopup();
        IDownLoadHistoryService service = ComponentManager.getService(IDownLoadHistoryService.class);
        FragmentActivity activity = fragment.getActivity();
        if (service != null && activity != null) {
            service.launchDownloadManageActivity(activity);
        }
    }

    @NonNull
    public View getTopUtilView() {
        // Built on the first call and reused afterwards, so the variant picked by
        // isPhonePadVersion stays fixed for this header's lifetime.
        if (topUtilView == null) {
            if (AppSignatureChecker.isPhonePadVersion()) {
                TopUtilView topUtilViewTemp = new TopUtilView(AppContext.getContext());
                // Both variants hide their more button at construction.
                topUtilViewTemp.setUtilMoreVisibility(View.GONE);
                topUtilViewTemp.setOnTopClickListener(this);
                topUtilViewTemp.setBigTitle(ResUtils.getString(R.string.book_audio));
                ILanguageService languageService = ComponentManager.getService(ILanguageService.class);
                if (languageService != null) {
                    // The language component fills in this variant's language text.
                    // setLanguageText later updates only this variant.
                    languageService.setLanguageTextView(topUtilViewTemp);
                }
                topUtilView = topUtilViewTemp;
            } else {
                TopUtilViewChina topUtilViewTemp = new TopUtilViewChina(AppContext.getContext());
                topUtilViewTemp.setUtilMoreVisibility(View.GONE);
                // This variant gets its own listener. It adds hot-word search and the person
                // button, and forwards more to onMore.
                topUtilViewTemp.setOnTopClickListener(createChinaTopClickListener());
                topUtilView = topUtilViewTemp;
            }
        }
        return topUtilView;
    }

    private TopUtilViewChina.TopUtilViewChinaClickListener createChinaTopClickListener() {
        return new TopUtilViewChina.TopUtilViewChinaClickListener() {
            @Override
            public void onHotWord(WordHint hotword) {
                SearchHintInfo searchHintInfo = new SearchHintInfo();
                // A null hot word or one with an empty recommended word leaves the hint empty.
                if (hotword != null && StringUtils.isNotEmpty(hotword.getRecWord())) {
                    searchHintInfo.setSearchWord(hotword.getRecWord());
                    searchHintInfo.setHint(hotword.getFormatHint());
                }
                SearchContentActivity.launchSubCategoryActivity(fragment.getActivity(), searchHintInfo, 1);
            }

            @Override
            public void onPersonButtonClick() {
                HwAppInfo hwAppInfo = AppContext3.getInstance().getHwAppInfo();
                // With no app info, the click does nothing.
                if (hwAppInfo != null) {
                    // 1 opens the personal center, 2 the wearable personal center
                    int showPersonalButtonOnTitleBar = hwAppInfo.getShowPersonalButtonOnTitleBar();
                    if (showPersonalButtonOnTitleBar == 1) {
                        IPersonalCenterService service = ComponentManager.getService(IPersonalCenterService.class);
                        if (service != null) {
                            service.launchPersonalCenterActivity(AppContext3.getInstance().getApp());
                        } else {
                            Logger.w(TAG, "createChinaTopClickListener onPersonButtonClick, value is "
                                    + "personalCenter service is null");
                        }
                    } else if (showPersonalButtonOnTitleBar == 2) {
                        IUserWearService service = ComponentManager.getService(IUserWearService.class);
                        if (service != null) {
                            service.launchWearPersonalCenterActivity(AppContext3.getInstance().getApp());
                        } else {
                            Logger.w(TAG, "createChinaTopClickListener onPersonButtonClick, value is "
                                    + "childrenWatch service is null");
                        }
                    } else {
                        // Values other than 1 and 2 are only logged.
                        Logger.w(TAG, "createChinaTopClickListener onPersonButtonClick, value not match");
                    }
                }
            }

            @Override
            public void onMore() {
                // The qualified call reaches the outer onMore. A bare onMore() here would call
                // this listener's own method again and again.
                AudioStoreHeader.this.onMore();
            }
        };
    }

    /**
     * Unregisters any pending login callback, so a login that finishes after the fragment is gone
     * launches nothing.
     */
    public void onFragmentDestroy() {
        unregisterLoginListener();
    }

    public void onFragmentPause() {
        FragmentActivity activity = fragment.getActivity();
        // Dismissed only while the activity is still running. While it is finishing, the field
        // keeps its value.
        if (popupWindow != null && activity != null && !activity.isFinishing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void checkLoginAndLaunchOrderHistory() {
        dismissPopup();
        if (ensureLoggedIn("content_top_pay")) {
            launchOrderHistory();
        }
    }

    private void launchOrderHistory() {
        IOrderHistoryService service = ComponentManager.getService(IOrderHistoryService.class);
        FragmentActivity activity = fragment.getActivity();
        if (service != null && activity != null) {
            service.launchOrderHistoryActivity(activity, 2, false);
        }
    }

    // Returns false and starts a login when online but not signed in; the action resumes after login.
    private boolean ensureLoggedIn(final String tag) {
        // With no network connection, the account is not checked and true is returned, so the
        // action runs without a login.
        if (NetworkChangeMonitor.isNetworkConn() && !LoginManager.getInstance().checkAccountState()) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // Registered before login is called, so the listener is in place when the result
                // is reported.
                registerLoginListener(tag);
                LoginManager.getInstance().login(new LoginRequest.Builder().setActivity(activity).build());
            }
            // If the activity is gone, no login starts but false is still returned, so the action
            // is dropped.
            return false;
        }
        return true;
    }

    private void registerLoginListener(final String tag) {
        // Each call removes the stored listener before storing the new one.
        unregisterLoginListener();
        loginListener = new LoginCompleteCallback() {
            @Override
            public void loginComplete(LoginResponse loginResponse) {
                // Unregisters itself first, so one login result causes at most one launch.
                unregisterLoginListener();
                if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
                    // Any tag other than the collection one resumes order history; for example,
                    // "content_top_pay" goes there.
                    if (tag.equals("content_top_collection")) {
                        launchFavorite();
                    } else {
                        launchOrderHistory();
                    }
                } else {
                    Logger.i(TAG, "login error");
                }
            }
        };
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, loginListener);
    }

    private void unregisterLoginListener() {
        // Does nothing when no listener was ever registered.
        if (loginListener != null) {
            LoginNotifierManager.getInstance().unregister(loginListener);
        }
    }

    public void setLanguageText(String languageText) {
        // Only the TopUtilView variant shows language text. The other variant, or a bar not yet
        // built, ignores the call.
        if (topUtilView instanceof TopUtilView) {
            ((TopUtilView) topUtilView).setLanguageText(languageText);
        }
    }
}
