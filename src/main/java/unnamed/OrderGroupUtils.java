/*
 * Helpers for the purchase-history screens: they turn orders and order groups into display strings
 * for cash, coin, coupon and voucher amounts and chapter counts, and they drive the book actions a
 * purchase record offers. The add-to-shelf, shelf lookup, download, open and audio-play calls each
 * fetch a component service through ComponentManager and log when it is absent. Results come back
 * asynchronously: AddToBookshelfCallback can chain into downloadBook, whose
 * BookshelfDownloadCallback writes the file path back onto the shelf entity, and the string
 * results "on", "off" and "exception" reach the caller's ResultCallback11. The amount formatters
 * return an empty string for zero, and setTextPriceText hides the target view for blank text.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.ICloudBookshelfService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.bookshelf.api.bean.BookshelfParams;
import com.huawei.reader.bookshelf.api.bean.OpenNeededExtraBookInfo;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase.EntryPoint;
import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Bookshelf;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.UserCardCouponInfo;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.reader.listen.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.BookshelfCallbacks2.BookshelfEntityCallback;

/**
 *  Order history util class
 */
public class OrderGroupUtils {
    private static final String TAG = "User_OrderHistory_OrderHistoryUtil";

    /**
     * Result strings handed to ResultCallback11<String> callers: ON and OFF report shelf
     * membership, EXCEPTION reports a failed add or lookup.
     */
    private static final String EXCEPTION = "exception";

    private static final String ON = "on";

    private static final String OFF = "off";

    /**
     * Values of Order.getPayMethod() read by getCouponShowStr; any other value makes it fall back
     * to the coupon currency.
     */
    private static final int PAY_MODE_CASH = 1;

    private static final int PAY_MODE_COIN = 2;

    /**
     * Returns the currency code of the first coupon whose code is not blank, skipping blank ones
     * in list order; a null or empty list, or one where every code is blank, gives "".
     */
    public static String getFirstCurrencyCode(List<UserCardCouponInfo> userCardCouponInfoList) {
        for (UserCardCouponInfo userCardCouponInfo : ArrayUtils.getNonNullList(userCardCouponInfoList)) {
            if (StringUtils.isNotBlank(userCardCouponInfo.getCurrencyCode())) {
                return userCardCouponInfo.getCurrencyCode();
            }
        }
        return "";
    }

    /**
     *  add book to shelf
     */
    public static void addBookToShelf(Context context, BookInfo bookInfo, boolean isDownload,
        ResultCallback11<String> addCallback, ResultCallback11<Boolean> downloadCallback) {
        // The params carry the book, three fixed flags and PURCHASE_RECORD as the entry point; the
        // outcome arrives later in AddToBookshelfCallback, which may start a download when
        // isDownload is set.
        IAddToBookshelfService iAddToBookshelfService = ComponentManager.getService(IAddToBookshelfService.class);
        if (iAddToBookshelfService != null) {
            // add record to bookshelf
            iAddToBookshelfService.addToBookShelf(new BookshelfParams(bookInfo, true, false, true,
                new AddToBookshelfCallback(context, bookInfo, isDownload, addCallback, downloadCallback),
                EntryPoint.PURCHASE_RECORD));
        } else {
            Logger.w(TAG, "addBookToShelf iAddToBookshelfService is null");
            // Without the service the book cannot be shelved, so the user sees the offline toast
            // and the caller gets the same "exception" result that a failed add produces.
            ToastUtils.toastShortMsg(R.string.overseas_hrwidget_book_is_offline);
            if (addCallback == null) {
                Logger.w(TAG, "addBookToShelf, addCallback is null");
            } else {
                addCallback.callback("exception");
            }
        }
    }

    /**
     * Concatenates the top-book ids of every order's product package in list order, keeping
     * duplicates; null orders, null packages and null id lists add nothing. orderList itself must
     * not be null because it is iterated directly.
     */
    public static List<String> getTopBookIds(List<Order> orderList) {
        List<String> topBookIds = new ArrayList<>();
        for (Order order : orderList) {
            if (order == null) {
                continue;
            }
            if (order.getOrderProductPackage() != null) {
                List<String> productTopBookIds = order.getOrderProductPackage().getTopBooks();
                topBookIds.addAll(CollectionUtils.getNonNullList(productTopBookIds));
            }
        }
        return topBookIds;
    }

