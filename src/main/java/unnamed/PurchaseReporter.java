/*
 * Holds one shared set of facts about the current purchase: product name, product type, amount,
 * recharge type and VIP type. Its static report methods read that state and pass it to OM103Util
 * at three stages: getting the product, creating the order and the pay result. Product types are
 * mapped to event type strings, and error codes and messages are joined into one text. The setters
 * must be called before a report, because every report reads whatever values the shared instance
 * holds at that moment.
 */
package unnamed;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.response.CreateOrderResp;
import com.huawei.reader.http.response.QueryOrderCloudResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 封装购买订购过程中，事件上报参数，多笔订单复用
 */
public class PurchaseReporter {
    private static final String TAG = "ReaderCommon_Analysis_OM103PurchaseUtil";
    /**
     * Sent in place of the error text whenever a stage succeeds.
     */
    private static final String SUCCESS_CODE = "0";

    /**
     * Starts as an empty string, so a report made before setProductName sends "" rather than null.
     */
    public String productName = "";
    public int productType;
    public int productAmount;
    public int rechargeType;
    public int vipType;

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this class.
     */
    public static class InstanceHolder {
        public static final PurchaseReporter INSTANCE = new PurchaseReporter();
    }

    /**
     * Maps a book's pay type to an event type. Whole book gives EVENT_ALL; per chapter, hundred
     * words or per word gives EVENT_DZ2. A null book or any other pay type gives "".
     */
    public static String getReportProductTypeToEvent(BookInfo bookInfo) {
        String eventType = "";
        if (bookInfo != null) {
            if (BookInfo.PayType.PAYTYPE_WHOLE_BOOK.getType() == bookInfo.getPayType()) {
                eventType = ReportEvent.EVENT_ALL.getType();
            } else if (BookInfo.PayType.PAYTYPE_PER_CHAPTER.getType() == bookInfo.getPayType()
                    || BookInfo.PayType.HUNDRED_WORDS.getType() == bookInfo.getPayType()
                    || BookInfo.PayType.PAYTYPE_WORD.getType() == bookInfo.getPayType()) {
                eventType = ReportEvent.EVENT_DZ2.getType();
            }
        }
        return eventType;
    }

    public static PurchaseReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * No order exists when creation fails, so an empty order id is reported.
     */
    public static void reportCreateOrderFailed(String errorCode, String errorMsg) {
        OM103Util.reportWhenCreateOrder(getInstance().getReportProductName(),
                "", getInstance().getReportProductTypeToEvent(), getInstance().getErrorCodeAndErrorMsg(errorCode, errorMsg));
    }

    /**
     * The order id comes from getReportOrderId, which yields "" when the response or its order is
     * null.
     */
    public static void reportCreateOrderSucceed(CreateOrderResp createOrderResp) {
        OM103Util.reportWhenCreateOrder(getInstance().getReportProductName(),
                getInstance().getReportOrderId(createOrderResp), getInstance().getReportProductTypeToEvent(), SUCCESS_CODE);
    }

    public static void reportGetProductFailed(String errorCode, String errorMsg) {
        OM103Util.reportWhenGetProduct(errorCode, errorMsg);
    }

    public static void reportGetProductSuccess() {
        // Uses the event type derived from the productType currently stored on the shared
        // instance.
        reportGetProductSuccess(getInstance().getReportProductTypeToEvent());
    }

    public static void reportGetProductSuccess(String reportProductTypeToEvent) {
        OM103Util.reportWhenGetProduct(reportProductTypeToEvent, SUCCESS_CODE);
    }

    public static void reportPayFailed(String orderId, QueryOrderCloudResp queryOrderCloudResp) {
        OM103Util.reportWhenPayResult(getInstance().getReportProductName(),
                orderId, getInstance().getReportProductTypeToEvent(), getInstance().getErrorCodeAndErrorMsg(queryOrderCloudResp));
    }

    public static void reportPayFailed(String orderId, String errorCode, String errorMsg) {
        OM103Util.reportWhenPayResult(getInstance().getReportProductName(),
                orderId, getInstance().getReportProductTypeToEvent(), getInstance().getErrorCodeAndErrorMsg(errorCode, errorMsg));
    }

