/*
 * Adds up how long the splash ad is exposed across pause and resume calls, using static fields. It
 * reports V028 splash events from that total. An exposure event is sent only when the total passes
 * the configured minimum. Any other action is sent with no duration check, carrying the total.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v028.V028Event;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 开屏广告的曝光和点击
 *
 */
public class SplashExposureReporter {

    private static final String TAG = "ReaderCommon_Analysis_V028Utils";

    /** 开屏开始曝光时间（毫秒） */
    public static long exposureStartTime = System.currentTimeMillis();

    /** 开屏曝光时长（毫秒） */
    public static long exposureDuration = 0;

    /** 是否正在曝光计时 */
    public static boolean isExposureRunning = false;

    /**
     * 重置开屏的开始的时间
     */
    public static void resetSplashExposureStart() {
        // 开屏开始的时候 重置时间
        exposureDuration = 0;
        // 恢复 开屏的曝光累加时间
        resumeSplashExposureTime();
    }

    /**
     * 恢复 开屏的曝光累加时间
     */
    public static void resumeSplashExposureTime() {
        // Starting a segment records the current time and leaves the duration so far intact, so
        // separate segments add up.
        exposureStartTime = System.currentTimeMillis();
        isExposureRunning = true;
    }

    /**
     * 重置 开屏的结束的时间
     */
    public static void resetSplashExposureEnd() {
        // Only a running segment adds time, and the flag is then cleared, so a second end call
        // adds nothing. Example: resume at 1000 ms, end at 1800 ms, resume at 3000 ms and end at
        // 3500 ms give a duration of 1300 ms.
        if (isExposureRunning) {
            long exposureTime = System.currentTimeMillis() - exposureStartTime;
            exposureDuration = exposureDuration + exposureTime;
        }
        isExposureRunning = false;
    }

    /**
     * 上报开屏广告的曝光事件，需满足开屏曝光要求的曝光时长
     *
     * @param contentId 内容ID
     * @param isBackFlow 是否上报用户回流事件
     */
    public static void reportSplashExposure(String contentId, boolean isBackFlow) {
        if (StringUtils4.isBlank(contentId)) {
            Logger.w(TAG, "reportSplashExposure adId is blank!");
            return;
        }

        // The duration must be strictly greater than the minimum from ExposureConfigUtil, so an
        // equal value is not reported. Reporting does not reset the duration.
        if (exposureDuration > ExposureConfigUtil.getMinPpsExposedTimeStatistics()) {
            Logger.i(TAG, "reportSplashExposure.");
            V028Event v028Event = new V028Event(contentId, AdType2.SPLASH.getAdType(),
                    AdPosition.SPLASH.getAdKeyWord(), ActionType.EXPOSURE.getActionType());
            v028Event.setShowTime(String.valueOf(exposureDuration));
            v028Event.setPageId("76");

            // The refer id is added only for back-flow reports, while the page id is set on every
            // report.
            if (isBackFlow){
                v028Event.setReferId("107");
            }

            AnalysisReporter.onReportV028PPSAd(v028Event);
        } else {
            Logger.w(TAG, "reportSplashExposure duration is not enough.");
        }
    }

    /**
     * 上报开屏广告的动作事件
     *
     * @param contentId 内容ID
     * @param action 动作
     * @param isBackFlow 是否上报用户回流事件
     */
    public static void reportSplash(String contentId, String action, boolean isBackFlow) {
        if (StringUtils4.isBlank(contentId) || StringUtils4.isBlank(action)) {
            Logger.w(TAG, "reportSplash adId is blank or action is blank!");
            return;
        }

        Logger.i(TAG, "reportSplash action: " + action);

        V028Event v028Event = new V028Event(contentId, AdType2.SPLASH.getAdType(),
                AdPosition.SPLASH.getAdKeyWord(), action);
        // There is no duration check here, so the total may be 0 if the exposure timer never ran.
        v028Event.setShowTime(String.valueOf(exposureDuration));
        v028Event.setPageId("76");

        if (isBackFlow){
            v028Event.setReferId("107");
        }

        AnalysisReporter.onReportV028PPSAd(v028Event);
    }
}
