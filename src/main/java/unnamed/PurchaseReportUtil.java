/*
 * Builds V004 purchase analytics events for single books, chapter batches and book packages, and
 * hands each one to AnalysisReporter.onReportV004Buy. Most report methods follow the same path:
 * drop the event with an error log on missing input, create a V004Event with an interface type and
 * the book or package identity, fill buy type, amount and money fields, add the "M17" model for
 * serial books on the phone-pad version, attach the search query, then copy recommendation ids.
 * The search query comes from the shared SearchContext helper and is attached only when its book
 * id matches the purchased book. Cancel events for single books and chapter batches read their
 * prices from the BookPriceInfo2 singleton, so that object must already describe the purchase
 * being cancelled.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.huawei.reader.common.analysis.operation.v004.V004Event;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.ProductPackage;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 购买上报工具类.
 */

public class PurchaseReportUtil {
    /**
     * Returns the global search query only when the purchased book is the one SearchContext
     * currently tracks, so that a query typed for another book is not attributed to this purchase.
     * A null purchaseInfo, a null book or a different book id all give "".
     */
    public static String getSearchQueryForBook(PurchaseInfo purchaseInfo) {
        if (purchaseInfo != null && isCurrentBook(purchaseInfo.getBookInfo())) {
            return SearchContext.getHelper().getSearchQuery();
        }
        return "";
    }

    /**
     * Copies only the recommendation ids that are not blank, so fields already set on the event
     * are kept when the cache holds a blank value. If the cache holds no recommend value at all,
     * the event is left unchanged.
     */
    public static void fillRecommendInfo(V004Event v004Event) {
        RecommendEventValue recommendEventValue = ContentCacheManager.getInstance().getRecommendEventValue();
        if (recommendEventValue != null) {
            if (StringUtils4.isNotBlank(recommendEventValue.getAid())) {
                v004Event.setAid(recommendEventValue.getAid());
            }
            if (StringUtils4.isNotBlank(recommendEventValue.getColumnAid())) {
                v004Event.setColumnAid(recommendEventValue.getColumnAid());
            }
            if (StringUtils4.isNotBlank(recommendEventValue.getExptId())) {
                v004Event.setExptId(recommendEventValue.getExptId());
            }
        }
    }

    /**
     * A book counts as serial here only when its type string equals "2". A null book is never
     * serial, which keeps the "M17" checks below safe to call without a guard.
     */
    public static boolean isSerialBook(BookInfo bookInfo) {
        return bookInfo != null && StringUtils4.isEqual(bookInfo.getBookType(), "2");
    }

    /**
     * Matches by book id against the book SearchContext remembers. Both getSearchQueryForBook and
     * the search-query attachment depend on this check.
     */
    public static boolean isCurrentBook(BookInfo bookInfo) {
        return bookInfo != null && StringUtils4.isEqual(bookInfo.getBookId(), SearchContext.getHelper().getBookId());
    }

    /**
     * Convenience overload that derives the query from SearchContext instead of taking it from the
     * caller.
     */
    public static void reportGetBookProductSuccess(PurchaseInfo purchaseInfo) {
        reportGetBookProductSuccess(purchaseInfo, getSearchQueryForBook(purchaseInfo));
    }

    /**
     * The query is passed in separately so callers can supply one captured earlier. purchaseInfo
     * must carry a book, because its book info is read without a check when the event is built.
     */
    public static void reportGetBookProductSuccess(PurchaseInfo purchaseInfo, @Nullable String searchQuery) {
        if (purchaseInfo == null) {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportGetBookProductSuccess purchaseParams is null");
            return;
        }
        V004Event v004Event = new V004Event(PayInterfaceType.QUERY_TARIFF.getIfType(), purchaseInfo.getBookInfo().getBookId(), purchaseInfo.getBookInfo().getBookName(), purchaseInfo.getBookInfo().getCategoryType(), AnalysisUtil.formatTheme(purchaseInfo.getBookInfo().getTheme()));
        // The model tag is added only when both conditions hold. For example, a serial book on a
        // plain phone build gets no model.
        if (DeviceUtils.isPhonePadVersion() && isSerialBook(purchaseInfo.getBookInfo())) {
            v004Event.setModel("M17");
        }
        // An empty query does not block the report; it is only logged, and the event goes out
        // without a search query.
        if (StringUtils4.isNotEmpty(searchQuery)) {
            v004Event.setSearchQuery(searchQuery);
        } else {
            AppLog2.info3("ReaderCommon_Analysis_V004Util", "reportGetBookProductSuccess, searchQueryStr is null. ");
        }
        fillRecommendInfo(v004Event);
        AnalysisReporter.onReportV004Buy(v004Event);
    }

