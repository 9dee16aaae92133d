/*
 * Reports OM103 payment maintenance events for four steps: fetching product info, fetching VIP
 * rights, creating an order and getting the pay result. Each step has a static start-time string,
 * set when the class loads and refreshed by its reset method. Each report method checks its
 * inputs, uses the current time as the end and sends an event covering start to end. The reset for
 * a step should run when the step begins. Otherwise the reported span starts at the last reset or
 * at class load.
 */
package unnamed;

import com.huawei.reader.common.analysis.maintenance.om103.OM103BaseEvent;
import com.huawei.reader.common.analysis.maintenance.om103.OM103OrderEvent;
import com.huawei.reader.common.analysis.maintenance.om103.OM103VIPEvent;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;

/**
 * om103事件上报工具类
 *
 */
public class OM103Util {

    private static final String TAG = "ReaderCommon_Analysis_OM103Util";

    /**
     * 获取商品信息的开始时间
     */
    public static String productStartTime = TimeUtils5.getLocalSystemCurrentTimeStr();

    /**
     * 获取用户VIP权益的开始时间
     */
    public static String vipRightStartTime = TimeUtils5.getLocalSystemCurrentTimeStr();

    /**
     * 创建订单的开始时间
     */
    public static String createOrderStartTime = TimeUtils5.getLocalSystemCurrentTimeStr();

    /**
     * 支付结果的开始时间
     */
    public static String payResultStartTime = TimeUtils5.getLocalSystemCurrentTimeStr();

    /**
     * 获取商品信息上报
     *
     * @param productCode 商品编码
     * @param errorCode   错误码
     */
    public static void reportWhenGetProduct(String productCode, String errorCode) {
        // A blank code or error code only logs, and nothing is reported.
        if (StringUtils.isBlank(productCode) || StringUtils.isBlank(errorCode)) {
            Logger.e(TAG, "reportWhenGetProduct some params are null");
            return;
        }

        String endTime = TimeUtils5.getLocalSystemCurrentTimeStr();
        MaintenanceAPI.onReportOM103PAY(new OM103BaseEvent(AnalysisUtil.getHAModel(),
                MemberApiType.QUERY_MEMBER_PRODUCT.getIfType(), productCode, AnalysisUtil.getUserId(),
                productStartTime, endTime, errorCode));
    }

    /**
     * 获取用户VIP权益上报
     *
     * @param productCode 商品编码
     * @param userInfo    用户权益信息
     * @param errorCode   错误码
     */
    public static void reportWhenGetUserVipRight(String productCode, UserVipRight userInfo, String errorCode) {
        if (StringUtils.isBlank(productCode) || StringUtils.isBlank(errorCode)) {
            Logger.e(TAG, "reportWhenGetUserVipRight some params are null");
            return;
        }
        // The last event argument is the rights' end time from userInfo, or "0" when userInfo is
        // null. The event's end slot gets the current time instead.
        String endTime = "0";
        if (userInfo != null) {
            endTime = userInfo.getEndTime();
        }
        String currentTimeStr = TimeUtils5.getLocalSystemCurrentTimeStr();
        MaintenanceAPI.onReportOM103PAY(new OM103VIPEvent(AnalysisUtil.getHAModel(), MemberApiType.QUERY_MEMBER_OPEN.getIfType(),
                productCode, AnalysisUtil.getUserId(), vipRightStartTime, currentTimeStr, errorCode, endTime));
    }

    /**
     * 创建订单返回上报
     *
     * @param mOrderSeq  唯一交易流水号
     * @param mOrderId   创建订单ID
     * @param prodCode   商品编码
     * @param resultCode 错误码
     */
    public static void reportWhenCreateOrder(String mOrderSeq, String mOrderId, String prodCode, String resultCode) {
        // The order id is required only when resultCode is "0". A failed order may be reported
        // with an empty order id.
        if (StringUtils.isEmpty(mOrderSeq) ||(StringUtils.isEqual(resultCode, "0") && StringUtils.isEmpty(mOrderId))
                || StringUtils.isEmpty(prodCode) || StringUtils.isEmpty(resultCode)) {
            Logger.e(TAG, "reportWhenCreateOrder some params are null");
            return;
        }
        String currentTimeStr = TimeUtils5.getLocalSystemCurrentTimeStr();
        MaintenanceAPI.onReportOM103PAY(new OM103OrderEvent(AnalysisUtil.getHAModel(), MemberApiType.CREATE_MEMBER_ORDER.getIfType(),
                prodCode, AnalysisUtil.getUserId(), createOrderStartTime, currentTimeStr, resultCode, mOrderSeq, mOrderId));
    }

    /**
     * Each reset stores the current time as the start for its step's next report.
     */
    public static void resetGetProductStartts() {
        productStartTime = TimeUtils5.getLocalSystemCurrentTimeStr();
    }

    public static void resetGetUserVipRightStartts() {
        vipRightStartTime = TimeUtils5.getLocalSystemCurrentTimeStr();
    }

    public static void resetCreateOrderStartts() {
        createOrderStartTime = TimeUtils5.getLocalSystemCurrentTimeStr();
    }

    /**
     * 支付结果上报
     *
     * @param mOrderSeq  唯一交易流水号
     * @param mOrderId   创建订单ID
     * @param prodCode   商品编码
     * @param resultCode 错误码
     */
    public static void reportWhenPayResult(String mOrderSeq, String mOrderId, String prodCode, String resultCode) {
        // Unlike the create-order report, the pay result always requires an order id, whatever the
        // result code.
        if (StringUtils.isEmpty(mOrderSeq) || StringUtils.isEmpty(mOrderId) || StringUtils.isEmpty(prodCode)
                || StringUtils.isEmpty(resultCode)) {
            Logger.e(TAG, "reportWhenCreateOrder some params are null");
            return;
        }
        String currentTimeStr = TimeUtils5.getLocalSystemCurrentTimeStr();
        MaintenanceAPI.onReportOM103PAY(new OM103OrderEvent(AnalysisUtil.getHAModel(), MemberApiType.PAY.getIfType(), prodCode,
                AnalysisUtil.getUserId(), payResultStartTime, currentTimeStr, resultCode, mOrderSeq, mOrderId));
    }

    /**
     * Call this when the payment step starts, before reportWhenPayResult.
     */
    public static void resetPayResultStartts() {
        payResultStartTime = TimeUtils5.getLocalSystemCurrentTimeStr();

    }

}
