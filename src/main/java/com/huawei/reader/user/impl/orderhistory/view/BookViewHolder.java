/*
 * Binds an order-history row for an e-book purchase and opens the book in the reader when the row
 * is played. play leads to readEBook, which checks the bound book and the network. It then shows a
 * loading indicator on the list view, held through a weak reference, and asks
 * IBookDownloadLogicService to open the book with a BookOpenRequest built from bookInfo.
 * bookOpenCallback hides the indicator on order, success, error and completion. When opening
 * requires a purchase, it shows the purchase dialog with paymentCallback, and a successful payment
 * runs readEBook again.
 */
package com.huawei.reader.user.impl.orderhistory.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.reader.bookshelf.api.bean.OpenNeededExtraBookInfo;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.hrwidget.view.CategoryPosterView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IPurchaseOrderService;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.reader.utils.img.VSShapeImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;

import unnamed.AdDisplayConfig;
import unnamed.AppLog2;
import unnamed.BookOpenRequest;
import unnamed.BookshelfConstants;
import unnamed.ComponentManager;
import unnamed.JsonUtil2;
import unnamed.NetworkChangeMonitor;
import unnamed.OrderCallback;
import unnamed.OrderHistoryContract;
import unnamed.ReaderCustomConfig;
import unnamed.ReaderLoadCallback;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.BookDownloadInfo2;

public class BookViewHolder<T extends Context & LifecycleOwner> extends OrderBaseViewHolder<T> {
    /**
     * The list view is reached through a weak reference, so get() may return null once that view
     * is gone. Both loading helpers then do nothing.
     */
    public WeakReference<OrderHistoryContract.OrderHistoryView> loadingViewRef;
    /**
     * Every result except onStartOpen goes through onOpenFinished, so a loading indicator shown by
     * readEBook is cleared however the open ends.
     */
    public OrderCallback bookOpenCallback = new OrderCallback() {
        @Override
        public void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo) {
            BookViewHolder.this.onOpenFinished();
            IPurchaseOrderService iPurchaseOrderService = ComponentManager.getService(IPurchaseOrderService.class);
            T t = BookViewHolder.this.context;
            // The purchase dialog needs an Activity. If the context is not one, or no purchase
            // service is registered, no dialog appears, and the loading indicator has already been
            // cleared above.
            if (iPurchaseOrderService != null && (t instanceof Activity)) {
                iPurchaseOrderService.showBookPurchaseDialogForReader((Activity) t, chapterInfo, bookInfo.getBookId(), BookViewHolder.this.getPaymentCallback());
            }
        }

        @Override
        public void onStartOpen() {
        }

        @Override
        public void onSuccess(Bundle bundle) {
            BookViewHolder.this.onOpenFinished();
        }

        @Override
        public void onError(String errorCode) {
            AppLog2.e("User_OrderHistory_BookViewHolder", "bookOpenCallback onError, ErrorCode:" + errorCode);
            BookViewHolder.this.onOpenFinished();
        }

