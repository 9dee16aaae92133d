/*
 * Shows the outcome of a payment and reports it back when the page closes. launch pushes a
 * PayOrderInfo into ObjectContainer and passes only the returned key in the intent; initData looks
 * it up and shows one of three result layouts for the status it holds. The presenter created in
 * onCreate handles adding to the bookshelf, order status queries and the timed close, and this
 * activity implements PurchaseView for it. Back presses from the system and from the title bar go
 * through onBackPressed, which returns the current pay status as the activity result, and
 * onDestroy notifies PurchaseHelper and any open-payment callback from that same status.
 */
package com.huawei.reader.purchase.impl.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;

import unnamed.PurchaseHelper;
import unnamed.NetworkChangeMonitor;
import unnamed.SafeClickListener;
import unnamed.AppLog2;
import unnamed.ReaderLoadCallback;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ToastUtils;
import unnamed.LoadingDialogBuilder;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.FontUtils;
import unnamed.PurchaseContract3;
import unnamed.PayOrderInfo;
import unnamed.PurchaseResultPresenter;
import unnamed.ActivityUtils2;

/**
 * 支付结果页
 */
public class PayResultActivity extends BaseSwipeBackActivity implements PurchaseContract3.PurchaseView {
    private static final String TAG = "Purchase_PayResultActivity";

    /** Intent包含的参数名（PayOrderInfo） */
    public static final String EXTRA_PAY_RESULT_PARAMS = "payResultParams";

    /** 标题栏 */
    public TitleBarView titleBarView;

    /** 支付成功的结果层 */
    public RelativeLayout paySuccessLayout;

    /** 支付失败的结果层 */
    public RelativeLayout payFailureLayout;

    /** 支付成功，授权失败的结果层 */
    public RelativeLayout payRightFailureLayout;

    /** 查询订单状态按钮 */
    public HwButton freeTryButton;

    /** 支付成功的提示语层 */
    public TextView paySuccessReturnView;

    /** 支付结果参数实体 */
    public PayOrderInfo payResultParams = new PayOrderInfo();

    /** 加载Dialog */
    public DialogLoading loadingDialog;

    /** 逻辑处理对象 */
    public PurchaseContract3.PurchasePresenter presenter;

    /**
     * 启动本Activity入口
     *
     * @param context          上下文
     * @param payResultParams  支付结果数据
     */
    public static void launch(Context context, @NonNull PayOrderInfo payResultParams) {
        // With a null context nothing is pushed into the container and no activity starts.
        if (context == null) {
            AppLog2.e(TAG, "launch, context is null!");
            return;
        }

        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra(EXTRA_PAY_RESULT_PARAMS, ObjectContainer.push(payResultParams));
        ActivityUtils2.safeStartActivity(context, intent);
    }