    /**
     *  calculate total number
     */
    public static void calculateTotalNum(OrderGroup orderGroup) {
        // Counts chapters over all orders and overwrites the group's total; orders with 3
        // chapters, null chapters and 2 chapters give 5, and a group with no orders gets 0.
        int total = 0;
        if (CollectionUtils.isNotEmpty(orderGroup.getOrders())) {
            for (Order order : orderGroup.getOrders()) {
                if (order.getChapters() != null) {
                    total += order.getChapters().size();
                }
            }
        }
        orderGroup.setTotalNum(total);
    }

    /**
     *  Build the entity for opening the ebook when purchased by chapters
     */
    public static BookOpenRequest conversionEntityForEBook(ChapterInfo2 chapterObject, BookInfo bookInfo,
        boolean ignorePosition) {
        // Returns null rather than a partial request when either input is missing; passing that
        // null on to downloadAndOpenEBook only logs.
        if (chapterObject == null || bookInfo == null) {
            Logger.e(TAG, "getEntityForEBook chapterObject or bookInfo is null");
            return null;
        }
        BookOpenRequest eBookEntity = new BookOpenRequest();
        eBookEntity.setBookId(bookInfo.getBookId());
        eBookEntity.setChapterId(chapterObject.getChapterId());
        eBookEntity.setIgnorePosition(ignorePosition);
        // The chapter serial fills both the chapter index and the chapter serial of the request.
        eBookEntity.setChapterIndex(chapterObject.getChapterSerial());
        eBookEntity.setChapterSerial(chapterObject.getChapterSerial());
        eBookEntity.setFromTypeForAnalysis(EntryPoint.PURCHASE_RECORD);
        // The cover is stored as JSON text of the picture object, or as an empty string when the
        // book has no picture.
        eBookEntity.setCoverUrl(bookInfo.getPicture() == null ? "" : JsonUtil.toJson(bookInfo.getPicture()));
        eBookEntity.setSingleEpub(bookInfo.getSingleEpub());
        eBookEntity.setSum(bookInfo.getSum());
        eBookEntity.setBookName(bookInfo.getBookName());
        eBookEntity.setBookFileType(bookInfo.getBookFileType());
        // Extra fields needed to open the book travel as JSON built from the same BookInfo.
        OpenNeededExtraBookInfo openNeededExtraBookInfo = OpenNeededExtraBookInfo.buildFromBookInfo(bookInfo);
        eBookEntity.setOpenNeededExtraBookInfoJson(JsonUtil.toJson(openNeededExtraBookInfo));
        return eBookEntity;
    }

    /**
     *  Download and open electronic books, and give the download progress callback interface
     *
     * @param context                    context
     * @param bookOpenRequest            request for opening the ebook
     * @param iOrderDownLoadInfoCallback download progress callback
     */
    public static void downloadAndOpenEBook(Context context, BookOpenRequest bookOpenRequest,
        OrderCallback iOrderDownLoadInfoCallback) {
        Logger.i(TAG, "downloadAndOpenEBook");
        // A null context or request ends the call after logging and iOrderDownLoadInfoCallback is
        // not called; otherwise the download service both fetches and opens the book and reports
        // progress to that callback.
        if (context == null) {
            Logger.e(TAG, "downloadAndOpenEBook context is null");
            return;
        }
        if (bookOpenRequest == null) {
            Logger.e(TAG, "downloadAndOpenEBook eBookEntity is null");
            return;
        }
        IBookDownloadLogicService iBookDownloadLogicService =
            ComponentManager.getService(IBookDownloadLogicService.class);
        if (iBookDownloadLogicService != null) {
            iBookDownloadLogicService.openBook(context, bookOpenRequest, iOrderDownLoadInfoCallback);
        } else {
            Logger.e(TAG, "downloadAndOpenEBook iBookDownloadLogicService is null");
        }
    }

