/*
 * Subscription management screen that shows one of four mutually exclusive states: subscribed, not
 * subscribed, no product for sale, or no data. initData registers the presenter's receivers and
 * starts a load. The presenter answers through the show* callbacks, which hide the loading or
 * error layout and pick a PageState for updateViewVisibility. Cancelling runs from the subscribed
 * card to presenter.prepareCancelSubscribe, then showRetentionDialog, which either cancels at once
 * or waits for the dialog's onAgree. cancelSuccess posts an unsubscribe event and closes the page.
 * The receivers are unregistered in onDestroy.
 */
package com.huawei.reader.purchase.impl.subscribemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IVipService;
import com.huawei.reader.purchase.impl.subscribemanager.view.NoSubscribeProductCardView;
import com.huawei.reader.purchase.impl.subscribemanager.view.NotSubscribedCardView;
import com.huawei.reader.purchase.impl.subscribemanager.view.SubscribeCardView;
import com.huawei.reader.purchase.impl.vip.BaseVipActivity;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.AppSignatureChecker;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComponentManager;
import unnamed.DefaultHolder;
import unnamed.EventMessage;
import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PadLayoutUtils;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.SubscribeManagerContract;
import unnamed.SubscribeManagerPresenter;
import unnamed.SubscribeRetentDialog;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class SubscribeManagerActivity extends BaseVipActivity
    implements SubscribeManagerContract.SubscribeView, SubscribeRetentDialog.RetentDialogListener {
    private static final String TAG = "Purchase_VIP_SubscribeManagerActivity";
    /**
     * 已订阅的卡片
     */
    public SubscribeCardView subscribeCard;
    /**
     * 未订阅的卡片
     */
    public NotSubscribedCardView notSubscribedCard;
    /**
     * 无售卖产品的卡片
     */
    public NoSubscribeProductCardView noSubscribeProductCard;
    /**
     * 空控件
     */
    public EmptyLayoutView emptyLayoutView;
    /**
     * 无数据
     */
    public View noDataView;
    /**
     * 订阅管理页面P层
     */
    public SubscribeManagerContract.SubscribeActions presenter = new SubscribeManagerPresenter(this);

    /**
     * 停留弹窗
     */
    public SubscribeRetentDialog retentionDialog;

    /**
     * 会员点击监听
     */
    public SafeClickListener vipClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            launchMyVipPage();
        }
    };

    private void reloadData() {
        presenter.loadData();
    }

    /**
     * 启动订阅管理页面
     *
     * @param context 上下文
     */
    public static void launchSubscribeManagerActivity(Context context) {
        if (context == null) {
            Logger.w(TAG, "launchSubscribeManagerActivity context is null");
            return;
        }
        Intent intent = new Intent(context, SubscribeManagerActivity.class);
        // An instance that is already running is moved to the front instead of being created
        // again; onNewIntent then reloads its data.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ActivityUtils.safeStartActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_activity_subscribe_manager);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after setContentView in onCreate, so the window's decor view has been built.
        setStatusBarAndNavigationBar(getWindow());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance may show stale data, so it loads again.
        presenter.loadData();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no broadcast reaches the presenter after
        // teardown.
        presenter.unregisterReceivers();
        if (retentionDialog != null) {
            // The dialog is dismissed and the reference dropped, so it does not outlive the
            // activity.
            retentionDialog.dismissAllowingStateLoss();
            retentionDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        // Receivers are registered before the first load, so changes that arrive while the load is
        // running are still delivered.
        presenter.registerReceivers();
        presenter.loadData();
    }

    @Override
    public void initView() {
        emptyLayoutView = findViewById(R.id.empty_layout_view_subscribe_manager);
        emptyLayoutView.setFirstTextColor(ResUtils.getColor(this, R.color.white_38_opacity));
        emptyLayoutView.setCustomNetworkButton(R.layout.purchase_vip_set_network_button);
        emptyLayoutView.setIndeterminateDrawable(
            ResUtils.getDrawable(this, R.drawable.hrwidget_img_loading_books_many_vip));
        noDataView = findViewById(R.id.no_date_view);
        subscribeCard = findViewById(R.id.subscribe_card);
        notSubscribedCard = findViewById(R.id.not_subscribed_card);
        noSubscribeProductCard = findViewById(R.id.no_subscribe_product_card);
        TitleBarView titleBarView = findViewById(R.id.tbv_subscribe_manager);
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        CurvedScreenUtils.offsetViewEdge(true, titleBarView, emptyLayoutView, noDataView,
            findViewById(R.id.nsv_renew_card));
        // Also called from onConfigurationChanged, so the card sizes follow rotation and window
        // resizes.
        updateCardLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateCardLayout();
    }

    private void updateCardLayout() {
        View cardlayout = findViewById(R.id.cardlayout);
        if (cardlayout == null) {
            return;
        }
        PadLayoutUtils.updateViewLayoutByScreen(this, cardlayout, -1);
        // Posted so the container width can be read after the screen-based layout update has been
        // applied.
        cardlayout.post(() -> padAdaptation(cardlayout));
    }

    /**
     * pad版本适配
     */
    private void padAdaptation(View cardLayout) {
        int parentWidth = cardLayout.getWidth();
        if (parentWidth > 0) {
            // The same ratio as the list cards. Example: a parent width of 1600 gives 1600 / 1.77
            // = 903.95, truncated to 903. With a width of 0 the heights are not changed and only
            // the width is logged.
            int minHeight = (int) (parentWidth / 1.77f);
            subscribeCard.setMinHeight(minHeight);
            noSubscribeProductCard.setMinHeight(minHeight);
            notSubscribedCard.setMinHeight(minHeight);
            Logger.d(TAG, "padAdaptation minHeight: " + minHeight);
        }
        Logger.d(TAG, "padAdaptation parentWidth: " + parentWidth);
    }

    @Override
    public void setListener() {
        subscribeCard.setCancelListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Ignores the tap while a retention dialog is showing, so one cancel is not
                // started twice.
                if (retentionDialog != null && retentionDialog.isShow()) {
                    Logger.w(TAG, "setListener dialog is show!");
                    return;
                }
                presenter.prepareCancelSubscribe();
            }
        });
        // The retry button on the network-error layout runs the full load again.
        emptyLayoutView.addNetworkRefreshListener(this::reloadData);
        noSubscribeProductCard.setVipListener(vipClickListener);
        notSubscribedCard.setVipListener(vipClickListener);
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onUserLogout() {
        Logger.d(TAG, "accountLogout");
        // In the phone/pad version a logout closes the screen; in other versions the data is
        // reloaded for the logged-out state.
        if (AppSignatureChecker.isPhonePadVersion()) {
            finish();
            return;
        }
        presenter.loadData();
    }

    @Override
    public void reloadUserData() {
        Logger.d(TAG, "refreshData");
        presenter.loadData();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showNoSubscribeVipInfo(RightDisplayInfo info) {
        if (emptyLayoutView != null) {
            emptyLayoutView.hide();
        }
        // A null info means NO_DATA; otherwise the no-product card is filled first and then made
        // the only visible card.
        PageState state = info == null ? PageState.NO_DATA : PageState.NO_PRODUCT;
        if (info != null) {
            noSubscribeProductCard.setData(info);
        }
        updateViewVisibility(state);
    }

    @Override
    public void showSubscriptionInfo(InAppPurchaseData purchaseData) {
        if (emptyLayoutView != null) {
            emptyLayoutView.hide();
        }
        PageState state = purchaseData == null ? PageState.NO_DATA : PageState.SUBSCRIBED;
        if (purchaseData != null) {
            subscribeCard.setSubscribeInfo(purchaseData);
        }
        updateViewVisibility(state);
    }

    @Override
    public void showOpenVipInfo(Product product, boolean showVip) {
        if (emptyLayoutView != null) {
            emptyLayoutView.hide();
        }
        // showVip is passed unchanged to the not-subscribed card.
        PageState state = product == null ? PageState.NO_DATA : PageState.UNSUBSCRIBE;
        if (product != null) {
            notSubscribedCard.setData(product, showVip);
        }
        updateViewVisibility(state);
    }

    @Override
    public void subscribeChange(InAppPurchaseData purchaseData) {
        // A null change is ignored; otherwise the user sees a toast and the subscribed card is
        // redrawn with the new data.
        if (purchaseData != null) {
            ToastUtils.toastShortMsg(R.string.overseas_user_cancel_subscribe_change);
            showSubscriptionInfo(purchaseData);
        }
    }

    @Override
    public void cancelFail(String message) {
        ToastUtils.toastShortMsg(message);
    }

    @Override
    public void cancelNetError() {
        ToastUtils.toastShortMsg(R.string.no_network_toast);
    }

    @Override
    public void dismissRetentionDialog() {
        if (retentionDialog != null && retentionDialog.isShow()) {
            retentionDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void cancelSuccess() {
        // Posted on the shared publisher so its subscribers learn that the subscription was
        // cancelled.
        EventMessage eventMessage = new EventMessage("purchase_event_vip_unsubscribe");
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
        ToastUtils.toastShortMsg(R.string.overseas_user_subscribe_canceling);
        // Outside the phone/pad version the my-VIP page is opened before this screen finishes; in
        // that version the screen only finishes.
        if (!AppSignatureChecker.isPhonePadVersion()) {
            launchMyVipPage();
        }
        finish();
    }

    @Override
    public void showRetentionDialog(RightDisplayInfo rightDisplayInfo) {
        // With no display info or no pictures the dialog is skipped and the cancellation goes
        // straight to the presenter.
        if (rightDisplayInfo == null || !CollectionUtils.isNotEmpty(rightDisplayInfo.getPics())) {
            presenter.cancelSubScription();
            return;
        }
        // A call made while a dialog is showing is ignored; a dismissed dialog is replaced by a
        // new instance.
        if (retentionDialog != null) {
            if (retentionDialog.isShow()) {
                Logger.w(TAG, "showRetentionDialog dialog is show!");
                return;
            }
        }
        retentionDialog = SubscribeRetentDialog.newInstance(getContext(), rightDisplayInfo, this);
        // This activity is the dialog's listener, so onAgree and onCancel below receive the user's
        // choice.
        retentionDialog.show(SubscribeManagerActivity.this, TAG);
    }

    @Override
    public void showNetError() {
        if (emptyLayoutView != null) {
            emptyLayoutView.showNetworkErrorForOnlyDark();
        }
        // Error and loading states hide the no-data view but leave the cards' visibility as it
        // was.
        ViewUtils.setVisibility(noDataView, false);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showLoadingView() {
        if (emptyLayoutView != null) {
            emptyLayoutView.showLoadingWithSolidColor(ResUtils.getColor(this, R.color.white_60_opacity));
        }
        ViewUtils.setVisibility(noDataView, false);
    }

    @Override
    public void showEmptyView() {
        if (emptyLayoutView != null) {
            emptyLayoutView.hide();
        }
        updateViewVisibility(PageState.NO_DATA);
    }

    @Override
    public void showErrorView() {
        if (emptyLayoutView != null) {
            emptyLayoutView.showDataGetErrorForOnlyDark();
        }
        ViewUtils.setVisibility(noDataView, false);
    }

    public enum PageState {
        /**
         * 无数据
         */
        NO_DATA,
        /**
         * 已订阅
         */
        SUBSCRIBED,
        /**
         * 未订阅
         */
        UNSUBSCRIBE,
        /**
         * 无售卖产品
         */
        NO_PRODUCT;
    }

    /**
     * Each state makes exactly one of the four views visible and hides the other three.
     */
    private void updateViewVisibility(PageState state) {
        ViewUtils.setVisibility(noDataView, state == PageState.NO_DATA);
        ViewUtils.setVisibility(noSubscribeProductCard, state == PageState.NO_PRODUCT);
        ViewUtils.setVisibility(notSubscribedCard, state == PageState.UNSUBSCRIBE);
        ViewUtils.setVisibility(subscribeCard, state == PageState.SUBSCRIBED);
    }

    @Override
    public void onAgree() {
        Logger.i(TAG, "showRetentionDialog onAgree!");
        // Agreeing in the dialog is the only way the dialog leads to a cancellation; onCancel only
        // logs, and the subscription stays.
        presenter.cancelSubScription();
    }

    @Override
    public void onCancel() {
        Logger.w(TAG, "showRetentionDialog oncancel!");
    }

    /**
     * 跳转至我的会员页面
     */
    private void launchMyVipPage() {
        // If no VIP service is registered, nothing is opened.
        IVipService vipService = ComponentManager.getService(IVipService.class);
        if (vipService != null) {
            vipService.launchMyVipActivity(this);
        }
    }

    private void setStatusBarAndNavigationBar(Window window) {
        Logger.i(TAG, "setStatusBarAndNavigationBar");
        if (window == null || window.getDecorView() == null) {
            Logger.e(TAG, "setStatusBarAndNavigationBar: window or decorView is null");
            return;
        }
        // Lets content draw behind the status bar, which matches isFitsSystemWindows returning
        // false.
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // From API 21 the status bar is made transparent and the navigation bar takes the title
        // bar colour; older versions only get a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.i(TAG, "setStatusBarAndNavigationBar: VERSION.SDK_INT >= 21");
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(
                ResUtils.getColor(this, R.color.purchase_vip_title_bar_bg_color));
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
