/*
 * Builds V005 purchase analytics events for different stages, each tagged with a V005IfType, and
 * sends them through AnalysisReporter.onReportV005BuyVip. IF1 accepts a null product and takes the
 * auto flag from the product type. IF3 and IF4 require a product and share fillCommonFields, and
 * IF4 also records a pay result. IF5 is built from in-app purchase data with placeholder money.
 * Every variant adds the search query from the shared ReaderHelper when one exists, and the
 * overloads without isAuto treat the purchase as not automatic.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v005.V005Event;
import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.http.bean.Product;

public class V005EventUtils {
    private static final String TAG = "ReaderCommon_V005EventUtils";

    /**
     * product must be non-null because its id and name are read without a check. isAuto true sets
     * period "0000" and auto flag "1"; false sets "-" and "2".
     */
    public static void fillCommonFields(V005Event event, Product product, int money, boolean isAuto) {
        event.setDetailId(product.getProductId());
        event.setName(product.getName());
        if (isAuto) {
            event.setPeriod("0000");
            event.setIsAuto("1");
        } else {
            event.setPeriod("-");
            event.setIsAuto("2");
        }
        event.setStartDate("-");
        event.setEndDate("-");
        // When the product supports virtual currency, money goes through
        // CurrencyUtils.vC2Currency. Otherwise MoneyFormatter.changeFen2Yuan converts it from fen
        // to yuan.
        event.setMoney(product.isSupportVirtualCurrency()
                ? CurrencyUtils.vC2Currency(money) : MoneyFormatter.changeFen2Yuan(money));
        // When there is no query, the search-query field stays unset and the gap is only logged at
        // info level.
        String query = ReaderHelper.getHelper().getSearchQuery();
        if (StringUtils3.isNotEmpty(query)) {
            event.setSearchQuery(query);
        } else {
            AppLog.i(TAG, "setV005EventData not searchQuery!");
        }
    }

    public static void reportV005EventIF1(Product product, int money) {
        AppLog.i(TAG, "reportV005EventIF1");
        V005Event v005Event = new V005Event(V005IfType.IF1.getIfType());
        // When product is null, only the type and search query are filled, and the event is still
        // reported.
        if (product != null) {
            v005Event.setDetailId(product.getProductId());
            v005Event.setName(product.getName());
            v005Event.setMoney(product.isSupportVirtualCurrency()
                    ? CurrencyUtils.vC2Currency(money) : MoneyFormatter.changeFen2Yuan(money));
            // Only the VIP_CONTINUOUS product type counts as auto ("1"); every other type gives
            // "2". Unlike fillCommonFields, this path leaves period and dates unset.
            v005Event.setIsAuto(Product.ProductType.VIP_CONTINUOUS.getType() == product.getType() ? "1" : "2");
        }
        String query = ReaderHelper.getHelper().getSearchQuery();
        if (StringUtils3.isNotEmpty(query)) {
            v005Event.setSearchQuery(query);
        } else {
            AppLog.i(TAG, "reportV005EventIF1 not searchQuery!");
        }
        AnalysisReporter.onReportV005BuyVip(v005Event);
    }

    public static void reportV005EventIF3(Product product, int money, boolean isAuto) {
        AppLog.i(TAG, "reportV005EventIF3");
        // Unlike IF1, a null product stops the report entirely.
        if (null == product) {
            AppLog.e(TAG, "reportV005EventIF3 product is null");
            return;
        }
        V005Event v005Event = new V005Event(V005IfType.IF3.getIfType());
        fillCommonFields(v005Event, product, money, isAuto);
        AnalysisReporter.onReportV005BuyVip(v005Event);
    }

    public static void reportV005EventIF3(Product product, int money) {
        reportV005EventIF3(product, money, false);
    }

    public static void reportV005EventIF4(Product product, int money, PayResult2 payResult2, boolean isAuto) {
        AppLog.i(TAG, "reportV005EventIF4");
        if (null == product) {
            AppLog.e(TAG, "reportV005EventIF4 product is null");
            return;
        }
        V005Event v005Event = new V005Event(V005IfType.IF4.getIfType());
        fillCommonFields(v005Event, product, money, isAuto);
        // A null pay result is allowed; the event is then reported without one.
        if (payResult2 != null) {
            v005Event.setPayResult(payResult2.getPayResult());
        }
        AnalysisReporter.onReportV005BuyVip(v005Event);
    }

    public static void reportV005EventIF4(Product product, int money, PayResult2 payResult2) {
        reportV005EventIF4(product, money, payResult2, false);
    }

    public static void reportV005EventIF5(InAppPurchaseData inAppPurchaseData) {
        AppLog.i(TAG, "reportV005EventIF5");
        if (null == inAppPurchaseData) {
            AppLog.e(TAG, "reportV005EventIF5 InAppPurchaseData is null");
            return;
        }
        V005Event v005Event = new V005Event(V005IfType.IF5.getIfType());
        v005Event.setDetailId(inAppPurchaseData.getProductId());
        v005Event.setName(inAppPurchaseData.getProductName());
        // IF5 fixes the auto flag at "2" with period "0000", and uses "-" for the dates and for
        // money, since no amount is passed in.
        v005Event.setIsAuto("2");
        v005Event.setPeriod("0000");
        v005Event.setStartDate("-");
        v005Event.setEndDate("-");
        v005Event.setMoney("-");
        String query = ReaderHelper.getHelper().getSearchQuery();
        if (StringUtils3.isNotEmpty(query)) {
            v005Event.setSearchQuery(query);
        } else {
            AppLog.i(TAG, "reportV005EventIF5 not searchQuery!");
        }
        AnalysisReporter.onReportV005BuyVip(v005Event);
    }
}