    /**
     * Delegates with the query derived from SearchContext at call time.
     */
    public static void reportPayResult(PurchaseInfo purchaseInfo, int productType, int amount, boolean isSuccess) {
        reportPayResult(purchaseInfo, productType, amount, isSuccess, getSearchQueryForBook(purchaseInfo));
    }

    /**
     * amount is the paid amount, read as fen in cash mode and as virtual currency in virtual
     * mode.
     */
    public static void reportPayResult(PurchaseInfo purchaseInfo, int productType, int amount, boolean isSuccess, @Nullable String searchQuery) {
        // A null purchase ends the call before any event is built, so nothing is reported. The
        // book info must be non-null for the constructor call that follows.
        if (purchaseInfo == null) {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportPayResult purchaseParams is null");
            return;
        }
        V004Event v004Event = new V004Event(PayInterfaceType.PAY_RESULT.getIfType(), purchaseInfo.getBookInfo().getBookId(), purchaseInfo.getBookInfo().getBookName(), purchaseInfo.getBookInfo().getCategoryType(), AnalysisUtil.formatTheme(purchaseInfo.getBookInfo().getTheme()));
        // A whole-book product always reports an amount of "1". Chapter products report the number
        // of chapters in the purchase, so three chapters give "3". An empty chapter list or any
        // other product type returns early and no pay result is sent.
        if (productType == Product.ProductType.WHOLE_BOOK.getType()) {
            v004Event.setBuyType(BuyType.SINGLE_BOOK.getBuyType());
            v004Event.setBuyAmount("1");
        } else if (PurchaseUtil.isPurchaseByChapters(productType)) {
            v004Event.setBuyType(BuyType.BATCH_CHAPTERS.getBuyType());
            if (CollectionUtils.isEmpty(purchaseInfo.getPurchaseChapters())) {
                AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportPayResult batch buyAmount is not exist");
                return;
            }
            v004Event.setBuyAmount(purchaseInfo.getPurchaseChapters().size() + "");
        } else {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportPayResult productType is not support");
            return;
        }
        // In virtual mode, amount is converted for the money field and the voucher (or "0" when
        // null) becomes the coupon. The virtual field is derived from amount and voucher, and cash
        // is "0". In cash mode, amount is in fen and goes into both money and cash as yuan: 1250
        // fen is reported as 12.50 yuan, with coupon and virtual both "0".
        if (CurrencyUtils.isInVirtualCurrencyMode(purchaseInfo.getCurrencyCode())) {
            v004Event.setMoney(CurrencyUtils.vC2Currency(amount));
            v004Event.setCoupon(purchaseInfo.getVoucherAmount() == null ? "0" : String.valueOf(purchaseInfo.getVoucherAmount()));
            v004Event.setVirtual(String.valueOf(CurrencyUtils.getVCurrencyAmount(amount, purchaseInfo.getVoucherAmount())));
            v004Event.setCash("0");
        } else {
            v004Event.setMoney(MoneyFormatter.changeFen2Yuan(amount));
            v004Event.setCoupon("0");
            v004Event.setVirtual("0");
            v004Event.setCash(MoneyFormatter.changeFen2Yuan(amount));
        }
        // The pay result is "1" for success and "2" for failure.
        if (isSuccess) {
            v004Event.setPayResult("1");
            fillRecommendInfo(v004Event);
        } else {
            v004Event.setPayResult("2");
        }
        // The model check runs after the money fields are set, but it only adds a field, so it
        // does not depend on that order.
        if (DeviceUtils.isPhonePadVersion() && isSerialBook(purchaseInfo.getBookInfo())) {
            v004Event.setModel("M17");
        }
        if (StringUtils4.isNotEmpty(searchQuery)) {
            v004Event.setSearchQuery(searchQuery);
        } else {
            AppLog2.info3("ReaderCommon_Analysis_V004Util", "reportPayResult, searchQueryStr is null. ");
        }
        fillRecommendInfo(v004Event);
        AnalysisReporter.onReportV004Buy(v004Event);
    }

