/*
 * Binds one book from a purchased book package into a row of the order-history detail list, and
 * handles taps that play, open or shelve that book. After initView has looked up the row's views,
 * bindData is the entry point: it either shows an empty state or calls bindOrderDetails, which
 * runs the binders for title, price, time, poster and bookshelf badge, all reading the bookInfo
 * field it stored. Tapping the row calls play, which starts the audio player or opens the e-book
 * through the download service, with a loading indicator shown and cancelled through the weakly
 * held page callback. If opening requires a purchase, a dialog is raised, and its success callback
 * calls readEBook again so the book opens after payment.
 */
package com.huawei.reader.user.impl.orderhistory.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IPurchaseOrderService;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.reader.utils.img.VSShapeImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;

import unnamed.AdDisplayConfig;
import unnamed.BookOpenRequest;
import unnamed.BookshelfConstants;
import unnamed.CastUtils;
import unnamed.ComponentManager;
import unnamed.CurrencyUtils;
import unnamed.DeviceUtils;
import unnamed.JsonUtil;
import unnamed.KidModeUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkChangeMonitor;
import unnamed.OrderCallback;
import unnamed.OrderGroupUtils;
import unnamed.PackageOrderDetailContract;
import unnamed.PosterPicture;
import unnamed.PictureUtils;
import unnamed.PlayerSource;
import unnamed.ReaderCustomConfig;
import unnamed.ReaderLoadCallback;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.TimeUtils5;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 书籍包包内图书与布局适配的ViewHolder和事件处理
 */
public class OrderPackageDetailSubViewHolder<T extends Context & LifecycleOwner> extends OrderDetailSubBaseViewHolder<T> {
    private static final String TAG = "User_OrderPackageDetailSubViewHolder";

    /**
     * Bookshelf states passed to refreshBookshelfShow, both by updateBookshelfState and by
     * OrderGroupUtils callbacks; a string matching none of them falls to the default branch and
     * leaves the badge as it was.
     */
    private static final String SHELF_STATE_EXCEPTION = "exception";

    private static final String SHELF_STATE_ON = "on";

    private static final String SHELF_STATE_OFF = "off";

    private static final String SHELF_STATE_NOT_SUPPORT = "not_support";

    public VSShapeImageView posterView;

    public HwTextView titleView;

    public View cashPriceLayout;

    public HwTextView originalCashPriceView;

    public HwTextView cashPriceView;

    public View coinPriceLayout;

    public HwTextView originalCoinPriceView;

    public HwTextView coinPriceView;

    public HwTextView orderTimeView;

    public VSImageView bookCover;

    /**
     * Pixel width read once in initView from a dimension resource and passed to every poster load,
     * including the default-cover load in the empty state.
     */
    public int imageWidth;

    /**
     * Replaced on every bindData and read later by the click handlers and the open and payment
     * callbacks, so those always act on the most recently bound book.
     */
    public BookInfo bookInfo;

    /**
     * Held weakly so a row does not keep the page view alive; every use calls get() and quietly
     * skips the call when the view is already gone.
     */
    public WeakReference<PackageOrderDetailContract.View2> viewCallbackRef;

    public OrderPackageDetailSubViewHolder(View itemView, T context, WeakReference<PackageOrderDetailContract.View2> callback) {
        super(itemView, context);
        viewCallbackRef = callback;
    }

