/*
 * Shows a bottom-sheet purchase dialog for one book and carries a purchase from price display to
 * payment result. bindBookData picks one of three modes from the book's buy type: whole book, a
 * preselected chapter list, or a grid where the user picks a chapter count. It shows prices
 * computed from the first purchase item and the discount. Remote queries go through
 * AlbumRemoteDeleter with callback objects that receive the dialog, and those callbacks reach its
 * shared state (loadedPrograms, purchasedPrograms, programAccess, buyPrograms, requesting,
 * pageIndex) through the static pass-throughs. A buy click calls createOrder, startPay hands the
 * returned request to Huawei Pay, the payment page returns with request code 777, and the host
 * activity must forward that result to handlePayResult.
 */
package fm.qingting.customize.huaweireader.module.order.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.tools.function.FunctionManager;
import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.book.PayDiscount;
import fm.qingting.customize.huaweireader.common.model.book.PurchaseItem;
import fm.qingting.customize.huaweireader.common.model.hw.request.order.CreateOrderData;
import fm.qingting.customize.huaweireader.common.model.hw.response.pay.Data;
import fm.qingting.customize.huaweireader.common.model.program.ProgramBuyData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccess;
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.common.widget.recyclerview.divider.GridSpacingItemDecoration;
import fm.qingting.customize.huaweireader.module.order.adapter.OrderChice1Adapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.OrderDismissListener;
import unnamed.PlayRecordApi;
import unnamed.AlbumRemoteDeleter;
import unnamed.BookNavigator;
import unnamed.DensityUtil;
import unnamed.AppLogger;
import unnamed.IntParser;
import unnamed.ClickUtils;
import unnamed.ConfirmDialogHelper;
import unnamed.ToastHelper;
import unnamed.DiscountCalculator;
import unnamed.NetworkUtil;
import unnamed.ListenerRegistry;
import unnamed.OrderChoiceListener;
import unnamed.RuleDialogListener;
import unnamed.ChapterPageCallback;
import unnamed.ProgramBuyInfoCallback;
import unnamed.ChapterPriceQueryCallback;
import unnamed.PurchasedQueryCallback;
import unnamed.OrderCreateCallback;

/**
 * Acts as its own show, dismiss and click listener; the constructor registers the first two and
 * initViews wires the clicks.
 */
