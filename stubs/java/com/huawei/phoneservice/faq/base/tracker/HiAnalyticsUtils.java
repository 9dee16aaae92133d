// Stand-in for the customer-service FAQ SDK's HiAnalyticsUtils: its HiAnalytics reports of web API calls (type,
// network, result, URL, time, error). No analytics service is present here, so reports are dropped (logged only).
package com.huawei.phoneservice.faq.base.tracker;

import com.huawei.phoneservice.faq.base.util.FaqLogger;

import java.util.LinkedHashMap;

public final class HiAnalyticsUtils {
    private HiAnalyticsUtils() {
    }

    public static void trackEvent(String eventId, LinkedHashMap<String, String> values) {
        FaqLogger.d("HiAnalyticsUtils", eventId + " " + values);
    }

    public static class Builder {
        private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

        public Builder setType(String type) {
            values.put("type", type);
            return this;
        }

        public Builder setNetType(String netType) {
            values.put("netType", netType);
            return this;
        }

        public Builder setResultSucceed() {
            values.put("result", "0");
            return this;
        }

        public Builder setResultFailed() {
            values.put("result", "1");
            return this;
        }

        public Builder setResultFailed(int errorCode) {
            values.put("result", "1");
            values.put("errorCode", String.valueOf(errorCode));
            return this;
        }

        public Builder setURL(String url) {
            values.put("url", url);
            return this;
        }

        public Builder setTotalTime(long totalTime) {
            values.put("totalTime", String.valueOf(totalTime));
            return this;
        }

        public Builder setErrInfo(String errInfo) {
            values.put("errInfo", errInfo);
            return this;
        }

        public LinkedHashMap<String, String> build() {
            return values;
        }
    }
}
