/*
 * Shows a bottom-sheet dialog for buying a whole book and drives the purchase through a presenter
 * built in onCreate. onCreate reads the purchase parameters and the price response from saved
 * state or arguments. onCreateView inflates the subclass layout, binds the buy, close and rule
 * buttons and fills the views, and onStart asks the presenter for the book's first chapter.
 * Tapping buy hands the chosen coupons to the presenter, which reports back through the view
 * callbacks: price refreshes, the paying dialog, the pay result screen or a reader chapter load.
 * The paying flag is shared state that keeps the buy button locked while an order is in progress.
 */
package com.huawei.reader.purchase.impl.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.hrwidget.dialog.CommonBottomSheetDialog;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.common.CommonBottomSheetDialogFragment;
import com.huawei.reader.purchase.impl.pricepanel.PricePanel;
import com.huawei.reader.purchase.impl.result.PayResultActivity;
import com.huawei.reader.purchase.impl.rule.SinglePurchaseRuleBottomDialog;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.List;

import unnamed.BuyType;
import unnamed.ChapterInfo2;
import unnamed.ChapterInfoUtil;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CommonParams2;
import unnamed.CardCouponUtil;
import unnamed.CouponSelectionModel;
import unnamed.PurchaseFragmentManager;
import unnamed.PurchaseHelper;
import unnamed.CastUtils;
import unnamed.NetworkChangeMonitor;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ReaderLoadCallback;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import unnamed.LoginManager3;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.SafeClickListener;
import unnamed.ConsumeTouchListener;
import unnamed.PayOrderInfo;
import unnamed.PurchaseReportUtil;
import unnamed.PurchaseUtil;
import unnamed.PurchaseInfo;
import unnamed.PurchaseContract5;
import unnamed.WholeBookPurchasePresenter;

/**
 * Subclasses supply the layout id, find their own views in initViews and fill book details in
 * refreshBookInfo; the price panel, buttons and purchase flow, looked up by shared ids, live here.
 */
public abstract class WholeBookPurchaseAbstractFragment extends CommonBottomSheetDialogFragment implements PurchaseContract5.PurchaseView {
    /**
     * Created in onCreateDialog; the rule button reads its peek height and onActivityResult asks
     * it to refresh its height.
     */
    public CommonBottomSheetDialog dialog;
    public HwButton purchaseButton;
    public VSImageView cancelButton;
    public ImageView ruleButton;

    public PricePanel pricePanel;
    /**
     * Read from saved state or arguments in onCreate and saved again under the same key; its
     * coupon id list is overwritten on each buy tap.
     */
    public PurchaseInfo purchaseParams;
    /**
     * Only its long id travels in the bundle, under GET_BOOK_PRICE_RESP_ID; the object itself is
     * held in ObjectContainer.
     */
    public GetBookPriceResp bookPriceResp;
    /**
     * Set through setFirstChapter; onReaderLoadChapter prefers it over the purchase chapter list.
     */
    public ChapterInfo firstChapter;
    /**
     * Built from the price response in onCreate and shared with the price panel and the pricing
     * request.
     */
    public CouponSelectionModel couponData;
    public PurchaseContract5.PurchasePresenter presenter;
    public DialogLoading loadingDialog;
    /**
     * Optional; when absent, onReaderLoadChapter only dismisses the purchase dialog.
     */
    public ReaderLoadCallback openPaymentCallback;
    /**
     * Captured in onCreate and restored into the common params before a cancel is reported.
     */
    public String pageId;
    public String referId;

    public abstract void initViews(@androidx.annotation.NonNull View inflate);

    public abstract void refreshBookInfo(PurchaseInfo purchaseInfo);

    /**
     * Applies a complete state to the views: stores the price, sets the buy button from the paying
     * flag, lets the subclass fill book info, then redraws the price panel. It uses purchaseButton
     * and pricePanel, so in onCreateView it runs after both are looked up.
     */
    private void refreshData(PurchaseInfo purchaseInfo, GetBookPriceResp bookPriceResp) {
        if (purchaseInfo == null || bookPriceResp == null) {
            Logger.e("Purchase_WholeBookPurchaseAbstractFragment", "refreshData, PurchaseParams or GetBookPriceResp is null");
            return;
        }
        this.bookPriceResp = bookPriceResp;
        // Honouring the paying flag keeps the button locked and showing the paying label if views
        // are refreshed mid-payment, for example after a configuration change.
        this.purchaseButton.setClickable(!this.paying);
        TextViewUtils.setText(this.purchaseButton, this.paying ? ResUtils.getString(getContext(), R.string.purchase_paying) : PurchaseUtil.getWholeBookPayText(bookPriceResp));
        refreshBookInfo(purchaseInfo);
        this.pricePanel.refresh(bookPriceResp, this.couponData, this.purchaseParams);
    }