    /**
     * Delegates with the query derived from SearchContext at call time.
     */
    public static void reportPurchaseCancel(PurchaseInfo purchaseInfo, String buyType) {
        reportPurchaseCancel(purchaseInfo, buyType, getSearchQueryForBook(purchaseInfo));
    }

    /**
     * buyType is a BuyType string. Only single book and batch chapters are reported; any other value
     * drops the event.
     */
    public static void reportPurchaseCancel(PurchaseInfo purchaseInfo, String buyType, @Nullable String searchQuery) {
        // An empty buy type is rejected together with a null purchase, since the event cannot say
        // what was cancelled.
        if (purchaseInfo == null || StringUtils4.isEmpty(buyType)) {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportPurchaseCancel purchaseParams or buyType is null");
            return;
        }
        V004Event v004Event = new V004Event(PayInterfaceType.PURCHASE_CANCEL.getIfType(), purchaseInfo.getBookInfo().getBookId(), purchaseInfo.getBookInfo().getBookName(), purchaseInfo.getBookInfo().getCategoryType(), AnalysisUtil.formatTheme(purchaseInfo.getBookInfo().getTheme()));
        // A single book is always reported as one item. For a chapter batch, the count comes from
        // the BookPriceInfo2 singleton rather than from purchaseInfo, so it reflects whatever
        // price query that singleton last stored.
        if (BuyType.SINGLE_BOOK.getBuyType().equals(buyType)) {
            v004Event.setBuyType(BuyType.SINGLE_BOOK.getBuyType());
            v004Event.setBuyAmount("1");
        } else if (BuyType.BATCH_CHAPTERS.getBuyType().equals(buyType)) {
            v004Event.setBuyType(BuyType.BATCH_CHAPTERS.getBuyType());
            v004Event.setBuyAmount(String.valueOf(BookPriceInfo2.getInstance().getBuyAmount()));
        } else {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportPurchaseCancel buyType is not support");
            return;
        }
        // All money figures come from BookPriceInfo2. In virtual mode its voucher and
        // virtual-currency amounts are reported as stored. In cash mode its price is read as fen
        // and converted to yuan for both money and cash.
        if (CurrencyUtils.isInVirtualCurrencyMode(purchaseInfo.getCurrencyCode())) {
            v004Event.setMoney(CurrencyUtils.vC2Currency(BookPriceInfo2.getInstance().getPrice()));
            v004Event.setCoupon(String.valueOf(BookPriceInfo2.getInstance().getVoucherAmount()));
            v004Event.setVirtual(String.valueOf(BookPriceInfo2.getInstance().getvCurrencyAmount()));
            v004Event.setCash("0");
        } else {
            v004Event.setMoney(MoneyFormatter.changeFen2Yuan(BookPriceInfo2.getInstance().getPrice()));
            v004Event.setCoupon("0");
            v004Event.setVirtual("0");
            v004Event.setCash(MoneyFormatter.changeFen2Yuan(BookPriceInfo2.getInstance().getPrice()));
        }
        if (DeviceUtils.isPhonePadVersion() && isSerialBook(purchaseInfo.getBookInfo())) {
            v004Event.setModel("M17");
        }
        if (StringUtils4.isNotEmpty(searchQuery)) {
            v004Event.setSearchQuery(searchQuery);
        } else {
            AppLog2.info3("ReaderCommon_Analysis_V004Util", "reportPurchaseCancel, searchQueryStr is null. ");
        }
        fillRecommendInfo(v004Event);
        AnalysisReporter.onReportV004Buy(v004Event);
    }

