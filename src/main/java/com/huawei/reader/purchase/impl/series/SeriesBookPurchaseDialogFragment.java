/*
 * Shows a bottom sheet for buying a series' unpurchased books in one order, from a PurchaseInfo
 * and a BatchBookPrice passed as fragment arguments. newInstance checks and packs both; onCreate
 * unpacks them and creates the presenter; onCreateView binds the views and listeners, then fills
 * in names, counts and prices. refreshPrices adds up the unpurchased prices, feeds them to the
 * price panels, and stores on the pay button's tag whether the button should recharge or create an
 * order. The PayResultView methods read that tag to switch the button into and out of the paying
 * state, and open the result screen once an order has a status.
 */
package com.huawei.reader.purchase.impl.series;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.reader.hrwidget.dialog.CommonBottomSheetDialog;
import com.huawei.reader.http.bean.BookPrice;
import com.huawei.reader.http.bean.BookSeriesBriefInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.bean.BatchBookPrice;
import com.huawei.reader.purchase.impl.common.CommonBottomSheetDialogFragment;
import com.huawei.reader.purchase.impl.pricepanel.BalanceDeductionsLayout;
import com.huawei.reader.purchase.impl.pricepanel.BalanceLayout;
import com.huawei.reader.purchase.impl.pricepanel.NeedPayLayout;
import com.huawei.reader.purchase.impl.pricepanel.PriceLayout;
import com.huawei.reader.purchase.impl.pricepanel.VoucherLayout;
import com.huawei.reader.purchase.impl.recharge.RechargeActivity;
import com.huawei.reader.purchase.impl.result.PayResultActivity;
import com.huawei.reader.purchase.impl.rule.SeriesPurchaseRuleBottomDialog;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PurchaseFragmentManager;
import unnamed.CastUtils;
import unnamed.PayResultContract;
import unnamed.SeriesBookPurchasePresenter;
import unnamed.CurrencyUtils;
import unnamed.SafeClickListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ReaderLoadCallback;
import unnamed.PriceCalculator;
import unnamed.CommonParams2;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.PayOrderInfo;
import unnamed.PurchaseReportUtil;
import unnamed.PurchaseInfo;

/**
 * Acts as its own presenter's view: it is passed to SeriesBookPurchasePresenter in onCreate, and
 * the pay button calls createOrder on it with purchaseParams.
 */
public class SeriesBookPurchaseDialogFragment extends CommonBottomSheetDialogFragment implements PayResultContract.PayResultView {
    private static final String TAG = "Purchase_SeriesBookPurchaseDialogFragment";

    /**
     * Argument key for the BatchBookPrice that holds prices, balances, book names and series info.
     */
    private static final String CURRENCY_INFO_KEY = "currency_info_key";

    private static final String SERIES_BOOK_PURCHASE_PARAMS = "series_book_purchase_params";

    /**
     * Set in onCreateDialog; gives the peek height for the rule dialog and is re-measured in
     * onResume.
     */
    public CommonBottomSheetDialog bottomSheetDialog;

    /**
     * Read from the arguments in onCreate; refreshPrices writes the final price and voucher amount
     * into it before it is sent to createOrder.
     */
    public PurchaseInfo purchaseParams;

    /**
     * When null, refreshViews returns early, so no names, counts or prices are shown and the pay
     * button's tag is never set.
     */
    public BatchBookPrice batchBookPrice;

    public TextView seriesNameView;

    public TextView orderDescView;

    public TextView bookNamesView;

    /**
     * Its tag holds a Boolean that updatePayButton sets: true means the balance is too low and a
     * click opens recharge instead of ordering.
     */
    public HwButton purchaseButton;

    public PriceLayout priceLayout;

    public VoucherLayout voucherLayout;

    public NeedPayLayout needPayLayout;

    public BalanceLayout balanceLayout;

    public BalanceDeductionsLayout balanceDeductionsLayout;
    public ImageView ruleButton;

    public ImageView closeButton;

    public SeriesBookPurchasePresenter orderPresenter;

