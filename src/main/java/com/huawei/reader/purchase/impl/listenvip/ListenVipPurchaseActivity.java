/*
 * Hosts the listen-VIP purchase page and acts as the view that a ListPresenter drives. Loading,
 * error and result callbacks from the presenter fill the rights, product, user and agreement
 * views. A product chosen in the product view becomes the purchase parameters of the purchase
 * view. Purchase outcomes come back through IPurchaseVipCallback, which asks the presenter to
 * refresh the user's right, reload subscriptions or log in again. When setUserVipRightInfo is
 * called with clearCache, it fetches right display data and shows a success dialog. The window is
 * drawn behind the status bar, so the title bar is pushed down by the status bar height. An
 * operations fragment may supply a visibility source that follows this page's scrolling and
 * resume/pause state.
 */
package com.huawei.reader.purchase.impl.listenvip;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.bean.VipPurchaseParams;
import com.huawei.reader.purchase.impl.listenvip.dialog.PurchaseVipSuccessDialog;
import com.huawei.reader.purchase.impl.listenvip.product.ListenVipProductView;
import com.huawei.reader.purchase.impl.listenvip.product.ListenVipPurchaseView;
import com.huawei.reader.purchase.impl.listenvip.user.ListenVipAgreementView;
import com.huawei.reader.purchase.impl.listenvip.user.ListenVipUserView;
import com.huawei.reader.purchase.impl.vip.BaseVipActivity;
import com.huawei.reader.purchase.impl.vip.right.VipRightView;

