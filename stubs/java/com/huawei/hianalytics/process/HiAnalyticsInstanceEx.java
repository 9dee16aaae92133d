// Stand-in for the HiAnalytics SDK class HiAnalyticsInstanceEx: the default analytics channel with stream events and app foreground/background; everything is dropped.
package com.huawei.hianalytics.process;

import android.content.Context;
import java.util.LinkedHashMap;
import java.util.List;

public class HiAnalyticsInstanceEx extends HiAnalyticsInstance {
    HiAnalyticsInstanceEx(HiAnalyticsConfig operConf, HiAnalyticsConfig maintConf) {
        super("_default_", operConf, maintConf);
    }

    public void onStreamEvent(int type, String eventId, LinkedHashMap<String, String> values) {
        onEvent(type, eventId, values);
    }

    public void onForeground(long timestamp) {
    }

    public void onBackground(long timestamp) {
    }

    public void enableLogCollection(Context context, HiAnalyticsLogConfig config) {
    }

    public static final class Builder {
        private HiAnalyticsConfig operConf;

        private HiAnalyticsConfig maintConf;

        public Builder(Context context) {
        }

        public Builder setOperConf(HiAnalyticsConfig config) {
            this.operConf = config;
            return this;
        }

        public Builder setMaintConf(HiAnalyticsConfig config) {
            this.maintConf = config;
            return this;
        }

        public Builder setDiffConf(HiAnalyticsConfig config) {
            return this;
        }

        public Builder autoCollect(List<com.huawei.hianalytics.global.AutoCollectEventType> types) {
            return this;
        }

        public HiAnalyticsInstanceEx create() {
            HiAnalyticsInstanceEx instance = new HiAnalyticsInstanceEx(operConf, maintConf);
            HiAnalyticsManager.registerEx(instance);
            return instance;
        }

        /**
         * Applies this builder's settings to the default channel: a new channel replaces the one
         * registered before.
         */
        public HiAnalyticsInstanceEx refresh() {
            return create();
        }
    }
}
