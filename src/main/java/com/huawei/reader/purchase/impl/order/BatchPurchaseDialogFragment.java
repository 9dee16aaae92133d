/*
 * Shows a bottom-sheet dialog for buying several chapters of a book at once, joining a presenter,
 * a price panel, a grade picker and a VIP text view into one purchase flow. The factory stores the
 * chapter loader and the price response in ObjectContainer and puts only their ids in the
 * arguments. onCreate reads the ids back, from saved state when there is any, sorts the chapter
 * serials and grades, and onCreateView then builds the views. Choosing a count or a grade rewrites
 * purchaseParams and asks the presenter to reprice, and the presenter answers through
 * computePrice, setPrice and the status methods. A layout listener on the decor view and a spacer
 * view keep the sheet above the soft keyboard while the chapter count is being edited.
 */
package com.huawei.reader.purchase.impl.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.bookshelf.api.IReaderSettingService;
import com.huawei.reader.hrwidget.dialog.CommonBottomSheetDialog;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.response.GetBalanceResp;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.common.CommonBottomSheetDialogFragment;
import com.huawei.reader.purchase.impl.order.widget.GradeView;
import com.huawei.reader.purchase.impl.order.widget.VipTextView;
import com.huawei.reader.purchase.impl.pricepanel.PricePanel;
import com.huawei.reader.purchase.impl.recharge.RechargeActivity;
import com.huawei.reader.purchase.impl.result.PayResultActivity;
import com.huawei.reader.purchase.impl.rule.BatchPurchaseRuleBottomDialog;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ProductUtils;
import unnamed.ConsumeTouchListener;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ChapterPurchaseLoader;
import unnamed.ThreadPoolUtil;
import unnamed.CouponSelectionModel;
import unnamed.PurchaseFragmentManager;
import unnamed.AutoBuyUtil;
import unnamed.CastUtils;
import unnamed.BuyType;
import unnamed.ComponentManager;
import unnamed.ChapterInfo2;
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
import unnamed.PurchaseUtil;
import unnamed.FontUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.PurchaseContract2;
import unnamed.PurchaseStringUtil;
import unnamed.BatchPurchasePresenter;
import unnamed.PayOrderInfo;
import unnamed.PurchaseReportUtil;
import unnamed.ChapterInfoUtil;
import unnamed.BookUploader;
import unnamed.PurchaseInfo;
import unnamed.BookPriceCalculator;

/**
 * 批量订阅面板
 */
public class BatchPurchaseDialogFragment extends CommonBottomSheetDialogFragment implements PurchaseContract2.PurchaseView {

    private static final String TAG = "Purchase_BatchPurchaseDialogFragment";

    /**
     * Bundle keys shared by newInstance, onCreate and onSaveInstanceState. The chapter and price
     * keys hold ObjectContainer ids rather than the objects, so only the serializable PurchaseInfo
     * travels in the bundle itself.
     */
    private static final String KEY_PURCHASE_PARAMS = "PURCHASE_PARAMS";

    private static final String KEY_BOOK_CHAPTERS = "BOOK_CHAPTERS_ID";

    private static final String KEY_GETBOOKPRICERESP = "GET_BOOK_PRICE_RESP_ID";

    /**
     * Saved-state key for needShowNextGradeDiscount. On restore, onCreate uses it to decide
     * whether to clear the selected chapters.
     */
    private static final String SHOW_NEXT_DISCOUNT = "need_show_next_grade_discount";

    /**
     * Delay in milliseconds before the TalkBack descriptions are applied and focus is moved to the
     * title.
     */
    private static final long DIALOG_REFRESH_TIME = 500L;

    /**
     * The visible window height must change by more than this many pixels between two accepted
     * layout passes to count as the keyboard showing or hiding.
     */
    private static final int KEYBOARD_CHANGED_MIN_PX_DIFF = 200;

    /**
     * Restored from ObjectContainer in onCreate. It answers unpurchased counts, unpurchased serial
     * lists, chapter objects and chapter info for the current book.
     */
    public ChapterPurchaseLoader chapterSource;

    public BatchPurchasePresenter purchasePresenter;

    /**
     * Shared, mutable order description. The grade callbacks and the purchase click rewrite its
     * chapters, grade and shopping mode before each pricing or payment request.
     */
    public PurchaseInfo purchaseParams;

    /**
     * Created in onCreateDialog. Almost every refresh path calls refreshHeight on it after views
     * change size, so it must exist before initViews runs.
     */
    public CommonBottomSheetDialog bottomSheetDialog;

    /**
     * Replaced by setPrice and by a failed recharge. couponData is regenerated from it in onCreate
     * and setPrice.
     */
    public GetBookPriceResp bookPriceResp;

    public CouponSelectionModel couponData;

    /**
     * True when purchaseParams arrives with chapters already chosen. In that case the grade picker
     * is never made visible, and the header shows the selected count plus a reminder about the
     * next grade discount.
     */
    public boolean needShowNextGradeDiscount = false;