    public static void reportPaySucceed(String orderId) {
        OM103Util.reportWhenPayResult(getInstance().getReportProductName(),
                orderId, getInstance().getReportProductTypeToEvent(), SUCCESS_CODE);
    }

    /**
     * Joins the response's result code and message as "code:msg", for example "1001" and "timeout"
     * give "1001:timeout". An empty message returns the code alone, and a null response returns
     * "".
     */
    public String getErrorCodeAndErrorMsg(BaseCloudRESTfulResp baseCloudRESTfulResp) {
        if (baseCloudRESTfulResp == null) {
            Logger.w(TAG, "getErrorCodeAndErrorMsg baseCloudRESTfulResp is null");
            return "";
        }
        StringBuilder errorCodeAndErrorMsg = new StringBuilder();
        String responseResultCode = baseCloudRESTfulResp.getResponseResultCode();
        String retMsg = baseCloudRESTfulResp.getRetMsg();
        if (StringUtils.isEmpty(retMsg)) {
            return responseResultCode;
        }
        errorCodeAndErrorMsg.append(responseResultCode).append(":").append(retMsg);
        return errorCodeAndErrorMsg.toString();
    }

    /**
     * An empty code is logged and gives "", even if a message is present. For example ("E1", "")
     * gives "E1", and ("E1", "fail") gives "E1:fail".
     */
    public String getErrorCodeAndErrorMsg(String errorCode, String errorMsg) {
        if (StringUtils.isEmpty(errorCode)) {
            Logger.e(TAG, "getErrorCodeAndErrorMsg errorCode is null");
            return "";
        }
        return StringUtils.isEmpty(errorMsg) ? errorCode : (errorCode + ":" + errorMsg);
    }

    public int getProductAmount() {
        return productAmount;
    }

    public int getProductType() {
        return productType;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    /**
     * Both null cases are logged and give "", so callers always get a non-null id when the order
     * is present.
     */
    public String getReportOrderId(CreateOrderResp createOrderResp) {
        String errorMsg;
        if (createOrderResp == null) {
            errorMsg = "getReportOrderId addOrderResp is null";
        } else if (createOrderResp.getOrder() != null) {
            return createOrderResp.getOrder().getOrderId();
        } else {
            errorMsg = "getReportOrderId order is null";
        }
        Logger.e(TAG, errorMsg);
        return "";
    }

    public String getReportProductName() {
        return productName;
    }

    /**
     * Checks run in this order: whole book gives EVENT_ALL, chapter-based types (per PurchaseUtil)
     * give EVENT_DZ2, either recharge type gives EVENT_CZ, VIP gives EVENT_V2. An unmatched type,
     * including the default 0 when nothing was set, gives "" unless 0 matches one of these
     * constants.
     */
    public String getReportProductTypeToEvent() {
        String eventType = "";
        if (productType == Product.ProductType.WHOLE_BOOK.getType()) {
            eventType = ReportEvent.EVENT_ALL.getType();
        } else if (PurchaseUtil.isPurchaseByChapters(productType)) {
            eventType = ReportEvent.EVENT_DZ2.getType();
        } else if (productType == Product.ProductType.RECHARGE.getType()
                || productType == Product.ProductType.RECHARGE_PRODUCT.getType()) {
            eventType = ReportEvent.EVENT_CZ.getType();
        } else if (productType == Product.ProductType.VIP.getType()) {
            eventType = ReportEvent.EVENT_V2.getType();
        }
        return eventType;
    }

    /**
     * Compares rechargeType against the product-type constants, so it should be set with a
     * Product.ProductType value.
     */
    public String getReportRechargeTypeToEvent() {
        if (rechargeType == Product.ProductType.RECHARGE.getType()
                || rechargeType == Product.ProductType.RECHARGE_PRODUCT.getType()) {
            return ReportEvent.EVENT_CZ.getType();
        }
        return "";
    }

    /**
     * Gives EVENT_V2 only when vipType equals the VIP product type, otherwise "".
     */
    public String getReportVipTypeToEvent() {
        if (vipType == Product.ProductType.VIP.getType()) {
            return ReportEvent.EVENT_V2.getType();
        }
        return "";
    }

    public int getVipType() {
        return vipType;
    }

    public void setProductAmount(int productAmount) {
        this.productAmount = productAmount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
