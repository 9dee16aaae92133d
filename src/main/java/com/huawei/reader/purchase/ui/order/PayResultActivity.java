/*
 * Shows the outcome of a payment in one of three layouts and reports that outcome when the screen
 * is destroyed. initData creates a PayResultPresenter over this activity and hands it the launch
 * intent; refreshView switches between the success, failure and rights-not-received layouts and
 * records the shown type. For the last case a retry button shows a loading dialog and asks the
 * presenter to query the order rights again. The parameters travel as an ObjectContainer entry
 * under the "payResultParams" extra, written by launch and rewritten on state saving, and
 * onDestroy reports to PurchaseHelper and to an optional OpenPaymentCallback.
 */
package com.huawei.reader.purchase.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.purchase.impl.R;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkUtils2;
import unnamed.OpenPaymentCallback;
import com.huawei.reader.purchase.bean.PayResultParams;
import unnamed.PayResultPresenter;
import unnamed.PurchaseHelper;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.WindowUtils;
import unnamed.LoadingDialogBuilder;

public class PayResultActivity extends BaseSwipeBackActivity {
    private static final String TAG = "Purchase_PayResultActivity";
    public PayResultPresenter presenter;

    public TitleBarView titleBarView;
    /**
     * 提示内容
     */
    public LinearLayout promptLayout;

    /**
     * 支付成功
     */
    public RelativeLayout paySuccessLayout;

    /**
     * 支付失败
     */
    public RelativeLayout payFailLayout;

    /**
     * 权益未到账
     */
    public RelativeLayout payRightFailLayout;

    /**
     * 注意内容
     */
    public HwTextView attentionView;

    /**
     * 重新查询权益按钮
     */
    public HwButton freeTryButton;

    /**
     * 查询等待框
     */
    public WindowUtils loadingDialog;

    /**
     * Optional; set through setOpenPaymentCallback and read only in onDestroy.
     */
    public OpenPaymentCallback openPaymentCallback;

    /**
     * 返回时的类型
     */
    public int resultType = -1;