    /**
     *  download book
     */
    public static void downloadBook(Context context, BookshelfEntity bookshelfEntity, BookInfo bookInfo,
        ResultCallback11<Boolean> downloadCallback) {
        // Download
        IBookDownloadLogicService bookDownloadLogicService =
            ComponentManager.getService(IBookDownloadLogicService.class);
        // A missing service returns before downloadCallback hears anything, while a missing
        // bookInfo reports false to it.
        if (bookDownloadLogicService == null) {
            Logger.w(TAG, "downloadBook bookDownloadLogicService is null ");
            return;
        }

        if (bookInfo == null) {
            Logger.w(TAG, "downloadBook bookInfo is null ");
            if (downloadCallback == null) {
                Logger.w(TAG, "downloadBook downloadCallback is null ");
            } else {
                downloadCallback.callback(false);
            }
            return;
        }
        // The download is keyed by book id only; bookshelfEntity rides along in the callback so
        // the finished file path can be written back to that shelf entry.
        bookDownloadLogicService.startDownloadLogic(new BookDownloadRequest(bookInfo.getBookId(),
            EntryPoint.PURCHASE_RECORD, new BookshelfDownloadCallback(context, bookshelfEntity, downloadCallback)));
    }

    /**
     * get the cash price display
     *
     * @param currencyCode           currency code
     * @param cash                   cash amount
     * @param fractionalCurrencyRate fractional currency rate
     * @return display info, empty when cash is 0
     */
    public static String getCashShowStr(String currencyCode, int cash, Integer fractionalCurrencyRate) {
        // Zero cash yields "" so the field can be hidden; any other amount, negative included, is
        // formatted by CurrencyUtils with the given code and fractional rate and then placed in
        // the cash-pay template.
        if (cash == 0) {
            Logger.i(TAG, "getCashShowStr,  cash == 0. ");
            return "";
        } else {
            return ResUtils.getString(AppContext.getContext(), R.string.overseas_user_order_history_cash_pay,
                CurrencyUtils.getDisplayDirectPriceByName(cash, currencyCode, fractionalCurrencyRate));
        }
    }

    public static String getCouponForCashShowStr(long cardDiscount) {
        // Double.compare on the widened long is a plain zero test. A non-zero discount is
        // formatted with the device-wide currency code and fractional rate; getCouponShowStr uses
        // this overload when an order has no currency code and the currency flag is not "1".
        if (Double.compare(cardDiscount, 0) != 0) {
            return ResUtils.getString(AppContext.getContext(), R.string.user_order_history_payment_coupon_cash_for_icon,
                CurrencyUtils.getDisplayDirectPriceByName(cardDiscount, CurrencyUtils.getCurrencyCode(),
                    CurrencyUtils.getFractionalCurrencyRate()));
        } else {
            return "";
        }
    }

    /**
     * get coupon for price display
     *
     * @param cardDiscount card discount
     * @param currencyCode currency code
     * @return display info
     */
    public static String getCouponForCashShowStr(long cardDiscount, String currencyCode,
        Integer fractionalCurrencyRate) {
        if (Double.compare(cardDiscount, 0) != 0) {
            int currencyRate;
            // Same output as the one-argument overload but in the order's currency; a null
            // fractional rate falls back to the device-wide rate from CurrencyUtils.
            if (fractionalCurrencyRate == null) {
                currencyRate = CurrencyUtils.getFractionalCurrencyRate();
            } else {
                currencyRate = fractionalCurrencyRate;
            }
            return ResUtils.getString(AppContext.getContext(), R.string.user_order_history_payment_coupon_cash_for_icon,
                CurrencyUtils.getDisplayDirectPriceByName(cardDiscount, currencyCode, currencyRate));
        } else {
            return "";
        }
    }

    /**
     * get coupon for r coin price display
     *
     * @param cardDiscount card discount
     * @return display info
     */
    public static String getCouponForRCoinShowStr(long cardDiscount, boolean isNegative) {
        if (Double.compare(cardDiscount, 0) != 0) {
            // isNegative selects a signed variant: with R coins shown, the coin template gets the
            // amount cast to int; otherwise the negated number is returned, so -30 becomes "30".
            // Without isNegative the plural resource takes the int cast as quantity and the long
            // as value. getCouponShowStr passes false at both of its call sites.
            if (isNegative) {
                return CurrencyUtils.isShowRCoin() ? ResUtils.getString(AppContext.getContext(),
                    R.string.user_order_history_payment_coupon_rcoins_for_icon, (int) cardDiscount)
                    : String.valueOf(cardDiscount * -1);
            } else {
                return ResUtils.getQuantityString(AppContext.getContext(), R.plurals.user_order_history_payment_coupon,
                    (int) cardDiscount, cardDiscount);
            }
        } else {
            return "";
        }
    }