    /**
     * Reports order creation for a package rather than a single book. The event carries the
     * package id and name, with empty category and theme strings, and this method has no overload
     * that takes a search query.
     */
    public static void reportSeriesCreateOrderSuccess(PurchaseInfo purchaseInfo, Order order) {
        if (purchaseInfo == null || order == null) {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportSeriesCreateOrderSuccess purchaseParams or order is null");
            return;
        }
        ProductPackage productPackage = purchaseInfo.getProductPackage();
        if (productPackage == null) {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportSeriesCreateOrderSuccess productPackage is null");
            return;
        }
        V004Event v004Event = new V004Event(PayInterfaceType.CREATE_ORDER.getIfType(), productPackage.getPackageId(), productPackage.getPackageName(), "", "");
        if (DeviceUtils.isPhonePadVersion() && isSerialBook(purchaseInfo.getBookInfo())) {
            v004Event.setModel("M17");
        }
        // A sale type of 4 marks a series purchase. A null or any other value falls back to a
        // package purchase; for example, saleType 2 gives PACKAGE_PURCHASE.
        v004Event.setBuyType(((productPackage.getSaleType() == null || productPackage.getSaleType().intValue() != 4) ? BuyType.PACKAGE_PURCHASE : BuyType.SERIES_PURCHASE).getBuyType());
        List<String> bookIdList = productPackage.getBookIdList();
        // Buy list and amount are set only when the package lists books, so five ids give a buy
        // amount of "5". An empty or missing list leaves both unset but still sends the event.
        if (CollectionUtils.isNotEmpty(bookIdList)) {
            v004Event.setBuyList(bookIdList.toArray(new String[0]));
            v004Event.setBuyAmount(String.valueOf(bookIdList.size()));
        }
        // The currency mode and all amounts are taken from the created order, not from
        // purchaseInfo.
        if (CurrencyUtils.isInVirtualCurrencyMode(order.getCurrencyCode())) {
            v004Event.setMoney(CurrencyUtils.vC2Currency(order.getPrice()));
            v004Event.setCoupon(String.valueOf(order.getVoucherAmount()));
            v004Event.setVirtual(String.valueOf(order.getvCurrencyAmount()));
            v004Event.setCash("0");
        } else {
            v004Event.setMoney(MoneyFormatter.changeFen2Yuan(order.getPrice()));
            v004Event.setCoupon("0");
            v004Event.setVirtual("0");
            v004Event.setCash(MoneyFormatter.changeFen2Yuan(order.getPrice()));
        }
        // The query is derived here because this method has no overload that takes one.
        String searchQueryForBook = getSearchQueryForBook(purchaseInfo);
        if (StringUtils4.isNotEmpty(searchQueryForBook)) {
            v004Event.setSearchQuery(searchQueryForBook);
        } else {
            AppLog2.info3("ReaderCommon_Analysis_V004Util", "reportSeriesCreateOrderSuccess, searchQueryStr is null. ");
        }
        fillRecommendInfo(v004Event);
        AnalysisReporter.onReportV004Buy(v004Event);
    }