    /**
     * Rejects a missing PurchaseInfo or product with ParameterException; batchPrice may be null,
     * which only leaves the sheet's content empty.
     */
    public static SeriesBookPurchaseDialogFragment newInstance(PurchaseInfo purchaseInfo, BatchBookPrice batchPrice)
        throws ParameterException {
        if (purchaseInfo == null || purchaseInfo.getProduct() == null) {
            Logger.e(TAG, "SeriesBookPurchaseDialogFragment error params, exit!");
            throw new ParameterException("Params error");
        }

        Bundle args = new Bundle();
        args.putSerializable(SERIES_BOOK_PURCHASE_PARAMS, purchaseInfo);
        args.putSerializable(CURRENCY_INFO_KEY, batchPrice);

        SeriesBookPurchaseDialogFragment seriesBookPurchaseDialog = new SeriesBookPurchaseDialogFragment();
        seriesBookPurchaseDialog.setArguments(args);

        return seriesBookPurchaseDialog;
    }

    /**
     * Returns the original price only for a book whose purchase flag is exactly 0; null entries,
     * null prices, null flags and purchased books add 0, so the loop in refreshPrices sums only
     * what is still to buy. E.g. books at 300 (flag 0) and 500 (flag 1) give a total of 300.
     */
    private int getUnpurchasedOriginalPrice(BookPrice bookPrice) {
        if (bookPrice == null) {
            return 0;
        }

        if (bookPrice.getOriginalPrice() == null) {
            return 0;
        }

        // Only books not yet purchased (isPurchased == 0) are counted
        if (bookPrice.getIsPurchased() == null || bookPrice.getIsPurchased() != 0) {
            return 0;
        }

        return bookPrice.getOriginalPrice();
    }

    /**
     * Same filter as the original-price helper, applied to the sale price, so both totals in
     * refreshPrices count the same books.
     */
    private int getUnpurchasedSalePrice(BookPrice bookPrice) {
        if (bookPrice == null) {
            return 0;
        }

        if (bookPrice.getSalePrice() == null) {
            return 0;
        }

        // Only books not yet purchased (isPurchased == 0) are counted
        if (bookPrice.getIsPurchased() == null || bookPrice.getIsPurchased() != 0) {
            return 0;
        }
        return bookPrice.getSalePrice();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before the arguments are read; onDestroy cancels it.
        orderPresenter = new SeriesBookPurchasePresenter(this);
        SafeBundle bundle = new SafeBundle(getArguments());
        purchaseParams = CastUtils.cast(bundle.getSerializable(SERIES_BOOK_PURCHASE_PARAMS), PurchaseInfo.class);
        batchBookPrice = CastUtils.cast(bundle.getSerializable(CURRENCY_INFO_KEY), BatchBookPrice.class);
        // Updates the shared report parameters with the stored page id so the reports sent from
        // this dialog carry it; reportPurchaseCancel overwrites them again.
        CommonParams2.setCommonParamBundle("61", CommonParams2.getMemPageId());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        bottomSheetDialog = new CommonBottomSheetDialog(getContext(), R.style.SheetDialog);
        // Sends every key event to onDialogKey so a back press can be reported as a cancel.
        bottomSheetDialog.setOnKeyListener((dialog, keyCode, event) -> onDialogKey(dialog, keyCode, event));
        return bottomSheetDialog;
    }