    /**
     * Order bought by chapter and purchased order coupon price split display, get the coupon price display
     */
    public static String getCouponShowStr(Order order) {
        if (order == null) {
            return "";
        }
        // obtain payment method and currency code
        int payMethod = order.getPayMethod();
        Logger.d(TAG, "getCouponShowStr payMethod = " + payMethod);
        String currencyCode;
        // Pay method 1 takes the order's currency, 2 substitutes the "000" marker, and any other
        // value takes the first non-blank coupon currency.
        if (PAY_MODE_CASH == payMethod) {
            currencyCode = order.getCurrencyCode();
        } else if (PAY_MODE_COIN == payMethod) {
            currencyCode = "000";
        } else {
            currencyCode = getFirstCurrencyCode(order.getUserCardCouponInfoList());
        }
        // A blank code, for example pay method 3 with no coupon currency, defers to the
        // "currency_flag" config: "1" shows R coins, anything else shows cash in the device-wide
        // currency.
        if (StringUtils.isBlank(currencyCode)) {
            // no currency code
            String currencyFlag =
                ConfigManager.getInstance().getCustomConfig().getConfig("currency_flag");
            if (StringUtils.isEqual(currencyFlag, "1")) {
                // R coin
                return getCouponForRCoinShowStr(order.getCardDiscount(), false);
            } else {
                return getCouponForCashShowStr(order.getCardDiscount());
            }
        } else {
            // Only the "000" marker reaches the R-coin branch. Any real currency code uses the
            // cash display with the order's own code.
            if (StringUtils.isEqual("000", currencyCode)) {
                // R coin
                return getCouponForRCoinShowStr(order.getCardDiscount(), false);
            } else {
                return getCouponForCashShowStr(order.getCardDiscount(), currencyCode, order.getFractionalCurrencyRate());
            }
        }
    }

    /**
     * get the display text of the chapter count
     * book file type: 1 ebook, 2 audio, 3 comic
     */
    public static String getDisplyChapterSum(@NonNull String bookFileType, int chapterSum, String templateType) {
        // bookFileType must not be null, since a switch on a null String throws. Type "1" with the
        // cartoon template uses the comic plural, so an ebook-typed comic reads like type "3"; "2"
        // with 12 picks the audio-episode plural for 12; unknown types give "".
        Context context = AppContext.getContext();
        switch (bookFileType) {
            case "1":
                if (StringUtils.isEqual(templateType, BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType())) {
                    return ResUtils.getQuantityString(context, R.plurals.user_order_history_comic_chapter,
                        chapterSum, chapterSum);
                } else {
                    return ResUtils.getQuantityString(context, R.plurals.user_order_history_book_chapter, chapterSum,
                        chapterSum);
                }
            case "2":
                return ResUtils.getQuantityString(context, R.plurals.user_order_history_audio_episode, chapterSum,
                    chapterSum);
            case "3":
                return ResUtils.getQuantityString(context, R.plurals.user_order_history_comic_chapter, chapterSum,
                    chapterSum);
            default:
                return "";
        }
    }

    /**
     * Obtain the currency code used for cash payment
     */
    public static String getOrderCurrencyCodeForCash(OrderGroup entity) {
        // A null group falls back to the device currency.
        if (entity == null) {
            Logger.w(TAG, "getOrderCurrencyCode, entity is null!");
            return CurrencyUtils.getCurrencyCode();
        }
        // When the group's own code is a virtual-currency code, the first order with positive cash
        // supplies the real cash currency; orders paying 0 then 500 cash give the second order's
        // code. If no order paid cash, the group's code is returned unchanged.
        if (CurrencyUtils.isInVirtualCurrencyMode(entity.getCurrencyCode())) {
            for (Order order : CollectionUtils.getNonNullList(entity.getOrders())) {
                if (order.getCashAmount() > 0) {
                    return order.getCurrencyCode();
                }
            }
        }
        return entity.getCurrencyCode();
    }

