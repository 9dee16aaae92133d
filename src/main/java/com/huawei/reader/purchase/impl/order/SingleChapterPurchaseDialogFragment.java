/*
 * Shows a bottom-sheet dialog for buying the single chapter the reader is on, with a price panel,
 * coupons, an auto-buy option and buttons for buying this chapter or moving to batch purchase.
 * Arguments and saved state carry the purchase info directly and the chapter loader and price
 * response as ObjectContainer ids, which onCreate resolves before any view is built. Button clicks
 * go to a SingleChapterPurchasePresenter, which reports back through the PurchaseView callbacks
 * that toggle the paying state, forward results to an optional ReaderLoadCallback or open the
 * batch dialog. A subscriber registered in initViews and released in onDismiss lets an event close
 * the dialog.
 */
package com.huawei.reader.purchase.impl.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.hrwidget.dialog.CommonBottomSheetDialog;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.common.CommonBottomSheetDialogFragment;
import com.huawei.reader.purchase.impl.order.widget.BookInfoView;
import com.huawei.reader.purchase.impl.order.widget.VipTextView;
import com.huawei.reader.purchase.impl.pricepanel.PricePanel;
import com.huawei.reader.purchase.impl.result.PayResultActivity;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProductUtils;
import unnamed.ConsumeTouchListener;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ChapterPurchaseLoader;
import unnamed.ThreadPoolUtil;
import unnamed.CouponSelectionModel;
import unnamed.LocaleUtils;
import unnamed.PurchaseFragmentManager;
import unnamed.AutoBuyUtil;
import unnamed.FloatUtils;
import unnamed.PurchaseHelper;
import unnamed.CastUtils;
import unnamed.BuyType;
import unnamed.CurrencyUtils;
import unnamed.SafeClickListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ReaderLoadCallback;
import unnamed.PriceCalculator;
import unnamed.CommonParams2;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import unnamed.CardCouponUtil;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.EventMessage;
import unnamed.PurchaseUtil;
import unnamed.FontUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.DefaultHolder;
import unnamed.StringUtils;
import unnamed.EventListener;
import unnamed.BookPriceInfo2;
import unnamed.PayOrderInfo;
import unnamed.BookshelfUtil;
import unnamed.PurchaseReportUtil;
import unnamed.PurchaseContract4;
import unnamed.ChapterInfoUtil;
import unnamed.ActionRegistry;
import unnamed.SingleChapterPurchasePresenter;
import unnamed.BookUploader;
import unnamed.PurchaseInfo;
import unnamed.BookPriceCalculator;

/**
 * 单章购买弹层
 */
