/*
 * Static helpers for the purchase flow: discount and total-price math, locale-dependent discount
 * text, shopping-grade selection and sorting, payment-method choice from a GetBookPriceResp, and
 * refreshes of book cache, user rights and chapter data. The class holds no state; its inputs are
 * the arguments, the locale, custom config keys and resources. Either updateBookCache overload
 * leads into resetBookCacheAndCloseDialog, which resets the book info cache and posts a close
 * event. getDiscountText chooses between formatDiscountToString and getCurrentGradeDiscount by
 * locale, and getNextGradeDiscountReminder sorts the grade list in place before choosing a grade.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.api.IBookInfoService;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class PurchaseUtil {
    /**
     * The reset is skipped when no IBookInfoService is registered, but the update-and-close dialog
     * event is posted in either case.
     */
    public static void resetBookCacheAndCloseDialog(BookUpdateInfo bookCacheParams) {
        IBookInfoService service = ComponentManager.getService(IBookInfoService.class);
        if (service != null) {
            service.resetBookInfoCache(bookCacheParams);
        }
        DefaultHolder.getInstance().getPublisher().post(new EventMessage("event_dialog_update_and_close"));
    }

    /**
     * Only book type "1" with a non-empty spId and sp book id is handled. Once the user book right
     * query completes, a purchased batch chapter download is requested with the book's whole-EPub
     * flag. A failed query is only logged, and no download starts without an
     * IBookDownloadLogicService.
     */
    public static void autoDownloadAfaterPurchase(final BookInfo bookInfo) {
        if (bookInfo == null || !StringUtils4.isEqual(bookInfo.getBookType(), "1")) {
            Logger.w("Purchase_PurchaseUtil", "autoDownloadAfaterPurchase not ebook!");
            return;
        }
        Logger.i("Purchase_PurchaseUtil", "autoDownloadAfaterPurchase");
        String spId = bookInfo.getSpId();
        String spBookId = BookInfoUtils2.getSpBookId(bookInfo);
        if (StringUtils4.isEmpty(spId) || StringUtils4.isEmpty(spBookId)) {
            Logger.w("Purchase_PurchaseUtil", "autoDownloadAfaterPurchase bookInfo params error");
            return;
        }
        ReaderInterfaceCacheUtil.getUserBookRight(spId, spBookId, new RequestCallback4<UserBookRight>() {
            @Override
            public void onComplete(UserBookRight userBookRight) {
                Logger.i("Purchase_PurchaseUtil", "autoDownloadAfaterPurchase getUserBookRight onComplete!");
                IBookDownloadLogicService bookDownloadLogicService = ComponentManager.getService(IBookDownloadLogicService.class);
                if (bookDownloadLogicService != null) {
                    BookDownloadRequest bookDownloadRequest = new BookDownloadRequest(bookInfo.getBookId(), V011AndV016EventBase.EntryPoint.PURCHASE_SUCCESS);
                    bookDownloadRequest.setPurchasedDownload(true);
                    bookDownloadRequest.setWholeEPub(bookInfo.isWholeEPub());
                    bookDownloadLogicService.batchDownloadChapters(bookDownloadRequest);
                }
            }

            @Override
            public void onError(String errorCode) {
                Logger.e("Purchase_PurchaseUtil", "autoDownloadAfaterPurchase " + "getUserBookRight Failed, ErrorCode: " + errorCode);
            }
        }, false);
    }

    public static int computeDiscountTotalPrice(int discount, int price, int sum) {
        // Computes discount percent / 100 × unit price × count. Dividing by 100 always terminates,
        // so divide without a MathContext cannot throw here.
        BigDecimal finalPrice = new BigDecimal(discount).divide(new BigDecimal(100.0d)).multiply(new BigDecimal(price)).multiply(new BigDecimal(sum));
        // Mode 4 is ROUND_HALF_UP. For example, discount 85, price 199 and sum 3 give 0.85 × 199 ×
        // 3 = 507.45, which rounds to 507.
        BigDecimal bigDecimal = finalPrice.setScale(0, 4);
        // Totals above Integer.MAX_VALUE return -1 instead of reaching intValue.
        if (bigDecimal.compareTo(new BigDecimal(2147483647L)) == 1) {
            Logger.w("Purchase_PurchaseUtil", "Total price crosses the border,border the bigdecimal value is: {} " + finalPrice);
            return -1;
        }
        int finalDiscountPrice = bigDecimal.intValue();
        // Outside the overflow case, a non-zero discount never yields less than 1. Discount 10,
        // price 1 and sum 1 give 0.1, which rounds to 0, so 1 is returned instead. Only a zero
        // discount can return 0 or less.
        if (finalDiscountPrice > 0 || discount == 0) {
            return finalDiscountPrice;
        }
        Logger.e("Purchase_PurchaseUtil", "Total price crosses the border, the bigdecimal value is: {}" + finalPrice);
        return 1;
    }

    public static boolean isUyghurLanguage() {
        return "ug".equals(LocaleUtils.getLanguage());
    }

    public static boolean isTibetanLanguage() {
        return "bo".equals(LocaleUtils.getLanguage());
    }

    public static String formatDiscountToString(int discount) {
        // Accepts discounts from 1 to 99 only; any other value gives null.
        if (discount < 1 || discount > 99) {
            Logger.d("Purchase_PurchaseUtil", "formatDiscountToString discount is not in the range.");
            return null;
        }
        // Every ".0" in the formatted text is removed. In a Chinese locale, discount 80 ("8.0")
        // shows as 8, while 85 stays 8.5.
        return StringUtils4.formatByUSLocale(ResUtils.getString(R.string.purchase_discount), getCurrentGradeDiscount(discount)).replace(".0", "");
    }

    public static int getFractionalCurrencyRate() {
        // Both rates read a custom config key, with 100 passed as the parse default.
        return FloatUtils.parseInt(ConfigManager.getInstance().getCustomConfig().getConfig("fractional_currency_rate"), 100);
    }

    public static int getExchangeRate() {
        return FloatUtils.parseInt(ConfigManager.getInstance().getCustomConfig().getConfig("exchange_rate"), 100);
    }

    public static String getDiscountText(int currentAmount) {
        // Chinese locales get the formatted discount resource, which is null outside 1–99. Other
        // locales get the percent taken off with a minus sign: 80 becomes "-20%" in a US locale,
        // and values outside the range give "".
        return LocaleUtils.isZh() ? formatDiscountToString(currentAmount) : getCurrentGradeDiscount(currentAmount) == null ? "" : "-" + getCurrentGradeDiscount(currentAmount);
    }

    /**
     * Returns true when connected; otherwise it shows the no-network toast and returns false.
     */
    public static boolean checkNetworkStateAndToast() {
        if (NetworkChangeMonitor.isNetworkConn()) {
            return true;
        }
        ToastUtils.toastShortMsg(R.string.no_network_toast);
        return false;
    }

    public static String getWholeBookPayText(GetBookPriceResp getBookPriceResp) {
        String text = ResUtils.getString(AppContext2.getContext(), R.string.purchase_button_text_pay);
        if (getBookPriceResp == null) {
            Logger.e("Purchase_PurchaseUtil", "getWholeBookPayText resp is empty!");
            return text;
        }
        // The immediate-payment label is used only for a free purchase (freePurchase 1) priced in
        // a real currency; any other response keeps the default pay label.
        if (!isPurchaseZero(getBookPriceResp.getFreePurchase()) || CurrencyUtils.isInVirtualCurrencyMode(getBookPriceResp.getCurrencyCode())) {
            return text;
        }
        return ResUtils.getString(AppContext2.getContext(), R.string.purchase_immediate_payment);
    }

    public static String getCurrentGradeDiscount(int discount) {
        String currentGradeDiscount;
        if (discount < 1 || discount > 99) {
            Logger.d("Purchase_PurchaseUtil", "getCurrentGradeDiscount discount is not in the range.");
            return null;
        }
        // Chinese, Uyghur and Tibetan show the paid share in tenths (85 gives "8.5", 80 gives
        // "8.0"). Other locales show the share taken off as a whole percent in the default locale,
        // so 85 becomes 0.15, formatted as "15%" in a US locale.
        if (LocaleUtils.isZh() || isUyghurLanguage() || isTibetanLanguage()) {
            currentGradeDiscount = String.valueOf(((float) discount) / 10.0f);
        } else {
            NumberFormat numberFormat = NumberFormat.getPercentInstance(Locale.getDefault());
            numberFormat.setMaximumFractionDigits(0);
            numberFormat.setMinimumFractionDigits(0);
            currentGradeDiscount = numberFormat.format((100.0d - ((double) discount)) / 100.0d);
        }
        return currentGradeDiscount;
    }

    public static int getPaymentMethod(GetBookPriceResp getBookPriceResp) {
        // 0 means no virtual-currency payment applies: there is no response, the amount or balance
        // is missing, or the currency is not virtual.
        if (getBookPriceResp == null || getBookPriceResp.getvCurrencyAmount() == null || getBookPriceResp.getvCurrencyBalance() == null || !CurrencyUtils.isInVirtualCurrencyMode(getBookPriceResp.getCurrencyCode())) {
            return 0;
        }
        // 1 means the balance is short (for example amount 300 and balance 120). 2 means the
        // balance covers the amount, an equal balance included.
        if (getBookPriceResp.getvCurrencyAmount().intValue() > getBookPriceResp.getvCurrencyBalance().intValue()) {
            return 1;
        }
        return 2;
    }

    /**
     * Picks the grade with the largest amount that does not exceed currentAmount, skipping null
     * entries. With amounts 10, 20 and 50 and currentAmount 30, the 20 grade wins; the strict >
     * keeps the first of equal amounts. Returns null when no grade is reached or the list is
     * empty.
     */
    public static ShoppingGrade getCurrentGrade(List<ShoppingGrade> gradeList, int currentAmount) {
        if (!CollectionUtils.isEmpty(gradeList)) {
            ShoppingGrade currentGrade = null;
            for (ShoppingGrade shoppingGrade : gradeList) {
                if (shoppingGrade != null && currentAmount >= shoppingGrade.getAmount() && (currentGrade == null || shoppingGrade.getAmount() > currentGrade.getAmount())) {
                    currentGrade = shoppingGrade;
                }
            }
            return currentGrade;
        }
        Logger.w("Purchase_PurchaseUtil", "getCurrentGrade gradeList is empty");
        return null;
    }

    public static boolean currentGradeIsInFurtherDiscountMode(ShoppingGrade currentGrade) {
        // Only discounts from 1 to 99 count; 0 and values of 100 or more give false.
        return currentGrade != null && currentGrade.getDiscount() >= 1 && currentGrade.getDiscount() <= 99;
    }

    public static void sortGradeListByAmount(List<ShoppingGrade> gradeList, boolean amountAsc, boolean discountAsc) {
        if (CollectionUtils.isEmpty(gradeList)) {
            Logger.w("Purchase_PurchaseUtil", "sortGradeListByAmount gradeList is empty");
        } else {
            // Sorts the caller's list in place.
            Collections.sort(gradeList, new GradeComparator(amountAsc, discountAsc));
        }
    }

    public static String genBalanceTitle() {
        String title = ResUtils.getString(R.string.purchase_user_balance);
        // The balance resource is used only when it has a %s placeholder, which is filled with an
        // empty string; otherwise the title is empty.
        return (StringUtils4.isNotBlank(title) && title.contains("%s")) ? ResUtils.getString(R.string.purchase_user_balance, "") : "";
    }

    public static boolean isNeedRecharge(GetBookPriceResp getBookPriceResp) {
        return getPaymentMethod(getBookPriceResp) == 1;
    }

    public static boolean isPurchaseZero(int freePurchase) {
        return freePurchase == 1;
    }

    /**
     * The numbering differs from getPaymentMethod: 2 for virtual currency, 1 otherwise.
     */
    public static int getPayMethod(String currCode) {
        if (CurrencyUtils.isInVirtualCurrencyMode(currCode)) {
            return 2;
        }
        return 1;
    }

    public static int getSpreadPrice(Product product) {
        if (product == null || product.getVipPromotion() == null) {
            return 0;
        }
        // The saving from the VIP price: price 500 and VIP discount price 350 give 150. No product
        // or no promotion gives 0.
        return product.getPrice() - product.getVipPromotion().getDiscountPrice().intValue();
    }

    public static boolean isNeedUpdateCache(String oldUpdateTime, String newUpdateTime) {
        if (StringUtils4.isBlank(oldUpdateTime) || StringUtils4.isBlank(newUpdateTime)) {
            Logger.e("Purchase_PurchaseUtil", "isNeedUpdateCache params error!!!");
            return false;
        }
        // Blank times give false; otherwise true ^ isEqual is true exactly when the two times
        // differ.
        return true ^ StringUtils4.isEqual(oldUpdateTime, newUpdateTime);
    }

    public static void updateBookCache(GetBookPriceResp getBookPriceResp, PurchaseInfo purchaseParams) {
        if (getBookPriceResp == null || purchaseParams == null) {
            Logger.w("Purchase_PurchaseUtil", "updateBookCache, params error!");
            return;
        }
        // The book info inside purchaseParams must be non-null, because it is read without a
        // check. The old time comes from the cached book and the new one from the price response.
        BookUpdateInfo bookCacheParams = new BookUpdateInfo();
        bookCacheParams.setBookId(purchaseParams.getBookInfo().getBookId());
        bookCacheParams.setSpId(purchaseParams.getBookInfo().getSpId());
        bookCacheParams.setOldUpdateTime(purchaseParams.getBookInfo().getLastUpdateTime());
        bookCacheParams.setNewUpdateTime(getBookPriceResp.getLastUpdateTime());
        resetBookCacheAndCloseDialog(bookCacheParams);
    }

    public static void updateBookCache(PurchaseInfo purchaseParams, String newUpdateTime) {
        if (StringUtils4.isBlank(newUpdateTime) || purchaseParams == null) {
            Logger.w("Purchase_PurchaseUtil", "updateBookCache By Create order, params error!");
            return;
        }
        // Same as the price-response overload, except that the new update time comes from the
        // caller, as when an order is created.
        BookUpdateInfo bookCacheParams = new BookUpdateInfo();
        bookCacheParams.setBookId(purchaseParams.getBookInfo().getBookId());
        bookCacheParams.setSpId(purchaseParams.getBookInfo().getSpId());
        bookCacheParams.setOldUpdateTime(purchaseParams.getBookInfo().getLastUpdateTime());
        bookCacheParams.setNewUpdateTime(newUpdateTime);
        resetBookCacheAndCloseDialog(bookCacheParams);
    }

    /**
     * The whole-book purchase dialog's line under the book name: the number of chapters (episodes
     * for an audio book) that the book holds.
     */
    public static String getBookContentInfo(PurchaseInfo purchaseInfo) {
        BookInfo bookInfo = purchaseInfo == null ? null : purchaseInfo.getBookInfo();
        if (bookInfo == null) {
            return "";
        }
        int sum = bookInfo.getSum();
        // A book unit of 0 takes the audio plural and any other unit the ebook plural. sum serves
        // as both the plural quantity and the format argument.
        int plural = PurchaseStringUtil.getBookUnit(bookInfo.getBookType()) == 0
                ? R.plurals.content_audio_detail_tab_total : R.plurals.content_ebook_detail_tab_total;
        return ResUtils.getQuantityString(plural, sum, sum);
    }

    public static String getSelectedChapterInfoDesc(int selectedSize, int totalSize, PurchaseInfo purchaseParams) {
        StringBuilder stringBuilder = new StringBuilder();
        String sb;
        // The comic wording applies only to book type "1" with the cartoon detail template. A null
        // purchaseParams falls through to the chapter wording, and getBookInfo is read unchecked
        // when purchaseParams is present.
        if (purchaseParams != null && StringUtils4.isEqual("1", purchaseParams.getBookInfo().getBookType()) && StringUtils4.isEqual(BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType(), purchaseParams.getBookInfo().getTemplate())) {
            String selectComic = ResUtils.getQuantityString(AppContext2.getContext(), R.plurals.purchase_download_choose_comic, selectedSize, selectedSize);
            String totalComic = ResUtils.getQuantityString(AppContext2.getContext(), R.plurals.purchase_download_total_comic, totalSize, totalSize);
            // In this branch the builder stays empty, so the final append returns this single
            // formatted string.
            sb = ResUtils.getResources(AppContext2.getContext()).getString(R.string.purchase_batch_caricature, selectComic, totalComic);
        } else {
            // Otherwise the result is the selected-chapters plural, a space, and then the
            // total-episodes plural.
            stringBuilder.append(ResUtils.getQuantityString(AppContext2.getContext(), R.plurals.purchase_download_choose_chapters, selectedSize, selectedSize));
            stringBuilder.append(" ");
            sb = ResUtils.getQuantityString(AppContext2.getContext(), R.plurals.common_total_of_episodes, totalSize, totalSize);
        }

        return stringBuilder.append(sb).toString();
    }

    public static boolean isPurchaseByChapters(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.w("Purchase_PurchaseUtil", "isPurchaseByChapters, bookInfo is null!");
            return false;
        }
        // Per-chapter, hundred-word and word pay types count as buying by chapters.
        return BookInfo.PayType.PAYTYPE_PER_CHAPTER.getType() == bookInfo.getPayType() || BookInfo.PayType.PAYTYPE_HUNDRED_WORD.getType() == bookInfo.getPayType() || BookInfo.PayType.PAYTYPE_WORD.getType() == bookInfo.getPayType();
    }

    public static boolean isPurchaseByChapters(int productType) {
        // Chapter, hundred-word and thousand-word product types count as chapter purchases.
        return productType == Product.ProductType.CHAPTER.getType() || productType == Product.ProductType.HUNDRED_WORDS.getType() || productType == Product.ProductType.THOUSAND_WORDS.getType();
    }

    public static boolean isPurchaseByChapters(Product product) {
        if (product == null) {
            Logger.w("Purchase_PurchaseUtil", "isPurchaseByChapters, product is null!");
            return false;
        }
        return isPurchaseByChapters(product.getType());
    }

    public static String getCurrencyRateStringTip() {
        // The unit is 元 for Chinese currency and the currency code otherwise. The exchange rate is
        // both the plural quantity and the value shown for one currency unit.
        String currencyUnit = CurrencyUtils.isChinaZh(CurrencyUtils.getCurrencyCode()) ? "元" : CurrencyUtils.getCurrencyCode();
        int exchangeRate = getExchangeRate();
        return ResUtils.getString(R.string.purchase_recharge_currency, new Object[]{CurrencyUtils.getNumberFormatString(1.0d), currencyUnit, ResUtils.getQuantityString(R.plurals.user_huawei_point, exchangeRate, exchangeRate)});
    }

    public static String getChapterInfoDesc(ChapterInfo bean) {
        StringBuilder arg = new StringBuilder();
        // The colon is stripped from the label and added back before the chapter name only when a
        // name exists. A null chapter or null name leaves the label followed by a trailing space.
        arg.append(ResUtils.getString(R.string.purchase_start_episodes).replace(":", ""));
        arg.append(" ");
        if (bean != null) {
            String title = bean.getChapterName();
            if (title != null) {
                arg.append(":");
                arg.append(" ");
                arg.append(title);
            }
        }
        return arg.toString();
    }

    public static String getChapterInfoText(ChapterInfo bean) {
        return bean != null ? bean.getChapterName() : "";
    }

    public static String getMinDiscountText(List<ShoppingGrade> gradeList) {
        // Starts at 100, so an empty list gives 100, which getDiscountText turns into null or ""
        // because it lies outside 1–99. The list and its items are used without null checks.
        // Discounts 90, 80 and 95 give 80.
        int discount = 100;
        for (ShoppingGrade item : gradeList) {
            discount = Math.min(discount, item.getDiscount());
        }
        return getDiscountText(discount);
    }

    public static String getNextGradeDiscountReminder(List<ShoppingGrade> gradeList, int currentAmount, boolean isDesOfVip, int number) {
        ShoppingGrade nextGrade = null;
        if (CollectionUtils.isEmpty(gradeList)) {
            Logger.w("Purchase_PurchaseUtil", "getNextGradeDiscountReminder gradeList is empty");
            return null;
        }
        // Sorting reorders the caller's list as a side effect.
        sortGradeListByAmount(gradeList, true, true);
        for (ShoppingGrade shoppingGrade : gradeList) {
            // Chooses the smallest amount above currentAmount among grades with a 1–99 discount.
            // Grades 10/90 and 20/80 with currentAmount 12 give the 20/80 grade.
            if (shoppingGrade != null && currentAmount < shoppingGrade.getAmount() && currentGradeIsInFurtherDiscountMode(shoppingGrade) && (nextGrade == null || shoppingGrade.getAmount() < nextGrade.getAmount())) {
                nextGrade = shoppingGrade;
            }
        }
        // An empty string means no further grade applies; null is returned only for an empty list.
        String nextGradeDiscountReminder = "";
        if (currentGradeIsInFurtherDiscountMode(nextGrade)) {
            String currentGradeDiscount = getCurrentGradeDiscount(nextGrade.getDiscount());
            if (StringUtils4.isNotBlank(currentGradeDiscount)) {
                // isAll 1 uses the all-items reminder. Otherwise the amount is both the plural
                // quantity and the first format argument, with the discount text second. As in
                // formatDiscountToString, every ".0" is removed.
                if (nextGrade.getIsAll() == 1) {
                    nextGradeDiscountReminder = StringUtils4.formatByUSLocale(PurchaseStringUtil.getShoppingGradeAllReminderString(isDesOfVip, number), currentGradeDiscount).replace(".0", "");
                } else {
                    int amount = nextGrade.getAmount();
                    nextGradeDiscountReminder = ResUtils.getQuantityString(PurchaseStringUtil.getShoppingGradeNotAllReminderString(isDesOfVip, number), amount, Integer.valueOf(amount), currentGradeDiscount).replace(".0", "");
                }
            }
        }
        return nextGradeDiscountReminder;
    }

    public static String getPricingChaptersOverLimitTips() {
        return ResUtils.getString(R.string.purchase_has_exceeded_the_limit, 3000);
    }

    public static String getPurchaseZeroText() {
        // Formats a zero price in the current currency into the pay-now label.
        return ResUtils.getString(AppContext2.getContext(), R.string.purchase_button_text_pay_now, CurrencyUtils.getDisplayDirectPriceByName(0L, CurrencyUtils.getCurrencyCode(), 100, 1));
    }

    public static void updateBookRight(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.w("Purchase_PurchaseUtil", "updateBookRight, bookInfo is null!");
            return;
        }
        String spId = bookInfo.getSpId();
        String spBookId = BookInfoUtils2.getSpBookId(bookInfo);
        // Only null ids are rejected here, unlike the emptiness check in
        // autoDownloadAfaterPurchase. The outcome of the right query is only logged.
        if (spId == null || spBookId == null) {
            Logger.w("Purchase_PurchaseUtil", "updateBookRight, spId or spBookId is null!");
        } else {
            ReaderInterfaceCacheUtil.getUserBookRight(spId, spBookId, new RequestCallback4<UserBookRight>() {
                @Override
                public void onComplete(UserBookRight userBookRight) {
                    Logger.i("Purchase_PurchaseUtil", "updateBookRight onComplete!");
                }

                @Override
                public void onError(String errorCode) {
                    Logger.e("Purchase_PurchaseUtil", "updateBookRight, error! " + "ErrorCode: " + errorCode);
                }
            }, false);
        }
    }

    /**
     * Posts the book id and refresh flag under keys specific to this action. The refresh key's
     * style differs from the uppercase key used by notifyBookInfoChanged.
     */
    public static void notifyAllChaptersChanged(@NonNull String bookId, boolean needRefreshData) {
        Logger.i("Purchase_PurchaseUtil", "notifyAllChaptersChanged");
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction("fetch_all_chapters_from_server_ready_action");
        eventMessage.putExtra("fetch_all_chapters_book_id", bookId);
        eventMessage.putExtra("need_refresh_after_fetch_all_chapters", needRefreshData);
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    public static void notifyBookInfoChanged(@NonNull String bookId, boolean needRefreshData) {
        Logger.i("Purchase_PurchaseUtil", "notifyBookInfoChanged");
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction("fetch_book_info_from_server_ready_action");
        eventMessage.putExtra("fetch_book_info_id", bookId);
        eventMessage.putExtra("NEED_REFRESH_AFTER_FETCH_BOOK_INFO", needRefreshData);
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    /**
     * Orders grades by amount, ascending when amountAsc is set, and breaks ties by discount in the
     * direction given by discountAsc. With both ascending, (10,90), (10,80) and (5,95) sort as
     * (5,95), (10,80), (10,90).
     */
    public static class GradeComparator implements Serializable, Comparator<ShoppingGrade> {
        public static final long serialVersionUID = 5790663440135457071L;
        public final boolean amountAsc;
        public final boolean discountAsc;

        public GradeComparator(boolean amountAsc, boolean discountAsc) {
            this.amountAsc = amountAsc;
            this.discountAsc = discountAsc;
        }

        @Override
        public int compare(ShoppingGrade bean1, ShoppingGrade bean2) {
            int amount = this.amountAsc ? bean1.getAmount() - bean2.getAmount() : bean2.getAmount() - bean1.getAmount();
            return amount == 0 ? this.discountAsc ? bean1.getDiscount() - bean2.getDiscount() : bean2.getDiscount() - bean1.getDiscount() : amount;
        }
    }
}