    public static String getPirceShowStr(long cashAmount, boolean isNegative) {
        // Zero gives "". For isNegative the amount is negated and grouped by the default locale,
        // so -1500 shows as "1,500" in a US locale, while the plural quantity still uses the
        // unnegated int cast; with R coins shown that number goes into the currencies-decimal
        // plural, otherwise it is returned bare.
        if (Double.compare(cashAmount, 0) == 0) {
            return "";
        } else {
            if (isNegative) {
                return CurrencyUtils.isShowRCoin()
                    ? ResUtils.getQuantityString(AppContext.getContext(),
                        R.plurals.user_my_voucher_currencies_decimal, (int) cashAmount,
                        NumberFormat.getIntegerInstance(Locale.getDefault()).format(cashAmount * -1))
                    : NumberFormat.getIntegerInstance(Locale.getDefault()).format(cashAmount * -1);
            } else {
                // Positive amounts use the virtual-payment plural with the int cast as quantity
                // and the long as the shown value.
                return ResUtils.getQuantityString(AppContext.getContext(), R.plurals.user_order_history_payment_virtual,
                    (int) cashAmount, cashAmount);
            }
        }
    }

    /**
     * get top three book pictures
     *
     * @param entity                        OrderGroup
     * @param booksPicturesAndBriefCallback books pictures callback
     *                                      key: OrderGroup string
     *                                      value: books pictures List
     */
    public static void getTopThreeBooksPictures(OrderGroup entity,
        ResultCallback11<Pair<String, List<AdDisplayConfig>>> booksPicturesAndBriefCallback) {
        // Without a callback there is nowhere to report, so the call ends; each later branch
        // reports once, with an empty cover list on any failure.
        if (booksPicturesAndBriefCallback == null) {
            Logger.w(TAG, "getTopThreeBooksPictures, picturesCallback is null");
            return;
        }
        if (entity == null || CollectionUtils.isEmpty(entity.getOrders())) {
            Logger.w(TAG, "getTopThreeBooksPictures,no orders");
            booksPicturesAndBriefCallback.callback(new Pair<>("", new ArrayList<>()));
            return;
        }
        List<String> bookIds = getTopBookIds(entity.getOrders());
        // The group's toString() keys the result pair so the UI can match covers to the group that
        // asked; the no-orders branch uses "" instead.
        String orderGroup = entity.toString();
        if (CollectionUtils.isEmpty(bookIds)) {
            Logger.w(TAG, "getTopThreeBooksPictures, bookIds is null");
            booksPicturesAndBriefCallback.callback(new Pair<>(orderGroup, new ArrayList<>()));
            return;
        }

        // get top three book pictures
        GetBookDetailEvent getBookDetailEvent = new GetBookDetailEvent();
        // At most three ids are requested: from five ids, subList keeps a view of the first three.
        getBookDetailEvent.setBookIds(bookIds.size() > 3 ? bookIds.subList(0, 3) : bookIds);
        new BookDetailRequest(new InnerEventListener<GetBookDetailEvent, GetBookDetailResp>() {
            @Override
            public void onComplete(GetBookDetailEvent getBookDetailEvent1, GetBookDetailResp getBookDetailResp) {
                // A null response or an error still reports an empty list under the same key, so
                // the UI is never left waiting on these paths.
                if (getBookDetailResp == null) {
                    Logger.e(TAG, "getTopThreeBooksPictures,onComplete,resp is null");
                    booksPicturesAndBriefCallback.callback(new Pair<>(orderGroup, new ArrayList<>()));
                    return;
                }

                // callback pictures to UI
                List<AdDisplayConfig> bookCovers = getPictures(getBookDetailResp);
                booksPicturesAndBriefCallback.callback(new Pair<>(orderGroup, bookCovers));
            }

            @Override
            public void onError(GetBookDetailEvent getBookDetailEvent1, String errorCode, String errorMsg) {
                Logger.e(TAG,
                    "getTopThreeBooksPictures,onError,errorCode " + errorCode + " errorMsg " + errorMsg);
                booksPicturesAndBriefCallback.callback(new Pair<>(orderGroup, new ArrayList<>()));
            }

            private List<AdDisplayConfig> getPictures(GetBookDetailResp resp) {
                List<AdDisplayConfig> bookCovers = new ArrayList<>();
                List<BookInfo> bookInfoList = resp.getBookInfo();
                if (bookInfoList == null) {
                    Logger.w(TAG, "getPictures bookInfoList is null");
                    return bookCovers;
                }
                // only the picture of the book is displayed
                for (BookBriefInfo bookBriefInfo : bookInfoList) {
                    // Books with no picture are skipped, so fewer covers than requested ids may
                    // come back.
                    if (bookBriefInfo != null && bookBriefInfo.getPicture() != null) {
                        bookCovers.add(bookBriefInfo.getPicture());
                    }
                }
                return bookCovers;
            }
        }).getBookDetailAsync(getBookDetailEvent);
    }