    @Override
    public void refreshBookPrice(GetBookPriceResp getBookPriceResp) {
        if (getBookPriceResp == null) {
            Logger.e("Purchase_WholeBookPurchaseAbstractFragment", "refreshBookPrice, GetBookPriceResp is null");
            return;
        }
        this.bookPriceResp = getBookPriceResp;
        this.pricePanel.refresh(getBookPriceResp, this.couponData, this.purchaseParams);
    }

    @Override
    public void setFirstChapter(ChapterInfo chapterInfo) {
        this.firstChapter = chapterInfo;
    }

    @Override
    public void launchPayResultActivity(String str, int i) {
        Logger.i("Purchase_WholeBookPurchaseAbstractFragment", "launchPayResultActivity, type: " + i);
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setOrderId(str);
        payOrderInfo.setPayStatus(i);
        payOrderInfo.setPurchaseParams(this.purchaseParams);
        payOrderInfo.setAddToBookshelfWhenPaySuccess(true);
        PayResultActivity.launch(getContext(), payOrderInfo);
        dismiss();
        PurchaseFragmentManager.dismissPurchaseDialogFragment();
    }

    @Override
    public void onReaderLoadChapter() {
        List<ChapterInfo2> nonNullList = CollectionUtils.getNonNullList(this.purchaseParams.getPurchaseChapters());
        ChapterInfo chapterInfo = this.firstChapter;
        // Chooses the chapter to open: the stored first chapter if known, else the first entry of
        // the purchase chapter list, else null. For example, with firstChapter null and chapters
        // [c3, c4], c3 is converted with the book id.
        ChapterInfo chapterInfo2 = chapterInfo != null ? ChapterInfoUtil.getChapterInfo(this.purchaseParams.getBookInfo().getBookId(), chapterInfo) : CollectionUtils.isNotEmpty(nonNullList) ? ChapterInfoUtil.getChapterInfo(this.purchaseParams.getBookInfo().getBookId(), nonNullList.get(0)) : null;
        // Without a callback or a chapter nothing is opened, but the purchase dialog is still
        // dismissed below.
        if (this.openPaymentCallback != null && chapterInfo2 != null) {
            Logger.i("Purchase_WholeBookPurchaseAbstractFragment", "IOpenPaymentCallback, onReaderLoadChapter");
            this.openPaymentCallback.onReaderLoadChapter(chapterInfo2, true);
        }
        PurchaseFragmentManager.dismissPurchaseDialogFragment();
    }

    public void setOpenPaymentCallback(ReaderLoadCallback iOpenPaymentCallback) {
        this.openPaymentCallback = iOpenPaymentCallback;
    }

    public abstract int getLayoutId();

    /**
     * Unlike the back key path, the close button dismisses the dialog itself before reporting the
     * cancel and the failure code.
     */
    private void onCloseClick(View view) {
        dismiss();
        reportCancel();
        PurchaseHelper.onPurchaseFail("60010103");
    }

