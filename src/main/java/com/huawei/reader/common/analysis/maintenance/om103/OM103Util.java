/*
 * Builds and sends OM103 order and payment maintenance events. Each report method checks its
 * arguments, stamps an end time, pairs it with a shared static start time and passes an
 * OM103OrderEvent to MaintenanceAPI. The start times are set when the class loads and change only
 * when the matching reset method runs. Callers should reset before the timed operation begins;
 * otherwise the reported interval runs from class load or from the last reset.
 */
package com.huawei.reader.common.analysis.maintenance.om103;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.analysis.AnalysisUtil;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;
import com.huawei.reader.utils.base.HRTimeUtils;

/**
 * OM103工具类
 */
public class OM103Util
{
    public static final String TAG = "ReaderCommon_Analysis_OM103Util";

    /**
     * Start timestamp used by every order report until resetCreateOrderStartts replaces it.
     * Reporting does not clear it, so consecutive reports without a reset all share the same
     * start.
     */
    public static String createOrderStartts = HRTimeUtils.getLocalSystemCurrentTimeStr();

    public static String payResultStartts = HRTimeUtils.getLocalSystemCurrentTimeStr();

    /**
     * 下单时上报
     */
    public static void reportWhenCreateOrder(String orderId, String productId, String spId, String price)
    {
        // A price of "0" with an empty productId is rejected, while a non-zero price allows an
        // empty productId. orderId, spId and price must always be non-empty, and on failure
        // nothing is sent.
        if (StringUtils.isEmpty(orderId) || (StringUtils.isEqual(price, "0") && StringUtils.isEmpty(productId))
            || StringUtils.isEmpty(spId) || StringUtils.isEmpty(price))
        {
            Logger.e(TAG, "reportWhenCreateOrder some params are null");
            return;
        }

        String endts = HRTimeUtils.getLocalSystemCurrentTimeStr();

        OM103OrderEvent om103OrderEvent =
            new OM103OrderEvent(AnalysisUtil.getHAModel(), OM103IfType.CREATE_MEMBER_ORDER.getIfType(), spId,
                AnalysisUtil.getUserId(), createOrderStartts, endts, price, orderId, productId);

        MaintenanceAPI.onReportOM103PAY(om103OrderEvent);

    }

    /**
     * 支付结果时上报
     */
    public static void reportWhenPayResult(String orderId, String productId, String spId, String resultCode)
    {
        if (StringUtils.isEmpty(orderId) || StringUtils.isEmpty(productId) || StringUtils.isEmpty(spId)
            || StringUtils.isEmpty(resultCode))
        {
            Logger.e(TAG, "reportWhenPayResult some params are null");
            return;
        }

        String endts = HRTimeUtils.getLocalSystemCurrentTimeStr();

        // resultCode goes into the same constructor position that carries the price in the order
        // report. The interval starts from the payment start time rather than the order start
        // time.
        OM103OrderEvent om103OrderEvent =
            new OM103OrderEvent(AnalysisUtil.getHAModel(), OM103IfType.PAY.getIfType(), spId,
                AnalysisUtil.getUserId(), payResultStartts, endts, resultCode, orderId, productId);

        MaintenanceAPI.onReportOM103PAY(om103OrderEvent);
    }

    /**
     * 重置下单时间
     */
    public static void resetCreateOrderStartts()
    {
        createOrderStartts = HRTimeUtils.getLocalSystemCurrentTimeStr();
    }

    /**
     * 重置支付时间
     */
    public static void resetPayResultStartts()
    {
        // Only this method and class loading set the payment start time; reportWhenPayResult reads
        // it but never changes it.
        payResultStartts = HRTimeUtils.getLocalSystemCurrentTimeStr();
    }
}