    @Override
    public void dismissLoadingDialog() {
        // Skipped while the activity is finishing, and when the dialog was never built.
        if (loadingDialog != null && !isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void doOtherThing(int action) {
        // Takes a new status; the bookshelf add happens only for the status that shows the success
        // layout, and only when the order asks for it.
        if (action == 60060101 && payResultParams.isAddToBookshelfWhenPaySuccess()) {
            presenter.addToBookShelf(payResultParams.getPurchaseParams());
        }

        // Stored before closing so onBackPressed and onDestroy report the new status.
        payResultParams.setPayStatus(action);
        PayResultActivity.this.onBackPressed();
    }

    @Override
    public String getCurrentPageId() {
        return "27";
    }

    @Override
    public void initData() {
        // A missing extra reads as key 0.
        PayOrderInfo containerParams =
                ObjectContainer.get(new SafeIntent(getIntent()).getLongExtra(EXTRA_PAY_RESULT_PARAMS, 0),
                        PayOrderInfo.class);

        payResultParams = containerParams;
        // An empty PayOrderInfo is kept so onBackPressed and onDestroy can still read a status; no
        // layout is made visible in this case.
        if (payResultParams == null) {
            AppLog2.e(TAG, "initData payResultParams is null");
            payResultParams = new PayOrderInfo();
            return;
        }
        refreshView(payResultParams.getPayStatus());

        // Needs the presenter, which onCreate creates.
        if (payResultParams.getPayStatus() == 60060101
                && payResultParams.isAddToBookshelfWhenPaySuccess()) {
            presenter.addToBookShelf(payResultParams.getPurchaseParams());
        }
    }

    @Override
    public void initView() {
        titleBarView = (TitleBarView) ViewUtils.findViewById(this, R.id.titleBarView);
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        CurvedScreenUtils.offsetViewEdge(true, titleBarView);

        paySuccessLayout = (RelativeLayout) ViewUtils.findViewById(this, R.id.pay_result_success);
        paySuccessReturnView = (TextView) ViewUtils.findViewById(this, R.id.purchase_pay_success_with_return);
        // The count 3 shown here is the same value that refreshView passes to finishActivity on
        // success.
        paySuccessReturnView.setText(ResUtils.getString(this, R.string.purchase_pay_result_success_return_after_3_seconds, 3));

        payFailureLayout = (RelativeLayout) ViewUtils.findViewById(this, R.id.pay_result_failure);
        payRightFailureLayout = (RelativeLayout) ViewUtils.findViewById(this, R.id.pay_result_right_failure);
        freeTryButton = (HwButton) ViewUtils.findViewById(this, R.id.btn_free_try);
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The result code is the pay status itself, so the caller gets the same status that picked
        // the layout.
        setResult(payResultParams.getPayStatus());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout is set, since initData and the click listeners call into it.
        presenter = new PurchaseResultPresenter(this);
        setContentView(R.layout.purchase_activity_pay_result);
    }

    @Override
    public void onDestroy() {
        // PurchaseHelper hears success only for 60060101; any other status, 60060103 included, is
        // reported as a failure with "60040501".
        if (payResultParams.getPayStatus() == 60060101) {
            PurchaseHelper.onPurchaseSuccess();
        } else {
            PurchaseHelper.onPurchaseFail("60040501");
        }

        ReaderLoadCallback openPaymentCallback = payResultParams.getOpenPaymentCallback();
        int payStatus = payResultParams.getPayStatus();

        // The callback gets onSuccess for 60060101 and 60060103, onFail with "60010101" for
        // 60060102, and onFail with "60010108" for every other status.
        if (openPaymentCallback != null) {
            if (payStatus == 60060101
                    || payStatus == 60060103) {
                AppLog2.i(TAG, "IOpenPaymentCallback, onSuccess");
                openPaymentCallback.onSuccess();
            } else {
                String onFailErrorCode;
                if (payStatus == 60060102) {
                    AppLog2.i(TAG, "IOpenPaymentCallback, onFail: PurchaseErrorCode.ERROR_PAY_FAIL");
                    onFailErrorCode = "60010101";
                } else {
                    AppLog2.i(TAG, "IOpenPaymentCallback, onFail: PurchaseErrorCode.ERROR_FAIL");
                    onFailErrorCode = "60010108";
                }

                openPaymentCallback.onFail(onFailErrorCode, "");
            }
        }

        // Dismissed and dropped before super.onDestroy, so no dialog stays attached to the
        // destroyed activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (getActionableIntent() != null) {
            // Pushes the current params again, with their latest status, and stores the new key
            // under the same extra, so a later lookup by that key finds the updated object.
            getActionableIntent().putExtra(EXTRA_PAY_RESULT_PARAMS, ObjectContainer.push(payResultParams));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void refreshView(int resultCode) {
        AppLog2.i(TAG, "refreshView. resultCode: " + resultCode);
        // One of the three layouts becomes visible for a known code; an unknown code only logs and
        // leaves them as they were.
        if (resultCode == 60060101) {
            ViewUtils.setVisibility(paySuccessLayout, View.VISIBLE);
            ViewUtils.setVisibility(payFailureLayout, View.GONE);
            ViewUtils.setVisibility(payRightFailureLayout, View.GONE);
            // Only the success state asks the presenter to close the page, with the same 3 shown
            // in the success text.
            presenter.finishActivity(3);
        } else if (resultCode == 60060102) {
            ViewUtils.setVisibility(paySuccessLayout, View.GONE);
            ViewUtils.setVisibility(payFailureLayout, View.VISIBLE);
            ViewUtils.setVisibility(payRightFailureLayout, View.GONE);
        } else if (resultCode == 60060103) {
            ViewUtils.setVisibility(paySuccessLayout, View.GONE);
            ViewUtils.setVisibility(payFailureLayout, View.GONE);
            ViewUtils.setVisibility(payRightFailureLayout, View.VISIBLE);
        } else {
            AppLog2.e(TAG, "error result Code:" + resultCode);
        }
    }

    @Override
    public void setListener() {
        ViewUtils.setSafeClickListener(freeTryButton, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    ToastUtils.toastLongMsg(R.string.no_network_toast);
                }
                // Queries the order status using the stored order id and purchase params.
                presenter.getOrderStatus(payResultParams.getOrderId(), payResultParams.getPurchaseParams());
            }
        });

        // Routed through onBackPressed so the back icon also sets the pay status as the result.
        titleBarView.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 展示加载进度框
     */
    @Override
    public void showLoadingDialog() {
        // The first call builds the dialog, which shows it; show() is called only on an existing one.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogBuilder.getInstance().setActivity(this)
                    .setDialogType(2).setText(ResUtils.getString(R.string.msg_quering))
                    .builder();
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void showResultToast(int resultCode) {
        // Unknown codes are logged and show no toast.
        int messageId;
        if (resultCode == 60060101) {
            messageId = R.string.purchase_payment_successful;
        } else if (resultCode == 60060102) {
            messageId = R.string.purchase_payment_failed;
        } else if (resultCode == 60060103) {
            messageId = R.string.overseas_purchase_rights_open_failed;
        } else {
            AppLog2.e(TAG, "getOrderStatusWithoutRetry onResult resultCode:" + resultCode);
            return;
        }
        ToastUtils.toastShortMsg(messageId);
    }
}