    private void bindListeners() {
        this.purchaseButton.setOnClickListener(this.payClickListener);
        this.cancelButton.setOnClickListener(view -> onCloseClick(view));
        this.ruleButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The rule sheet is sized from this dialog's peek height and is told the book type
                // and whether reader rules apply.
                SinglePurchaseRuleBottomDialog newInstance = SinglePurchaseRuleBottomDialog.newInstance(WholeBookPurchaseAbstractFragment.this.dialog.getDialogPeekHeight(), WholeBookPurchaseAbstractFragment.this.purchaseParams.getBookInfo().getBookType());
                newInstance.setReaderRule(WholeBookPurchaseAbstractFragment.this.isReaderRule());
                // A detached fragment has no activity to show the rule sheet on, so the tap is
                // dropped.
                if (WholeBookPurchaseAbstractFragment.this.getActivity() == null) {
                    return;
                }
                newInstance.show(WholeBookPurchaseAbstractFragment.this.getActivity().getSupportFragmentManager(), WholeBookPurchaseAbstractFragment.this.getTag());
            }
        });
    }

    private void requestFirstChapter() {
        PurchaseInfo purchaseInfo = this.purchaseParams;
        // Skipped when no purchase parameters were restored.
        if (purchaseInfo != null) {
            this.presenter.loadFirstChapter(purchaseInfo.getBookInfo().getBookId());
        }
    }

    private void reportCancel() {
        // Restores the page and refer ids captured at creation so the cancel report carries them,
        // then reports a single-book cancel.
        CommonParams2.setCommonParamBundle(this.referId, this.pageId);
        PurchaseReportUtil.reportPurchaseCancel(this.purchaseParams, BuyType.SINGLE_BOOK.getBuyType());
    }

    /**
     * True between showPayingDialog and dismissPayingDialog; refreshData reads it so rebuilt views
     * keep the paying state.
     */
    public boolean paying = false;
    public final SafeClickListener payClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // Without a network the tap only shows a toast; no coupons are written and no pricing
            // request is sent.
            if (!NetworkChangeMonitor.isNetworkConn()) {
                ToastUtils.toastLongMsg(R.string.no_network_toast);
                return;
            }
            // The selected coupons are copied into the parameters before pricing, so the
            // parameters and the coupon data passed alongside agree.
            WholeBookPurchaseAbstractFragment.this.purchaseParams.setCouponIdList(CouponSelectionModel.genSelectedCouponList(WholeBookPurchaseAbstractFragment.this.couponData));
            WholeBookPurchaseAbstractFragment.this.presenter.wholeBookPricing(WholeBookPurchaseAbstractFragment.this.purchaseParams, WholeBookPurchaseAbstractFragment.this.couponData);
        }
    };

    @Override // com.huawei.reader.purchase.impl.common.CommonBottomSheetDialogFragment, androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(0, R.style.SheetDialog);
        this.presenter = new WholeBookPurchasePresenter(this);
        // Saved state wins over arguments, so a recreated fragment uses what onSaveInstanceState
        // wrote; both carry the same two keys.
        SafeBundle safeBundle = bundle != null ? new SafeBundle(bundle) : new SafeBundle(getArguments());
        Logger.i("Purchase_WholeBookPurchaseAbstractFragment", "savedInstanceState is " + (bundle == null ? "null" : "NOT null"));
        this.purchaseParams = (PurchaseInfo) CastUtils.cast(safeBundle.getSerializable("PURCHASE_PARAMS"), PurchaseInfo.class);
        this.bookPriceResp = (GetBookPriceResp) ObjectContainer.get(safeBundle.getLong("GET_BOOK_PRICE_RESP_ID"), GetBookPriceResp.class);
        // Coupon data is derived from the price response, so it must come after the response
        // lookup.
        this.couponData = CardCouponUtil.genCouponData(this.bookPriceResp);
        this.pageId = CommonParams2.getMemPageId();
        this.referId = CommonParams2.getMemReferId();
    }

    @Override // android.content.ComponentCallbacks
    public void onConfigurationChanged(@androidx.annotation.NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rebuilds views for the new configuration, re-requests the first chapter and redraws the
        // price panel again; that redraw also runs when refreshData returned early on missing
        // data.
        refreshData(this.purchaseParams, this.bookPriceResp);
        requestFirstChapter();
        this.pricePanel.refresh(this.bookPriceResp, this.couponData, this.purchaseParams);
        View view = getView();
        if (view == null) {
            return;
        }
        // Resets the root background to transparent after the configuration change.
        view.getRootView().setBackgroundColor(ResUtils.getColor(R.color.transparent));
    }

    @Override
    @androidx.annotation.NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        // Kept in the dialog field so other handlers can refresh its height and read its peek
        // height.
        CommonBottomSheetDialog commonBottomSheetDialog = new CommonBottomSheetDialog(getContext(), R.style.SheetDialog);
        this.dialog = commonBottomSheetDialog;
        commonBottomSheetDialog.setOnKeyListener(new BackKeyListener());
        return this.dialog;
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The layout id comes from the subclass.
        View inflate = layoutInflater.inflate(getLayoutId(), viewGroup);
        inflate.setOnTouchListener(new ConsumeTouchListener());
        this.ruleButton = (ImageView) inflate.findViewById(R.id.purchase_rule_btn);
        this.cancelButton = (VSImageView) inflate.findViewById(R.id.cancel);
        // initViews runs before the shared views below are looked up, so subclass setup cannot
        // rely on pricePanel or purchaseButton.
        initViews(inflate);
        this.pricePanel = (PricePanel) inflate.findViewById(R.id.purchase_composite_widget_price_panel);
        this.pricePanel.setParentFragment(this);
        this.pricePanel.setCouponData(this.bookPriceResp, this.couponData);
        this.purchaseButton = (HwButton) inflate.findViewById(R.id.btn_purchase);
        this.loadingDialog = new DialogLoading(getContext());
        // Listeners and refreshData need purchaseButton, cancelButton, ruleButton and pricePanel,
        // so they come after all lookups.
        bindListeners();
        refreshData(this.purchaseParams, this.bookPriceResp);
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // On return from another activity, the price panel is redrawn from the current state and
        // the sheet height is re-measured.
        this.pricePanel.refresh(this.bookPriceResp, this.couponData, this.purchaseParams);
        this.dialog.refreshHeight();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // The first chapter is only requested when the account check passes; otherwise only an
        // error is logged.
        if (!LoginManager3.getInstance().checkAccountState()) {
            Logger.e("Purchase_WholeBookPurchaseAbstractFragment", "is not login");
        } else {
            requestFirstChapter();
        }
    }

    @Override
    public void showPayingDialog() {
        this.paying = true;
        this.purchaseButton.setClickable(false);
        TextViewUtils.setText(this.purchaseButton, ResUtils.getString(getContext(), R.string.purchase_paying));
        // Recreated here if onDestroy had cleared it.
        if (this.loadingDialog == null) {
            this.loadingDialog = new DialogLoading(getContext());
        }
        this.loadingDialog.show();
        // With no price response, or when isPurchaseZero of the free purchase value is false, the
        // ready-to-pay text shows; only when it is true does the creating-order text show.
        this.loadingDialog.setShowMsg(ResUtils.getString(getContext(), (this.bookPriceResp == null || !PurchaseUtil.isPurchaseZero(bookPriceResp.getFreePurchase())) ? R.string.overseas_purchase_order_ready_to_pay : R.string.purchase_creating_order));
    }

    @Override
    public void dismissPayingDialog() {
        this.paying = false;
        this.purchaseButton.setClickable(true);
        // Restores the whole-book pay text derived from the current price response.
        TextViewUtils.setText(this.purchaseButton, PurchaseUtil.getWholeBookPayText(this.bookPriceResp));
        DialogLoading dialogLoading = this.loadingDialog;
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onDestroy() {
        // The presenter is released first, then the loading dialog is dismissed and cleared before
        // the framework teardown runs.
        this.presenter.onDestroy();
        DialogLoading dialogLoading = this.loadingDialog;
        if (dialogLoading != null) {
            dialogLoading.dismiss();
            this.loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(@androidx.annotation.NonNull Bundle bundle) {
        if (bundle != null) {
            // Writes the keys onCreate reads so the state survives recreation; the price response
            // is pushed into ObjectContainer again and only the new id is stored.
            bundle.putSerializable("PURCHASE_PARAMS", this.purchaseParams);
            bundle.putLong("GET_BOOK_PRICE_RESP_ID", ObjectContainer.push(this.bookPriceResp));
        }
        super.onSaveInstanceState(bundle);
    }

    // Reports the cancellation when the back key is pressed on the dialog.
    public final class BackKeyListener implements DialogInterface.OnKeyListener {
        public BackKeyListener() {
        }

        @Override // android.content.DialogInterface.OnKeyListener
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            // Only the KEYCODE_BACK release is reported. Every other key or event passes through
            // untouched.
            if (i != 4 || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }
            WholeBookPurchaseAbstractFragment.this.reportCancel();
            PurchaseHelper.onPurchaseFail("60010103");
            // Returning false leaves the key unconsumed, so the dialog's own back handling still
            // runs after the report.
            return false;
        }
    }
}
