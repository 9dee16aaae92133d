// Stand-in for the conversion reports of the ad delivery platform (DSP): ad services are not rebuilt here.
package unnamed;

import com.torbedor.iReader.tools.LOG;

/**
 * Stand-in for the conversion reports of the ad delivery platform (DSP) that DspDeeplinkManager
 * makes: ad services are not rebuilt here. Nothing is sent; each report is logged and never
 * confirmed, so ReportCallback.onSuccess is not called and the "reported" flags stay unset.
 */
public final class DspReporter {
    private static final String TAG = "DspReporter";

    private DspReporter() {
    }

    /** Told when the platform has accepted a report, with its answer. */
    public interface ReportCallback {
        void onSuccess(String resp);
    }

    public static void report(String eventName, String callback, String contentId, String campaignId,
            String adgroupId, ReportCallback reportCallback) {
        LOG.I(TAG, "not sent (no ad platform): event=" + eventName + " contentId=" + contentId + " campaignId="
                + campaignId + " adgroupId=" + adgroupId);
    }

    public static void dspReportHW(boolean isLaunch, String params) {
        LOG.I(TAG, "not sent (no ad platform): launch=" + isLaunch + " params=" + params);
    }
}