    public TextView orderTitleView;

    public TextView bookNameView;

    public TextView chapterDescView;

    public LinearLayout titleLayout;

    public ImageView closeButton;

    public ImageView ruleButton;

    public PricePanel pricePanel;

    public GradeView gradeView;

    public VipTextView vipTextView;

    public View rootView;

    public HwButton purchaseButton;

    /**
     * Defaults to true. It controls status-bar hiding in full screen, whether the VIP text is
     * shown, and the mode passed to the rule dialog.
     */
    public boolean readerMode = true;

    public int bookUnit;

    /**
     * Grades sorted ascending by amount in onCreate, used only to build the next-grade reminder
     * text. The grade view itself is fed bookPriceResp.getShoppingGrades().
     */
    public List<ShoppingGrade> shoppingGrades;

    public ReaderLoadCallback paymentCallback;

    public String memReferId;

    public String memPageId;

    // 自动订阅下一章的设置，为 null 时不修改
    public Boolean autoPurchaseNextChapter = null;

    public TextView nextGradeReminderView;

    /**
     * Spacer under the content. It is given a computed height and made visible when the count
     * field gains focus or the keyboard appears, which makes the sheet taller.
     */
    public View seatView;

    /**
     * Set when there is no product or zero chapters are chosen, and showStatusNotPaying then keeps
     * the button disabled. computePrice and hideAllPriceAndComputingState clear it.
     */
    public boolean purchaseDisabled = false;

    /**
     * Builds the order from the latest price response. It copies the serials to buy, resolves
     * their chapter objects, records the grade and the mode (1 when a grade is selected, 2
     * otherwise) and the chosen coupons, then recharges or pays.
     */
    public final SafeClickListener purchaseClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // Uses the serials from the last priced response, not the typed count, so the order
            // matches what the panel currently shows.
            purchaseParams.setParamsForSelectChapters(bookPriceResp.getNeedBuyChapterSerials());

            // 设置需要购买的章节对象信息
            purchaseParams.setPurchaseChapters(
                    chapterSource.getChapterObjectList(bookPriceResp.getNeedBuyChapterSerials()));
            // 1: 档位优惠购买，2: 普通购买
            purchaseParams.setShoppingMode(
                    gradeView.getSelectShoppingGrade() != null ? 1
                            : 2);
            purchaseParams.setShoppingGrade(gradeView.getSelectShoppingGrade());