    /**
     * Reports only on ACTION_UP, so one back press reports once rather than on both down and up.
     * It returns false so the dialog still handles the key and closes as usual.
     */
    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            // Back to the previous page to cancel payment
            reportPurchaseCancel(purchaseParams);
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.purchase_series_book_purchase_dialog, container);
        // initViews must run first, because bindClickListeners and refreshViews use the view
        // fields it assigns.
        initViews(root);
        bindClickListeners();
        refreshViews();
        return root;
    }

    /**
     * Static listener that keeps the PurchaseInfo it was given, reports the cancel, then closes
     * the sheet through PurchaseFragmentManager.
     */
    public static class CancelClickListener extends SafeClickListener {
        public PurchaseInfo purchaseInfo;

        public CancelClickListener(PurchaseInfo purchaseInfo) {
            this.purchaseInfo = purchaseInfo;
        }

        @Override
        public void onSafeClick(View v) {
            onPurchaseCancel(purchaseInfo);
            PurchaseFragmentManager.dismissPurchaseDialogFragment();
        }
    }

    private void bindClickListeners() {
        purchaseButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The tag comes from updatePayButton: true sends the user to recharge, false
                // places the order.
                boolean isBtnTagTrue = CastUtils.castToBoolean(view.getTag());
                if (isBtnTagTrue) {
                    RechargeActivity.h5LaunchRechargeActivity(getActivity(), new ReaderLoadCallback() {
                        @Override
                        public void onSuccess() {
                            Logger.i(TAG, "recharge onSuccess!");
                            // After a successful recharge the sheet is closed, not refreshed with
                            // the new balance.
                            PurchaseFragmentManager.dismissPurchaseDialogFragment();
                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg) {
                            Logger.e(TAG, "recharge onFail, ErrorCode: " + errorCode + " ,ErrorMsg: " + errorMsg);
                        }

                        @Override
                        public void onReaderLoadChapter(ChapterInfo chapterInfo, boolean isToShelf) {

                        }
                    });
                }
                else {
                    // purchaseParams already carries the final price and voucher amount set in
                    // refreshPrices.
                    getOrderPresenter(SeriesBookPurchaseDialogFragment.this).createOrder(getPurchaseParams(SeriesBookPurchaseDialogFragment.this));
                }
            }
        });

        closeButton.setOnClickListener(new CancelClickListener(purchaseParams));

        ruleButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The rule dialog is sized to this sheet's peek height, so it can only open once
                // onCreateDialog has run.
                if (bottomSheetDialog != null) {
                    SeriesPurchaseRuleBottomDialog
                        .newInstance(bottomSheetDialog.getDialogPeekHeight())
                        .show(getParentFragmentManager(), getTag());
                }
                else {
                    Logger.w(TAG, "onSafeClick mBottomSheetDialog is null");
                }
            }
        });
    }

    /**
     * Static accessor the anonymous click listener uses to reach the presenter.
     */
    public static SeriesBookPurchasePresenter getOrderPresenter(SeriesBookPurchaseDialogFragment fragment) {
        return fragment.orderPresenter;
    }

    public static PurchaseInfo getPurchaseParams(SeriesBookPurchaseDialogFragment fragment) {
        return fragment.purchaseParams;
    }

    private void refreshViews() {
        // No price data means no content; the close and rule buttons still work.
        if (batchBookPrice == null) {
            return;
        }
        showBookNames();
        showSeriesName();
        showOrderDescription();
        refreshPrices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderPresenter != null) {
            // Cancels the presenter's work when the fragment is destroyed.
            orderPresenter.onCancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bottomSheetDialog != null) {
            // Re-measures the sheet each time the fragment resumes.
            bottomSheetDialog.refreshHeight();
        }
    }

    private void initViews(View view) {
        seriesNameView = view.findViewById(R.id.tv_series_name);
        orderDescView = view.findViewById(R.id.tv_series_order_des);
        bookNamesView = view.findViewById(R.id.tv_series_order_book_names);
        purchaseButton = view.findViewById(R.id.purchase_btn);
        priceLayout = view.findViewById(R.id.purchase_composite_widget_price_layout);
        voucherLayout = view.findViewById(R.id.purchase_composite_widget_voucher_layout);
        needPayLayout = view.findViewById(R.id.purchase_composite_widget_need_pay_layout);
        balanceLayout = view.findViewById(R.id.purchase_composite_widget_balance_layout);
        balanceDeductionsLayout = view.findViewById(R.id.purchase_composite_widget_balance_deductions_layout);
        closeButton = view.findViewById(R.id.iv_close);
        ruleButton = view.findViewById(R.id.iv_batch_purchase_rule);
        // The series dialog is reported each time the views are bound.
        PurchaseReportUtil.reportSeriesPurchaseDialog(purchaseParams);
        scheduleContentDescriptions();
    }

    // Talkback descriptions are set after a short delay
    private void scheduleContentDescriptions() {
        // Runs setTalkbackDescriptions on the rule button's queue 500 ms after the views are
        // bound.
        ruleButton.postDelayed(this::setTalkbackDescriptions, 500);
    }

    public static void onPurchaseCancel(PurchaseInfo purchaseParams) {
        reportPurchaseCancel(purchaseParams);
    }

    /**
     * Resets the shared report parameters from the stored refer and page ids, replacing the value
     * set in onCreate, then reports the cancel.
     */
    public static void reportPurchaseCancel(PurchaseInfo purchaseParams) {
        String pageId = CommonParams2.getMemPageId();
        String referId = CommonParams2.getMemReferId();
        CommonParams2.setCommonParamBundle(referId, pageId);
        PurchaseReportUtil.reportSeriesPurchaseCancel(purchaseParams);
    }

    private void refreshPrices() {
        List<BookPrice> bookPrices = batchBookPrice.getBookPriceList();
        // With an empty list the panels keep their layout defaults and the button tag stays unset.
        if (bookPrices.isEmpty()) {
            Logger.i(TAG, "priceHandle bookPrices is empty");
            return;
        }
        int totalOriginPrice = 0;
        int totalSalePrice = 0;
        // E.g. (original 300, sale 200, flag 0) and (original 500, sale 400, flag 1) give totals
        // of 300 and 200.
        for (BookPrice price : bookPrices) {
            totalOriginPrice += getUnpurchasedOriginalPrice(price);
            totalSalePrice += getUnpurchasedSalePrice(price);
        }
        // The balance panel is refreshed from the batch data alone; the other panels also take the
        // summed sale price.
        balanceLayout.refresh(batchBookPrice) ;
        balanceLayout.refreshPanelWhenConfigurationChanged();

        priceLayout.refresh(totalOriginPrice,totalSalePrice,batchBookPrice);

        voucherLayout.refresh(totalSalePrice,batchBookPrice);

        balanceDeductionsLayout.refresh(totalSalePrice,batchBookPrice);

        needPayLayout.refresh(totalSalePrice,batchBookPrice);

        // The final price is the summed sale price; the voucher amount is what PriceCalculator
        // allows against the voucher balance.
        if (purchaseParams != null) {
            purchaseParams.setFinalPrice(totalSalePrice);
            long voucherAmount = PriceCalculator.voucherAmountHandle(totalSalePrice, batchBookPrice.getVoucherBalance());
            purchaseParams.setVoucherAmount(voucherAmount);
        }
        // The amount still to pay after PriceCalculator's deductions is cast to int and checked
        // against the currency balance.
        updatePayButton((int)PriceCalculator.getNeedPayPrice(totalSalePrice,batchBookPrice),batchBookPrice.getvCurrencyBalance());

    }

    private void updatePayButton(int realPay,Long vCurrencyBLance) {
        // True only when the balance is known and smaller than the amount to pay: 250 against 200
        // gives true and the recharge label, while 250 against 250 or a null balance gives the pay
        // label.
        boolean isBtnTagTrue = vCurrencyBLance != null && realPay > vCurrencyBLance;
        purchaseButton.setTag(isBtnTagTrue);
        TextViewUtils.setText(purchaseButton, ResUtils.getString(getActivity(),
                isBtnTagTrue
                        ? R.string.purchase_recharge_pay : R.string.purchase_button_text_pay));
        balanceLayout.reminderShow(isBtnTagTrue);
    }

    @Override
    public void showStatusIsPaying() {
        // In recharge mode the button stays enabled with its recharge label; only pay mode shows
        // the paying state.
        boolean isBtnTagTrue = CastUtils.castToBoolean(purchaseButton.getTag());
        if (!isBtnTagTrue) {
            purchaseButton.setEnabled(false);
            TextViewUtils.setText(purchaseButton, ResUtils.getString(getContext(), R.string.purchase_paying));
        }
    }

    @Override
    public void showStatusNotPaying() {
        // Restores the pay label and re-enables the button, again only in pay mode.
        boolean isBtnTagTrue = CastUtils.castToBoolean(purchaseButton.getTag());
        if (!isBtnTagTrue) {
            purchaseButton.setEnabled(true);
            TextViewUtils.setText(purchaseButton, ResUtils.getString(getContext(), R.string.purchase_button_text_pay));
        }
    }

    @Override
    public void launchPayResultActivity(String orderId, int payStatus) {
        // Hands the order id, status and purchase details to the result screen, which is told to
        // add the books to the bookshelf on success.
        PayOrderInfo param = new PayOrderInfo();
        param.setOrderId(orderId);
        param.setPayStatus(payStatus);
        param.setPurchaseParams(purchaseParams);
        param.setAddToBookshelfWhenPaySuccess(true);
        PayResultActivity.launch(getContext(), param);
        // Close the current series purchase dialog
        PurchaseFragmentManager.dismissPurchaseDialogFragment();
        Activity activity = getActivity();
        // When the host is the series list screen, it starts the e-book downloads and then
        // finishes.
        if (activity instanceof SeriesBookListActivity) {
            ((SeriesBookListActivity) activity).autoDownloadEBooksAfterPurchase();
            activity.finish();
        }
    }

    @Override
    public CommonBottomSheetDialogFragment.FragmentType getFragmentType() {
        // Lets the shared base class treat this sheet as the series-book type.
        return CommonBottomSheetDialogFragment.FragmentType.SERIES_BOOK;
    }

    /**
     * Builds the description from two counts: the series' total book count and the number of price
     * entries. E.g. 10 and 3 give two plural strings for 10 and 3, both passed into the order
     * description.
     */
    private void showOrderDescription() {
        int bookCount = 0;
        List<BookPrice> bookPrices = batchBookPrice.getBookPriceList();
        if (!CollectionUtils.isEmpty(bookPrices)) {
            bookCount = bookPrices.size();
        }
        int totalCount = 0;
        BookSeriesBriefInfo bookSeriesBriefInfo = batchBookPrice.getBookSeriesBriefInfo();
        if (bookSeriesBriefInfo != null) {
            totalCount = bookSeriesBriefInfo.getBookCountBe();
        }
        String countStr = ResUtils.getQuantityString(getContext(), R.plurals.purchase_series_book_num, totalCount,
                CurrencyUtils.getNumberFormatString(totalCount));
        String desStr = ResUtils.getQuantityString(getContext(), R.plurals.purchase_series_book_num, bookCount,
                CurrencyUtils.getNumberFormatString(bookCount));
        orderDescView.setText(ResUtils.getString(getContext(), R.string.purchase_series_order_des, countStr, desStr));
    }

    private void showSeriesName() {
        BookSeriesBriefInfo bookSeriesBriefInfo = batchBookPrice.getBookSeriesBriefInfo();
        if (bookSeriesBriefInfo != null) {
            seriesNameView.setText(bookSeriesBriefInfo.getSeriesName());
        }
    }

    private void showBookNames() {
        StringBuilder builder = new StringBuilder();
        List<String> bookNames = batchBookPrice.getBookNames();
        // Returns when the list is null or empty, leaving the view's current text.
        if (!CollectionUtils.isNotEmpty(bookNames)) {
            return;
        }
        for (String name : bookNames) {
            // Null names are skipped; each name is formatted and followed by a space, so the text
            // ends with a trailing space.
            if (null == name) {
                continue;
            }
            builder.append(ResUtils.getString(getContext(),R.string.purchase_series_book_name,name));
            builder.append(" ");
        }

        bookNamesView.setText(builder.toString());
    }

    /**
     * Sets the TalkBack labels for the rule and close icons.
     */
    private void setTalkbackDescriptions() {
        ruleButton.setContentDescription(
                ResUtils.getString(getContext(), R.string.overseas_purchase_talkback_guize_btn));
        closeButton.setContentDescription(
                ResUtils.getString(getContext(), R.string.overseas_purchase_talkback_canlce_btn));
    }
}
