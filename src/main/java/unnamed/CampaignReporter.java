/*
 * Builds page-visit and coupon-exchange analytics events and sends each one to AnalysisReporter as
 * soon as it is built; no state is kept between calls.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v019.V019Event;

/**
 * campaign report
 *
 */
public class CampaignReporter {

    /**
     * ppd_19 进入banner活动
     *
     * @param actionId
     * @param actionName
     */
    public static void reportV109EnterCampaign(String actionId, String actionName) {
        V019Event v019Event = new V019Event(actionId, actionName,
                PageActionType.ACCESS_PAGE.getActionType(),
                "visit page");
        AnalysisReporter.onReportV019Event(v019Event);
    }

    /**
     * ppd_19 进入优惠券兑换页面
     */
    public static void reportV109EnterExchangeCoupon() {
        // Entering the exchange page reports action result "0", which differs from the "1" and "2"
        // used when an exchange is committed.
        V019Event v019Event = new V019Event("KQDH",
                "Card coupon exchange",
                PageActionType.ACCESS_PAGE.getActionType(),
                "visit page");
        v019Event.setActionResult("0");
        AnalysisReporter.onReportV019Event(v019Event);
    }

    /**
     * ppd_19 优惠券兑换
     *
     * @param couponId      优惠券id
     * @param couponName    优惠券名称
     * @param couponSuccess 优惠券兑换是否成功
     */
    public static void reportV109ExchangeCoupon(String couponId, String couponName, boolean couponSuccess) {
        V019Event v019Event = new V019Event("KQDH",
                "Card coupon exchange",
                PageActionType.REDEEM_PAGE.getActionType(),
                "commit exchange");
        // Overwrites the action id given to the constructor, so the reported id is the coupon id
        // rather than the page code.
        v019Event.setActionId(couponId);
        // "1" means success and "2" failure; for example, couponSuccess false reports "2".
        v019Event.setActionResult(couponSuccess ? "1" : "2");
        v019Event.setAward(couponName);
        AnalysisReporter.onReportV019Event(v019Event);
    }

}