    /**
     * amount is the paid amount, read the same way as in reportPayResult. Here the currency mode
     * comes from purchaseInfo because no order is given.
     */
    public static void reportSeriesPayResult(PurchaseInfo purchaseInfo, int amount, boolean isSuccess) {
        // The package must be present, since the event identity and buy type both come from it.
        if (purchaseInfo == null) {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportSeriesPayResult purchaseParams is null");
            return;
        }
        ProductPackage productPackage = purchaseInfo.getProductPackage();
        if (productPackage == null) {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportSeriesPayResult productPackage is null");
            return;
        }
        V004Event v004Event = new V004Event(PayInterfaceType.PAY_RESULT.getIfType(), productPackage.getPackageId(), productPackage.getPackageName(), "", "");
        if (DeviceUtils.isPhonePadVersion() && isSerialBook(purchaseInfo.getBookInfo())) {
            v004Event.setModel("M17");
        }
        // Uses the same sale-type rule as order creation: only 4 selects SERIES_PURCHASE.
        BuyType buyType = BuyType.PACKAGE_PURCHASE;
        if (productPackage.getSaleType() != null && productPackage.getSaleType().intValue() == 4) {
            buyType = BuyType.SERIES_PURCHASE;
        }
        v004Event.setBuyType(buyType.getBuyType());
        List<String> bookIdList = productPackage.getBookIdList();
        if (CollectionUtils.isNotEmpty(bookIdList)) {
            v004Event.setBuyList(bookIdList.toArray(new String[0]));
            v004Event.setBuyAmount(String.valueOf(bookIdList.size()));
        }
        // Same money rules as reportPayResult: virtual mode derives the virtual amount from amount
        // and voucher, while cash mode reads amount as fen.
        if (CurrencyUtils.isInVirtualCurrencyMode(purchaseInfo.getCurrencyCode())) {
            v004Event.setMoney(CurrencyUtils.vC2Currency(amount));
            v004Event.setCoupon(purchaseInfo.getVoucherAmount() == null ? "0" : String.valueOf(purchaseInfo.getVoucherAmount()));
            v004Event.setVirtual(String.valueOf(CurrencyUtils.getVCurrencyAmount(amount, purchaseInfo.getVoucherAmount())));
            v004Event.setCash("0");
        } else {
            v004Event.setMoney(MoneyFormatter.changeFen2Yuan(amount));
            v004Event.setCoupon("0");
            v004Event.setVirtual("0");
            v004Event.setCash(MoneyFormatter.changeFen2Yuan(amount));
        }
        // Same result codes as the book pay result: "1" for success, "2" for failure.
        v004Event.setPayResult(isSuccess ? "1" : "2");
        String searchQueryForBook = getSearchQueryForBook(purchaseInfo);
        if (StringUtils4.isNotEmpty(searchQueryForBook)) {
            v004Event.setSearchQuery(searchQueryForBook);
        } else {
            AppLog2.info3("ReaderCommon_Analysis_V004Util", "reportSeriesPayResult, searchQueryStr is null. ");
        }
        fillRecommendInfo(v004Event);
        AnalysisReporter.onReportV004Buy(v004Event);
    }

    /**
     * A package cancel carries only identity, model, search query and recommendation ids. No buy
     * type, amount or money fields are set.
     */
    public static void reportSeriesPurchaseCancel(PurchaseInfo purchaseInfo) {
        if (purchaseInfo == null) {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportSeriesPurchaseCancel purchaseParams is null");
            return;
        }
        ProductPackage productPackage = purchaseInfo.getProductPackage();
        if (productPackage == null) {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportSeriesPurchaseCancel productPackage is null");
            return;
        }
        // Category and theme are empty strings because a package has no single book to take them
        // from.
        V004Event v004Event = new V004Event(PayInterfaceType.PURCHASE_CANCEL.getIfType(), productPackage.getPackageId(), productPackage.getPackageName(), "", "");
        if (DeviceUtils.isPhonePadVersion() && isSerialBook(purchaseInfo.getBookInfo())) {
            v004Event.setModel("M17");
        }
        String searchQueryForBook = getSearchQueryForBook(purchaseInfo);
        if (StringUtils4.isNotEmpty(searchQueryForBook)) {
            v004Event.setSearchQuery(searchQueryForBook);
        } else {
            AppLog2.info3("ReaderCommon_Analysis_V004Util", "reportSeriesPurchaseCancel, searchQueryStr is null. ");
        }
        fillRecommendInfo(v004Event);
        AnalysisReporter.onReportV004Buy(v004Event);
    }

    /**
     * Reports the package purchase dialog under the QUERY_TARIFF interface type, with the package
     * identity and no price data.
     */
    public static void reportSeriesPurchaseDialog(PurchaseInfo purchaseInfo) {
        if (purchaseInfo == null) {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportSeriesPurchaseDialog purchaseParams is null");
            return;
        }
        ProductPackage productPackage = purchaseInfo.getProductPackage();
        if (productPackage == null) {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportSeriesPurchaseDialog productPackage is null");
            return;
        }
        V004Event v004Event = new V004Event(PayInterfaceType.QUERY_TARIFF.getIfType(), productPackage.getPackageId(), productPackage.getPackageName(), "", "");
        if (DeviceUtils.isPhonePadVersion() && isSerialBook(purchaseInfo.getBookInfo())) {
            v004Event.setModel("M17");
        }
        String searchQueryForBook = getSearchQueryForBook(purchaseInfo);
        if (StringUtils4.isNotEmpty(searchQueryForBook)) {
            v004Event.setSearchQuery(searchQueryForBook);
        } else {
            AppLog2.info3("ReaderCommon_Analysis_V004Util", "reportSeriesPurchaseDialog, searchQueryStr is null. ");
        }
        fillRecommendInfo(v004Event);
        AnalysisReporter.onReportV004Buy(v004Event);
    }