import unnamed.ActivateContract;
import unnamed.AllVipRights;
import unnamed.AppContext3;
import unnamed.ExposureUtil;
import unnamed.FontUtils;
import com.huawei.reader.common.listen.bean.HwAppInfo;
import unnamed.ListPresenter;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PadLayoutUtils;
import unnamed.ReaderInterfaceCacheUtil;
import unnamed.RequestCallback4;
import unnamed.ResUtils;
import unnamed.StringUtils;
import unnamed.TimeUtils5;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.VipPurchaseModel;
import unnamed.VisibilitySourceProvider;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class ListenVipPurchaseActivity extends BaseVipActivity implements ActivateContract.ActivateButtonContract {
    private static final String TAG = "Purchase_ListenVipPurchaseActivity";
    /**
     * Created in onCreate, so any method that uses it, including reloadUserData, initData and
     * onUserLogout, must run after onCreate.
     */
    public ActivateContract.ActivateBaseView presenter;

    public NestedScrollView userInfoScrollView;

    public ListenVipPurchaseView purchaseView;
    public ListenVipProductView productView;
    public VipRightView vipRightView;
    public EmptyLayoutView emptyLayoutView;

    /**
     * Holds the source from the most recently shown operations fragment, or null when that
     * fragment supplies none.
     */
    public ExposureUtil.VisibilitySource visibilitySource;
    public ListenVipAgreementView agreementView;
    public ListenVipUserView userView;

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public void disableActivateButton() {

    }

    @Override
    public void enableActivateButton() {

    }

    /**
     * Passes false, whereas the network retry in reloadData passes true.
     */
    @Override
    public void reloadUserData() {
        presenter.getData(false);
    }

    /**
     * Only forwards the event; the scroll offsets are not used.
     */
    private void onParentScroll(NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
        if (visibilitySource != null) {
            visibilitySource.onParentScroll();
        }
    }

    /**
     * Returns early if the fragment does not provide a visibility source.
     */
    private void attachVisibilitySource(Fragment fragment) {
        if (!(fragment instanceof VisibilitySourceProvider)) {
            return;
        }

        // Overwritten on every call, even with null, so onResume and onPause act only on the
        // latest fragment's source.
        visibilitySource = ((VisibilitySourceProvider) fragment).getVisibilitySource();
        if (visibilitySource == null || userInfoScrollView == null) {
            return;
        }

        // The scroll listener is set only when both the source and the scroll view exist; a later
        // call replaces the earlier listener.
        visibilitySource.attachTargetView(userInfoScrollView, null, null);
        userInfoScrollView.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        onParentScroll(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * Static, so it does not capture the activity implicitly; it reaches the presenter through
     * getPresenter on the activity it was given.
     */
    private static final class IPurchaseVipCallback implements VipPurchaseModel.VipPurchaseCallback {
        private final ListenVipPurchaseActivity myActivity;

        public IPurchaseVipCallback(ListenVipPurchaseActivity activity) {
            myActivity = activity;
        }

        @Override
        public void onSuccess(boolean clearCache) {
            Logger.i(TAG, "mVipPurchaseView onSuccess");
            // The three flags passed to getUserVipRight depend on whether the purchase model asked
            // for its cache to be cleared.
            if (clearCache) {
                getPresenter(myActivity).getUserVipRight(true, true, true);
            } else {
                getPresenter(myActivity).getUserVipRight(true, false, false);
            }
        }

        @Override
        public void onCancel() {
            Logger.i(TAG, "mVipPurchaseView onCancel");
        }

        @Override
        public void onFailed(String errorCode) {
            Logger.e(TAG, "mVipPurchaseView onFailed ErrorCode: " + errorCode);
            // Two specific error codes are handled: one re-queries the user's right with (false,
            // true, false), the other calls login2 through refreshAfterError. Any other code is
            // only logged.
            if (StringUtils.isEqual(String.valueOf(60060405), errorCode)) {
                getPresenter(myActivity).getUserVipRight(false, true, false);
            } else if (StringUtils.isEqual(String.valueOf(60010114),
                    errorCode)) {
                refreshAfterError(myActivity);
            }
        }

        /**
         * Asks the presenter to query subscriptions again.
         */
        @Override
        public void onRefreshProducts() {
            Logger.i(TAG, "mVipPurchaseView onRefreshProducts");
            getPresenter(myActivity).querySubscription();
        }
    }

    /**
     * Called from onPostCreate. A null window or decor view only logs and leaves the default
     * system bars.
     */
    private void setStatusBarAndNavigationBar(Window window) {
        Logger.i(TAG, "setStatusBarAndNavigationBar");
        if (window == null || window.getDecorView() == null) {
            Logger.e(TAG, "setStatusBarAndNavigationBar: window or decorView is null");
            return;
        }

        // Lets content lay out under the status bar. This is why isFitsSystemWindows returns false
        // and initView adds the status bar height to the title bar's margin.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // API 21 and above get a transparent status bar and a colored navigation bar; older
        // versions fall back to a translucent status bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.i(TAG, "setStatusBarAndNavigationBar: VERSION.SDK_INT >= 21");
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(ResUtils.getColor(this,
                    R.color.purchase_listen_vip_title_bar_bg_color));
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Static accessor used by IPurchaseVipCallback; it returns null if onCreate has not yet set
     * the presenter.
     */
    public static ActivateContract.ActivateBaseView getPresenter(ListenVipPurchaseActivity listenVipPurchaseActivity) {
        return listenVipPurchaseActivity.presenter;
    }

    public static void showSuccessDialogFor(ListenVipPurchaseActivity listenVipPurchaseActivity,
                                            UserVipRight userVipRight, RightDisplayInfo rightDisplayInfo,
                                            boolean clearCache) {
        listenVipPurchaseActivity.showPurchaseSuccessDialog(userVipRight, rightDisplayInfo, clearCache);
    }

    /**
     * Recovers from one purchase error code by calling the base class's login2.
     */
    public static void refreshAfterError(ListenVipPurchaseActivity listenVipPurchaseActivity) {
        listenVipPurchaseActivity.login2();
    }

    /**
     * Returning false keeps the system from padding the content, because the title bar margin in
     * initView already handles the status bar.
     */
    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * Uses findViewById results without null checks, so it must run after setContentView in
     * onCreate.
     */
    @Override
    public void initView() {
        TitleBarView titleBarView = findViewById(R.id.titleBarView);
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        //添加状态栏高度
        ViewGroup.MarginLayoutParams layoutParams =
                ViewUtils.getLayoutParams(titleBarView, ViewGroup.MarginLayoutParams.class);
        if (layoutParams != null) {
            // Adds to the existing top margin rather than replacing it. Example: a 10px margin
            // with a 24px status bar becomes 34px.
            layoutParams.topMargin += ScreenUtils.getStatusBarHeight();
            titleBarView.setLayoutParams(layoutParams);
        } else {
            Logger.e(TAG, "titleBarView addStatusBarHeight layoutParams is null");
        }

        emptyLayoutView = findViewById(R.id.el_listen_vip);
        emptyLayoutView.setFirstTextColor(ResUtils.getColor(this, R.color.white_38_opacity));
        emptyLayoutView.setCustomNetworkButton(R.layout.purchase_vip_set_network_button);

        Drawable bitmapDrawable = ResUtils.getDrawable(this,
                R.drawable.hrwidget_img_loading_books_many_vip);
        emptyLayoutView.setIndeterminateDrawable(bitmapDrawable);

        userInfoScrollView = findViewById(R.id.purchase_vip_user_info);
        userView = findViewById(R.id.listenVipUserView);
        agreementView = findViewById(R.id.listen_vip_agreement_view);
        agreementView.setClickable(true);

        purchaseView = findViewById(R.id.vip_purchase_view);
        productView = findViewById(R.id.vip_product_view);
        vipRightView = findViewById(R.id.purchase_vip_right_layout);
        vipRightView.setTitle(R.string.overseas_purchase_listen_vip_right_text);

        // Repeated in onConfigurationChanged so the user and agreement views follow screen size
        // changes.
        PadLayoutUtils.updateViewLayoutByScreen4VipPage(this, userView);
        PadLayoutUtils.updateViewLayoutByScreen4VipPage(this, agreementView);

        // Shows the operations fragment in its container, then hooks its visibility source to the
        // scroll view that initView has just found.
        Fragment fragment = showVipOpColumnsFragment(R.id.purchase_vip_book_list_layout);
        attachVisibilitySource(fragment);

        // Offsets the edge views on curved screens; the title bar here is the one whose margin was
        // adjusted above.
        CurvedScreenUtils.offsetViewEdge(true, titleBarView,
            emptyLayoutView, purchaseView, userInfoScrollView);
    }

    /**
     * Uses emptyLayoutView, purchaseView and productView, so initView must have run first.
     */
    @Override
    public void setListener() {
        super.setListener();
        emptyLayoutView.addNetworkRefreshListener(() -> reloadData());
        purchaseView.setPurchaseVipCallback(new IPurchaseVipCallback(this));
        // A null product selection is ignored, so the purchase view keeps its previous parameters.
        productView.setItemListener(this::applyPurchaseParams);
    }

    /**
     * Runs from the network retry button. It reloads with true, shows the operations fragment
     * again and reattaches its visibility source.
     */
    private void reloadData() {
        presenter.getData(true);
        Fragment fragment = showVipOpColumnsFragment(R.id.purchase_vip_book_list_layout);
        attachVisibilitySource(fragment);
    }

    private void applyPurchaseParams(VipPurchaseParams params) {
        if (params != null) {
            purchaseView.setVipPurchaseParams(params);
        }
    }

    /**
     * Creates the presenter before setting the content view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ListPresenter(this);
        setContentView(R.layout.purchase_activity_listen_vip_purchase);
    }

    /**
     * Applies the system bar styling after creation has completed.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setStatusBarAndNavigationBar(getWindow());
    }

    /**
     * Together with onPause, this marks the source visible only while the page is in the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (visibilitySource != null) {
            visibilitySource.setVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visibilitySource != null) {
            visibilitySource.setVisible(false);
        }
    }

    /**
     * Initial load, passing false like reloadUserData and onUserLogout.
     */
    @Override
    public void initData() {
        presenter.getData(false);
    }

    @Override
    public void showLoadingView() {
        emptyLayoutView.showLoadingWithSolidColor(ResUtils.getColor(this,
                R.color.white_60_opacity));
    }

    @Override
    public void hideLoadingView() {
        emptyLayoutView.hide();
    }

    @Override
    public void showNetError() {
        emptyLayoutView.showNetworkErrorForOnlyDark();
    }

    /**
     * One rights object feeds four views; only the product view also gets canRenew, and the user
     * view gets the monthly renewal flag.
     */
    @Override
    public void setRightDisplayInfo(RightDisplayInfo rightDisplayInfo, boolean isMonthlyRenewal,
                                    boolean canRenew) {
        Logger.i(TAG, "setRightDisplayInfo: autoRenew = " + isMonthlyRenewal);
        vipRightView.setRightDisplayInfo(rightDisplayInfo);
        productView.setProductInfo(rightDisplayInfo, isMonthlyRenewal, canRenew);
        userView.setMonthlyRenewal(isMonthlyRenewal);
        agreementView.setRightDisplayInfo(rightDisplayInfo);
    }

    /**
     * Called by the presenter. The end time shown in the user view is updated on every non-null
     * call, whether or not a dialog follows.
     */
    @Override
    public void setUserVipRightInfo(final UserVipRight userVipRight, boolean clearCache, final boolean canRenew) {
        // With a null right, neither the end time nor the dialog is updated.
        if (userVipRight == null) {
            Logger.w(TAG, "userVipRight is null");
            return;
        }

        // Only this path shows the success dialog. It looks up the display info by the user's
        // right id; a lookup failure or a null result still shows the dialog, just without benefit
        // text.
        if (clearCache) {
            ReaderInterfaceCacheUtil.getRightDisplayInfos(new RequestCallback4<AllVipRights>() {
                @Override
                public void onComplete(AllVipRights allVipRights) {
                    RightDisplayInfo rightDisplayInfo = null;
                    if (allVipRights != null) {
                        rightDisplayInfo = allVipRights.getRightDisplayInfoById(userVipRight.getRightId());
                    }
                    showSuccessDialogFor(ListenVipPurchaseActivity.this, userVipRight, rightDisplayInfo, canRenew);
                }

                @Override
                public void onError(String errCode) {
                    Logger.i(TAG, "setUserVipRightInfo getRightDisplayInfos onError, ErrorCode: " + errCode);
                    showSuccessDialogFor(ListenVipPurchaseActivity.this, userVipRight, null, canRenew);
                }
            });
        }
        // Runs immediately, without waiting for the asynchronous lookup above.
        userView.setEndTime(userVipRight.getEndTime());
    }

    /**
     * Fills a bundle for the success dialog. "is_auto_renew" and "vip_benefits" are always set,
     * and exactly one of "cancel_auto_renew_path" or "vip_end_time" is added depending on
     * canRenew.
     */
    private void showPurchaseSuccessDialog(UserVipRight userVipRight,
                                           RightDisplayInfo rightDisplayInfo, boolean canRenew) {
        Context context = getContext();
        if (context == null) {
            Logger.w(TAG, "showPurchaseSuccessDialog: context is null");
            return;
        }

        // Stays empty when no display info was found, for example after the lookup error branch.
        String vipBenefits = "";
        if (rightDisplayInfo != null) {
            vipBenefits = rightDisplayInfo.getName();
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_auto_renew", canRenew);
        bundle.putString("vip_benefits", vipBenefits);
        // Renewable rights get the subscription-management path string from the app info resource,
        // which is empty when no app info exists. Other rights get the formatted end date instead.
        if (canRenew) {
            Logger.i(TAG, "showPurchaseSuccessDialog: is autoRenew");
            HwAppInfo hwAppInfo = AppContext3.getInstance().getHwAppInfo();
            String path = "";
            if (hwAppInfo != null) {
                Logger.i(TAG, "showPurchaseSuccessDialog: cancel path resID = "
                        + hwAppInfo.getListenVipSubMgtPathResID());
                path = ResUtils.getString(context, hwAppInfo.getListenVipSubMgtPathResID());
            }
            Logger.i(TAG, "showPurchaseSuccessDialog: path = " + path);
            bundle.putString("cancel_auto_renew_path", path);
        } else {
            Logger.i(TAG, "showPurchaseSuccessDialog: is not autoRenew");
            // Formats the right's end time as a year-month-day date.
            bundle.putString("vip_end_time",
                    TimeUtils5.formatUtcTimeWithYMD(userVipRight.getEndTime()));
        }

        // Arguments are attached after build and before show, so the dialog receives them when it
        // is displayed.
        PurchaseVipSuccessDialog successDialog = new PurchaseVipSuccessDialog.Builder(getContext())
                .build();
        successDialog.setArguments(bundle);
        successDialog.show(this);
    }

    @Override
    public void scrollToTop() {
        if (userInfoScrollView != null) {
            userInfoScrollView.scrollTo(0, 0);
        }
    }

    /**
     * Pairs with launch's reorder flag: when an existing instance is brought forward, the page
     * returns to the top.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.i(TAG, "onNewIntent");
        scrollToTop();
    }

    /**
     * 开通听书VIP界面
     *
     * @param context 上下文
     */
    public static void launch(Context context) {
        if (context == null) {
            Logger.e(TAG, "launch, context is NULL");
            return;
        }

        Intent intent = new Intent(context, ListenVipPurchaseActivity.class);
        // Brings an existing instance of this activity to the front instead of creating a second
        // one; onNewIntent then runs on that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Reloads the page data with false after the user logs out.
     */
    @Override
    public void onUserLogout() {
        presenter.getData(false);
    }

    /**
     * Reapplies the screen-size layout to the same two views that initView adjusted.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PadLayoutUtils.updateViewLayoutByScreen4VipPage(this, userView);
        PadLayoutUtils.updateViewLayoutByScreen4VipPage(this, agreementView);
    }
}