    /**
     * Obtaining the voucher price display
     */
    public static String getVoucherShowStr(long cashAmount, boolean isNegative) {
        // Zero gives "". Negative-flagged amounts are negated and grouped by the default locale;
        // with R coins shown that number fills the promotions plural, otherwise it is returned
        // bare.
        if (Double.compare(cashAmount, 0) != 0) {
            if (isNegative) {
                return CurrencyUtils.isShowRCoin() ? ResUtils.getQuantityString(AppContext.getContext(),
                    R.plurals.purchase_product_promotions, (int) cashAmount,
                    NumberFormat.getIntegerInstance(Locale.getDefault()).format(cashAmount * -1))
                    : NumberFormat.getIntegerInstance(Locale.getDefault()).format(cashAmount * -1);
            } else {
                // Positive amounts use the voucher plural with the int cast as quantity and the
                // long as value.
                return ResUtils.getQuantityString(AppContext.getContext(), R.plurals.user_order_history_payment_voucher,
                    (int) cashAmount, cashAmount);
            }
        } else {
            return "";
        }
    }

    /**
     * whether it is purchased by chapters
     */
    public static boolean isPurchaseByChapters(int productTypeIndex) {
        // True only for the three per-unit product types: chapter, hundred words and thousand
        // words; every other index is false.
        return (productTypeIndex == Product.ProductType.CHAPTER.getType()
            || productTypeIndex == Product.ProductType.HUNDRED_WORDS.getType()
            || productTypeIndex == Product.ProductType.THOUSAND_WORDS.getType());
    }

    /**
     * to start the audio play Activity
     */
    public static void launcherAudioPlayActivity(Context context, PlayerInfo playerInfo, String enterId) {
        IAudioBookDetailService audioBookDetailService =
            ComponentManager.getService(IAudioBookDetailService.class);
        // A missing service only logs, and no activity starts.
        if (audioBookDetailService != null) {
            audioBookDetailService.launchAudioPlayActivity(context, playerInfo, enterId);
        } else {
            Logger.w(TAG, "launcherAudioPlayActivity, service is null!");
        }
    }

    /**
     * Check if the book is in my bookshelf
     */
    public static void queryInBookshelf(BookInfo bookInfo, ResultCallback11<String> resultCallback) {
        IAddToBookshelfService iAddToBookshelfService = ComponentManager.getService(IAddToBookshelfService.class);
        // The lookup is asynchronous; QueryInBookshelfCallback turns its outcome into "on", "off"
        // or "exception" for resultCallback.
        if (iAddToBookshelfService != null) {
            // Check if the book is in bookshelf
            iAddToBookshelfService.isInBookShelf(bookInfo, new QueryInBookshelfCallback(resultCallback));
        }
    }

    /**
     *  Set Text Price Text
     *
     * @param textView   price text view
     * @param noDataView view whose visibility follows the price text, textView itself when null
     * @param priceText  text
     */
    public static void setTextPriceText(TextView textView, View noDataView, String priceText) {
        // Text is set first; then blank text (null, empty or whitespace) hides noDataView, or
        // textView when noDataView is null, and non-blank text shows it.
        TextViewUtils.setText(textView, priceText);
        if (noDataView == null) {
            ViewUtils.setVisibility(textView, StringUtils.isNotBlank(priceText));
        } else {
            ViewUtils.setVisibility(noDataView, StringUtils.isNotBlank(priceText));
        }
    }