public class BookOrderWhole1Dialog extends BottomSheetDialog
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * Stays null when the dialog is built from a non-Activity context; PayResultCallback then
     * skips launching the payment page.
     */
    public Activity activity;
    public TextView titleView,virtualPriceView,actualPriceView,payPriceView;
    public TextView buyAllView,buyButton;
    /**
     * Filled by refreshChapters with up to len unpurchased chapters, counted from the start
     * chapter.
     */
    public List<ProgramData> rangePrograms = new ArrayList<>();
    /**
     * Chapters the next order covers; its size drives every per-chapter price and it is the list
     * handed to createOrder.
     */
    public List<ProgramData> buyPrograms = new ArrayList<>();
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public String currentTag;

    public void setOnBookOrderListener(BookOrderListener orderListener) {
        this.orderListener = orderListener;
    }

    /**
     * onSuccess is called when the payment return code is 0, and onFailure for non-cancel failures
     * with the pay error message.
     */
    public interface BookOrderListener {
        void onSuccess();

        void onFailure(String msg);

        void onCancel();
    }

    public BookOrderListener orderListener;
    public LinearLayout buyAllLayout, buyChoiceLayout;
    public RecyclerView recyclerView;
    public TextView selectedNumView, totalNumView;
    public OrderChice1Adapter orderAdapter;
    public TextView buyChoiceRuleView,buyChoiceView;
    /**
     * Copied from bookDetail.program_count; it sizes the choice grid and the "(共N集)" label.
     */
    public int programCount;
    public HuaweiApiClient apiClient;
    public PurchaseItem purchaseItem;
    public BookDetail bookDetail;
    /**
     * Written only through the static setSelectedCount.
     */
    public int selectedCount = 0;
    public ProgramBuyData programBuyData;
    public PayDiscount payDiscount;
    /**
     * Set to 2 for whole-book buys and 5 for chapter buys; it is sent in the order and selects the
     * analytics branch in createOrder and handlePayResult.
     */
    public int productType;
    /**
     * refreshChapters subtracts purchasedPrograms from this list before cutting the range, so both
     * must hold equal ProgramData objects for the same chapter.
     */
    public List<ProgramData> loadedPrograms = new ArrayList<>();
    public List<ProgramData> purchasedPrograms = new ArrayList<>();
    /**
     * Its valid flag decides in refreshChapters whether buyPrograms is replaced by the computed
     * range.
     */
    public ProgramAccess programAccess;
    /**
     * Set only when an order covers exactly one chapter; otherwise the previous values, initially
     * empty, go into the order analytics.
     */
    public String chapterId="";
    public String chapterTitle="";
    /**
     * Both maps come from HiAnaUtil.getOriginMap in bindBookData; buyStatMap is updated again
     * whenever updatePrices runs.
     */
    public LinkedHashMap<String, String> orderStatMap;
    public LinkedHashMap<String, String> buyStatMap;

    /**
     * Fields must be assigned before initViews and bindBookData, because bindBookData reads
     * bookDetail, programBuyData, payDiscount and the views; bookDetail must be non-null since
     * program_count is read directly.
     */
    public BookOrderWhole1Dialog(@NonNull Context context, HuaweiApiClient apiClient, BookDetail bookDetail, ProgramBuyData programBuyData, PayDiscount discount) {
        super(context, R.style.HalfScreenDialogStyle);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        this.apiClient = apiClient;
        this.bookDetail = bookDetail;
        this.programBuyData = programBuyData;
        this.payDiscount = discount;
        this.programCount = this.bookDetail.program_count;
        initViews();
        bindBookData();
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /**
     * Registered with FunctionManager in onShow and unregistered in onDismiss, so it is reachable
     * only while the dialog is showing.
     */
    public FunctionNoParamNoResult orderDismissListener = new OrderDismissListener(this, "order_dismiss_dialog");

    /**
     * Static pass-throughs take the dialog as their first argument so callback objects holding it
     * can read and write its state; the setters return the assigned value.
     */
    public static int setSelectedCount(BookOrderWhole1Dialog dialog, int count) {
        dialog.selectedCount = count;
        return count;
    }

    public static void setupChoiceList(BookOrderWhole1Dialog dialog, int startItem) {
        dialog.setupChoiceList(startItem);
    }

    public static PurchaseItem getPurchaseItem(BookOrderWhole1Dialog dialog) {
        return dialog.purchaseItem;
    }

    public static BookDetail getBookDetail(BookOrderWhole1Dialog dialog) {
        return dialog.bookDetail;
    }

    public static Activity getActivity(BookOrderWhole1Dialog dialog) {
        return dialog.activity;
    }

    public static TextView getSelectedNumView(BookOrderWhole1Dialog dialog) {
        return dialog.selectedNumView;
    }

    public static List<ProgramData> getLoadedPrograms(BookOrderWhole1Dialog dialog) {
        return dialog.loadedPrograms;
    }

    public static ProgramAccess getProgramAccess(BookOrderWhole1Dialog dialog) {
        return dialog.programAccess;
    }

    public static List<ProgramData> getPurchasedPrograms(BookOrderWhole1Dialog dialog) {
        return dialog.purchasedPrograms;
    }

    public static ProgramBuyData getProgramBuyData(BookOrderWhole1Dialog dialog) {
        return dialog.programBuyData;
    }

    public static BookOrderListener getOrderListener(BookOrderWhole1Dialog dialog) {
        return dialog.orderListener;
    }

    public static void showStartChapter(BookOrderWhole1Dialog dialog) {
        dialog.showStartChapter();
    }

    public static void refreshChapters(BookOrderWhole1Dialog dialog, int len) {
        dialog.refreshChapters(len);
    }

    /**
     * pageIndex is the page number loadProgramPage sends next; it starts at 1.
     */
    public static int setPageIndex(BookOrderWhole1Dialog dialog, int pageIndex) {
        dialog.pageIndex = pageIndex;
        return pageIndex;
    }

    public static void queryChapterPrices(BookOrderWhole1Dialog dialog, int index, List<String> selectItem) {
        dialog.queryChapterPrices(index, selectItem);
    }

    public static void startPay(BookOrderWhole1Dialog dialog, Data data) {
        dialog.startPay(data);
    }

    public static void createOrder(BookOrderWhole1Dialog dialog, List<ProgramData> programDatas, float confirmPrice, float priceTotal) {
        dialog.createOrder(programDatas, confirmPrice, priceTotal);
    }

    /**
     * Clearing this guard is what lets the next loadProgramPage call send a request.
     */
    public static boolean setRequesting(BookOrderWhole1Dialog dialog, boolean requesting) {
        dialog.requesting = requesting;
        return requesting;
    }

    public static ProgramAccess setProgramAccess(BookOrderWhole1Dialog dialog, ProgramAccess access) {
        dialog.programAccess = access;
        return access;
    }

    public static ProgramBuyData setProgramBuyData(BookOrderWhole1Dialog dialog, ProgramBuyData programBuyData) {
        dialog.programBuyData = programBuyData;
        return programBuyData;
    }

    public void setCurrentTag(String tag) {
        this.currentTag = tag;
    }

    public String getCurrentTag() {
        return currentTag;
    }

    /**
     * Resets the pay guard when the dialog is created, and stops a touch outside the sheet from
     * dismissing it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payInFlight = false;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Keeps the dismiss function registered only while the dialog is visible; onDismiss removes
     * it.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        AppLogger.log("BookOrderWhole1Dialog show");
        FunctionManager.getInstance().register(orderDismissListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppLogger.log("BookOrderWhole1Dialog onDismiss");
        FunctionManager.getInstance().unregister(orderDismissListener);
    }

    /**
     * Dispatches on view id: the close icon, the rule text and the buy button are the three views
     * initViews wires here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancle) {
            dismiss();
        } else if (id == R.id.tv_buy_choice_rule) {
            // Debounces repeated taps so only one rule dialog opens.
            if (ClickUtils.isFastClick()) {
                return;
            }
            String rule;
            // Buy type 0 (whole book) shows the single-purchase rule; any other type shows the
            // multi-choice rule.
            if (bookDetail.getBuyType()==0){
                rule = activity.getString(R.string.rule_single);
            }else {
                rule = activity.getString(R.string.rule_choicemore);
            }
            ConfirmDialogHelper.show(activity, rule, 3, "知道了", new RuleDialogListener(this));
        } else if (id == R.id.btn_buy) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!NetworkUtil.isConnected()) {
                ToastHelper.getInstance().show("网络异常");
                return;
            }

            // Whole-book orders pass no chapter list and use the promotional price as both the
            // original and the shown price.
            if (bookDetail.getBuyType()==0){
                createOrder(null, purchaseItem.getPromotional_price(), purchaseItem.getPromotional_price());
            }else {

                // Both branches price buyPrograms the same way: totalPrice gives the original
                // amount and calculatePrice the discounted one, from the unit promotional price
                // and the chapter count; createOrder drops the call if either is zero or negative.
                if (programBuyData != null && programBuyData.getPrograms() != null && programBuyData.getPrograms().size() > 0) {
                    float confirmPrice = DiscountCalculator.totalPrice(purchaseItem.getPromotional_price(), buyPrograms.size(), payDiscount);
                    float priceTotal = DiscountCalculator.calculatePrice(purchaseItem.getPromotional_price(), buyPrograms.size(), payDiscount);
                    AppLogger.log("<requestCreateOrder><promotional_priceTotal>" + priceTotal);
                    createOrder(buyPrograms, confirmPrice, priceTotal);
                } else {
                    float confirmPrice = DiscountCalculator.totalPrice(purchaseItem.getPromotional_price(), buyPrograms.size(), payDiscount);
                    float priceTotal = DiscountCalculator.calculatePrice(purchaseItem.getPromotional_price(), buyPrograms.size(), payDiscount);
                    AppLogger.log("<requestCreateOrder><promotional_priceTotal>" + priceTotal);
                    createOrder(buyPrograms, confirmPrice, priceTotal);
                }
            }
        }
    }


    /**
     * Labels the start chapter, rebuilds the grid from that chapter's index and queries its
     * purchase state. It appends the chapter to buyPrograms without clearing it first.
     */
    public final void showStartChapter() {
        buyChoiceView.setText("起购章节 " + programBuyData.getProgramData().getTitle());
        AppLogger.debug("mProgramBuy.getProgramIndes()=" + programBuyData.getProgramIndes());
        setupChoiceList(programBuyData.getProgramIndes());
        loadChapterInfo(programBuyData.getProgramData());
        buyPrograms.add(programBuyData.getProgramData());
    }

    /**
     * Original total = old unit price × sum, and the paid total comes from the discount
     * calculator. For example, an old price of 0.5 and sum 10 give 5.00; if the discounted total
     * is 4.00, "5.00元" is shown struck through and "4.00元" fills both price views. When there is
     * no saving, the struck-through view is emptied.
     */
    public final void updatePrices(int sum) {

        float virtualPrice = IntParser.multiply(purchaseItem.getOld_price(), sum);
        float sumPrice = DiscountCalculator.calculatePrice(purchaseItem.getPromotional_price(), sum, payDiscount);
        AppLogger.debug("sum="+sum+" ,mPurchaseItem.getPromotional_price()="+purchaseItem.getPromotional_price());
        AppLogger.debug("sumPrice=" + sumPrice);
        if (virtualPrice > sumPrice) {
            virtualPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            virtualPriceView.setText(String.format(Locale.getDefault(), "%.2f元", virtualPrice));
        } else {
            virtualPriceView.setText("");
        }
        // Formatting uses the device's default locale, so the decimal separator follows the user's
        // settings.
        String realPriceStr = String.format(Locale.getDefault(), "%.2f元", sumPrice);
        actualPriceView.setText(realPriceStr);
        payPriceView.setText(realPriceStr);
        HiAnaUtil.getInstance().setVirtual(buyStatMap, "0");
        HiAnaUtil.getInstance().setCash(buyStatMap, "0");
        HiAnaUtil.getInstance().setType0_V004(String.valueOf(bookDetail.getId()),bookDetail.getTitle());
    }

    /**
     * Must run before bindBookData, which writes into these views; the close icon is only kept
     * locally because it needs nothing but its click listener.
     */
    public final void initViews() {
        setContentView(R.layout.dialog_book_order_whole);
        titleView = findViewById(R.id.tv_title);
        ImageView cancleView = findViewById(R.id.iv_cancle);
        buyAllLayout = findViewById(R.id.ll_buy_all);
        buyAllView = findViewById(R.id.tv_buy_all);

        buyChoiceLayout = findViewById(R.id.ll_buy_choice);
        buyChoiceView = findViewById(R.id.tv_buy_choice);
        buyChoiceRuleView = findViewById(R.id.tv_buy_choice_rule);
        recyclerView = findViewById(R.id.recycler_view);

        actualPriceView = findViewById(R.id.tv_buy_actualPrice);
        virtualPriceView = findViewById(R.id.tv_buy_virtualPrice);
        payPriceView = findViewById(R.id.tv_buy_payPrice);
        selectedNumView = findViewById(R.id.tv_buy_selectedNum);
        totalNumView = findViewById(R.id.tv_buy_totalNum);
        buyButton = findViewById(R.id.btn_buy);

        cancleView.setOnClickListener(this);
        buyChoiceRuleView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    /**
     * Buy type -1 dismisses at once; 0 shows the whole-book layout; 1 shows either a summary of
     * preselected chapters or the chapter-choice grid. Any other type only gets the title,
     * analytics maps and purchase item.
     */
    public final void bindBookData() {
        titleView.setText(bookDetail.getTitle());
        if (bookDetail.getBuyType() == -1) {
            dismiss();
        }else {
             /* HiAnalytics 数据统计 */
             orderStatMap =  HiAnaUtil.getInstance().getOriginMap();
             buyStatMap = HiAnaUtil.getInstance().getOriginMap();
            HiAnaUtil.getInstance().setIftype(orderStatMap, "IF1")
                    .setOrderid(orderStatMap,"")
                    .setProductname(orderStatMap,bookDetail.getTitle())
                    .setType2(orderStatMap,"0", "OM103");

            HiAnaUtil.getInstance().setIftype(buyStatMap, "IF1");


            // Requires at least one purchase item; every later price reads this first entry.
            purchaseItem = bookDetail.getPurchase_items().get(0);

            if (bookDetail.getBuyType()==0){ //购买全书
                productType = 2;
                HiAnaUtil.getInstance().setBuyType(buyStatMap,"1");
                HiAnaUtil.getInstance().setBuyAmount(buyStatMap,"1");


                buyAllView.setText("购买全书" + bookDetail.getProgramCount());
                buyAllLayout.setVisibility(View.VISIBLE);
                buyChoiceLayout.setVisibility(View.GONE);
                // A null chapter asks for the whole book's purchase state.
                loadChapterInfo((ProgramData) null); // 全书购买传null
                updateBookPrices();
            }else if (bookDetail.getBuyType() == 1) {
                productType = 5;
                HiAnaUtil.getInstance().setBuyType(buyStatMap,"2");
                // Preselected chapters replace buyPrograms, so the price is for exactly that list;
                // the first chapter is used for the purchase-state query.
                if (programBuyData != null && programBuyData.getPrograms() != null && programBuyData.getPrograms().size() > 0) {
                    buyPrograms.clear();
                    buyPrograms.addAll(programBuyData.getPrograms());
                    buyAllView.setText("选购" + programBuyData.getPrograms().size() + "集" + "   " + bookDetail.getProgramCount());


                    buyAllLayout.setVisibility(View.VISIBLE);
                    buyChoiceLayout.setVisibility(View.GONE);
                    loadChapterInfo(programBuyData.getPrograms().get(0)); // 传第一个章节
                    updateBookPrices();
                } else {
                    // Choice mode. Failures here are caught and logged, which can leave the dialog
                    // only partly filled; when programBuyData is null the buy-info request is
                    // still sent with null.
                    try {
                        buyAllLayout.setVisibility(View.GONE);
                        buyChoiceLayout.setVisibility(View.VISIBLE);
                        totalNumView.setText("(共" + programCount + "集)");
                        selectedNumView.setText("已购买1集");
                        if (programBuyData != null){
                            buyChoiceView.setText("起购章节 " + programBuyData.getProgramData().getTitle());
                            loadChapterInfo(programBuyData.getProgramData());
                            buyPrograms.add(programBuyData.getProgramData());
                        }
                        loadProgramBuyInfo(programBuyData);
                    } catch (Exception e) {
                        AppLogger.log("<bookOrder>", e);
                    }
                }
            }
        }
    }

    /**
     * The original price string is always shown struck through. With chapters selected, the total
     * is recomputed from their count; otherwise, as in whole-book mode, the item's discount price
     * string is shown as is.
     */
    public final void updateBookPrices() {
        virtualPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        virtualPriceView.setText(purchaseItem.getPrice());
        AppLogger.debug("book needActuialBuyPrograms.size()=" + buyPrograms.size());
        if(buyPrograms.size() > 0){
            updatePrices(buyPrograms.size());
        }else{
            actualPriceView.setText(purchaseItem.getDiscountPrice());
            payPriceView.setText(purchaseItem.getDiscountPrice());
            HiAnaUtil.getInstance().getOriginMap();
            HiAnaUtil.getInstance().setType0_V004(String.valueOf(bookDetail.getId()),bookDetail.getTitle());
        }
    }

    /**
     * Prevents overlapping page requests; loadProgramPage sets it and only setRequesting clears
     * it.
     */
    public volatile boolean requesting = false;
    public int pageIndex = 1;

    /**
     * The first page, when nothing is loaded yet, is anchored at the start chapter's id; later
     * pages send an empty start. Pages hold 500 chapters in ascending order, and len is passed on
     * to ChapterPageCallback.
     */
    public final void loadProgramPage(int len) {
        if (requesting) {
            return;
        }
        requesting = true;
        String sortType = "asc";
        String startSortOrder = "";
        if (loadedPrograms.size() == 0) {
            startSortOrder = String.valueOf(programBuyData.getProgramData().getId());
        }
        String resourceId = String.valueOf(bookDetail.getId());
        AlbumRemoteDeleter.requestProgramList(resourceId, pageIndex, String.valueOf(500), startSortOrder, sortType, BookOrderWhole1Dialog.class.getSimpleName(), new ChapterPageCallback(this, len));
    }

    /**
     * Requests buy info for the whole book; the given programBuyData, possibly null, goes to the
     * callback.
     */
    public final void loadProgramBuyInfo(ProgramBuyData programBuyData) {
        String resourceId = String.valueOf(bookDetail.getId());
        AlbumRemoteDeleter.requestProgramBuyInfo(resourceId, BookOrderWhole1Dialog.class.getSimpleName(), new ProgramBuyInfoCallback(this, programBuyData));
    }



    /**
     * Requests prices for the chapter at index; the callback gets the caller's selection and the
     * index back.
     */
    public final void queryChapterPrices(int index, List<String> selectItem) {
        String resourceId = String.valueOf(bookDetail.getId());
        AlbumRemoteDeleter.requestChapterPrice(resourceId, index, BookOrderWhole1Dialog.class.getSimpleName(), new ChapterPriceQueryCallback(this, selectItem, index));
    }

    /**
     * 检测用户的购买信息(全书或所有章节传null)
     */
    public final void loadChapterInfo(ProgramData id) {
        // With a null chapter, the id list sent is empty.
        List<Integer> ids = new ArrayList<>();
        if (id != null) ids.add(id.getId());
        AlbumRemoteDeleter.requestPurchaseState(BookOrderWhole1Dialog.class.getSimpleName(), purchaseItem.item_id, ids, new PurchasedQueryCallback(this));
    }

    /**
     * Example: loaded c1..c10, purchased {c3}, start c2, len 5 gives the candidates
     * [c1,c2,c4..c10]. The start is at index 1, so the range is [c2,c4,c5,c6,c7] and prices
     * update. If the start chapter is purchased or not loaded yet, index is -1, the range stays
     * empty and another page is requested.
     */
    public final void refreshChapters(int len) {
        rangePrograms.clear();
        List<ProgramData> tempList = new ArrayList<>(loadedPrograms.size());
        tempList.addAll(loadedPrograms);
        tempList.removeAll(purchasedPrograms);

        int index = tempList.indexOf(programBuyData.getProgramData());
        if (index != -1) {
            List<ProgramData> subList = null;
            if (tempList.size() >= index + len) {
                subList = tempList.subList(index, index + len);
            } else {
                subList = tempList.subList(index, tempList.size());
            }
            rangePrograms.addAll(subList);
        }

        // A range shorter than len means more chapters are needed, so another page is requested;
        // the requesting guard turns this into a no-op while a page is loading.
        if (rangePrograms.size() < len) {
            loadProgramPage(len);
        } else {
            // With no access info, buyPrograms is left as is; invalid access replaces it with the
            // range; valid access replaces it only if something is already purchased.
            if (programAccess != null) {
                if (!programAccess.valid) {
                    buyPrograms.clear();
                    buyPrograms.addAll(rangePrograms);
                } else {
                    if (purchasedPrograms.size() == 0) {

                    } else {
                        buyPrograms.clear();
                        buyPrograms.addAll(rangePrograms);
                    }
                }
            }
            updatePrices(buyPrograms.size());
        }
    }


    /**
     * Either price zero or negative is treated as a free purchase, and no order is created.
     */
    public final void createOrder(List<ProgramData> programDatas, float confirmPrice, float priceTotal) {
        if (confirmPrice <= 0 || priceTotal <= 0){//根据实际情况判断是否免单
            return ;
        }


        // A single-chapter order records that chapter for the order analytics below.
        if (programDatas != null && programDatas.size()==1){
            ProgramData data = programDatas.get(0);
            chapterId=String.valueOf(data.getId());
            chapterTitle=data.getTitle();
        }

        List<String> chapters = new ArrayList<>();
        // Chapter ids are deduplicated while keeping their first-seen order.
        if (null != programDatas && programDatas.size() > 0) {
            for (int i = 0; i < programDatas.size(); i++) {
                String id = String.valueOf(programDatas.get(i).getId());
                if (!chapters.contains(id)) {
                    chapters.add(id);
                }
            }
        }

        CreateOrderData orderData = new CreateOrderData();
        orderData.setAccessToken(UserTokenUtil.instance().getHw_at());
        orderData.setProductType(productType);
        orderData.setResourceCode(bookDetail.getItemId());
        orderData.setResourceType(bookDetail.getItemType());

        // statMap goes on to OrderCreateCallback; sMap and sMap1 are only reported from this
        // method.
        LinkedHashMap<String, String> statMap = HiAnaUtil.getInstance().getOriginMap();
        HiAnaUtil.getInstance().setIftype(statMap, "IF2");
        LinkedHashMap<String, String> sMap = HiAnaUtil.getInstance().getOriginMap();
        HiAnaUtil.getInstance().setIftype(sMap, "IF2");
        if (productType == 5) {
            if (programDatas != null && programDatas.size() > 0) {
                HiAnaUtil.getInstance().setBuyAmount(sMap,String.valueOf(programDatas.size()));
                // Example: title "X", first chapter "第1集" and 3 chapters give the name
                // "X从第1集购买3集".
                orderData.setResourceName(bookDetail.getTitle() + "从" + programDatas.get(0).getTitle() + "购买" + programDatas.size() + "集");
            } else {
                orderData.setResourceName(bookDetail.getTitle() + "");
            }
            HiAnaUtil.getInstance().setEvent(statMap, "DZ2");
            HiAnaUtil.getInstance().setBuyType(sMap,"2");
        }else {
            orderData.setResourceName(bookDetail.getTitle());
            HiAnaUtil.getInstance().setEvent(statMap, "ALL");
            HiAnaUtil.getInstance().setBuyAmount(sMap,"1");
            HiAnaUtil.getInstance().setBuyType(sMap,"1");
        }

        // The original price goes through BigDecimal from the float's string, so 1.9f becomes
        // "1.9" and 190 fen. The shown price is multiplied by 100 and cast to int, which drops any
        // fraction.
        orderData.setOriginalPrice(toFenPrice(String.valueOf(confirmPrice)));
        orderData.setShowPrice((int) IntParser.multiply(priceTotal, 100.0));
        orderData.setSpBookId(String.valueOf(bookDetail.getId()));
        AppLogger.log("<requestCreateOrder 实际计算的>"
                + "<originalPrice>" + confirmPrice + "<promotional_priceTotal>" + priceTotal + "<getPrice_fen(promotional_priceTotal)>" + toFenPrice(String.valueOf(priceTotal)));

        // The chapter list is attached only to chapter orders; one chapter switches the analytics
        // to the single-chapter event and buy type.
        if (productType == 5) {
            if (chapters.size() > 0) {
                if (chapters.size() == 1){
                    HiAnaUtil.getInstance().setEvent(statMap, "DZ1");
                    HiAnaUtil.getInstance().setBuyType(sMap,"3");
                }
                orderData.setChapters(chapters);
            }
        }


         LinkedHashMap<String, String> sMap1 = HiAnaUtil.getInstance().getOriginMap();
        HiAnaUtil.getInstance().setIftype(sMap1, "orderrc")
                .setContentid(sMap1,String.valueOf(bookDetail.getId()))
                .setContentname(sMap1,bookDetail.title)
                .setChapterid(sMap1, chapterId)
                .setChaptername(sMap1,chapterTitle);

        HiAnaUtil.getInstance().setType1(sMap1, "0","OM104");
        HiAnaUtil.getInstance().setType0_V004_if2(sMap,String.valueOf(bookDetail.getId()),bookDetail.getTitle(),String.valueOf(priceTotal));

        // The callback gets both prices and the chapter list so it can go on with the created
        // order.
        PlayRecordApi.createOrder(orderData, BookOrderWhole1Dialog.class.getSimpleName(),
                new OrderCreateCallback(this, statMap, programDatas,confirmPrice,priceTotal));
    }

    /**
     * Builds a three-column vertical grid with 8dp spacing; the adapter is given the total count,
     * the start index and the discount, and selections go to OrderChoiceListener.
     */
    public final void setupChoiceList(int startItem) {
        if (orderAdapter != null) {
            orderAdapter = null;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(getContext(), 8.0F), false));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        orderAdapter = new OrderChice1Adapter(programCount, startItem, payDiscount);
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnChoiceListener(new OrderChoiceListener(this));
    }

    /**
     * Multiplies a yuan string by 100 with BigDecimal, and intValue truncates, so "12.345" gives
     * 1234; a non-numeric string throws NumberFormatException.
     */
    public final int toFenPrice(String yuan) {
        BigDecimal i = new BigDecimal(yuan);
        BigDecimal j = new BigDecimal(String.valueOf(100));
        return i.multiply(j).intValue();
    }

    /**
     * payInFlight stops a second pay call until handlePayResult clears it; the pay request comes
     * from the created order's data.
     */
    public final void startPay(Data data) {
        if(payInFlight) return;
        payInFlight=true;
        HuaweiPay.HuaweiPayApi.pay(apiClient, data.payReq).setResultCallback(new PayResultCallback());
    }

    /**
     * The host activity must forward its onActivityResult here. The guard is cleared before the
     * request-code check, so any forwarded result unblocks payment, but only code 777 is
     * processed.
     */
    public void handlePayResult(int requestCode, int resultCode, Intent data){
        payInFlight=false;
        if (requestCode != 777) {
            return ;
        }
        /* HiAnalytics 数据统计 */
         LinkedHashMap<String, String> sMap = HiAnaUtil.getInstance().getOriginMap();
        HiAnaUtil.getInstance().setIftype(sMap, "IF3");
        LinkedHashMap<String, String> sMap1 = HiAnaUtil.getInstance().getOriginMap();
        HiAnaUtil.getInstance().setIftype(sMap1, "IF3");


        String virtual="";
        String result="";

        // Chapter purchases are classed by the preselected list: more than one entry counts as
        // multi-chapter, otherwise as single chapter. This reads programBuyData, so it must be
        // non-null for chapter buys.
        if (productType == 5) {
            if (programBuyData.getPrograms()!=null && programBuyData.getPrograms().size()>1){
                HiAnaUtil.getInstance().setEvent(sMap, "DZ2");
                HiAnaUtil.getInstance().setBuyType(sMap1,"2");
                HiAnaUtil.getInstance().setBuyAmount(sMap1,String.valueOf(programBuyData.getPrograms().size()));
            }else {
                HiAnaUtil.getInstance().setEvent(sMap, "DZ1");
                HiAnaUtil.getInstance().setBuyType(sMap1,"3");
                HiAnaUtil.getInstance().setBuyAmount(sMap1,"1");
            }

        }else {
            HiAnaUtil.getInstance().setEvent(sMap, "ALL");
            HiAnaUtil.getInstance().setBuyAmount(sMap1,"1");
            HiAnaUtil.getInstance().setBuyType(sMap1,"1");
        }


        // -1 is Activity.RESULT_OK; then the pay result is read from the returned Intent.
        if (resultCode == -1){
            AppLogger.log("<onActivityResult>resultCode:" + resultCode);
            PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);

            // A null result info skips every branch, and only the final analytics with an empty
            // result are sent.
            if (payResultInfo != null) {
                Map<String, Object> paramsa = new HashMap<>();
                // Return code 0 is success: the dialog closes, a "has_pay_success" event with the
                // book id is posted, and the listener is told; the paid amount becomes the
                // analytics value.
                if (payResultInfo.getReturnCode() == 0) {
                    paramsa.put("returnCode", payResultInfo.getReturnCode());
                    paramsa.put("userName", payResultInfo.getUserName());
                    paramsa.put("orderID", payResultInfo.getOrderID());
                    paramsa.put("amount", payResultInfo.getAmount());
                    paramsa.put("errMsg", payResultInfo.getErrMsg());
                    paramsa.put("time", payResultInfo.getTime());
                    paramsa.put("requestId", payResultInfo.getRequestId());
                    paramsa.put("sign", payResultInfo.getSign());
                    AppLogger.log("PayLog", "支付成功 paramsa", paramsa);

                      /* HiAnalytics 数据统计 */
                    HiAnaUtil.getInstance().setOrderid(sMap,payResultInfo.getOrderID())
                            .setProductname(sMap,bookDetail.getTitle());
                    virtual=payResultInfo.getAmount();
                    HiAnaUtil.getInstance().setVirtual(sMap1,virtual);
                    HiAnaUtil.getInstance().setCash(sMap1,virtual);
                    dismiss();
                    ListenerRegistry.getInstance().post("has_pay_success", String.valueOf(bookDetail.getId()));
                    BookNavigator.setPaySuccess(true);
                    result=payResultInfo.getReturnCode() +":"+ "";
                    ToastHelper.getInstance().show("支付成功");
                    HiAnaUtil.getInstance().setPayResult(sMap1,"1");
                    if (orderListener != null) {
                        orderListener.onSuccess();
                    }
                } else if (30000 == payResultInfo.getReturnCode()) {
                    result=payResultInfo.getReturnCode() +":"+ "支付取消";
                    ToastHelper.getInstance().show("支付取消，购买失败");
                    HiAnaUtil.getInstance().setPayResult(sMap1,"2");
                    HiAnaUtil.getInstance().setVirtual(sMap1,"0");
                    HiAnaUtil.getInstance().setCash(sMap1,"0");
                } else {
                    result=payResultInfo.getReturnCode() +":"+ "支付失败"+payResultInfo.getErrMsg();
                    if (orderListener != null) {
                        orderListener.onFailure(payResultInfo.getErrMsg());
                    }
                    ToastHelper.getInstance().show("支付失败" + payResultInfo.getErrMsg());
                    HiAnaUtil.getInstance().setPayResult(sMap1,"2");
                    HiAnaUtil.getInstance().setVirtual(sMap1,"0");
                    HiAnaUtil.getInstance().setCash(sMap1,"0");
                }

            }
        } else {
            AppLogger.log("<onActivityResult>resultCode为0, 用户未登录 CP可以处理用户不登录事件");
            result=resultCode+":"+"未登陆";
            HiAnaUtil.getInstance().setPayResult(sMap1,"2");
            HiAnaUtil.getInstance().setVirtual(sMap1,"0");
            HiAnaUtil.getInstance().setCash(sMap1,"0");
        }

        // Sent for every 777 result; virtual stays empty unless payment succeeded.
        HiAnaUtil.getInstance().setType2(sMap,result,"OM103");
        HiAnaUtil.getInstance().setType0_V004_if3(sMap1, String.valueOf(bookDetail.getId()),bookDetail.getTitle(),virtual);
    }

    /**
     * Set by startPay and cleared by handlePayResult and onCreate.
     */
    public boolean payInFlight=false;
    /**
     * Handles the pay API reply: status code 0 launches the payment page on the activity with
     * request code 777, whose result comes back through the activity's onActivityResult; other
     * codes are only logged.
     */
    private class PayResultCallback implements ResultCallback {
        public void onPayResult(PayResult payResult) {
            Status status = payResult.getStatus();
            AppLogger.log("<PayResultCallback><onResult>" + status);
            // 判断接口调用是否成功
            if (status.getStatusCode() == 0) {
                try {
                    // 拉起支付页面，结果以 requestCode 777 返回
                    if (null != activity) {
                        AppLogger.log("<PayResultCallback><onResult>启动支付成功");
                        status.startResolutionForResult(activity, 777);
                    }
                } catch (IntentSender.SendIntentException exception) {
                    AppLogger.log("<PayResultCallback><onResult>启动支付失败" + exception.getMessage());
                }
            } else {
                AppLogger.log("<PayResultCallback><onResult>支付失败，原因 :" + status.getStatusCode());
            }
        }

        /**
         * The untyped result is cast to PayResult before handling.
         */
        @Override
        public void onResult(Object arg0) {
            onPayResult((PayResult)arg0);
        }
    }
}