public class SingleChapterPurchaseDialogFragment extends CommonBottomSheetDialogFragment
        implements PurchaseContract4.PurchaseView, EventListener {
    private static final String TAG = "Purchase_SingleChapterPurchaseDialogFragment";

    /**
     * Holds the PurchaseInfo itself as a Serializable; the next two keys hold only ObjectContainer
     * ids, not the objects.
     */
    private static final String KEY_PURCHASE_PARAMS = "PURCHASE_PARAMS";

    private static final String KEY_BOOK_CHAPTERS_ID = "BOOK_CHAPTERS_ID";

    private static final String KEY_GET_BOOK_PRICE_RESP_ID = "GET_BOOK_PRICE_RESP_ID";

    private static final String EVENT_DIALOG_UPDATE_AND_CLOSE = "event_dialog_update_and_close";

    private BookInfoView bookInfoView;

    private PricePanel pricePanel;

    /**
     * Created in onCreate; every pay, recharge and batch-pricing action goes through it, and it
     * answers through the PurchaseView methods below.
     */
    private PurchaseContract4.PurchaseActions purchasePresenter;

    private LinearLayout autoBuyLayout;

    private CheckBox autoPurchaseCheckBox;

    private HwTextView autoTextView;

    private HwButton purchaseButton;

    private HwButton payButton;

    private CommonBottomSheetDialog dialog;

    /**
     * Resolved from ObjectContainer in onCreate; gives chapterInfo and is passed on to the batch
     * dialog.
     */
    private ChapterPurchaseLoader chapterInfoProvider;

    private ChapterInfo chapterInfo;

    private BookInfo bookInfo;

    private PurchaseInfo purchaseParams;

    private GetBookPriceResp bookPriceResp;

    /**
     * Built from bookPriceResp in onCreate; holds the coupon choice that the price panel, the pay
     * button label and the order all read.
     */
    private CouponSelectionModel couponData;

    /**
     * Stays null unless setOpenPaymentCallback is called; every use is guarded by a null check.
     */
    private ReaderLoadCallback openPaymentCallback;

    /**
     * Captured in onCreate so a later cancel report can put these common params back before
     * reporting.
     */
    private String memPageId;

    private String memReferId;

    /**
     * Created lazily in showPayingDialog and nulled on dismiss, so each paying phase gets a new
     * loading dialog.
     */
    private DialogLoading loadingDialog;

    private View rootView;

    private LinearLayout titleLayout;

    // 关闭按钮
    private ImageView closeButton;

    // VIP 标签
    private VipTextView vipTextView;

    // 消息订阅器
    private final ActionRegistry eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);

    /**
     * 构造实例
     *
     * @param priceResp 价格信息
     * @param purchase  购买信息
     * @param resp      章节信息
     * @return 单章购买弹层实例
     */
    public static SingleChapterPurchaseDialogFragment newInstance(GetBookPriceResp priceResp, PurchaseInfo purchase,
            ChapterPurchaseLoader resp) throws ParameterException {
        // 校验价格参数
        if (priceResp == null || priceResp.getPromotionPrice() == 0) {
            // Rejects a null response or a promotion price of 0, so the dialog only opens for a
            // chapter with a nonzero promotion price.
            Logger.e(TAG, "newInstance SingleChapter GetBookPriceResp error, exit!");
            throw new ParameterException("GetBookPriceResp error");
        }

        // 校验购买信息
        if (purchase == null || resp == null || purchase.getProduct() == null) {
            Logger.e(TAG, "newInstance SingleChapter error params, exit!");
            throw new ParameterException("Params error");
        }

        Bundle params = new Bundle();
        params.putSerializable(KEY_PURCHASE_PARAMS, purchase);
        // Objects are pushed into ObjectContainer and only the returned long ids go into the
        // Bundle; onCreate reads them back with the same keys.
        params.putLong(KEY_BOOK_CHAPTERS_ID, ObjectContainer.push(resp));
        params.putLong(KEY_GET_BOOK_PRICE_RESP_ID, ObjectContainer.push(priceResp));

        SingleChapterPurchaseDialogFragment fragment = new SingleChapterPurchaseDialogFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置弹框样式
        setStyle(STYLE_NORMAL, R.style.SheetDialog);

        purchasePresenter = new SingleChapterPurchasePresenter(this);

        // 恢复数据
        SafeBundle params;
        // After recreation the saved state replaces the arguments, so the ids pushed in
        // onSaveInstanceState are used instead of the ones from newInstance.
        if (savedInstanceState != null) {
            params = new SafeBundle(savedInstanceState);
        } else {
            params = new SafeBundle(getArguments());
        }

        // 获取章节参数
        purchaseParams = CastUtils.cast(params.getSerializable(KEY_PURCHASE_PARAMS), PurchaseInfo.class);

        chapterInfoProvider =
                ObjectContainer.get(params.getLong(KEY_BOOK_CHAPTERS_ID), ChapterPurchaseLoader.class);
        // Picks the chapter whose serial is the current one from the loader; all labels, uploads
        // and selection params use this chapter.
        chapterInfo = chapterInfoProvider.getChapterInfo(purchaseParams.getCurrentChapterSerial());

        bookInfo = purchaseParams.getBookInfo();
        bookPriceResp = ObjectContainer.get(params.getLong(KEY_GET_BOOK_PRICE_RESP_ID), GetBookPriceResp.class);
        // Coupon data is derived from the price response, so it must come after bookPriceResp is
        // resolved.
        couponData = CardCouponUtil.genCouponData(bookPriceResp);

        memPageId = CommonParams2.getMemPageId();
        memReferId = CommonParams2.getMemReferId();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (outState != null) {
            // 保存数据
            outState.putSerializable(KEY_PURCHASE_PARAMS, purchaseParams);
            // Pushes the live objects again and stores the new ids, so a recreated instance can
            // find them in onCreate.
            outState.putLong(KEY_BOOK_CHAPTERS_ID, ObjectContainer.push(chapterInfoProvider));
            outState.putLong(KEY_GET_BOOK_PRICE_RESP_ID, ObjectContainer.push(bookPriceResp));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the nested dialog so that cancelling it also calls PurchaseHelper.cancelPurchase.
        dialog = new PurchaseSheetDialog(getContext(), R.style.SheetDialog);
        dialog.setOnKeyListener(this::onDialogKey);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.removeAllViews();

        // The layout is wrapped in a new FrameLayout and given ConsumeTouchListener, so touches on
        // the sheet's own content are consumed by it.
        rootView = inflater.inflate(R.layout.purchase_dialog_fragment_purchase_single, null);
        view.addView(rootView);
        rootView.setOnTouchListener(new ConsumeTouchListener());
        initViews(rootView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dialog != null) {
            dialog.refreshHeight();
        }
    }

    /**
     * Reports a cancel on back-key release and returns false, so the dialog still handles the key
     * itself and cancels.
     */
    private boolean onDialogKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            reportCancelPurchase();
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The sheet height and VIP text are recomputed for the new configuration;
        // refreshVipText(false) marks this as a later refresh, not the first one.
        dialog.refreshHeight();
        rootView.getRootView().setBackgroundColor(ResUtils.getColor(R.color.transparent));
        refreshVipText(false);
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Pairs with register in initViews; the event handler also reaches this method, which
        // releases the subscriber.
        eventSubscriber.unregister();
        super.onDismiss(dialog);
    }

    private void initViews(View view) {
        initCloseButton(view);

        titleLayout = view.findViewById(R.id.lin_title);
        // Sets one spoken label for the title row and sends a focus event so accessibility
        // services can announce the dialog when it opens.
        titleLayout.setContentDescription(getString(R.string.overseas_purchase_read_more)
                + getString(R.string.overseas_purchase_read_more_tip_buy_next_chapters));
        titleLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        bookInfoView = view.findViewById(R.id.purchase_book_info_view);

        pricePanel = view.findViewById(R.id.purchase_composite_widget_price_panel);
        // The panel gets coupon data before its first refresh and is allowed difference purchase.
        pricePanel.setParentFragment(this);
        pricePanel.setCouponData(bookPriceResp, couponData);
        pricePanel.enableDifferencePurchaseSupported();

        autoBuyLayout = view.findViewById(R.id.ll_auto_buy_chapter);

        // 自动购买
        autoPurchaseCheckBox = view.findViewById(R.id.checkbox_auto_purchase);
        autoTextView = view.findViewById(R.id.tv_auto);
        vipTextView = (VipTextView) ViewUtils.findViewById(view, R.id.purchase_tv_vip);

        // Pay
        initPayButton(view);
        initPurchaseButton(view);

        // The auto-buy row is visible only in virtual currency mode; onComplete saves the checkbox
        // value only in that same mode.
        ViewUtils.setVisibility(autoBuyLayout, CurrencyUtils.isInVirtualCurrencyMode(purchaseParams.getCurrencyCode()));

        bookInfoView.refresh(bookInfo, PurchaseUtil.getChapterInfoText(chapterInfo));
        pricePanel.refresh(bookPriceResp, couponData, purchaseParams);

        adjustTextSizeForFontScale();

        // 开通 VIP 的文案状态
        refreshVipText(true);

        // The event action is added before register so the subscriber listens for it from the
        // start.
        eventSubscriber.addAction(EVENT_DIALOG_UPDATE_AND_CLOSE);
        eventSubscriber.register();

        initAutoBuyListeners();
    }

    /**
     * Stores the price response as cancel data, restores the page and refer ids captured in
     * onCreate, then reports the cancel as a batch-chapters buy type.
     */
    private void reportCancelPurchase() {
        BookPriceInfo2.getInstance().setV004CancelData(bookPriceResp);
        CommonParams2.setCommonParamBundle(memReferId, memPageId);
        String buyType = BuyType.BATCH_CHAPTERS.getBuyType();
        PurchaseReportUtil.reportPurchaseCancel(purchaseParams, buyType);
    }

    private void initCloseButton(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        // A close click reports the cancel, dismisses the fragment and cancels the purchase flow,
        // in that order.
        ViewUtils.setSafeClickListener(closeButton, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                reportCancelPurchase();
                dismiss();
                PurchaseHelper.cancelPurchase();
            }
        });
    }

    private void initPayButton(View view) {
        payButton = view.findViewById(R.id.btn_purchase_current);
        FontUtils.setHwChineseMediumFonts(payButton);

        // The label is chosen by the same test the click uses: recharge-and-pay when more payment
        // is needed and the price is in virtual currency mode.
        if (PriceCalculator.needPayAnother(bookPriceResp, couponData)
                && BookPriceCalculator.isVCurrencyMode(bookPriceResp)) {
            payButton.setText(R.string.purchase_button_text_recharge_and_pay);
        } else {
            payButton.setText(R.string.purchase_current_chapter);
        }
        ViewUtils.setSafeClickListener(payButton, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Logger.d(TAG, "onSafeClick payChapterBtn");
                // Selected coupons and the single-chapter selection (shopping mode 2) are written
                // into purchaseParams before the presenter reads them.
                purchaseParams.setCouponIdList(CouponSelectionModel.genSelectedCouponList(couponData));
                setChapterSelectionParams();
                // The test is run again at click time, so a label set earlier does not decide
                // which path runs.
                if (PriceCalculator.needPayAnother(bookPriceResp, couponData)
                        && BookPriceCalculator.isVCurrencyMode(bookPriceResp)) {
                    purchasePresenter.launchRechargeActivity(bookPriceResp, purchaseParams, couponData);
                } else {
                    purchasePresenter.purchaseCurrentChapter(purchaseParams, couponData);
                }
            }
        });
    }

    private void initPurchaseButton(View view) {
        purchaseButton = view.findViewById(R.id.btn_purchase);
        FontUtils.setHwChineseMediumFonts(purchaseButton);

        ViewUtils.setSafeClickListener(purchaseButton, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Shopping mode 1 marks a batch request; the presenter then prices it from
                // purchaseParams.
                purchaseParams.setShoppingMode(1);
                purchasePresenter.pricingForBatchPurchase(purchaseParams);
            }
        });

        // 尝试展示折扣信息
        TextView cornerMarkView = view.findViewById(R.id.corner_mark_tv);
        // The smallest discount among the shopping grades is shown as a corner mark only when its
        // text is not empty; otherwise the mark is not made visible here.
        String firstMinDisCount = PurchaseUtil.getMinDiscountText(bookPriceResp.getAllShoppingGrades());
        if (StringUtils.isNotEmpty(firstMinDisCount)) {
            cornerMarkView.setText(firstMinDisCount);
            cornerMarkView.setVisibility(View.VISIBLE);
        }

        updatePurchaseButtonDescription(firstMinDisCount);
    }

    /**
     * Builds the button's spoken label from its text plus an optional discount phrase, wrapped by
     * the button talkback string.
     */
    private void updatePurchaseButtonDescription(String firstMinDisCount) {
        String title = purchaseButton.getText().toString();
        String disText = "";
        String finalText;
        if (StringUtils.isNotEmpty(firstMinDisCount)) {
            String countText = firstMinDisCount;
            // Text like "-20%" drops its first and last characters to "20", parses to 20 (0 if
            // parsing fails), becomes 100 - 20 = 80 and is formatted; text without a leading minus
            // is used as it is.
            if (countText.startsWith("-") && countText.length() > 1) {
                countText = countText.substring(1, countText.length() - 1);
                int discount = FloatUtils.parseInt(countText, 0);
                discount = 100 - discount;
                countText = PurchaseUtil.formatDiscountToString(discount);
            }
            disText = ResUtils.getString(getContext(), R.string.overseas_purchase_talkback_goumai_batch_dis,
                    countText);
        }

        title += disText;
        finalText = ResUtils.getString(getContext(), R.string.overseas_purchase_talkback_btn, title);
        purchaseButton.setContentDescription(finalText);
    }

    private void refreshVipText(boolean isOnCreate) {
        // The refresh runs with a callback that may deliver a product for the VIP label;
        // isOnCreate tells it whether this is the first refresh.
        ProductUtils.refreshVipTextProduct(purchaseParams, bookInfo, isOnCreate,
                product -> onVipProductUpdated(product));
    }

    private void onVipProductUpdated(Product product) {
        postVipRefresh(product);
    }

    private void postVipRefresh(Product product) {
        // The VIP view is updated on the main thread, and the sheet height is refreshed after that
        // update since the label can change its size.
        ThreadPoolUtil.postToMain(() -> {
            vipTextView.doVipRefresh(product, () -> refreshDialogHeight());
        });
    }

    @Override
    public void showPayingDialog() {
        Logger.d(TAG, "showPayingDialog");
        // Both buttons are disabled while paying so a second order cannot be started from this
        // dialog.
        purchaseButton.setEnabled(false);
        payButton.setEnabled(false);
        payButton.setText(R.string.purchase_paying);
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(getContext());
        }
        loadingDialog.show();
        loadingDialog.setShowMsg(ResUtils.getString(R.string.overseas_purchase_order_ready_to_pay));
    }

    @Override
    public void dismissPayingDialog() {
        Logger.d(TAG, "dismissPayingDialog");
        purchaseButton.setEnabled(true);
        payButton.setEnabled(true);
        // The restored label depends on the payment method: value 1 gives the recharge-and-pay
        // text, any other value the buy-current-chapter text.
        if (PurchaseUtil.getPaymentMethod(bookPriceResp) == 1) {
            payButton.setText(R.string.purchase_button_text_recharge_and_pay);
        } else {
            payButton.setText(R.string.purchase_current_chapter);
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onComplete() {
        // The book is added to the bookshelf with a flag derived from the product's free-purchase
        // value, then the chapter is uploaded.
        BookshelfUtil.addToBookshelf(bookInfo,
                PurchaseUtil.isPurchaseZero(purchaseParams.getProduct().getFreePurchase()));
        BookUploader.uploadBook(bookInfo, chapterInfo);
        // The auto-buy choice is saved only in virtual currency mode, the only mode in which the
        // checkbox row is shown.
        if (CurrencyUtils.isInVirtualCurrencyMode(purchaseParams.getCurrencyCode())) {
            AutoBuyUtil.setAutoBuy(bookInfo.getBookId(), bookInfo.getBookName(), autoPurchaseCheckBox.isChecked());
        }
        PurchaseFragmentManager.dismissPurchaseDialogFragment();
    }

    /**
     * Unlike onCallbackError, this also dismisses the purchase dialog after forwarding the error
     * code.
     */
    @Override
    public void onError(String errCode) {
        if (openPaymentCallback != null) {
            Logger.i(TAG, "onError IOpenPaymentCallback, onFail: " + errCode);
            openPaymentCallback.onFail(errCode, "");
        }
        PurchaseFragmentManager.dismissPurchaseDialogFragment();
    }

    @Override
    public void onCallbackError(String errCode) {
        if (openPaymentCallback != null) {
            Logger.i(TAG, "onCallbackError IOpenPaymentCallback, onFail: " + errCode);
            openPaymentCallback.onFail(errCode, "");
        }
    }

    @Override
    public void onPurchaseSuccess() {
        if (openPaymentCallback != null) {
            Logger.i(TAG, "onPurchaseSuccess IOpenPaymentCallback");
            openPaymentCallback.onSuccess();
        }
    }

    @Override
    public void onReaderLoadChapter() {
        if (openPaymentCallback != null) {
            Logger.i(TAG, "IOpenPaymentCallback, onReaderLoadChapter");
            openPaymentCallback.onReaderLoadChapter(chapterInfo, false);
        }
    }

    @Override
    public void jumpToBatchPurchase(GetBookPriceResp bookPriceResp) {
        // The first chapter serial sets the grade param, with serial 0 mapped to 1; an empty list
        // leaves it unchanged, and the chapter selection is cleared for the batch dialog.
        List<Integer> chapterSerials = CollectionUtils.getNonNullList(purchaseParams.getChapterSerials());
        if (CollectionUtils.isNotEmpty(chapterSerials)) {
            purchaseParams.setParamsForGrade(chapterSerials.get(0) == 0 ? 1 : chapterSerials.get(0));
        }
        purchaseParams.setParamsForSelectChapters(new ArrayList<>());
        BookPriceInfo2.getInstance().setV004CancelData(bookPriceResp);
        try {
            // The batch dialog receives the same callback and loader plus the current auto-buy
            // checkbox state, and is added under a time-based tag with commitAllowingStateLoss.
            BatchPurchaseDialogFragment fragment = BatchPurchaseDialogFragment.newInstance(purchaseParams,
                    bookPriceResp, chapterInfoProvider);
            fragment.setOpenPaymentCallback(openPaymentCallback);
            fragment.setFromReader(true);
            fragment.setAutoPurchaseNextChapter(autoPurchaseCheckBox.isChecked());
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(fragment, String.valueOf(System.currentTimeMillis()))
                        .commitAllowingStateLoss();
            Logger.d(TAG, "showPurchaseBatchChapters:" + fragment.getTag());
        } catch (ParameterException e) {
            Logger.e(TAG, "showPurchaseBatchChapters Parameter ERROR");
        }
    }

    @Override
    public void launchPayResultActivity(String orderId, int payStatus) {
        Logger.i(TAG, "launchPayResultActivity");
        PayOrderInfo payResultParam = new PayOrderInfo();
        payResultParam.setOrderId(orderId);
        payResultParam.setPayStatus(payStatus);
        payResultParam.setPurchaseParams(purchaseParams);
        // The result screen gets the order, status, purchase params and callback, and is told to
        // add the book to the bookshelf when payment succeeds.
        payResultParam.setAddToBookshelfWhenPaySuccess(true);
        payResultParam.setOpenPaymentCallback(openPaymentCallback);
        PayResultActivity.launch(getView().getContext(), payResultParam);
    }

    @Override
    public void onRefresh(GetBookPriceResp bookPriceResp) {
        pricePanel.refresh(bookPriceResp, couponData, purchaseParams);
        dialog.refreshHeight();
    }

    private void setChapterSelectionParams() {
        // Selects only this dialog's chapter, as both serials and chapter objects, and sets
        // shopping mode 2, the single-chapter mode.
        purchaseParams.setParamsForSelectChapters(ChapterInfoUtil.toIntegerList(chapterInfo));
        purchaseParams.setPurchaseChapters(ChapterInfoUtil.toChapterObjectList(chapterInfo));
        purchaseParams.setShoppingMode(2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a returned activity the panel and pay label are recomputed from the stored price
        // and coupon data, with the same test as initPayButton.
        pricePanel.refresh(bookPriceResp, couponData, purchaseParams);
        if (PriceCalculator.needPayAnother(bookPriceResp, couponData)
                && BookPriceCalculator.isVCurrencyMode(bookPriceResp)) {
            payButton.setText(R.string.purchase_button_text_recharge_and_pay);
        } else {
            payButton.setText(R.string.purchase_current_chapter);
        }
        dialog.refreshHeight();
    }

    private void adjustTextSizeForFontScale() {
        // 若当前为 1.15 以上字体则缩小部分控件字体
        if (getResources().getConfiguration().fontScale > 1.15F && !LocaleUtils.isZh()) {
            TextViewUtils.setTextSize(purchaseButton, 12.0f);
            TextViewUtils.setTextSize(payButton, 12.0f);
        }
    }

    private void refreshDialogHeight() {
        if (dialog != null) {
            dialog.refreshHeight();
        }
    }

    @Override
    public void onEventMessageReceive(EventMessage message) {
        // Only the dialog update-and-close action is handled; it runs onDismiss, which releases
        // the subscriber.
        if (StringUtils.isEqual(message.getAction(), EVENT_DIALOG_UPDATE_AND_CLOSE)) {
            onDismiss(dialog);
        }
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.SINGLE_CHAPTER;
    }

    public void setOpenPaymentCallback(ReaderLoadCallback openPaymentCallback) {
        this.openPaymentCallback = openPaymentCallback;
    }

    /**
     * Cancelling this dialog, for example with the back key, also cancels the purchase flow after
     * the normal cancel.
     */
    public static final class PurchaseSheetDialog extends CommonBottomSheetDialog {
        public PurchaseSheetDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void cancel() {
            super.cancel();
            PurchaseHelper.cancelPurchase();
        }
    }

    private void initAutoBuyListeners() {
        // Sets the initial spoken label, then keeps it in step with the checkbox; clicking the
        // text toggles the box, which fires the same listener.
        updateAutoBuyDescription(autoPurchaseCheckBox.isChecked());
        autoPurchaseCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoBuyChanged(buttonView, isChecked));
        autoTextView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                autoPurchaseCheckBox.setChecked(!autoPurchaseCheckBox.isChecked());
            }
        });
    }

    private void updateAutoBuyDescription(boolean isChecked) {
        // The spoken label is the checked or unchecked prefix followed by the auto-buy text.
        String talkback = "";
        if (isChecked) {
            talkback += getString(R.string.overseas_purchase_talkback_checkbox_check);
        } else {
            talkback += getString(R.string.overseas_purchase_talkback_checkbox_discheck);
        }
        talkback += autoTextView.getText();
        autoTextView.setContentDescription(talkback);
    }

    private void onAutoBuyChanged(CompoundButton buttonView, boolean isChecked) {
        updateAutoBuyDescription(isChecked);
    }
}
