/*
 * Shows one order in an order group's detail list: title, cash, virtual-currency, voucher and
 * coupon amounts, completion time, and an arrow when the order leads to a chapter sub-list.
 * bindData rebuilds bookInfo from the group and then fills each view. The click listener first
 * debounces through a static timestamp shared by every holder, then launchToNext branches on
 * chapter count. A single chapter opens directly in the audio player or as an e-book, while
 * several chapters are stored in OrderManager and OrderDetailSubActivity is launched. For e-books,
 * a loading view reached through a weak reference is shown before the download, and openCallback
 * hides it when the open finishes.
 */
package com.huawei.reader.user.impl.orderhistory.view;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.orderhistory.OrderDetailSubActivity;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.BookOpenRequest;
import unnamed.OrderCallback;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.OrderManager;
import unnamed.NetworkUtils2;
import unnamed.OrderContract;
import unnamed.ChapterInfo2;
import unnamed.PlayerSource;
import unnamed.AppLog;
import unnamed.ResourceUtils;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import unnamed.TimeUtils5;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils3;
import unnamed.OrderGroupUtils;

public class OrderDetailViewHolder extends RecyclerView.ViewHolder{

    private static final String TAG = "User_OrderHistory_OrderDetailViewHolder";
    public HwTextView titleView;
    public HwTextView cashView;
    public HwTextView priceView;
    public HwTextView voucherView;
    public HwTextView couponView;
    public HwTextView timeView;
    public VSImageView arrowView;
    public View dividingLine;
    public String bookType;
    public BookInfo bookInfo;
    public Context context;
    /**
     * Held weakly so the holder does not keep the loading view alive. get() may return null, so
     * every use checks for that.
     */
    public WeakReference<OrderContract.View2> loadingViewRef;
    /**
     * Every outcome callback hides the loading view: success, completion, error and the redirect
     * to ordering. onStartOpen does nothing because loading is already shown before
     * downloadAndOpenEBook is called.
     */
    public OrderCallback openCallback = new OrderCallback() {
        @Override
        public void onStartOpen() {
        }

        @Override
        public void onSuccess(Bundle bundle) {
            AppLog.d(TAG, "bookOpenCallbackonSuccess!");
            cancelLoading();
        }

        @Override
        public void onComplete() {
            AppLog.d(TAG, "bookOpenCallback onComplete!");
            cancelLoading();
        }

        @Override
        public void onError(String errorCode) {
            AppLog.e(TAG, "bookOpenCallback onError, ErrorCode:" + errorCode);
            cancelLoading();
        }

        @Override
        public void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo) {
            AppLog.d(TAG, "bookOpenCallback startToOrder!");
            cancelLoading();
        }
    };

    /**
     * Static, so it is shared by all holders in the process. A tap on one row blocks taps on any
     * other row for the debounce window.
     */
    public static long lastClickTime;

    public OrderDetailViewHolder(View itemView, Context context, String bookType,
        WeakReference<OrderContract.View2> loadingViewRef) {
        super(itemView);
        this.context = context;
        this.bookType = bookType;
        this.loadingViewRef = loadingViewRef;
        findViews();
    }

    private void findViews() {
        titleView = ViewUtils.findViewById(itemView, R.id.order_detail_item_title);
        cashView = ViewUtils.findViewById(itemView, R.id.order_detail_item_cash);
        priceView = ViewUtils.findViewById(itemView, R.id.order_detail_item_price);
        voucherView = ViewUtils.findViewById(itemView, R.id.order_detail_item_voucher);
        couponView = ViewUtils.findViewById(itemView, R.id.order_detail_item_coupon);
        timeView = ViewUtils.findViewById(itemView, R.id.order_detail_item_time);
        arrowView = ViewUtils.findViewById(itemView, R.id.order_detail_item_arrow_right);
        dividingLine = ViewUtils.findViewById(itemView, R.id.order_detail_item_dividing_line);
    }

    public void setDividingLineVisibility(boolean visible) {
        ViewUtils.setVisibility(dividingLine, visible);
    }

    // Clicks within 800 ms of the last accepted one are ignored
    private boolean isInInterval() {
        AppLog.i(TAG, "isInInterval. ");
        long currentTimeMillis = SystemClock.elapsedRealtime();
        // Uses elapsedRealtime, so wall-clock changes do not affect the window. Example: with the
        // last accepted tap at 10,000 ms, a tap at 10,800 gives 800 ≤ 800 and is ignored without
        // moving lastClickTime. A tap at 10,801 is accepted and becomes the new reference.
        if (currentTimeMillis - lastClickTime <= 800L) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    private void fillBookInfo(OrderGroup orderGroup) {
        bookInfo = new BookInfo();
        bookInfo.setBookId(orderGroup.getGroupObjectId());
        bookInfo.setBookName(orderGroup.getBookName());
        // A blank type string falls back to the group's category converted with String.valueOf.
        if (StringUtils3.isBlank(orderGroup.getBookType())) {
            bookInfo.setBookType(String.valueOf(orderGroup.getCategory()));
        } else {
            bookInfo.setBookType(orderGroup.getBookType());
        }
        bookInfo.setPicture(orderGroup.getPicture());
        bookInfo.setSingleEpub(orderGroup.getSingleEpub());
        bookInfo.setSum(orderGroup.getSum());
        bookInfo.setBookFileType(orderGroup.getBookFileType());
        bookInfo.setArtist(orderGroup.getArtist());
        bookInfo.setBeOverFlag(orderGroup.getBeOverFlag());
    }

    /**
     * If the order or group is null, the method returns before any view or listener is touched, so
     * a recycled row keeps its previous content. currencyCode is used only for the cash amount.
     */
    public void bindData(Order order, int position, Integer currencyCode, OrderGroup orderGroup) {
        if (order == null || orderGroup == null){
            AppLog.w(TAG, "the Order is null.");
            return;
        }
        fillBookInfo(orderGroup);
        setTitle(order, orderGroup);
        setPriceTexts(order, currencyCode);
        setCompleteTime(order);
        setArrowVisibility(order);
        setItemClickListener(order, position);
    }

    private void setItemClickListener(Order order, int position) {
        // Replaces any earlier listener, so the lambda always holds the order and position from
        // the latest bind.
        itemView.setOnClickListener((view) -> onItemClick(position, order, view));
    }

    private void onItemClick(int position, Order order, View view) {
        if (isInInterval()) {
            AppLog.w(TAG, "onClick is too quickly!");
            return;
        }
        AppLog.i(TAG, "item click " + position);
        launchToNext(order);
    }

    private void launchToNext(Order order) {
        AppLog.i(TAG, "launchToNext. ");

        List<ChapterInfo2> chapterObjectList = order.getChapters();

        Product product = order.getProduct();
        // Product is checked before the chapter list. A null product ends the tap silently, even
        // when the chapter list is also empty.
        if (null == product) {
            AppLog.e(TAG, "launchToNext product is null");
            return;
        }

        // A null or empty chapter list shows a data-exception toast.
        if (CollectionUtils.isEmpty(chapterObjectList)) {
            AppLog.w(TAG, "chapterObjectList isEmpty. ");
            ToastUtils.toastShortMsg(R.string.user_order_history_order_data_exception);
            return;
        }

        // Exactly one chapter opens directly. Two or more go to the sub-list screen in the else
        // branch.
        if (chapterObjectList.size() == 1) {
            OrderGroup mOrderGroup = OrderManager.getInstance().getOrderGroup();
            String bookType = mOrderGroup.getBookType();
            // Group, type and id come from the OrderManager singleton, not from the orderGroup
            // given to bindData.
            String bookId = OrderManager.getInstance().getGroupObjectId();
            if (StringUtils3.isEmpty(bookId)) {
                AppLog.e(TAG, "launchToNext bookId is empty");
                return;
            }
            // The element itself may be null. The audio path guards against this, while the e-book
            // path passes it to conversionEntityForEBook unchanged.
            ChapterInfo2 chapterObject = chapterObjectList.get(0);
            // Book type "2" opens the audio player, anything else is opened as an e-book
            if ("2".equals(bookType) || "2".equals(this.bookType)) {
                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.setBookId(bookId);
                playerInfo.setBookName(OrderManager.getInstance().getOrderGroup().getBookName());
                playerInfo.setPicture(OrderManager.getInstance().getOrderGroup().getPicture());
                if (chapterObject != null) {
                    playerInfo.setChapterId(chapterObject.getChapterId());
                    playerInfo.setChapterName(chapterObject.getChapterName());
                    playerInfo.setChapterSerial(chapterObject.getChapterSerial());
                } else {
                    AppLog.e(TAG, "launchToNext chapterObject is null");
                }
                playerInfo.setBookType(bookType);
                OrderGroupUtils.launcherAudioPlayActivity(context, playerInfo, PlayerSource.BOOK_ORDER.getWhere());
            } else {
                if (NetworkUtils2.isNetworkConn()) {
                    // Loading is shown only while the view is still reachable. openCallback hides
                    // it again.
                    OrderContract.View2 orderView = loadingViewRef.get();
                    if (orderView != null) {
                        orderView.showLoading();
                    }
                    BookOpenRequest book = OrderGroupUtils.conversionEntityForEBook(chapterObject, bookInfo, true);
                    OrderGroupUtils.downloadAndOpenEBook(context, book, openCallback);

                } else {
                    ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.no_network_toast));
                }

            }
        } else {
            // The chapter list is stored in the singleton first, and then the sub-screen is
            // launched with this holder's bookType. This happens for any count above one, whatever
            // the product type.
            OrderManager.getInstance().setChapterObjectList(chapterObjectList);
            OrderDetailSubActivity.launchOrderDetailSubActivity(context, bookType);
        }
    }

    /**
     * True only when the product is non-null, the chapter list is non-empty, OrderGroupUtils
     * reports the product type as bought by chapters, and the list size is not 1. Example: three
     * chapters bought by chapter show the arrow, while a single chapter hides it.
     */
    private boolean hasNextPage(Order order) {
        AppLog.i(TAG, "hasNextPage. ");
        List<ChapterInfo2> chapterObjectList = order.getChapters();

        Product product = order.getProduct();
        if (null == product) {
            AppLog.e(TAG, "hasNextPage product is null");
            return false;
        }

        if (CollectionUtils.isNotEmpty(chapterObjectList) && OrderGroupUtils
            .isPurchaseByChapters(product.getType())
            && chapterObjectList.size() != 1) {
            return true;
        }
        return false;
    }

    private void setArrowVisibility(Order order) {
        // INVISIBLE rather than GONE keeps the arrow's space, so the other columns stay aligned
        // across rows.
        ViewUtils.setVisibility(arrowView, hasNextPage(order) ? View.VISIBLE : View.INVISIBLE);
    }

    private void setCompleteTime(Order order) {
        String time = TimeUtils5.formatUtcTimeMinute(order.getCompleteTimeUTC());
        TextViewUtils.setText(timeView, time);
    }

    private void setPriceTexts(Order order, Integer currencyCode) {
        // Combines the order's own currency code and cash amount with the currencyCode passed to
        // bindData.
        String cashShowStr = OrderGroupUtils.getCashShowStr(order.getCurrencyCode(), order.getCashAmount(), currencyCode);
        OrderGroupUtils.setTextPriceText(cashView, null, cashShowStr);

        // Each amount is formatted and then written to its own view with the same setter, in the
        // order virtual currency, voucher, coupon.
        String rDShowStr = OrderGroupUtils.getPirceShowStr(order.getvCurrencyAmount(), false);
        OrderGroupUtils.setTextPriceText(priceView, null, rDShowStr);
        String voucherShowStr = OrderGroupUtils.getVoucherShowStr(order.getVoucherAmount(), false);
        OrderGroupUtils.setTextPriceText(voucherView, null, voucherShowStr);
        String couponShowStr = OrderGroupUtils.getCouponShowStr(order);
        OrderGroupUtils.setTextPriceText(couponView, null, couponShowStr);
    }

    private void setTitle(Order order, OrderGroup orderGroup) {
        AppLog.i(TAG, "setTitle. ");
        StringBuilder chapterTitleBuilder = new StringBuilder();
        // The type comes from OrderManager, not from this holder's bookType or the group. It is
        // passed only to the chapter-count summary.
        String bookType = OrderManager.getInstance().getBookType();
        String templateType = orderGroup.getTemplateType();
        // getNonNullList lets a null chapter list go down the empty branch. One chapter shows its
        // name, and more show a count summary: for example, five chapters pass 5 to
        // getDisplyChapterSum.
        List<ChapterInfo2> chapterList = CollectionUtils.getNonNullList(order.getChapters());
        if (CollectionUtils.isEmpty(chapterList)) {
            chapterTitleBuilder.append("");
        } else if (CollectionUtils.getListSize(chapterList) == 1) {
            ChapterInfo2 chapterObject = chapterList.get(0);
            String chapterName = chapterObject.getChapterName();
            if (StringUtils3.isNotEmpty(chapterName)) {
                chapterTitleBuilder.append(chapterName);
            }
        } else {
            String displyChapterSum =
                OrderGroupUtils.getDisplyChapterSum(bookType, chapterList.size(), templateType);
            chapterTitleBuilder.append(displyChapterSum);
        }
        TextViewUtils.setText(titleView, chapterTitleBuilder);
    }

    private void cancelLoading() {
        // If the view has already been collected, the hide request is dropped.
        OrderContract.View2 orderView = loadingViewRef.get();
        if (orderView != null) {
            orderView.cancelLoading();
        }
    }
}
