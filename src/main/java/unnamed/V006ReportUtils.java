/*
 * Builds a V006 payment event from an event type, a product and a payment result, and passes it to
 * AnalysisReporter.onReportV006. With no type, nothing is reported.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v006.V006Event;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.hvi.ability.component.log.Logger;

public class V006ReportUtils {
    /**
     * 上报支付日志OM001-V006
     *
     * @param v006IfType 事件类型
     * @param product    商品信息
     * @param payResult  支付结果信息
     */
    public static void reportV006Event(V006IfType v006IfType, Product product, PayResult2 payResult) {
        Logger.i("ReaderCommon_V006EventUtils", "reportV006Event v006IfType:" + v006IfType);
        if (v006IfType == null) {
            Logger.e("ReaderCommon_V006EventUtils", "reportV006Event v006IfType is null");
            return;
        }

        // Without a product the event carries only its type, and the payment result is skipped as
        // well.
        V006Event v006Event = new V006Event(v006IfType.getIfType());
        // 设置事件详情
        if (product != null) {
            // 商品信息
            v006Event.setDetailId(product.getProductId());
            v006Event.setDetailName(product.getName());
            // Products that support virtual currency convert the price with CurrencyUtils; others
            // convert it from fen to yuan with MoneyFormatter.
            v006Event.setMoney(product.isSupportVirtualCurrency() ? CurrencyUtils.vC2Currency(product.getPrice()) :
                    MoneyFormatter.changeFen2Yuan(product.getPrice()));
            // A missing recharge amount is reported as "0".
            long vCurrency = product.getRechargeAmount() != null ? product.getRechargeAmount().longValue() : 0L;
            v006Event.setVirtual(String.valueOf(vCurrency));
            // 代金券信息
            Promotion promotion = product.getPromotion();
            if (promotion != null) {
                // A missing voucher price becomes 0. No coupon is set at all when there is no
                // promotion.
                int vouchers = promotion.getPrice() != null ? promotion.getPrice().intValue() : 0;
                v006Event.setCoupon(String.valueOf(vouchers));
            }
            if (payResult != null) {
                v006Event.setPayResult(payResult.getPayResult());
            }
        }

        AnalysisReporter.onReportV006(v006Event);
    }
}