    @Override
    public void initView() {
        posterView = (VSShapeImageView) ViewUtils.findViewById(itemView, R.id.iv_book_order_history_detail_item_img);
        titleView = (HwTextView) ViewUtils.findViewById(itemView, R.id.tv_book_order_history_detail_item_title);
        cashPriceLayout = ViewUtils.findViewById(itemView, R.id.ll_order_history_detail_item_price_cash);
        originalCashPriceView = (HwTextView) ViewUtils.findViewById(
            itemView, R.id.tv_book_order_history_detail_item_price_original_cash);
        // The list prices are drawn struck through so they read as the price before discount; this
        // is set once here because the views are reused across binds.
        originalCashPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        cashPriceView = (HwTextView) ViewUtils.findViewById(itemView, R.id.tv_book_order_history_detail_item_price_cash);
        coinPriceLayout = ViewUtils.findViewById(itemView, R.id.ll_order_history_detail_item_price_coin);
        originalCoinPriceView = (HwTextView) ViewUtils.findViewById(
            itemView, R.id.tv_book_order_history_detail_item_original_price_coin);
        originalCoinPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        coinPriceView = (HwTextView) ViewUtils.findViewById(itemView, R.id.tv_book_order_history_detail_item_price_coin);
        orderTimeView = (HwTextView) ViewUtils.findViewById(itemView, R.id.tv_book_order_history_detail_item_order_time);
        bookCover = (VSImageView) ViewUtils.findViewById(itemView, R.id.iv_book_order_history_detail_book_show);
        // Read here rather than per bind because the width depends only on resources, not on the
        // bound book.
        imageWidth = ResUtils.getDimensionPixelSize(context,
            R.dimen.user_recycle_item_book_order_history_detail_img_layout_width);
    }

    @Override
    public void bindData(Object entity, int position, Object order) {
        // Both inputs arrive as Object; the book is kept on the field because the click listeners
        // and callbacks need it after binding ends.
        this.bookInfo = CastUtils.cast(entity, BookInfo.class);
        Order orderEntity = CastUtils.cast(order, Order.class);
        if (bookInfo == null || order == null) {
            Logger.i(TAG, "bindData,bookInfo or orderEntity is null.");
            // The empty state hides the time and both price layouts and shows the default vertical
            // cover; it does not touch the title, the shelf badge or the listeners.
            showEmptyState();
        } else {
            bindOrderDetails(orderEntity);
        }
    }

    /**
     * Each step reads the bookInfo field set in bindData. The shelf state arrives through a
     * callback, and the listeners are attached last.
     */
    private void bindOrderDetails(Order order) {
        setTitleBarName(order);
        showBookName(bookInfo.getBookName());
        bindPrice();
        showOrderTime(order);
        loadPoster();
        updateBookshelfState();
        setPlayClickListener();
        setAddToShelfClickListener();
        updateAudioBookIcons();
    }

    private void setTitleBarName(Order order) {
        PackageOrderDetailContract.View2 callback = viewCallbackRef.get();
        if (callback != null) {
            // Every bound row pushes its package's name up as the page title, so all rows of one
            // package set the same text.
            callback.setTitleBarName(order.getOrderProductPackage().getPackageName());
        }
    }

    private void updateAudioBookIcons() {
        // Book type "2" shows the audio background and headset icon; play uses the same test to
        // choose the audio player over the e-book reader.
        boolean isAudioBook = StringUtils.isEqual(bookInfo.getBookType(), "2");
        ViewUtils.setVisibility(ViewUtils.findViewById(itemView, R.id.view_audio_book_bg), isAudioBook);
        ViewUtils.setVisibility(ViewUtils.findViewById(itemView,
                R.id.iv_audiobook_order_history_sub_item_headset_icon), isAudioBook);
    }