    /**
     * Left empty, so the inherited scroll-to-top hook does nothing on this screen.
     */
    @Override
    public void scrollToTop() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_activity_pay_result);
    }

    @Override
    public void onDestroy() {
        // PurchaseHelper is told from the presenter's own type: 1 counts as success with code 0, 2
        // as failure with 9, anything else as failure with 7; this needs the presenter that
        // initData creates.
        int typeInt = presenter.getGetType();
        if (typeInt == 1) {
            PurchaseHelper.onPurchaseSuccess(0);
        } else if (typeInt == 2) {
            PurchaseHelper.onPurchaseFail(9);
        } else {
            PurchaseHelper.onPurchaseFail(7);
        }

        // The external callback is driven by resultType from refreshView instead, so a screen
        // still at -1 or one that showed type 3 reports failure "7", while type 1 sends "0" to
        // onSuccess and type 2 sends "3" to onFail.
        if (openPaymentCallback != null) {
            if (resultType == 1) {
                openPaymentCallback.onSuccess(String.valueOf(0), "");
            } else if (resultType == 2) {
                openPaymentCallback.onFail(String.valueOf(3), "");
            } else {
                openPaymentCallback.onFail(String.valueOf(7), "");
            }
        } else {
            Logger.e(TAG, "onDestroy openPaymentCallback is null");
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The params are pushed again and put on the activity's own intent, in the same form
        // launch uses, so that a recreated activity reads them back from getIntent in initData.
        if (presenter != null && presenter.getPayResultParams() != null) {
            Intent intent = getIntent();
            if (intent != null) {
                intent.putExtra("payResultParams", ObjectContainer.push(presenter.getPayResultParams()));
            } else {
                Logger.e(TAG, "onSaveInstanceState intent is null");
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initData() {
        presenter = new PayResultPresenter(this);
        Intent intent = getIntent();
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            presenter.parseIntent(safeIntent);
        } else {
            Logger.e(TAG, "getIntent is null");
            // With no intent there is nothing to show, so the screen closes; the presenter already
            // exists, so onDestroy can still read its type.
            finish();
        }
    }

    @Override
    public void initView() {
        promptLayout = ViewUtils.findViewById(this, R.id.l_prompt_layout);
        freeTryButton = ViewUtils.findViewById(this, R.id.btn_free_try);
        paySuccessLayout = ViewUtils.findViewById(this, R.id.pay_success);
        payFailLayout = ViewUtils.findViewById(this, R.id.pay_fail);
        payRightFailLayout = ViewUtils.findViewById(this, R.id.pay_rightfail);

        titleBarView = ViewUtils.findViewById(this, R.id.titleBarView);
        attentionView = ViewUtils.findViewById(this, R.id.tv_attention);
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        CurvedScreenUtils.offsetViewEdge(true, titleBarView);
    }

    @Override
    public void setListener() {
        ViewUtils.setSafeClickListener(freeTryButton, new FreeTryClickListener());
        // The back icon and the system back key both go through presenter.setResultValue instead
        // of finishing directly.
        titleBarView.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.setResultValue();
                } else {
                    Logger.e(TAG, "presenter is null, can't finish");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.setResultValue();
        } else {
            Logger.e(TAG, "onBackPressed payResultPresenter is null");
        }
    }

    /**
     * Type 1 shows success, 2 failure and 3 the rights-not-received layout with its attention text
     * and retry button; any other type still shows promptLayout and is stored in resultType but
     * leaves the three layouts unchanged.
     */
    public void refreshView(int type) {
        promptLayout.setVisibility(View.VISIBLE);
        if (type == 1) {
            ViewUtils.setVisibility(paySuccessLayout, View.VISIBLE);
            ViewUtils.setVisibility(payFailLayout, View.GONE);
            ViewUtils.setVisibility(payRightFailLayout, View.GONE);
        } else if (type == 2) {
            ViewUtils.setVisibility(paySuccessLayout, View.GONE);
            ViewUtils.setVisibility(payFailLayout, View.VISIBLE);
            ViewUtils.setVisibility(payRightFailLayout, View.GONE);
        } else if (type == 3) {
            setAttentionText();
            ViewUtils.setVisibility(paySuccessLayout, View.GONE);
            ViewUtils.setVisibility(payFailLayout, View.GONE);
            ViewUtils.setVisibility(payRightFailLayout, View.VISIBLE);
            ViewUtils.setVisibility(freeTryButton, View.VISIBLE);
        }
        resultType = type;
    }

    private void setAttentionText() {
        String prompt = ResourceUtils.getString(R.string.str_pay_abnormality);
        SpannableString ss = new SpannableString(prompt);
        // lastIndexOf finds the service number inside the localized prompt; the number is 11
        // characters long, so the end index covers exactly it, for example a match at index 20
        // spans 20 to 31.
        int cellPhoneStartIndex = ss.toString().lastIndexOf("400-123-456");
        int cellPhoneEndIndex = cellPhoneStartIndex + 11;

        // 设置部分数字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                callPhone();
            }
        };
        TextViewUtils.setStringSpan(ss, clickableSpan, cellPhoneStartIndex, cellPhoneEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setStringSpan(ss, new ForegroundColorSpan(ResourceUtils.getColor(
            R.color.purchase_color_number_text_link)), cellPhoneStartIndex, cellPhoneEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        attentionView.setText(ss);
        // A highlight colour of 0 is transparent, so tapping the number leaves no coloured
        // highlight behind.
        attentionView.setHighlightColor(0);
        // LinkMovementMethod routes taps to the ClickableSpan; without it callPhone would never
        // run.
        attentionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void callPhone() {
        Logger.i(TAG, "callPhone");
        // ACTION_DIAL only opens the dialer with the number filled in and needs no call
        // permission.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + "400-123-456"));
        startActivity(intent);
    }

    /**
     * The params go through ObjectContainer.push and the returned value is stored as the extra,
     * the same form onSaveInstanceState writes back.
     */
    public static void launch(@NonNull Activity context, @NonNull PayResultParams payResultParams) {
        Logger.i(TAG, "launch");
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("payResultParams", ObjectContainer.push(payResultParams));
        ActivityUtils.safeStartActivity(context, intent);
    }

    public class FreeTryClickListener extends SafeClickListener {
        @Override
        public void onSafeClick(View view) {
            // Acts only for the retry button and only once initData has created the presenter.
            if (view.getId() == R.id.btn_free_try && presenter != null) {
                if (NetworkUtils2.isNetworkConn()) {
                    // Kept in loadingDialog so that dismissDialog can close it later.
                    loadingDialog = LoadingDialogBuilder.getInstance().setActivity(PayResultActivity.this)
                        .setDialogType(2)
                        .setText(ResourceUtils.getString(R.string.msg_quering)).builder();
                    // Reset first, so each manual retry starts queryOrderRight from a fresh
                    // request count.
                    presenter.initRequestCount();
                    presenter.queryOrderRight();
                } else {
                    ToastUtils.toastLongMsg(R.string.no_network_toast);
                }
            } else {
                Logger.e(TAG, "click is error  or presenter is null");
            }
        }
    }

    public void dismissDialog() {
        Logger.i(TAG, "dismissDialog");
        // Skips a dialog that was never built or is already hidden, and does nothing once the
        // activity is finishing.
        if (loadingDialog != null && !isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setOpenPaymentCallback(OpenPaymentCallback openPaymentCallback) {
        this.openPaymentCallback = openPaymentCallback;
    }
}