            // 设置卡券
            purchaseParams.setCouponIdList(CouponSelectionModel.genSelectedCouponList(couponData));
            // This is the same test showStatusNotPaying uses to label the button as
            // recharge-and-pay. The recharge path skips the network check and reports back through
            // RechargeCallback.
            if (PriceCalculator.needPayAnother(bookPriceResp, couponData) && BookPriceCalculator
                    .isVCurrencyMode(bookPriceResp)) {
                RechargeActivity.launchRechargeActivity(view.getContext(), bookPriceResp, purchaseParams, couponData,
                        new RechargeCallback());
            } else {
                // With no network the method returns early and leaves the button state unchanged.
                if (!PurchaseUtil.checkNetworkStateAndToast()) {
                    Logger.w(TAG, "doClick payBtn no network");
                    return;
                }
                purchasePresenter.doPurchase(purchaseParams, couponData);
            }
        }
    };

    /**
     * On each global layout, compares the window's visible height with the last accepted height to
     * detect the keyboard.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        /**
         * 上一次记录的可见区域高度
         */
        private int mPreviousHeight = 0;

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            Activity activity = getActivity();
            if (activity == null) {
                Logger.e(TAG, "onGlobalLayout activity is null");
                return;
            }

            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);// 获取当前可见区域
            int currentVisibleHeight = r.height();
            // The first pass only records a baseline, because there is nothing to compare it with
            // yet.
            if (mPreviousHeight == 0) { // 初始化一次
                mPreviousHeight = currentVisibleHeight;
                return;
            }

            // Example: the baseline is 2000. At 1850 the difference is 150, which is ignored and
            // keeps the baseline at 2000. At 1700 the difference is 300, which counts as the
            // keyboard showing, and 1700 becomes the new baseline.
            if (mPreviousHeight - currentVisibleHeight > KEYBOARD_CHANGED_MIN_PX_DIFF) { // 键盘显示
                // The seat is toggled only when it is in the opposite state, which avoids repeated
                // refreshHeight calls.
                if (seatView != null && seatView.getVisibility() == View.GONE) {
                    ViewUtils.setVisibility(seatView, View.VISIBLE);
                    bottomSheetDialog.refreshHeight();
                }
            } else if (currentVisibleHeight - mPreviousHeight > KEYBOARD_CHANGED_MIN_PX_DIFF) { // 键盘收起
                if (seatView != null && seatView.getVisibility() == View.VISIBLE) {
                    ViewUtils.setVisibility(seatView, View.GONE);
                    bottomSheetDialog.refreshHeight();
                }
            } else {
                // 高度差较小，键盘状态不变
                Logger.i(TAG, "keyboard not change status.");
                // Returning here leaves mPreviousHeight untouched, so small drifts add up until
                // they cross the threshold.
                return;
            }
            mPreviousHeight = currentVisibleHeight;
        }
    };

    /**
     * Throws ParameterException if the price response is null or has a promotion price of 0, or if
     * params, its product or the loader is null. Otherwise the loader and response are stored in
     * ObjectContainer and referenced by id.
     */
    public static BatchPurchaseDialogFragment newInstance(PurchaseInfo params, GetBookPriceResp getBookPriceResp,
        ChapterPurchaseLoader chapterSource) throws ParameterException {
        if (getBookPriceResp == null || getBookPriceResp.getPromotionPrice() == 0) {
            Logger.e(TAG, "BatchPurchaseDialogFragment GetBookPriceResp error, exit!");
            throw new ParameterException("GetBookPriceResp error");
        }
        if (params == null || params.getProduct() == null || chapterSource == null) {
            Logger.e(TAG, "BatchPurchaseDialogFragment error params, exit!");
            throw new ParameterException("Params error");
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PURCHASE_PARAMS, params);

        long chaptersId = ObjectContainer.push(chapterSource);
        bundle.putLong(KEY_BOOK_CHAPTERS, chaptersId);

        long priceRespId = ObjectContainer.push(getBookPriceResp);
        bundle.putLong(KEY_GETBOOKPRICERESP, priceRespId);

        BatchPurchaseDialogFragment batchFragment = new BatchPurchaseDialogFragment();
        batchFragment.setArguments(bundle);

        return batchFragment;
    }

    /**
     * Also passes the flag to setReaderRule, inherited from the base sheet fragment.
     */
    public void setFromReader(boolean fromReader) {
        readerMode = fromReader;
        setReaderRule(readerMode);
    }

    /**
     * Stored as a Boolean so that null means no change. setAutoPurchase acts only when a value has
     * been set.
     */
    public void setAutoPurchaseNextChapter(boolean autoPurchase) {
        autoPurchaseNextChapter = autoPurchase;
    }

    public void setOpenPaymentCallback(ReaderLoadCallback callback) {
        this.paymentCallback = callback;
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.BATCH_CHAPTERS;
    }

    /**
     * Called after the presenter loads the user's rights. It caps the grade view's chapter count
     * at the number of unpurchased chapters counted from the current chapter.
     */
    @Override
    public void updateUserBookRight(UserBookRight right) {
        chapterSource.setUserBookRight(right);
        int maxBuy = chapterSource.getUnPurchasedCount(purchaseParams.getCurrentChapterSerial());
        gradeView.setMaxPurchaseChapters(maxBuy);
    }

    /**
     * Reapplies the panel, button, height, transparent window background, titles, reminder or
     * grade layout, description, VIP text and accessibility text after a configuration change. The
     * reminder branch mirrors initViews.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        pricePanel.refresh(bookPriceResp, couponData, purchaseParams);
        showStatusNotPaying();
        bottomSheetDialog.refreshHeight();
        rootView.getRootView().setBackgroundColor(ResUtils.getColor(R.color.transparent));
        orderTitleView.setText(R.string.str_order_book_orders);
        bookNameView.setText(R.string.overseas_purchase_chapter_amount);
        if (!needShowNextGradeDiscount) {
            ViewUtils.setVisibility(nextGradeReminderView, View.GONE);

            if (gradeView != null) {
                gradeView.refreshChildViews(getHorizontalPadding());
                bottomSheetDialog.refreshHeight();
            }
        } else {
            // The number of preselected chapters decides which next-grade reminder is shown.
            int chapterCount = purchaseParams.getChapterSerials().size();
            String nextGradeReminder = PurchaseUtil.getNextGradeDiscountReminder(shoppingGrades, chapterCount, false,
                    bookUnit);
            TextViewUtils.setText(nextGradeReminderView, nextGradeReminder);
        }
        updateChapterDesc(needShowNextGradeDiscount);
        refreshVipTextProduct();
        updateContentDescription();
    }

    /**
     * Does not check the request or result code. Every result refreshes the panel, button and
     * sheet height from the current price data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pricePanel.refresh(bookPriceResp, couponData, purchaseParams);
        showStatusNotPaying();
        bottomSheetDialog.refreshHeight();
    }

    /**
     * The presenter is created and registered on the event bus before state is read; onDestroy
     * unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.SheetDialog);

        purchasePresenter = new BatchPurchasePresenter(this);
        purchasePresenter.registerEventBus();

        // 系统重建fragment时从保存的状态中恢复参数
        SafeBundle bundle;
        // Saved state takes priority over the arguments. onSaveInstanceState writes the same keys
        // with fresh ObjectContainer ids.
        if (savedInstanceState != null) {
            Logger.i(TAG, "onCreate savedInstanceState != null");
            bundle = new SafeBundle(savedInstanceState);
        } else {
            Logger.i(TAG, "onCreate savedInstanceState is null");
            bundle = new SafeBundle(getArguments());
        }
        purchaseParams = CastUtils.cast(bundle.getSerializable(KEY_PURCHASE_PARAMS), PurchaseInfo.class);

        // 恢复状态下不需要展示折扣提示时，清空已选择的章节
        if (savedInstanceState != null
                && !(needShowNextGradeDiscount = bundle.getBoolean(SHOW_NEXT_DISCOUNT))) {
            purchaseParams.setParamsForSelectChapters(new ArrayList<>());
        }

        long chaptersId = bundle.getLong(KEY_BOOK_CHAPTERS);
        chapterSource = ObjectContainer.get(chaptersId, ChapterPurchaseLoader.class);

        long priceRespId = bundle.getLong(KEY_GETBOOKPRICERESP);
        bookPriceResp = ObjectContainer.get(priceRespId, GetBookPriceResp.class);
        // The coupon model is derived from the price response and must be regenerated whenever the
        // response changes.
        couponData = CardCouponUtil.genCouponData(bookPriceResp);

        bookUnit = PurchaseStringUtil.getBookUnit(purchaseParams);

        // 本地保证需购章节与档位按正序排列
        if (bookPriceResp != null) {
            // 需购章节按正序排列
            List<Integer> chapterSerials = CollectionUtils.getNonNullList(bookPriceResp.getNeedBuyChapterSerials());
            // Example: serials [12, 10, 11] become [10, 11, 12].
            if (CollectionUtils.isNotEmpty(chapterSerials)) {
                Collections.sort(chapterSerials);
            }

            // 档位优惠也按正序排列
            shoppingGrades = CollectionUtils.getNonNullList(bookPriceResp.getAllShoppingGrades());
            PurchaseUtil.sortGradeListByAmount(shoppingGrades, true, true);
        }

        // Captures the page and referrer ids at open time. reportPurchaseCancel restores them
        // before reporting.
        memPageId = CommonParams2.getMemPageId();
        memReferId = CommonParams2.getMemReferId();
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The key listener only reports a cancel on back and returns false, so the dialog's
        // default back handling still runs.
        bottomSheetDialog =
                new CommonBottomSheetDialog(getContext(), R.style.SheetDialog);
        bottomSheetDialog.setOnKeyListener((dialog, keyCode, event)
                -> onDialogKey(dialog, keyCode, event));
        return bottomSheetDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout layAll = new FrameLayout(inflater.getContext());
        rootView = inflater.inflate(R.layout.purchase_dialog_fragment_purchase_batch, null);
        layAll.removeAllViews();
        layAll.addView(rootView);
        rootView.setOnTouchListener(new ConsumeTouchListener());
        // DialogFragment calls onCreateDialog before onCreateView, so bottomSheetDialog is already
        // set when initViews uses it.
        initViews(rootView);
        return layAll;
    }

    /**
     * The order of steps matters. rootView must be assigned before setupOrderLayoutClick,
     * initGradeView must run before the grade view is used, and purchaseButton must be found
     * before showStatusNotPaying.
     */
    public void initViews(View view) {
        // Reads the rootView field, not the view parameter.
        setupOrderLayoutClick();
        initCloseButton(view);
        initRuleButton(view);
        seatView = view.findViewById(R.id.seatview);
        orderTitleView = view.findViewById(R.id.tv_book_order);
        titleLayout = view.findViewById(R.id.lin_title);
        bookNameView = view.findViewById(R.id.tv_book_name);
        chapterDescView = view.findViewById(R.id.tv_chapter_desc);
        nextGradeReminderView = view.findViewById(R.id.tv_purchase_next_grade_reminder);
        pricePanel = view.findViewById(R.id.purchase_composite_widget_price_panel);
        pricePanel.setParentFragment(this);
        pricePanel.enableDifferencePurchaseSupported();
        pricePanel.setCouponData(bookPriceResp, couponData);
        vipTextView = ViewUtils.findViewById(view, R.id.purchase_tv_vip);
        FontUtils.setHwChineseMediumFonts(orderTitleView);
        FontUtils.setHwChineseMediumFonts(bookNameView);
        chapterDescView.setSingleLine();
        initGradeView(view);
        // With no preselected chapters the grade picker is used and the reminder is hidden. With
        // preselected chapters the reminder shows the next-grade discount for that count.
        if (CollectionUtils.isEmpty(purchaseParams.getChapterSerials())) {
            needShowNextGradeDiscount = false;
            ViewUtils.setVisibility(nextGradeReminderView, View.GONE);
        } else {
            needShowNextGradeDiscount = true;
            int chapterCount = purchaseParams.getChapterSerials().size();
            String nextGradeReminder = PurchaseUtil.getNextGradeDiscountReminder(shoppingGrades, chapterCount, false,
                    bookUnit);
            TextViewUtils.setText(nextGradeReminderView, nextGradeReminder);
        }
        updateChapterDesc(needShowNextGradeDiscount);
        // Without a product, showStatusNotPaying keeps the button disabled.
        purchaseDisabled = purchaseParams.getProduct() == null;
        refreshVipTextProduct();
        // The seat starts hidden and appears only on edit focus or when the keyboard shows.
        ViewUtils.setVisibility(seatView, View.GONE);
        pricePanel.refresh(bookPriceResp, couponData, purchaseParams);
        purchaseButton = view.findViewById(R.id.purchase_btn);
        purchaseButton.setOnClickListener(purchaseClickListener);
        showStatusNotPaying();
        bottomSheetDialog.refreshHeight();
        // With TalkBack on, the title, close and rule descriptions are set after the delay and
        // focus moves to the title. Otherwise only the title text is set.
        if (TalkBackUtils.isOpenTalkback(getContext())) {
            orderTitleView.postDelayed(this::updateTalkBackDescriptions, DIALOG_REFRESH_TIME);
        } else {
            orderTitleView.setText(
                    getString(R.string.str_order_book_orders));
        }

        // The listener is attached to the activity's decor view and removed again in onDestroy.
        registerKeyboardListener();
        updateContentDescription();
    }

    @Override
    public void onDestroy() {
        // Detaches the keyboard listener and event bus and cancels the presenter's work before the
        // base teardown.
        unregisterKeyboardListener();
        purchasePresenter.unregisterEventBus();
        purchasePresenter.onCancel();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.d(TAG, "onSaveInstanceState");
        if (null != outState) {
            outState.putSerializable(KEY_PURCHASE_PARAMS, purchaseParams);

            // Each save stores the objects in ObjectContainer again and writes the new ids.
            long chaptersId = ObjectContainer.push(chapterSource);
            outState.putLong(KEY_BOOK_CHAPTERS, chaptersId);

            long priceRespId = ObjectContainer.push(bookPriceResp);
            outState.putLong(KEY_GETBOOKPRICERESP, priceRespId);

            // 是否展示章节满折提示
            outState.putBoolean(SHOW_NEXT_DISCOUNT, needShowNextGradeDiscount);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Logger.d(TAG, "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
        // Always reloads the user's rights, which later reach updateUserBookRight and cap the
        // selectable count.
        purchasePresenter.getUserBookRight(purchaseParams);
        if (savedInstanceState != null) {
            // 恢复状态后按当前选中的档位更新购买参数
            purchaseParams.setShoppingGrade(gradeView.getSelectShoppingGrade());
            purchaseParams.setShoppingMode(gradeView.getSelectShoppingGrade() == null
                    ? 2
                    : 1);
            // 重新定价计算
            purchasePresenter.doPricing(purchaseParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies full-screen status-bar hiding whenever the sheet is resumed or shown again.
        hideStatusBarIfFullScreen();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            hideStatusBarIfFullScreen();
        }
    }

    @Override
    public void showStatusIsPaying() {
        // Keeps the button disabled with the paying text until showStatusNotPaying runs.
        purchaseButton.setEnabled(false);
        TextViewUtils.setText(purchaseButton, ResUtils.getString(getContext(), R.string.purchase_paying));
    }

    @Override
    public void showStatusNotPaying() {
        // When purchase is disabled, the button still shows the pay text but stays disabled.
        if (purchaseDisabled) {
            purchaseButton.setEnabled(false);
            purchaseButton.setText(ResUtils.getString(getContext(), R.string.purchase_button_text_pay));
            return;
        }
        purchaseButton.setEnabled(true);
        // The label uses the same test as the click listener, so the text matches the action:
        // recharge-and-pay versus pay.
        if (PriceCalculator.needPayAnother(bookPriceResp, couponData) && BookPriceCalculator
            .isVCurrencyMode(bookPriceResp)) {
            purchaseButton
                .setText(ResUtils.getString(getContext(), R.string.purchase_button_text_recharge_and_pay));
        } else {
            purchaseButton.setText(ResUtils.getString(getContext(),
                R.string.purchase_button_text_pay));
        }
    }

    @Override
    public void computePrice() {
        // While pricing runs, the panel shows its computing state and the button is disabled.
        // Clearing purchaseDisabled lets the next showStatusNotPaying enable the button.
        purchaseDisabled = false;
        pricePanel.setIsComputingPrice();
        purchaseButton.setEnabled(false);
        bottomSheetDialog.refreshHeight();
    }

    @Override
    public void setPrice(GetBookPriceResp bookPriceResp) {
        // Adopts the new response, regenerates the coupons, and recomputes the seat height because
        // the panel rows may have changed size.
        purchaseDisabled = purchaseParams.getProduct() == null;
        this.bookPriceResp = bookPriceResp;
        couponData = CardCouponUtil.genCouponData(bookPriceResp);
        pricePanel.refresh(bookPriceResp, couponData, purchaseParams);
        showStatusNotPaying();
        bottomSheetDialog.refreshHeight();
        refreshSeatViewIfVisible();
    }

    @Override
    public void hideAllPriceAndComputingState() {
        // Clears the computing state and enables the button without showing any price.
        purchaseDisabled = false;
        pricePanel.hideAllPriceAndComputingState();
        purchaseButton.setEnabled(true);
        refreshSeatViewIfVisible();
    }

    @Override
    public void refreshBalance(GetBalanceResp balance) {
        pricePanel.refreshBalance(balance);
    }

    @Override
    public void setAutoPurchase() {
        // Applies the auto-buy choice only when a caller set one and the currency is virtual.
        if (autoPurchaseNextChapter != null && CurrencyUtils
            .isInVirtualCurrencyMode(purchaseParams.getCurrencyCode())) {
            AutoBuyUtil.setAutoBuy(purchaseParams.getBookInfo().getBookId(),
                purchaseParams.getBookInfo().getBookName(),
                autoPurchaseNextChapter);
        }
    }

    @Override
    public void addCloudBookShelf() {
        // Uploads the book to the cloud shelf with the current chapter's info.
        ChapterInfo chapterInfo = chapterSource.getChapterInfo(purchaseParams.getCurrentChapterSerial());
        // 加入云书架
        BookUploader.uploadBook(purchaseParams.getBookInfo(), chapterInfo);
    }

    @Override
    public void onReaderLoadChapter() {
        // Without a callback there is no reader to notify.
        if (paymentCallback == null) {
            return;
        }

        // Sends the first purchased chapter. The flag is true when more than one was bought; for
        // example, 5 chapters send the first one and true.
        List<ChapterInfo2> list = CollectionUtils.getNonNullList(purchaseParams.getPurchaseChapters());
        if (list.size() > 0) {
            ChapterInfo chapterInfo = ChapterInfoUtil.getChapterInfo(
                    purchaseParams.getBookInfo().getBookId(), list.get(0));
            Logger.i(TAG, "IOpenPaymentCallback, onReaderLoadChapter");
            paymentCallback.onReaderLoadChapter(chapterInfo, list.size() > 1);
        }
    }

    @Override
    public void launchPayResultActivity(String orderId, int payStatus) {
        // The result screen is told to add the book to the shelf on success. The purchase sheet is
        // then dismissed through PurchaseFragmentManager.
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setOrderId(orderId);
        payOrderInfo.setPayStatus(payStatus);
        payOrderInfo.setPurchaseParams(purchaseParams);
        payOrderInfo.setAddToBookshelfWhenPaySuccess(true);
        PayResultActivity.launch(getContext(), payOrderInfo);

        PurchaseFragmentManager.dismissPurchaseDialogFragment();
    }

    private void registerKeyboardListener() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().
                    addOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    private void unregisterKeyboardListener() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().
                    removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    private void hideStatusBarIfFullScreen() {
        // Hides the status bar only in reader mode when the reader setting is full screen.
        if (readerMode && bottomSheetDialog != null) {
            IReaderSettingService readerSettingService = ComponentManager.getService(IReaderSettingService.class);
            if (readerSettingService != null && readerSettingService.isFullScreen()) {
                bottomSheetDialog.hideStatusBar();
            }
        }
    }

    private void setupOrderLayoutClick() {
        // Tapping the order area clears the edit focus of the grade view's count field.
        ViewUtils.setSafeClickListener(rootView.findViewById(R.id.purchase_batch_order_layout), new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (gradeView != null) {
                    gradeView.clearEditTextFocus();
                }
            }
        });
    }

    private void initCloseButton(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        // A blank description stays until updateTalkBackDescriptions sets a real one.
        closeButton.setContentDescription(" ");
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void initRuleButton(View view) {
        ruleButton = view.findViewById(R.id.iv_batch_purchase_rule);
        ruleButton.setContentDescription(" ");
        ruleButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The rule dialog is sized from the sheet's peek height and shown under this
                // fragment's tag.
                BatchPurchaseRuleBottomDialog dialog = BatchPurchaseRuleBottomDialog.newInstance(
                        bottomSheetDialog.getDialogPeekHeight(), purchaseParams.getBookInfo().getBookType());
                dialog.setReaderRule(readerMode);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    dialog.show(activity.getSupportFragmentManager(), getTag());
                }
            }
        });
    }

    /**
     * Reports the cancel, passes a fixed failure code to the payment callback if there is one, and
     * then dismisses the sheet.
     */
    private void onCloseClicked(View view) {
        reportPurchaseCancel();
        if (paymentCallback != null) {
            Logger.i(TAG, "IOpenPaymentCallback, onFail: PurchaseErrorCode.ERROR_CANCEL");
            paymentCallback.onFail("60010103", "");
        }
        dismiss();
    }

    private void initGradeView(View view) {
        // Returning early leaves gradeView null.
        if (bookPriceResp == null) {
            Logger.w(TAG, "initGradeView mGetBookPriceResp is null");
            return;
        }

        if (purchaseParams == null) {
            Logger.w(TAG, "initGradeView mPurchaseParams is null");
            return;
        }

        gradeView = view.findViewById(R.id.purchase_grade_view);
        gradeView.setData(bookPriceResp.getShoppingGrades(), purchaseParams.getBookInfo().getBookType());

        // The grade picker is shown and wired only when there are no preselected chapters.
        if (CollectionUtils.isEmpty(purchaseParams.getChapterSerials())) {
            gradeView.setVisibility(View.VISIBLE);

            gradeView.refreshChildViews(getHorizontalPadding());
            gradeView.setOnSelectChangedListener(new GradeView.GradeSelectListener() {
                @Override
                public void onNumChanged(int chapterCount) {
                    // With zero chapters, any pending pricing is cancelled and the button is
                    // disabled, so nothing can be ordered.
                    if (chapterCount == 0) {
                        // 选择0章时取消定价并禁用购买
                        purchasePresenter.cancelPricing();
                        purchaseDisabled = true;
                        showStatusNotPaying();
                        pricePanel.setSelect0ChapterStatus();
                        bottomSheetDialog.refreshHeight();
                        refreshSeatViewIfVisible();
                    } else {
                        // 根据数量从当前章节向后计算已选章节列表
                        int currentSerial = purchaseParams.getCurrentChapterSerial();
                        List<Integer> chapterSerials = chapterSource
                                .getUnPurchaseList(chapterCount, currentSerial);

                        // 设置需要购买的章节信息
                        purchaseParams.setParamsForSelectChapters(chapterSerials);
                        purchaseParams.setPurchaseChapters(
                                chapterSource.getChapterObjectList(chapterSerials));
                        // Typing a count drops any selected grade and switches to plain purchase,
                        // mode 2.
                        purchaseParams.setShoppingMode(2);
                        purchaseParams.setShoppingGrade(null);

                        purchasePresenter.doPricing(purchaseParams);
                    }
                }

                @Override
                public void onSelectChanged(int chapterCount) {
                    // 当选中某一档或者重置档位时，更新purchaseParams里面的档位
                    purchaseParams.setShoppingGrade(gradeView.getSelectShoppingGrade());
                    purchaseParams
                            .setShoppingMode(gradeView.getSelectShoppingGrade() != null ? 1
                                    : 2);
                    purchasePresenter.doPricing(purchaseParams);
                }
                @Override
                public void onEditFocusChanged(boolean hasFocus) {
                    // On focus, a sized seat lifts the content above the keyboard. Losing focus
                    // only hides the seat.
                    if (hasFocus) {
                        updateSeatViewHeight();
                    } else {
                        ViewUtils.setVisibility(seatView, View.GONE);
                    }
                }
            });
        }
    }

    private void reportPurchaseCancel() {
        // Restores the page and referrer ids captured in onCreate so the report carries the
        // context the sheet opened in.
        CommonParams2.setCommonParamBundle(memReferId, memPageId);
        PurchaseReportUtil.reportPurchaseCancel(purchaseParams, BuyType.BATCH_CHAPTERS.getBuyType());
    }

    private void updateChapterDesc(boolean isShowNextDiscount) {
        String chapterDesc;
        if (isShowNextDiscount) {
            // Example: 5 preselected chapters out of 120 in the loader produce the
            // selected-of-total description.
            int selectedNum = purchaseParams.getChapterSerials().size();
            chapterDesc = PurchaseUtil.getSelectedChapterInfoDesc(selectedNum, chapterSource.getChapterInfoList().size(), purchaseParams);
        } else {
            ChapterInfo chapterInfo = getChapterInfoForDesc(purchaseParams, bookPriceResp.getNeedBuyChapterSerials());
            chapterDesc = PurchaseUtil.getChapterInfoDesc(chapterInfo);
        }

        chapterDescView.setText(chapterDesc);
    }

    private ChapterInfo getChapterInfoForDesc(PurchaseInfo purchaseInfo, List<Integer> nonAuthorizedList) {
        // Uses the first unpurchased serial, the earliest after sorting, or falls back to the
        // current chapter when none need buying.
        return !CollectionUtils.isEmpty(nonAuthorizedList) ?
                chapterSource.getChapterInfo(nonAuthorizedList.get(0)) :
                chapterSource.getChapterInfo(purchaseInfo.getCurrentChapterSerial());
    }

    /**
     * Joins the header texts into one accessibility description for the title row, adding the
     * reminder only when it is visible.
     */
    private void updateContentDescription() {
        String contentDescription = "";
        if (ViewUtils.isVisibility(nextGradeReminderView)) {
            if (bookNameView.getText() != null) {
                contentDescription = bookNameView.getText().toString() + chapterDescView.getText()
                        + nextGradeReminderView.getText();
            }
            titleLayout.setContentDescription(contentDescription);
        } else {
            if (bookNameView.getText() != null) {
                contentDescription = bookNameView.getText().toString() + chapterDescView.getText();
            }
            titleLayout.setContentDescription(contentDescription);
        }
    }

    private void updateTalkBackDescriptions() {
        orderTitleView.setText(getString(R.string.str_order_book_orders));
        orderTitleView.clearFocus();
        orderTitleView.requestFocus();
        closeButton.setContentDescription(getString(R.string.overseas_purchase_talkback_canlce_btn));
        ruleButton.setContentDescription(getString(R.string.overseas_purchase_talkback_guize_btn));
    }

    private void refreshVipTextProduct() {
        // Outside reader mode the VIP text is hidden. Otherwise the product refresh calls back
        // into onProductUpdated.
        if (!readerMode) {
            ViewUtils.setVisibility(vipTextView, View.GONE);
            return;
        }

        ProductUtils.refreshVipTextProduct(
                purchaseParams, purchaseParams.getBookInfo(), false, this::onProductUpdated);
    }

    private void onProductUpdated(Product product) {
        postVipRefresh(product);
    }

    private void postVipRefresh(Product product) {
        // Posts the update to the main thread, then doVipRefresh resizes the sheet through
        // refreshHeight2.
        ThreadPoolUtil.postToMain(() -> refreshAfterVipUpdate(product));
    }

    private void refreshAfterVipUpdate(Product product) {
        vipTextView.doVipRefresh(product, this::refreshHeight2);
    }

    private void refreshHeight2() {
        bottomSheetDialog.refreshHeight();
    }

    private void refreshSeatViewIfVisible() {
        if (ViewUtils.isVisibility(seatView)) {
            updateSeatViewHeight();
        }
    }

    /**
     * Example in pixels: a base of 100 plus a 48 button gives 148. A hidden need-pay row adds 40,
     * giving 188, and a hidden balance row adds 40, giving 228. A shown coupon row of 60 brings it
     * to 168, and a visible VIP text of 30 brings it to 138. Landscape then adds its extra height.
     */
    private void updateSeatViewHeight() {
        if (seatView != null) {
            LinearLayout.LayoutParams params = CastUtils.cast(seatView.getLayoutParams(), LinearLayout.LayoutParams.class);
            if (params == null) {
                Logger.w(TAG, "changeSeatViewHeight seatview LinearLayout.LayoutParams is null ");
                return;
            }
            int height;
            if (ScreenUtils.landEnable()) {
                height = (int) ResUtils.getDimension(R.dimen.purchase_dialog_seat_height_pad);
            } else {
                height = (int) ResUtils.getDimension(R.dimen.purchase_dialog_seat_height);
            }
            params.height = height + purchaseButton.getHeight();
            if (pricePanel != null) {
                if (!pricePanel.isNeedPayLayoutShow()) {
                    params.height += pricePanel.getItemHeight();
                }
                if (!pricePanel.isBalanceLayoutShow()) {
                    params.height += pricePanel.getItemHeight();
                }

                if (pricePanel.isCouponLayoutShow()) {
                    params.height -= pricePanel.getCouponLayoutHeight();
                }
            }

            if (ViewUtils.isVisibility(vipTextView)) {
                // 需要额外减一下vip的高度
                params.height -= vipTextView.getHeight();
            }

            if (ScreenUtils.isLandscape()) {
                params.height += (int) ResUtils.getDimension(R.dimen.purchase_dialog_seat_land_pad_height);
            }
            // Subtracting the coupon and VIP heights can go below zero, so the height is clamped
            // at 0.
            if (params.height < 0) {
                params.height = 0;
            }
            seatView.setLayoutParams(params);
            ViewUtils.setVisibility(seatView, View.VISIBLE);
            bottomSheetDialog.refreshHeight();
        }
    }

    /**
     * 返回键监听
     *
     * @param dialog 弹出时的dialog
     * @param keyCode 按下的键值
     * @param event 具体事件
     * @return 是否已消费该事件
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Reacts only on ACTION_UP, so one back press reports once. Returning false lets the
        // dialog still handle the key.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            reportPurchaseCancel();
        }
        return false;
    }

    /**
     * 充值购买结果回调
     */
    public class RechargeCallback implements RechargeActivity.PurchaseOperationCallback {

        @Override
        public void onPurchaseBookSuccess() {
            // After a successful recharge purchase, adds the book to the shelf, notifies the
            // reader and applies the auto-buy choice.
            addCloudBookShelf();
            onReaderLoadChapter();
            setAutoPurchase();
        }

        @Override
        public void onPurchaseBookFailure(GetBookPriceResp response) {
            if (response == null) {
                Logger.w(TAG, "onOperationData bookPriceResp is null , refresh fail");
                return;
            }
            // Adopts the returned price data and refreshes the panel, button and height;
            // couponData is kept as before.
            bookPriceResp = response;
            pricePanel.refresh(response, couponData, purchaseParams);
            showStatusNotPaying();
            bottomSheetDialog.refreshHeight();
        }
    }
}