        @Override
        public void onComplete() {
            BookViewHolder.this.onOpenFinished();
        }
    };
    /**
     * Recharge and the wear-dialog query fall back to the interface defaults. A successful payment
     * reopens the book through readEBook, and a failed payment is only logged, so the row stays as
     * it was.
     */
    public ReaderLoadCallback paymentCallback = new ReaderLoadCallback() {
        @Override
        public void onRecharge() {
            ReaderLoadCallback.super.onRecharge();
        }

        @Override
        public boolean isFromPushWearDialog() {
            return ReaderLoadCallback.super.isFromPushWearDialog();
        }

        @Override
        public void onSuccess() {
            AppLog2.i("User_OrderHistory_BookViewHolder", "openPaymentCallback, onSuccess!");
            BookViewHolder.this.readEBook();
        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
            AppLog2.e("User_OrderHistory_BookViewHolder", "openPaymentCallback, onFail ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
        }

        @Override
        public void onReaderLoadChapter(ChapterInfo chapterInfo, boolean requestPay) {
            AppLog2.i("User_OrderHistory_BookViewHolder", "openPaymentCallback, onReaderLoadChapter!");
        }
    };

    /**
     * The views are looked up before loadingViewRef is assigned. The loading helpers read that
     * field only later, when a book is opened.
     */
    public BookViewHolder(View view, T t, WeakReference<OrderHistoryContract.OrderHistoryView> weakReference) {
        super(view, t);
        initViews();
        this.loadingViewRef = weakReference;
    }

    private void onOpenFinished() {
        cancelOpenLoading();
    }

    /**
     * When the view is still alive, this hides the indicator that showOpenLoading put up.
     */
    private void cancelOpenLoading() {
        OrderHistoryContract.OrderHistoryView orderHistoryView = this.loadingViewRef.get();
        if (orderHistoryView != null) {
            orderHistoryView.cancelOpenLoading();
        }
    }

    private void initViews() {
        this.coverImage = (VSShapeImageView) ViewUtils.findViewById(this.itemView, R.id.book_order_history_item_img);
        this.labelImage = (VSImageView) ViewUtils.findViewById(this.itemView, R.id.book_order_history_item_label);
        this.packagePoster = (CategoryPosterView) ViewUtils.findViewById(this.itemView, R.id.book_order_history_item_img_package_book);
        this.bookNameText = (HwTextView) ViewUtils.findViewById(this.itemView, R.id.book_order_history_item_title);
        this.cashPriceText = (HwTextView) ViewUtils.findViewById(this.itemView, R.id.book_order_history_item_cash);
        this.rCoinPriceText = (HwTextView) ViewUtils.findViewById(this.itemView, R.id.book_order_history_item_price);
        this.rCoinPriceLabel = ViewUtils.findViewById(this.itemView, R.id.order_history_item_ll_price);
        this.voucherPriceText = (HwTextView) ViewUtils.findViewById(this.itemView, R.id.book_order_history_item_voucher);
        this.voucherLabel = ViewUtils.findViewById(this.itemView, R.id.order_history_item_ll_voucher);
        this.cashCouponText = (HwTextView) ViewUtils.findViewById(this.itemView, R.id.book_order_history_item_coupon_cash);
        this.rCoinCouponText = (HwTextView) ViewUtils.findViewById(this.itemView, R.id.book_order_history_item_coupon);
        this.rCoinCouponLabel = ViewUtils.findViewById(this.itemView, R.id.order_history_item_ll_coupon);
        this.orderTimeText = (HwTextView) ViewUtils.findViewById(this.itemView, R.id.book_order_history_item_order_time);
        this.totalBookNumText = (TextView) ViewUtils.findViewById(this.itemView, R.id.total_chapter_number_text);
        this.bookNumLayout = (LinearLayout) ViewUtils.findViewById(this.itemView, R.id.total_chapter_number);
        this.bookshelfIcon = (VSImageView) ViewUtils.findViewById(this.itemView, R.id.book_show);
    }

    private void readEBook() {
        BookBriefInfo bookBriefInfo = this.bookInfo;
        // A missing book, or one with an empty book type, is treated as offline. The user gets a
        // toast and no request is sent.
        if (bookBriefInfo == null || StringUtils4.isEmpty(bookBriefInfo.getBookType())) {
            AppLog2.w("User_OrderHistory_BookViewHolder", "readEBook, get bookInfo fail, book is offline!");
            ToastUtils.toastShortMsg(ResUtils.getString(this.context, R.string.overseas_hrwidget_book_is_offline));
            return;
        }
        AppLog2.i("User_OrderHistory_BookViewHolder", "readEBook.");
        // Without a network connection only a toast is shown. No loading indicator appears, so
        // there is nothing to cancel.
        if (NetworkChangeMonitor.isNetworkConn()) {
            IBookDownloadLogicService iBookDownloadLogicService = ComponentManager.getService(IBookDownloadLogicService.class);
            // If the download service is not registered, nothing happens and no loading indicator
            // is shown.
            if (iBookDownloadLogicService != null) {
                // The indicator is shown before openBook is called, so any callback that hides it
                // runs after it has appeared.
                showOpenLoading();
                BookOpenRequest bookOpenRequest = new BookOpenRequest();
                bookOpenRequest.setBookId(this.bookInfo.getBookId());
                bookOpenRequest.setFromTypeForAnalysis(V011AndV016EventBase.EntryPoint.PURCHASE_RECORD);
                bookOpenRequest.setSingleEpub(this.bookInfo.getSingleEpub());
                Integer ttsFlag = this.bookInfo.getTtsFlag();
                boolean isTtsFlagZero = false;
                // Only an explicit 0 counts as zero. For example, ttsFlag 0 sends
                // INTEGER_DEFAULT_U, while null or 1 sends INTEGER_DEFAULT_ONE.
                if (ttsFlag != null && ttsFlag.intValue() == 0) {
                    isTtsFlagZero = true;
                }
                bookOpenRequest.setTtsFlag(isTtsFlagZero ? BookshelfConstants.INTEGER_DEFAULT_U : BookshelfConstants.INTEGER_DEFAULT_ONE);
                AdDisplayConfig picture = this.bookInfo.getPicture();
                bookOpenRequest.setBookFileType(this.bookInfo.getBookFileType());
                // A missing picture sends an empty cover string rather than serialising null;
                // otherwise the whole picture object is sent as JSON.
                bookOpenRequest.setCoverUrl(picture == null ? "" : JsonUtil2.toJson(picture));
                bookOpenRequest.setChildrenLock(this.bookInfo.getChildrenLock());
                bookOpenRequest.setCategoryType(this.bookInfo.getCategoryType());
                bookOpenRequest.setSum(this.bookInfo.getSum());
                bookOpenRequest.setFormatQuality(this.bookInfo.getFormatQuality());
                bookOpenRequest.setLanguage(this.bookInfo.getAudioLanguage());
                bookOpenRequest.setBookName(this.bookInfo.getBookName());
                // Extra fields needed to open the book are derived from bookInfo and passed as a
                // single JSON string.
                bookOpenRequest.setOpenNeededExtraBookInfoJson(JsonUtil2.toJson(OpenNeededExtraBookInfo.buildFromBookInfo(this.bookInfo)));
                iBookDownloadLogicService.openBook(this.context, bookOpenRequest, this.bookOpenCallback);
            }
        } else {
            ToastUtils.toastShortMsg(ResUtils.getString(this.context, R.string.no_network_toast));
        }
    }

    private void showOpenLoading() {
        OrderHistoryContract.OrderHistoryView orderHistoryView = this.loadingViewRef.get();
        if (orderHistoryView != null) {
            orderHistoryView.showOpenLoading();
        }
    }

    @Override // com.huawei.reader.user.impl.orderhistory.view.OrderBaseViewHolder
    public void bindData(OrderGroup orderGroup, int childIndex) {
        super.bindData(orderGroup, childIndex);
    }

    @Override // com.huawei.reader.user.impl.orderhistory.view.OrderBaseViewHolder
    public void play(String bookId, BookDownloadInfo2 bookDownloadInfo, boolean isReadOnLine) {
        // All three arguments are ignored; the book to open comes entirely from bookInfo.
        readEBook();
    }

    /**
     * Gives the open callback access to the holder's payment callback instance when it shows the
     * purchase dialog.
     */
    private ReaderLoadCallback getPaymentCallback() {
        return this.paymentCallback;
    }

    @Override // com.huawei.reader.user.impl.orderhistory.view.OrderBaseViewHolder
    public boolean isAddBookEnabled() {
        // Add-to-bookshelf is enabled only while auto-download on adding to the bookshelf is
        // switched off. For example, if that setting is true, this returns false.
        return !ReaderCustomConfig.getInstance().isAddBookShelfAutoDownload();
    }

    @Override // com.huawei.reader.user.impl.orderhistory.view.OrderBaseViewHolder
    public String getLogTag() {
        return "User_OrderHistory_BookViewHolder";
    }

    @Override // com.huawei.reader.user.impl.orderhistory.view.OrderBaseViewHolder
    public String getOrderFrom() {
        // E-book rows report order source "1", where audiobook rows report "2".
        return "1";
    }
}