    public static class AddToBookshelfCallback implements BookshelfEntityCallback {
        /**
         * Holds the add request's inputs so the success path can chain a download; the fields are
         * public and read only when the callback fires.
         */
        public Context context;
        public BookInfo bookInfo;
        public boolean isDownload;
        public ResultCallback11<String> addCallback;
        public ResultCallback11<Boolean> downloadCallback;

        public AddToBookshelfCallback(Context context, BookInfo bookInfo, boolean isDownload,
            ResultCallback11<String> addCallback, ResultCallback11<Boolean> downloadCallback) {
            this.context = context;
            this.bookInfo = bookInfo;
            this.isDownload = isDownload;
            this.addCallback = addCallback;
            this.downloadCallback = downloadCallback;
        }

        @Override
        public void onSuccess(BookshelfEntity entity) {
            Logger.i(TAG, "AddToBookshelfCallback onSuccess");

            // bookshelf add success
            ToastUtils.toastShortMsg(R.string.content_detail_add_to_bookshelf_success);
            // download
            if (isDownload && NetworkChangeMonitor.isNetworkConn()) {
                OrderGroupUtils.downloadBook(context, entity, bookInfo, downloadCallback);
            }
            callbackAddResult("on");

            // report add to bookshelf event
            BookEventUtil.reportAddBookShelfEvent(bookInfo, EntryPoint.PURCHASE_RECORD);
            // upload my bookshelf
            Bookshelf bookshelf = new Bookshelf();
            bookshelf.setContentName(entity.getName());
            bookshelf.setCategory(entity.getType());
            bookshelf.setContentId(entity.getOwnId());
            bookshelf.setTotalProgress(entity.getReadProgress());
            ICloudBookshelfService iCloudBookshelfService =
                ComponentManager.getService(ICloudBookshelfService.class);
            if (iCloudBookshelfService != null) {
                List<Bookshelf> tempList = new ArrayList<>();
                tempList.add(bookshelf);
                iCloudBookshelfService.uploadBookShelf(tempList, false, new UploadBookshelfCallback());
            } else {
                Logger.e(TAG, "uploadCloudBookshelf failed, iCloudBookshelfService is null");
            }
        }

        @Override
        public void onFailure(String errorCode) {
            Logger.e(TAG, "OnAddToBookShelfCallback onFailure, ErrorCode: " + errorCode);
            // One specific error code selects the shelf-limit message; every other code gets the
            // generic failure message.
            ToastUtils.toastShortMsg(
                ("50040105".equals(errorCode))
                    ? R.string.content_detail_add_to_bookshelf_failure_limit
                    : R.string.content_detail_add_to_bookshelf_failure);
            // One other specific code still shows the toast but sends no result, so addCallback
            // hears nothing in that case.
            if (!StringUtils.isEqual("404033", errorCode)) {
                callbackAddResult(EXCEPTION);
            }
        }

        private void callbackAddResult(String result) {
            // Shared by the success and failure paths; a null addCallback is only logged.
            if (addCallback == null) {
                Logger.w(TAG, "callbackAddResult,addCallback is null");
            } else {
                addCallback.callback(result);
            }
        }
    }

    public static class QueryInBookshelfCallback implements BookshelfCallbacks.BookshelfListCallback {
        public ResultCallback11<String> resultCallback;

        public QueryInBookshelfCallback(ResultCallback11<String> resultCallback) {
            this.resultCallback = resultCallback;
        }

        @Override
        public void onSuccess(List<BookshelfEntity> bookshelfEntityList) {
            // obtain call back data, check in bookshelf.
            if (resultCallback == null) {
                Logger.w(TAG, "QueryInBookshelfCallback onSuccess, resultCallback is null");
            } else {
                // A null or empty match list means the book is not on the shelf (OFF); any entry
                // means ON.
                resultCallback.callback(CollectionUtils.isEmpty(bookshelfEntityList) ? OFF : ON);
            }
        }