    private void setPlayClickListener() {
        // The whole row is the play target; the badge gets its own listener in
        // setAddToShelfClickListener.
        ViewUtils.setSafeClickListener(itemView, new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                play();
            }
        });
    }

    private void showEmptyState() {
        ViewUtils.setVisibility(orderTimeView, View.GONE);
        // Guards against a missing poster view, since showDefaultPoster calls it directly.
        if (posterView != null) {
            showDefaultPoster();
        }
        ViewUtils.setVisibility(cashPriceLayout, View.GONE);
        ViewUtils.setVisibility(coinPriceLayout, View.GONE);
    }

    private void loadPoster() {
        if (posterView == null) {
            Logger.w(TAG, "setPost, mPost is null!");
            return;
        }

        // The poster shape picks the matching defaults: square covers get square placeholder and
        // failure drawables, every other shape gets the vertical ones.
        PosterPicture posterInfo = PictureUtils.getPosterInfo(bookInfo.getPicture(), false);
        PosterPicture.Shape shape = posterInfo.getShapes();
        String picUrl = posterInfo.getPicUrl();

        posterView.setPlaceholderImage(
            ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_vertical));
        if (PosterPicture.Shape.SQUARE == shape) {
            posterView.setPlaceholderImage(
                ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_square));
            posterView
                .setFailedDrawable(ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_square))
                .setSquare(true);
        } else {
            posterView.setPlaceholderImage(
                ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_vertical));
            posterView
                .setFailedDrawable(ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_vertical))
                .setSquare(false);
        }

        // The lock overlay is turned on when KidModeUtils reports kid mode for this book's
        // children-lock value.
        posterView.setNeedLock(KidModeUtils.isKidMode(bookInfo.getChildrenLock()));
        posterView.loadImageUrl(picUrl, imageWidth);
    }

    private void showDefaultPoster() {
        posterView.setPlaceholderImage(
            ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_vertical));
        posterView.setFailedDrawable(ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_vertical))
            .setSquare(false);
        posterView.loadImageUrl(null, imageWidth);
    }

    /**
     * An empty or null name hides the title view rather than leaving old text from a reused row.
     */
    private void showBookName(String bookName) {
        if (StringUtils.isNotEmpty(bookName)) {
            TextViewUtils.setText(titleView, bookName);
            ViewUtils.setVisibility(titleView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(titleView, View.GONE);
        }
    }

    private void showOrderTime(Order order) {
        // The completion time is formatted to the minute; an empty result hides the time view.
        String orderTime = TimeUtils5.formatUtcTimeMinute(order.getCompleteTimeUTC());
        if (!StringUtils.isEmpty(orderTime)) {
            TextViewUtils.setText(orderTimeView, orderTime);
            ViewUtils.setVisibility(orderTimeView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(orderTimeView, View.GONE);
        }
    }

    private void updateBookshelfState() {
        // Only phone and pad versions query the shelf, with the answer delivered to
        // refreshBookshelfShow; other versions get not_support, which hides the badge.
        if (DeviceUtils.isPhonePadVersion()) {
            OrderGroupUtils.queryInBookshelf(bookInfo, this::refreshBookshelfShow);
        } else {
            refreshBookshelfShow(SHELF_STATE_NOT_SUPPORT);
        }
    }

    private void refreshBookshelfShow(String shelfState) {
        Logger.i(TAG, "refreshBookshelfShow " + shelfState);
        // on shows the on-shelf icon and makes the badge non-clickable; off shows the add icon;
        // exception shows the exception icon; not_support hides the badge.
        switch (shelfState) {
            case SHELF_STATE_ON:
                bookCover.setImageResource(R.drawable.user_icon_onthebookcase);
                bookCover.setClickable(false);
                ViewUtils.setVisibility(bookCover, View.VISIBLE);
                break;
            case SHELF_STATE_OFF:
                bookCover.setImageResource(R.drawable.user_icon_orderhistory_add_bookshelf);
                ViewUtils.setVisibility(bookCover, View.VISIBLE);
                break;
            case SHELF_STATE_EXCEPTION:
                bookCover.setImageResource(R.drawable.user_icon_exception_show);
                ViewUtils.setVisibility(bookCover, View.VISIBLE);
                break;
            case SHELF_STATE_NOT_SUPPORT:
                ViewUtils.setVisibility(bookCover, View.GONE);
                break;
            default:
                break;
        }
    }

    private void setAddToShelfClickListener() {
        // Tapping the badge adds the book to the shelf; the first callback redraws the badge from
        // the resulting state and the second makes the row clickable.
        ViewUtils.setSafeClickListener(bookCover, new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // bookInfo is read at tap time, not bind time, so this guard covers a row whose
                // last bind had no book.
                if (bookInfo == null) {
                    Logger.w(TAG, "addToShelf, bookInfo is null.");
                    return;
                }
                OrderGroupUtils.addBookToShelf(context, bookInfo, canAutoDownload(),
                    this::onShelfStateChanged, this::onShelfAdded);
            }

            private void onShelfStateChanged(String shelfState) {
                refreshBookshelfShow(shelfState);
            }

            private void onShelfAdded(Boolean add) {
                setItemClickable();
            }
        });
    }

    /**
     * True only when the category type is "1" and the app config's add-to-shelf auto download
     * setting is off.
     */
    private boolean canAutoDownload(){
        return StringUtils.isEqual(bookInfo.getCategoryType(), "1")
            && !ReaderCustomConfig.getInstance().isAddBookShelfAutoDownload();
    }

    private void setItemClickable() {
        itemView.setClickable(true);
    }

    /**
     * Public so the page can trigger playback directly; a missing book or empty book id is logged
     * and ignored.
     */
    public void play() {
        if (bookInfo == null || StringUtils.isEmpty(bookInfo.getBookId())) {
            Logger.e(TAG, "bookInfo or bookId is null.Can not play ");
            return;
        }

        // Audio books are launched with only id, name, type and picture copied into PlayerInfo,
        // tagged with the book-order player source; every other type goes to readEBook.
        if (StringUtils.isEqual(bookInfo.getBookType(), "2")) {
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setBookId(bookInfo.getBookId());
            playerInfo.setBookName(bookInfo.getBookName());
            playerInfo.setBookType(bookInfo.getBookType());
            playerInfo.setPicture(bookInfo.getPicture());

            OrderGroupUtils.launcherAudioPlayActivity(context, playerInfo, PlayerSource.BOOK_ORDER.getWhere());
        } else {
            readEBook();
        }
    }

    /**
     * Coin mode shows raw integers, while cash mode formats both prices with the currency and
     * fractional rate. In either mode the original price is shown only when it differs from the
     * discount price; for example, list 500 and discount 300 in coin mode shows "500" struck
     * through beside "300", while 300 and 300 shows only "300".
     */
    private void bindPrice() {
        int listPrice = bookInfo.getPrice();
        int realPrice = bookInfo.getDiscountPrice();

        String currency = bookInfo.getCurrencyCode();

        if (CurrencyUtils.isInVirtualCurrencyMode(currency)) {
            ViewUtils.setVisibility(coinPriceLayout, true);
            ViewUtils.setVisibility(cashPriceLayout, false);
            TextViewUtils.setText(originalCoinPriceView, String.valueOf(listPrice));
            TextViewUtils.setText(coinPriceView, String.valueOf(realPrice));
            ViewUtils.setVisibility(originalCoinPriceView, listPrice != realPrice);
            // The coin icon beside the original coin price is shown and hidden together with that
            // price.
            ViewUtils.setVisibility(
                ViewUtils.findViewById(itemView, R.id.iv_book_order_history_detail_item_original_price_coin),
                listPrice != realPrice);

        } else {
            ViewUtils.setVisibility(coinPriceLayout, false);
            ViewUtils.setVisibility(cashPriceLayout, true);
            String listPriceStr = CurrencyUtils.getDisplayDirectPriceByName(listPrice, currency,
                bookInfo.getFractionalCurrencyRate());
            String realPriceStr = CurrencyUtils.getDisplayDirectPriceByName(realPrice, currency,
                bookInfo.getFractionalCurrencyRate());
            OrderGroupUtils.setTextPriceText(originalCashPriceView, cashPriceLayout, listPriceStr);
            OrderGroupUtils.setTextPriceText(cashPriceView, cashPriceLayout, realPriceStr);
            ViewUtils.setVisibility(originalCashPriceView, listPrice != realPrice);
        }
    }

    private void readEBook() {
        // An empty book type is treated as an offline book and only raises a toast.
        if (bookInfo == null || StringUtils.isEmpty(bookInfo.getBookType())) {
            Logger.w(TAG, "readEBook, get bookInfo fail, book is offline!");
            ToastUtils.toastShortMsg(ResUtils.getString(context, R.string.overseas_hrwidget_book_is_offline));
            return;
        }

        Logger.i(TAG, "readEBook.");
        // With no network only a toast is shown; with network but no download service registered,
        // nothing happens and no loading indicator appears.
        if (NetworkChangeMonitor.isNetworkConn()) {
            IBookDownloadLogicService downloadService = ComponentManager
                .getService(IBookDownloadLogicService.class);
            if (downloadService != null) {
                // The indicator is shown before openBook, and every bookOpenCallback path except
                // onStartOpen cancels it.
                showLoading();
                BookOpenRequest request = new BookOpenRequest();
                request.setBookId(bookInfo.getBookId());
                request.setFromTypeForAnalysis(V011AndV016EventBase.EntryPoint.PURCHASE_RECORD);
                request.setSingleEpub(
                    bookInfo.getSingleEpub());

                Integer ttsFlag = bookInfo.getTtsFlag();
                // The TTS flag maps 0 to the default zero and anything else, including null, to
                // the default one; for example, null gives one, 0 gives zero and 3 gives one.
                Integer audioBookFlagFromWeb = ttsFlag != null && ttsFlag == 0
                    ? BookshelfConstants.INTEGER_DEFAULT_ZERO
                    : BookshelfConstants.INTEGER_DEFAULT_ONE;
                AdDisplayConfig adDisplayConfig = bookInfo.getPicture();
                request.setTtsFlag(audioBookFlagFromWeb);
                request.setBookFileType(bookInfo.getBookFileType());
                // The cover is passed as the picture config serialised to JSON, or an empty string
                // when the book has no picture.
                request.setCoverUrl(
                    adDisplayConfig == null ? "" : JsonUtil.toJson(adDisplayConfig));
                request.setChildrenLock(bookInfo.getChildrenLock());
                request.setCategoryType(bookInfo.getCategoryType());
                request.setSum(bookInfo.getSum());
                downloadService.openBook(context, request, bookOpenCallback);
            }
        } else {
            ToastUtils.toastShortMsg(ResUtils.getString(context, R.string.no_network_toast));
        }
    }

    private void showLoading() {
        PackageOrderDetailContract.View2 callback = viewCallbackRef.get();
        if (callback != null) {
            callback.showLoading();
        }
    }

    private void cancelLoading() {
        PackageOrderDetailContract.View2 callback = viewCallbackRef.get();
        if (callback != null) {
            callback.cancelLoading();
        }
    }

    /**
     * Receives the outcome of openBook in readEBook; startToOrder shows the purchase dialog only
     * when the purchase service exists and the context is an Activity, and otherwise the loading
     * indicator is just cancelled.
     */
    public OrderCallback bookOpenCallback = new OrderCallback() {
        @Override
        public void onSuccess(Bundle bundle) {
            cancelLoading();
        }

        @Override
        public void onError(String errorCode) {
            Logger.e(TAG, "bookOpenCallback onError, ErrorCode:" + errorCode);
            cancelLoading();
        }

        @Override
        public void startToOrder(BookInfo bookInfo, ChapterInfo chapter) {
            cancelLoading();
            IPurchaseOrderService orderService = ComponentManager.getService(IPurchaseOrderService.class);
            if (orderService != null && context instanceof Activity) {
                orderService.showBookPurchaseDialogForReader((Activity) context, chapter,
                    bookInfo.getBookId(), paymentCallback);
            }
        }

        @Override
        public void onStartOpen() {
        }

        @Override
        public void onComplete() {
            cancelLoading();
        }
    };

    /**
     * Passed to the purchase dialog from startToOrder; only success has an effect, while chapter
     * loads and failures are just logged.
     */
    public ReaderLoadCallback paymentCallback = new ReaderLoadCallback() {
        @Override
        public void onReaderLoadChapter(ChapterInfo currentChapter, boolean loadLeft) {
            Logger.i(TAG, "openPaymentCallback, onReaderLoadChapter!");
        }

        @Override
        public void onSuccess() {
            Logger.i(TAG, "openPaymentCallback, onSuccess!");
            // Re-running readEBook checks the network again, shows the loading indicator again and
            // reopens the book that has just been bought.
            readEBook();
        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
            Logger.e(TAG, "openPaymentCallback, onFail ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
        }
    };

}
