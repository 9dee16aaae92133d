/*
 * Forwards ad show or click events to the analysis reporter. ensureAdReport checks the event's ad
 * id, ad type, keyword and action, then passes it to reportAdShowOrClick, which drops a null event
 * and otherwise hands it to AnalysisReporter.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v028.V028Event;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 广告事件 上报
 *
 */
public class AdEventReporter {

    /**
     * 上报广告 v028事件
     *
     * @param v028Event v028事件
     */
    public static void reportAdShowOrClick(V028Event v028Event) {
        // A null event is logged as a warning and not reported.
        if (null == v028Event) {
            Logger.w("ReaderCommon_V028EventUtils", "reportV028AdShowOrClickEvent v028Event is null");
            return;
        }

        AnalysisReporter.onReportV028PPSAd(v028Event);
    }

    /**
     * 上报广告 v028事件 前会进行 必要的校验
     *
     * @param v028Event v028事件
     */
    public static void ensureAdReport(V028Event v028Event) {
        // Fields are checked in this order; the first empty one is logged as an error and the
        // event is not reported at all.
        if (StringUtils.isEmpty(v028Event.getAdId())) {
            Logger.e("ReaderCommon_V028EventUtils", "ensureAdReport adId is empty");
            return;
        }

        if (StringUtils.isEmpty(v028Event.getAdType())) {
            Logger.e("ReaderCommon_V028EventUtils", "ensureAdReport adType is empty");
            return;
        }

        if (StringUtils.isEmpty(v028Event.getAdKeyWord())) {
            Logger.e("ReaderCommon_V028EventUtils", "ensureAdReport adKeyWord is empty");
            return;
        }

        if (StringUtils.isEmpty(v028Event.getAction())) {
            Logger.e("ReaderCommon_V028EventUtils", "ensureAdReport action is empty");

            return;
        }

        reportAdShowOrClick(v028Event);
    }

}