    /**
     * Delegates with the query derived from SearchContext at call time.
     */
    public static void reportWhenCreateOrderSuccess(PurchaseInfo purchaseInfo, Order order, String buyType) {
        reportWhenCreateOrderSuccess(purchaseInfo, order, buyType, getSearchQueryForBook(purchaseInfo));
    }

    public static void reportWhenCreateOrderSuccess(PurchaseInfo purchaseInfo, Order order, String buyType, @Nullable String searchQuery) {
        // All three inputs are required. The buy type decides which amount rule applies below, so
        // an empty one cannot be reported.
        if (purchaseInfo == null || order == null || StringUtils4.isEmpty(buyType)) {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportWhenCreateOrderSuccess purchaseParams or order or buyType is null");
            return;
        }
        V004Event v004Event = new V004Event(PayInterfaceType.CREATE_ORDER.getIfType(), purchaseInfo.getBookInfo().getBookId(), purchaseInfo.getBookInfo().getBookName(), purchaseInfo.getBookInfo().getCategoryType(), AnalysisUtil.formatTheme(purchaseInfo.getBookInfo().getTheme()));
        if (BuyType.SINGLE_BOOK.getBuyType().equals(buyType)) {
            v004Event.setBuyType(BuyType.SINGLE_BOOK.getBuyType());
            v004Event.setBuyAmount("1");
        } else if (BuyType.BATCH_CHAPTERS.getBuyType().equals(buyType)) {
            v004Event.setBuyType(BuyType.BATCH_CHAPTERS.getBuyType());
            // A chapter batch needs the chapter list to count items. With an empty list, the
            // order-creation event is dropped rather than sent without an amount.
            if (CollectionUtils.isEmpty(purchaseInfo.getPurchaseChapters())) {
                AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportWhenCreateOrderSuccess batch buyAmount is not exist");
                return;
            }
            v004Event.setBuyAmount(purchaseInfo.getPurchaseChapters().size() + "");
        } else {
            AppLog2.error5("ReaderCommon_Analysis_V004Util", "reportWhenCreateOrderSuccess buyType is not support");
            return;
        }
        // Money comes from the order, as in reportSeriesCreateOrderSuccess. In virtual mode the
        // order's voucher and virtual-currency amounts are reported directly.
        if (CurrencyUtils.isInVirtualCurrencyMode(order.getCurrencyCode())) {
            v004Event.setMoney(CurrencyUtils.vC2Currency(order.getPrice()));
            v004Event.setCoupon(String.valueOf(order.getVoucherAmount()));
            v004Event.setVirtual(String.valueOf(order.getvCurrencyAmount()));
            v004Event.setCash("0");
        } else {
            v004Event.setMoney(MoneyFormatter.changeFen2Yuan(order.getPrice()));
            v004Event.setCoupon("0");
            v004Event.setVirtual("0");
            v004Event.setCash(MoneyFormatter.changeFen2Yuan(order.getPrice()));
        }
        if (DeviceUtils.isPhonePadVersion() && isSerialBook(purchaseInfo.getBookInfo())) {
            v004Event.setModel("M17");
        }
        // The query passed in is used even if the purchased book no longer matches SearchContext;
        // only the overload checks that.
        if (StringUtils4.isNotEmpty(searchQuery)) {
            v004Event.setSearchQuery(searchQuery);
        } else {
            AppLog2.info3("ReaderCommon_Analysis_V004Util", "reportWhenCreateOrderSuccess, searchQueryStr is null. ");
        }
        fillRecommendInfo(v004Event);
        AnalysisReporter.onReportV004Buy(v004Event);
    }
}
