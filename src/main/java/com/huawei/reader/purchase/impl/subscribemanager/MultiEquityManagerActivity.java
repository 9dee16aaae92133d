/*
 * Lists the user's subscription rights and lets them cancel auto-renewal, acting as the view for a
 * MultiEquityPresenter that does the loading and cancelling. The view-state methods switch between
 * a loading or error EmptyLayoutView, a no-data view and the RecyclerView filled by
 * SubscribeAdapter. A cancel tap goes to presenter.prepareCancelSubscribe. showRetentionDialog
 * either cancels at once or opens a SubscribeRetentDialog, storing the chosen right in the
 * RecyclerView tag so that onAgree can pass it to presenter.cancelSubScription. Receivers
 * registered in initData are unregistered in onDestroy.
 */
package com.huawei.reader.purchase.impl.subscribemanager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.vip.BaseVipActivity;

import java.util.List;

import unnamed.ActivityUtils2;
import unnamed.AppLog2;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CustomDialogBusiness;
import unnamed.FontUtils;
import unnamed.MultiEquityPresenter;
import unnamed.PadLayoutUtils;
import unnamed.ResUtils;
import unnamed.SubscribeRetentDialog;
import unnamed.SubscriptionRightInfo;
import unnamed.ToastUtils;
import unnamed.VipSubscriptionContract;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class MultiEquityManagerActivity extends BaseVipActivity implements VipSubscriptionContract.SubscriptionView, SubscribeRetentDialog.RetentDialogListener {
    public EmptyLayoutView emptyLayoutView;
    public View noDataView;
    public SubscribeAdapter subscribeAdapter;
    public SubscribeRetentDialog retentDialog;
    public RecyclerView recyclerView;
    /**
     * Built during field initialization with this activity as its view, so it exists before any
     * lifecycle callback runs.
     */
    public VipSubscriptionContract.Presenter presenter = new MultiEquityPresenter(this);
    /**
     * Adds reader_margin_m above every item except the one at adapter position 0. With three
     * rights, rows 1 and 2 get the gap and the first row stays flush with the top of the list.
     */
    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
            super.getItemOffsets(rect, view, recyclerView, state);
            if (recyclerView.getChildAdapterPosition(view) != 0) {
                rect.top = ResUtils.getDimensionPixelOffset(MultiEquityManagerActivity.this.getContext(), R.dimen.reader_margin_m);
            }
        }
    };

    /**
     * Taps are ignored while a retention dialog is open, so a second cancel flow cannot start on
     * top of it.
     */
    private void onCancelClick(SubscriptionRightInfo subscriptionRightInfo) {
        CustomDialogBusiness customDialogBusiness = this.retentDialog;
        if (customDialogBusiness != null && customDialogBusiness.isShow()) {
            AppLog2.w("Purchase_VIP_MultiEquityManagerActivity", "setListener dialog is show!");
        } else {
            this.presenter.prepareCancelSubscribe(subscriptionRightInfo);
        }
    }

    /**
     * Runs from onPostCreate, after setContentView, so the decor view already exists. On API 21
     * and later the status bar gets color 0, which has zero alpha, and the navigation bar takes
     * the title bar background color. Older versions only get a window flag.
     */
    private void setStatusBarAndNavigationBar(Window window) {
        if (window == null || window.getDecorView() == null) {
            AppLog2.e("Purchase_VIP_MultiEquityManagerActivity", "setStatusBarAndNavigationBar: window or decorView is null");
            return;
        }
        AppLog2.i("Purchase_VIP_MultiEquityManagerActivity", "setStatusBarAndNavigationBar");
        window.getDecorView().setSystemUiVisibility(1280);
        if (Build.VERSION.SDK_INT >= 21) {
            AppLog2.i("Purchase_VIP_MultiEquityManagerActivity", "setStatusBarAndNavigationBar: VERSION.SDK_INT >= 21");
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
            window.setNavigationBarColor(ResUtils.getColor(this, R.color.purchase_vip_title_bar_bg_color));
        } else {
            window.addFlags(67108864);
        }
    }

    private void refreshData() {
        this.presenter.loadData();
    }

    private boolean isRetentDialogShowing() {
        CustomDialogBusiness customDialogBusiness = this.retentDialog;
        return customDialogBusiness != null && customDialogBusiness.isShow();
    }

    /**
     * Reapplies PadLayoutUtils' screen-based layout to the list and rebinds all rows. It is called
     * from initView and again on every configuration change, so the list follows the current
     * screen.
     */
    private void updateLayout() {
        PadLayoutUtils.updateViewLayoutByScreen(this, this.recyclerView, -1);
        SubscribeAdapter subscribeAdapter = this.subscribeAdapter;
        if (subscribeAdapter != null) {
            subscribeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null context is only logged, and nothing is launched.
     */
    public static void launchMultiEquityManagerActivity(Context context) {
        if (context != null) {
            ActivityUtils2.safeStartActivity(context, new Intent(context, MultiEquityManagerActivity.class));
        } else {
            AppLog2.w("Purchase_VIP_MultiEquityManagerActivity", "launchMultiEquityManagerActivity context is null");
        }
    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    public void reloadUserData() {
        this.presenter.loadData();
    }

    @Override
    public void cancelFail(String str) {
        AppLog2.i("Purchase_VIP_MultiEquityManagerActivity", "cancelFail");
        // Shows the text supplied by the presenter unchanged.
        ToastUtils.toastShortMsg(str);
    }

    @Override
    public void cancelNetError() {
        ToastUtils.toastShortMsg(R.string.no_network_toast);
    }

    @Override
    public void cancelSuccess(SubscriptionRightInfo subscriptionRightInfo) {
        AppLog2.i("Purchase_VIP_MultiEquityManagerActivity", "cancelSuccess");
        ToastUtils.toastShortMsg(R.string.overseas_user_cancel_auto_renew_ok);
        // Relies on initView having created subscribeAdapter, and hands the cancelled right to it.
        this.subscribeAdapter.onCancelDone(subscriptionRightInfo);
    }

    @Override
    public void dismissRetentionDialog() {
        CustomDialogBusiness customDialogBusiness = this.retentDialog;
        if (customDialogBusiness != null && customDialogBusiness.isShow()) {
            this.retentDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public String getCurrentPageId() {
        return "99";
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    /**
     * The view-state methods always change the EmptyLayoutView and noDataView together. Only
     * showEmptyView makes noDataView visible, so the no-data view never appears alongside a
     * loading or error state.
     */
    @Override
    public void hideLoadingView() {
        EmptyLayoutView emptyLayoutView = this.emptyLayoutView;
        if (emptyLayoutView != null) {
            emptyLayoutView.hide();
        }
        ViewUtils.setVisibility(this.noDataView, false);
    }

    @Override
    public void initData() {
        // Receivers are registered before the first load. refreshData is the same loadData call
        // that the network-retry button triggers.
        super.initData();
        this.presenter.registerReceivers();
        refreshData();
    }

    @Override
    public void initView() {
        // Must run before setListener, which dereferences the emptyLayoutView and subscribeAdapter
        // created here.
        super.initView();
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_subscribe_manager);
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        this.emptyLayoutView = (EmptyLayoutView) findViewById(R.id.empty_layout_view_subscribe_manager);
        this.emptyLayoutView.setFirstTextColor(ResUtils.getColor(this, R.color.white_38_opacity));
        this.emptyLayoutView.setCustomNetworkButton(R.layout.purchase_vip_set_network_button);
        this.emptyLayoutView.setIndeterminateDrawable(ResUtils.getDrawable(this, R.drawable.hrwidget_img_loading_books_many_vip));
        this.noDataView = findViewById(R.id.no_date_view);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_subscribe);
        // Nested scrolling is off, and the default vertical LinearLayoutManager stacks the rights.
        // The item decoration supplies the gaps between them.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.subscribeAdapter = new SubscribeAdapter(this);
        this.recyclerView.setAdapter(this.subscribeAdapter);
        this.recyclerView.addItemDecoration(this.itemDecoration);
        CurvedScreenUtils.offsetViewEdge(true, titleBarView, this.emptyLayoutView, this.noDataView, this.recyclerView);
        updateLayout();
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onAgree() {
        AppLog2.i("Purchase_VIP_MultiEquityManagerActivity", "retentionDialog onAgree!");
        // The dialog listener receives no argument, so the right is read back from the
        // RecyclerView tag set in showRetentionDialog. The tag holds the most recently shown
        // right.
        this.presenter.cancelSubScription(CastUtils.cast(this.recyclerView.getTag(), SubscriptionRightInfo.class));
    }

    @Override
    public void onCancel() {
        // Declining only logs, and no cancel request is sent.
        AppLog2.w("Purchase_VIP_MultiEquityManagerActivity", "retentionDialog onCancel!");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateLayout();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.purchase_activity_multi_equity_manager);
    }

    @Override
    public void onDestroy() {
        this.presenter.unregisterReceivers();
        // The dialog is dismissed with state loss allowed and the field is cleared, so
        // isRetentDialogShowing reports false afterwards.
        CustomDialogBusiness customDialogBusiness = this.retentDialog;
        if (customDialogBusiness != null) {
            customDialogBusiness.dismissAllowingStateLoss();
            this.retentDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Window styling runs after the base class has finished creating the content.
        setStatusBarAndNavigationBar(getWindow());
    }

    @Override
    public void scrollToTop() {
        RecyclerView recyclerView = this.recyclerView;
        // Skipped while the retention dialog is open, so the list under it does not jump.
        if (recyclerView != null && !isRetentDialogShowing()) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Both listeners assume initView has run. The retry button reloads through refreshData,
        // and each row's cancel tap passes through onCancelClick's open-dialog check.
        this.emptyLayoutView.addNetworkRefreshListener(() -> refreshData());
        this.subscribeAdapter.setOnCancelClick(subscriptionRightInfo -> onCancelClick(subscriptionRightInfo));
    }

    @Override
    public void showEmptyView() {
        EmptyLayoutView emptyLayoutView = this.emptyLayoutView;
        if (emptyLayoutView != null) {
            emptyLayoutView.hide();
        }
        ViewUtils.setVisibility(this.noDataView, true);
    }

    @Override
    public void showErrorView() {
        EmptyLayoutView emptyLayoutView = this.emptyLayoutView;
        if (emptyLayoutView != null) {
            emptyLayoutView.showDataGetErrorForOnlyDark();
        }
        ViewUtils.setVisibility(this.noDataView, false);
    }

    @Override
    public void showLoadingView() {
        EmptyLayoutView emptyLayoutView = this.emptyLayoutView;
        if (emptyLayoutView != null) {
            emptyLayoutView.showLoadingWithSolidColor(ResUtils.getColor(this, R.color.white_60_opacity));
        }
        ViewUtils.setVisibility(this.noDataView, false);
    }

    @Override
    public void showNetError() {
        EmptyLayoutView emptyLayoutView = this.emptyLayoutView;
        if (emptyLayoutView != null) {
            emptyLayoutView.showNetworkErrorForOnlyDark();
        }
        ViewUtils.setVisibility(this.noDataView, false);
    }

    // Without right pictures there is nothing to show, so cancel right away.
    @Override
    public void showRetentionDialog(SubscriptionRightInfo subscriptionRightInfo) {
        if (subscriptionRightInfo != null) {
            RightDisplayInfo rightDisplayInfo = subscriptionRightInfo.getRightDisplayInfo();
            // This check runs before the open-dialog check, so a right without pictures is
            // cancelled even while another dialog is showing. A null right is ignored entirely.
            if (rightDisplayInfo == null || !CollectionUtils.isNotEmpty(rightDisplayInfo.getPics())) {
                this.presenter.cancelSubScription(subscriptionRightInfo);
                return;
            }
            CustomDialogBusiness customDialogBusiness = this.retentDialog;
            if (customDialogBusiness != null && customDialogBusiness.isShow()) {
                AppLog2.w("Purchase_VIP_MultiEquityManagerActivity", "showRetentionDialog dialog is show!");
                return;
            }
            // Stored on the list view because onAgree receives nothing, and showing a new dialog
            // overwrites it.
            this.recyclerView.setTag(subscriptionRightInfo);
            this.retentDialog = SubscribeRetentDialog.newInstance(this, rightDisplayInfo, this);
            this.retentDialog.show(this, "Purchase_VIP_MultiEquityManagerActivity");
        }
    }

    @Override
    public void showSubscriptionInfos(List<SubscriptionRightInfo> list) {
        // A null or empty list goes to showEmptyView and leaves the adapter's data unchanged.
        if (CollectionUtils.isNotEmpty(list)) {
            this.subscribeAdapter.setSubscribeData(list);
            hideLoadingView();
            return;
        }
        showEmptyView();
    }

    @Override
    public void subscribeChange() {
        ToastUtils.toastShortMsg(R.string.overseas_user_cancel_subscribe_change);
    }
}
