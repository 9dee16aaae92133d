/*
 * Lets the user pick chapters of a book for a batch purchase, prices the selection with tiered
 * discounts, and runs pricing, order creation and payment before handing off to PayResultActivity.
 * onCreate takes the purchase params, chapters, product and shopping grades from the
 * PurchaseHelper instance. loadUserBookRight then fetches the user's rights before initViews
 * builds the screen. The adapter's callback feeds each selection to refreshView, which updates
 * counts, prices and the next-grade reminder and keeps the selection for onClickPay. Payment runs
 * requestPricing, then requestCreateOrder, then startPay, and OpenPayCallback and
 * PayReportCallback carry the order to handlePayResult, which opens the result screen and
 * finishes.
 */
package com.huawei.reader.purchase.impl;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.response.CreateOrderResp;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.http.response.GetUserBookRightResp;
import com.huawei.reader.purchase.ui.order.PayResultActivity;
import com.huawei.reader.purchase.ui.order.view.PurchaseDataStatusLayout;
import com.huawei.reader.purchase.ui.order.view.SelectAllView;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.BuyType;
import unnamed.ResultCallback11;
import unnamed.Cancelable;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.FontUtils;
import com.huawei.reader.purchase.ui.order.util.PurchaseUtil;
import unnamed.HttpCallback;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MoneyFormatter;
import unnamed.NetworkUtils;
import unnamed.NetworkUtils2;
import unnamed.NumberUtils;
import unnamed.OrderStatusChecker;
import unnamed.OM103Util;
import com.huawei.reader.purchase.bean.PayResultParams;
import unnamed.ChapterPurchaseLoader;
import unnamed.PurchaseHelper;
import unnamed.PurchaseLoadingDialog;
import unnamed.PurchaseManager;
import unnamed.PurchaseParams;
import unnamed.PurchaseReportInfo;
import unnamed.PurchaseReporter;
import unnamed.PurchaseRequester;
import unnamed.ResourceUtils;
import unnamed.ResponseCode;
import unnamed.ResultCallback;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class PurchaseOtherChapterActivity extends BaseSwipeBackActivity {
    private static final String TAG = "Purchase_PurchaseOtherChapterActivity";

    /**
     * Holds the most recently created screen so the static cancel() can finish it; volatile makes
     * writes from onCreate, onDestroy and cancel() visible across threads.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile PurchaseOtherChapterActivity instance;

    public TextView needPayPre;

    // 已选"xxx集"
    public TextView selectedPre;

    public TextView selectedContent;

    // 下一阶梯优惠提醒
    public TextView nextGradeReminder;

    // 价格前缀
    public TextView pricePre;

    // 原价
    public TextView priceOriginal;

    // 总价
    public TextView priceFinal;

    // 需要支付金额
    public TextView needPayContent;

    public HwButton purchaseButton;

    public SelectAllView selectAll;

    /**
     * Chapter groups shared with the adapter; loadUserBookRight stores the user's rights into it
     * before the adapter is built, and refreshView compares the selection size with its
     * unpurchased count.
     */
    public ChapterPurchaseLoader chapters;

    public Product product;

    public PurchaseParams purchaseParams;

    public PurchaseDataStatusLayout statusLayout;

    public RecyclerView recyclerView;

    public PurchaseOtherChapterAdapter adapter;

    // 默认可支付
    public boolean payIdle = true;

    // 原价
    public int totalPrice;

    // 最终支付金额（实际金额）
    public int payPrice;

    /**
     * Only the user-rights request is kept here, for onDestroy to cancel, and both of its
     * callbacks set it back to null; pricing and order requests are handed to the loading dialog
     * instead.
     */
    public Cancelable pendingRequest;

    public TitleBarView titleBar;

    /**
     * Last selection passed to refreshView, null until the first refresh; onClickPay reads it to
     * build the chapter serials.
     */
    public List<ChapterInfo> selectedChapters;

    // 相关的阶梯优惠配置
    public List<ShoppingGrade> shoppingGrades;

    /**
     * handlePayResult uses this without a null check, which holds because onCreate finishes the
     * screen whenever the params taken from the helper are missing.
     */
    public PurchaseHelper helper;

    private static void setInstance(PurchaseOtherChapterActivity activity) {
        instance = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInstance(this);
        // getValidInstance may return null; the fields below then stay null and the check that
        // follows finishes the screen.
        helper = PurchaseHelper.getValidInstance();
        if (helper != null) {
            purchaseParams = helper.getPurchaseParams();
            chapters = helper.getChapters();
            product = helper.getProduct();
            shoppingGrades = CollectionUtils.getNonNullList(helper.getGetBookPriceResp().getAllShoppingGrades());
        } else {
            Logger.e(TAG, "onCreate helper is null");
        }
        // If any of the three is missing there is nothing to price, so the screen closes before
        // inflating a layout or issuing a request.
        if (purchaseParams == null || chapters == null || product == null) {
            Logger.w(TAG, "PurchaseParams or BookChapters or product is null");
            finish();
            return;
        }
        // Sorted once here, before any PurchaseUtil lookup reads the list during refreshView.
        PurchaseUtil.sortGradeListByAmount(shoppingGrades, true, true);
        // The content is inflated inside PurchaseDataStatusLayout so its loading, network-error
        // and data-error states can cover it until the user rights arrive.
        statusLayout = new PurchaseDataStatusLayout(this);
        View.inflate(this, R.layout.purchase_activity_purchase_other_chapters, statusLayout);
        setContentView(statusLayout);
        // Views are not bound yet; initViews runs only after the rights request succeeds, so no
        // view field may be touched before that.
        loadUserBookRight();
    }

    @Override
    public void onDestroy() {
        // The static reference is cleared first so cancel() no longer finds this screen, then the
        // rights request still in flight is cancelled.
        setInstance(null);
        super.onDestroy();
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    /**
     * 提供点击直达顶端能力
     */
    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }

    /**
     * Does nothing when no instance is set; otherwise finishes it and clears the reference, which
     * onDestroy clears again.
     */
    public static void cancel() {
        Logger.i(TAG, "cancel");
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    /**
     * Binds every view, wires the listeners and the adapter, and draws the initial empty state;
     * called from the rights success callback, after chapters hold the user's rights.
     */
    private void initViews() {
        selectedPre = findViewById(R.id.tv_selected_pre);
        selectedContent = findViewById(R.id.tv_selected_content);
        nextGradeReminder = findViewById(R.id.tv_purchase_other_next_grade_reminder);
        pricePre = findViewById(R.id.tv_price_pre);
        priceOriginal = findViewById(R.id.tv_price_original);
        priceFinal = findViewById(R.id.tv_price_final);
        needPayPre = findViewById(R.id.tv_need_pay_pre);
        needPayContent = findViewById(R.id.tv_need_pay_content);
        selectAll = findViewById(R.id.selectAllView);
        purchaseButton = findViewById(R.id.btn_purchase);
        titleBar = findViewById(R.id.titleBarView);

        FontUtils.setHwChineseMediumFonts(purchaseButton);
        FontUtils.setHwChineseMediumFonts(titleBar.getTitleView());

        // The listeners use selectAll, purchaseButton and statusLayout, so they are attached after
        // the lookups above; the adapter they touch is created below but read only when a listener
        // fires.
        initListeners();

        // Passed to the adapter as its selection callback; refreshView takes the list of selected
        // chapters.
        ResultCallback11<List<ChapterInfo>> refreshCallback = this::refreshView;
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PurchaseOtherChapterAdapter(chapters, purchaseParams.getCurrentChapterSerial(), refreshCallback);
        recyclerView.setAdapter(adapter);
        // Opens the list at the group that contains the current chapter serial instead of at the
        // top.
        layoutManager.scrollToPositionWithOffset(adapter.getCurrentChapterGroupPosition(), 0);

        // 为item添加分割线
        final int padding = ResourceUtils.getDimensionPixelSize(R.dimen.hr_padding_side);
        // Divider paint: night mode picks the 20% white color, and any other value, including -1
        // from getNightMode, picks the content line color.
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color;
        if (getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            color = ResourceUtils.getColor(R.color.white_20_opacity);
        } else {
            color = ResourceUtils.getColor(R.color.content_line);
        }
        paint.setColor(color);
        paint.setStrokeWidth(ResourceUtils.getDimensionPixelSize(R.dimen.hr_line_height));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                c.save();
                // Draws a line along the bottom edge of each visible child except the last, inset
                // by padding on both sides; with padding 16 and a 360-wide child the line runs
                // from x 16 to x 344.
                int left = padding, right, top, bottom;
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount - 1; i++) {
                    View child = parent.getChildAt(i);
                    top = bottom = child.getBottom();
                    right = child.getWidth() - padding;
                    c.drawLine(left, top, right, bottom, paint);
                }
                c.restore();
            }
        });
        // Change animations are turned off so rebinding a row on selection does not cross-fade it;
        // any other animator type is only logged.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        } else {
            Logger.e(TAG, "initViews itemAnimator is not instanceof DefaultItemAnimator");
        }
        // Draws the nothing-selected state: zero prices, a disabled purchase button and a hidden
        // reminder.
        refreshView(null);

        CurvedScreenUtils.offsetViewEdge(true, titleBar);
        CurvedScreenUtils.offsetViewEdge(false, recyclerView,
                findViewById(R.id.purchase_other_select_container),
                findViewById(R.id.purchase_other_price_container),
                findViewById(R.id.purchase_other_pay_container),
                findViewById(R.id.purchase_other_purchase_container));
    }

    /**
     * Computes totalPrice and payPrice for the selection and writes them to the price views.
     */
    private void setPriceDisplay(@NonNull List<ChapterInfo> selected) {
        // 价格
        int chapterPrice;
        int price;
        // The unit price is the promotion price, or the discount price when the promotion type is
        // 3, with productPrice as the parse default; without a promotion the product price is
        // used.
        Promotion promotion = product.getPromotion();
        int productPrice = product.getPrice();
        if (promotion != null) {
            chapterPrice = NumberUtils.parseInt(promotion.getPrice(), productPrice);
            // 使用优惠后的单价
            if (promotion.getPromotionType() == 3) {
                chapterPrice = NumberUtils.parseInt(promotion.getDiscountPrice(), productPrice);
            }
        } else {
            chapterPrice = productPrice;
            Logger.e(TAG, "setPriceDisplay promotion is null");
        }

        // Example without an active grade: product price 100 and a type-3 discount price of 70
        // give, for three chapters, totalPrice 300 and payPrice 210, so the struck-through
        // original is shown. With an active grade the original is three times the unit price, and
        // the grade discount yields the pay price.
        ShoppingGrade currentGrade = PurchaseUtil.getCurrentGrade(shoppingGrades, selected.size());
        // 是否处于额外阶梯折扣区间
        boolean gradeActive = PurchaseUtil.currentGradeIsInFurtherDiscountMode(currentGrade);
        if (gradeActive) {
            totalPrice = selected.size() * chapterPrice;
            payPrice = PurchaseUtil.computeDiscountTotalPrice(chapterPrice, selected.size(), currentGrade.getDiscount());
        } else {
            totalPrice = selected.size() * productPrice;
            payPrice = selected.size() * chapterPrice;
        }
        // 原价与实付不同时展示原价
        boolean showPrice = totalPrice != payPrice;

        String priceStr = MoneyFormatter.changeFen2Yuan(totalPrice);
        String realityStr = MoneyFormatter.changeFen2Yuan(payPrice);

        TextViewUtils.setTextColor(priceFinal, ResourceUtils.getColor(R.color.purchase_content_text_primary));
        TextViewUtils.setText(priceFinal, StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.book_order_price_suffix), realityStr));
        // The strike-through flag is added only when the original is shown and stays on the view
        // afterwards; when the prices match, the view is hidden instead.
        if (showPrice) {
            TextViewUtils.setText(priceOriginal, StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.book_order_price_suffix), priceStr));
            setStrikeThrough(priceOriginal);
        }
        ViewUtils.setVisibility(priceOriginal, showPrice);
        TextViewUtils.setText(needPayContent, StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.book_order_price_suffix), realityStr));
    }

    /**
     * ORs STRIKE_THRU_TEXT_FLAG into the existing paint flags so the other flags are kept.
     */
    private void setStrikeThrough(TextView textView) {
        if (textView != null) {
            // 带删除线的价格
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            Logger.e(TAG, "setStrikeThrough textView is null");
        }
    }

    /**
     * 初始化相关监听
     */
    private void initListeners() {
        // Select-all toggles are forwarded to the adapter, which applies them to the chapter list.
        selectAll.setOnSelectAllChangeListener(new SelectAllView.OnSelectAllChangeListener() {
            @Override
            public void onSelectAllChanged(boolean selectAll) {
                adapter.setSelectAll(selectAll);
            }
        });
        // onClickPay itself checks the network, an empty selection and a payment already in
        // progress.
        purchaseButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onClickPay();
            }
        });
        // After the first layout, widens the narrower prefix labels to the widest measured width
        // so the value columns line up, then removes itself so this runs only once. Widths of 80,
        // 120 and 100, for example, set the first and third labels to 120.
        statusLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 控制文案区域宽度统一
                int maxWidth;
                int selectedPreWidth = selectedPre.getMeasuredWidth();
                int pricePreWidth = pricePre.getMeasuredWidth();
                int needPayPreWidth = needPayPre.getMeasuredWidth();
                maxWidth = Math.max(Math.max(selectedPreWidth, pricePreWidth), needPayPreWidth);
                if (selectedPreWidth < maxWidth) {
                    selectedPre.getLayoutParams().width = maxWidth;
                    selectedPre.requestLayout();
                }
                if (pricePreWidth < maxWidth) {
                    pricePre.getLayoutParams().width = maxWidth;
                    pricePre.requestLayout();
                }
                if (needPayPreWidth < maxWidth) {
                    needPayPre.getLayoutParams().width = maxWidth;
                    needPayPre.requestLayout();
                }
                statusLayout.removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * Called with null during setup and with the adapter's selection afterwards; payPrice is reset
     * first so an empty selection leaves it at 0.
     */
    private void refreshView(List<ChapterInfo> selected) {
        Logger.i(TAG, "refreshView");
        // 更新选中数量和购买按钮信息
        String nextGradeDiscountReminder = null;
        payPrice = 0;
        selectedChapters = selected;
        if (CollectionUtils.isEmpty(selected)) {
            selectedContent.setText(R.string.purchase_unselected_chapter);
            // An empty selection shows zero prices, unchecks select-all and disables the button at
            // 40% opacity; nextGradeDiscountReminder stays null, which hides the reminder below.
            priceFinal.setText(ResourceUtils.getString(R.string.book_order_price_suffix, 0));
            priceFinal.setTextColor(ResourceUtils.getColor(R.color.purchase_content_text_primary));
            needPayContent.setText(ResourceUtils.getString(R.string.book_order_price_suffix, 0));
            selectAll.setIsSelectAll(false);
            purchaseButton.setEnabled(false);
            purchaseButton.setAlpha(0.4f);
            ViewUtils.setVisibility(priceOriginal, View.GONE);
        } else {
            int selectedSize = selected.size();
            selectedContent.setText(ResourceUtils.getQuantityString(R.plurals.purchase_how_many_episodes, selectedSize, selectedSize));
            setPriceDisplay(selected);
            // 阶梯优惠提醒
            nextGradeDiscountReminder = PurchaseUtil.getNextGradeDiscountReminder(shoppingGrades, selected.size(), true);
            // Select-all shows as checked only when every unpurchased chapter is selected, e.g. 5
            // of 5.
            selectAll.setIsSelectAll(selected.size() == chapters.getUnPurchasedCount());
            purchaseButton.setEnabled(true);
            purchaseButton.setAlpha(1.0f);
        }

        // 阶梯优惠信息展示
        if (StringUtils.isNotBlank(nextGradeDiscountReminder)) {
            ViewUtils.setVisibility(nextGradeReminder, View.VISIBLE);
            TextViewUtils.setText(nextGradeReminder, nextGradeDiscountReminder);
        } else {
            ViewUtils.setVisibility(nextGradeReminder, View.GONE);
        }
    }

    /**
     * Without a connection it shows the network-error state, whose retry reruns this method.
     * Otherwise it shows loading and requests the user's rights for the book, keeping the
     * Cancelable for onDestroy.
     */
    private void loadUserBookRight() {
        if (!NetworkUtils2.isNetworkConn()) {
            statusLayout.onNetError(new ResultCallback11<Void>() {
                @Override
                public void callback(Void obj) {
                    Logger.w(TAG, "getUserBookRight dataStatusLayout onNetError");
                    loadUserBookRight();
                }
            });
            return;
        }

        statusLayout.onLoading();

        pendingRequest = PurchaseRequester.getUserBookRight(purchaseParams.getSpId(), purchaseParams.getSpBookId(), new HttpCallback<GetUserBookRightEvent, GetUserBookRightResp>() {
            @Override
            public void onFail(@NonNull GetUserBookRightEvent event, String errorCode) {
                Logger.e(TAG, "cancelable onFail, ErrorCode: " + errorCode);
                pendingRequest = null;
                // The data-error state offers a retry that reruns this method.
                statusLayout.onDataError(new ResultCallback11<Void>() {
                    @Override
                    public void callback(Void obj) {
                        loadUserBookRight();
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull GetUserBookRightEvent event, @NonNull GetUserBookRightResp resp) {
                Logger.i(TAG, "cancelable onSuccess");
                pendingRequest = null;
                // Rights are stored into chapters before initViews so the adapter built there
                // receives them.
                chapters.setUserBookRight(resp.getUserBookRight());
                initViews();
                statusLayout.onDataShow();
            }
        });
    }

    /**
     * Each guard returns before any dialog is shown; payIdle is false only between startPay and
     * the payment callback.
     */
    private void onClickPay() {
        if (!NetworkUtils.checkNetworkStateAndToast()) {
            Logger.w(TAG, "no network");
            return;
        }
        if (CollectionUtils.isEmpty(selectedChapters)) {
            Logger.w(TAG, "onClickPay selected is empty");
            return;
        }
        if (!payIdle) {
            Logger.w(TAG, "onClickPay open pay is executing");
            return;
        }
        PurchaseLoadingDialog dialog = new PurchaseLoadingDialog(this);

        // Collects the serial of each selected chapter in list order and stores the list on both
        // the manager and purchaseParams before the requests that receive purchaseParams.
        List<Integer> chapterSerials = new ArrayList<>();
        for (ChapterInfo selectedChapter : selectedChapters) {
            chapterSerials.add(selectedChapter.getChapterSerial());
        }
        PurchaseManager.setNeedBuyChapters(helper, chapterSerials);
        purchaseParams.setParamsForSelectChapters(chapterSerials);

        dialog.show();
        requestPricing(dialog);
    }

    /**
     * Prices the selection with purchaseParams and product; the returned Cancelable is handed to
     * the loading dialog.
     */
    private void requestPricing(@NonNull final PurchaseLoadingDialog dialog) {
        Cancelable cl = PurchaseRequester.pricingBySelect(purchaseParams, product, new ResultCallback<GetBookPriceResp>() {
            @Override
            public void onFail(String errorCode) {
                Logger.e(TAG, "pricing fail, ErrorCode: " + errorCode);
                // The book-fence error code gets its own toast, any other code gets the generic
                // failure toast, and the dialog closes either way.
                if (ResponseCode.BOOK_FENCE.equals(errorCode)) {
                    ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.reader_common_book_fence));
                } else {
                    ToastUtils.toastShortMsg(R.string.purchase_pay_fail_common_toast);
                }

                dialog.dismiss();
            }

            @Override
            public void onSuccess(@NonNull GetBookPriceResp resp) {
                Logger.i(TAG, "pricing onSuccess");
                // The order uses the server's promotion price, with the locally computed payPrice
                // as the parse default.
                int realPrice = NumberUtils.parseInt(resp.getPromotionPrice(), payPrice);
                List<Integer> chapterSerials = purchaseParams.getChapterSerials();
                // The serials on purchaseParams are cleared once pricing succeeds, before the
                // order is created with the same params.
                if (CollectionUtils.isNotEmpty(chapterSerials)) {
                    chapterSerials.clear();
                }
                requestCreateOrder(dialog, realPrice);
            }
        });

        dialog.setCancelable(cl);
    }

    /**
     * Creates the order at realPrice. On success with both an order and a pay request, it opens
     * payment, reports the created order and calls OM103Util.resetPayResultStartts; otherwise it
     * only logs. The dialog is dismissed on every outcome.
     */
    private void requestCreateOrder(@NonNull final PurchaseLoadingDialog dialog, final int realPrice) {
        OM103Util.resetCreateOrderStartts();
        Cancelable cancelable = PurchaseRequester.createOrder(purchaseParams, product, realPrice, new ResultCallback<CreateOrderResp>() {
            @Override
            public void onFail(String errorCode) {
                Logger.e(TAG, "createOrder onFail, ErrorCode: " + errorCode);
                // Error code 305029 shows the system-busy toast; other codes show the generic
                // failure toast.
                if (String.valueOf(305029).equals(errorCode)) {
                    ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.hrwidget_system_busy));
                } else {
                    ToastUtils.toastShortMsg(R.string.purchase_pay_fail_common_toast);
                }
                dialog.dismiss();
            }

            @Override
            public void onSuccess(@NonNull CreateOrderResp resp) {
                Order order = resp.getOrder();
                CreateOrderResp.PayReq payReq = resp.getPayReq();
                if (order != null && payReq != null) {
                    startPay(order, payReq);
                    PurchaseReporter.reportWhenCreateOrderSuccess(purchaseParams, order, BuyType.BATCH_CHAPTERS.getBuyType());
                    OM103Util.resetPayResultStartts();
                } else {
                    Logger.w(TAG, "createOrder fail: order or payReq is null");
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelable(cancelable);
    }

    /**
     * Marks a payment as running so purchase clicks are ignored until OpenPayCallback sets payIdle
     * back to true.
     */
    private void startPay(Order order, CreateOrderResp.PayReq payReq) {
        payIdle = false;
        PurchaseRequester.openPay(payReq, new OpenPayCallback(this, order));
    }

    /**
     * Closes the helper's purchase dialog, opens PayResultActivity with the order id and status,
     * reports the outcome and finishes. Status 1 is reported as success with code "0"; any other
     * status, such as 2 from OpenPayCallback, reports the result's error code and message as a
     * failure.
     */
    private void handlePayResult(Order order, int status, PurchaseRequester.PayResult<Void> result) {
        helper.dismissPurchaseDialogFragment();
        PayResultParams params = new PayResultParams();
        params.setOrderId(order.getOrderId());
        params.setPayStatus(status);
        params.setPurchaseParams(purchaseParams);
        params.setAddToBookshelfWhenPaySuccess(true);
        PayResultActivity.launch(this, params);
        if (status == 1) {
            OM103Util.reportWhenPayResult(PurchaseReportInfo.getInstance().getReportProductName(), order.getOrderId(), PurchaseReportInfo.getInstance().getReportProductTypeToEvent(), "0");
            PurchaseReporter.reportPayResult(purchaseParams, PurchaseReportInfo.getInstance().getProductType(), order.getPrice(), true);
        } else {
            OM103Util.reportWhenPayResult(PurchaseReportInfo.getInstance().getReportProductName(), order.getOrderId(), PurchaseReportInfo.getInstance().getReportProductTypeToEvent(),
                    PurchaseReportInfo.getInstance().getErrorCodeAndErrorMsg(String.valueOf(result.getErrorCode()), result.getErrorMsg()));
            PurchaseReporter.reportPayResult(purchaseParams, PurchaseReportInfo.getInstance().getProductType(), order.getPrice(), false);
        }
        finish();
    }

    /**
     * Static nested class, so it reaches the activity only through the field passed to its
     * constructor.
     */
    private static class OpenPayCallback implements ResultCallback11<PurchaseRequester.PayResult<Void>> {
        private final PurchaseOtherChapterActivity activity;

        private final Order order;

        OpenPayCallback(PurchaseOtherChapterActivity activity, Order order) {
            this.activity = activity;
            this.order = order;
        }

        @Override
        public void callback(PurchaseRequester.PayResult<Void> result) {
            // payIdle is restored before branching, so after any payment outcome another purchase
            // click is accepted.
            activity.payIdle = true;
            if (result.isSuccess()) {
                // A reported success is checked by OrderStatusChecker, which receives a
                // PayReportCallback that forwards a status to handlePayResult.
                new OrderStatusChecker(activity, order.getOrderId(), new PayReportCallback(this, result));
            } else {
                int errorCode = result.getErrorCode();
                // Codes 30000 and 8003 show the cancel toast and are reported, and the screen
                // stays open for another try; any other code goes to handlePayResult with status
                // 2, which opens the result screen and finishes.
                if (errorCode == 30000 || errorCode == 8003) {
                    ToastUtils.toastLongMsg(R.string.purchase_pay_cancel);
                    OM103Util.reportWhenPayResult(PurchaseReportInfo.getInstance().getReportProductName(), order.getOrderId(), PurchaseReportInfo.getInstance().getReportProductTypeToEvent(),
                            PurchaseReportInfo.getInstance().getErrorCodeAndErrorMsg(String.valueOf(result.getErrorCode()), result.getErrorMsg()));
                } else {
                    activity.handlePayResult(order, 2, result);
                }
                Logger.e(TAG, "doPay failed, ErrorCode: " + errorCode);
            }
        }
    }

    /**
     * Carries the order and the original pay result from OpenPayCallback so that a status received
     * later can be passed to handlePayResult together with them.
     */
    private static class PayReportCallback implements ResultCallback11<Integer> {
        private final OpenPayCallback openPayCallback;

        private final PurchaseRequester.PayResult<Void> result;

        PayReportCallback(OpenPayCallback openPayCallback, PurchaseRequester.PayResult<Void> result) {
            this.openPayCallback = openPayCallback;
            this.result = result;
        }

        @Override
        public void callback(Integer status) {
            openPayCallback.activity.handlePayResult(openPayCallback.order, status, result);
        }
    }

    /**
     * Returns UiModeManager's night mode, or -1 when the service is not a UiModeManager; initViews
     * only compares it with MODE_NIGHT_YES.
     */
    private int getNightMode() {
        Object uiModeService = getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeService instanceof UiModeManager) {
            UiModeManager uiModeManager = (UiModeManager) uiModeService;
            return uiModeManager.getNightMode();
        }
        return -1;
    }
}