        @Override
        public void onFailure(String errorCode) {
            Logger.e(TAG, "OnQueryIsExistCallback onFailure, ErrorCode: " + errorCode);
            if (resultCallback == null) {
                Logger.w(TAG, "QueryInBookshelfCallback onFailure, resultCallback is null");
            } else {
                // Lookup failures are reported as EXCEPTION, the same string a failed add gives.
                resultCallback.callback(EXCEPTION);
            }
        }
    }

    /**
     * bookshelf download callback
     *
     */
    public static class BookshelfDownloadCallback implements OrderCallback2 {
        /**
         * entity is the shelf entry that receives the file path once the download completes;
         * callback receives the boolean outcome.
         */
        public Context context;
        public BookshelfEntity entity;
        public ResultCallback11<Boolean> callback;

        public BookshelfDownloadCallback(Context context, BookshelfEntity entity,
            ResultCallback11<Boolean> callback) {
            this.context = context;
            this.entity = entity;
            this.callback = callback;
        }

        @Override
        public FragmentActivity getFragmentActivity() {
            return CastUtils.cast(context, FragmentActivity.class);
        }

        @Override
        public boolean isNeedLogin() {
            return true;
        }

        @Override
        public void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo) {
            // create order(unused in bookshelf)
        }

        @Override
        public void onProgress(BookDownloadInfo2 bookDownloadResultInfo) {
            // ebook Download progress(not show in bookshelf)
        }

        @Override
        public void onCompleted(BookDownloadInfo2 bookDownloadResultInfo) {
            Logger.i(TAG, "BookshelfDownloadCallBack onCompleted. ");
            boolean success = true;
            // A null info reports false; otherwise the file path is copied onto the shelf entity
            // and persisted with updateSingleBook before true is reported. When the bookshelf
            // service is absent the path is only set on the in-memory entity.
            if (bookDownloadResultInfo == null) {
                Logger.w(TAG, "BookshelfDownloadCallBack onCompleted ,downloadTaskInfo is null");
                success = false;
            } else {
                entity.setPath(bookDownloadResultInfo.getFilePath());
                IAddToBookshelfService iAddToBookshelfService =
                    ComponentManager.getService(IAddToBookshelfService.class);
                if (iAddToBookshelfService != null) {
                    iAddToBookshelfService.updateSingleBook(entity);
                }
            }
            callbackDownloadResult(success);
        }

        @Override
        public void onException(BookDownloadInfo2 bookDownloadResultInfo) {
            boolean success;
            // The reported boolean follows whether info is present: any non-null info reports true
            // after dealException has shown its message.
            if (bookDownloadResultInfo == null) {
                Logger.e(TAG, "BookshelfDownloadCallBack onCompleted ,downloadTaskInfo is null");
                success = false;
            } else {
                // deal Exception
                dealException(bookDownloadResultInfo);
                success = true;
            }
            callbackDownloadResult(success);
        }

        @Override
        public void onPending(BookDownloadInfo2 bookDownloadResultInfo) {
            // ebook Download pending(not show in bookshelf)
        }

        private void dealException(BookDownloadInfo2 downloadTaskInfo) {
            int errorCode = downloadTaskInfo.getErrorCode();
            Logger.e(TAG, "BookshelfDownloadCallBack dealException, download ebook chapter error.ErrorCode: "
                + errorCode);

            // No handling reserved
            switch (errorCode) {
                case 1:
                case 1101:
                case 1108:
                case 10990107:
                case 70090102:
                case 70090104:
                case 70090106:
                case 70090112:
                case 70090201:
                    Logger.e(TAG, "BookshelfDownloadCallBack dealException, ignore part uncared scene");
                    return;
                case 401027:
                    ToastUtils.toastShortMsg(R.string.user_book_empty_tips);
                    break;
                default:
                    ToastUtils.toastShortMsg(R.string.no_network_toast);
            }
        }

        private void callbackDownloadResult(boolean result) {
            // A null callback is only logged, so downloads started without a downloadCallback
            // still update the shelf entity.
            if (callback == null) {
                Logger.w(TAG, "callbackDownloadResult,downloadCallback is null");
            } else {
                callback.callback(result);
            }
        }
    }
}
