// Stand-in for the HiAnalytics SDK class HiAnalyticsConfig: collection settings of an analytics instance (kept; no event is ever sent).
package com.huawei.hianalytics.process;

import java.util.HashMap;
import java.util.Map;

public final class HiAnalyticsConfig {
    private final Map<String, Object> values;

    private HiAnalyticsConfig(Map<String, Object> values) {
        this.values = new HashMap<String, Object>(values);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public static final class Builder {
        private final Map<String, Object> values = new HashMap<String, Object>();

        public Builder setChannel(String value) {
            values.put("setChannel", value);
            return this;
        }

        public Builder setCollectURL(String value) {
            values.put("setCollectURL", value);
            return this;
        }

        public Builder setEnableImei(boolean value) {
            values.put("setEnableImei", value);
            return this;
        }

        public Builder setEnableSN(boolean value) {
            values.put("setEnableSN", value);
            return this;
        }

        public Builder setEnableUDID(boolean value) {
            values.put("setEnableUDID", value);
            return this;
        }

        public Builder setEnableUUID(boolean value) {
            values.put("setEnableUUID", value);
            return this;
        }

        public Builder setEnableAndroidID(boolean value) {
            values.put("setEnableAndroidID", value);
            return this;
        }

        public Builder setEnableMccMnc(boolean value) {
            values.put("setEnableMccMnc", value);
            return this;
        }

        public Builder setImei(String value) {
            values.put("setIMEI", value);
            return this;
        }

        public Builder setUdid(String value) {
            values.put("setUDID", value);
            return this;
        }

        public Builder setSN(String value) {
            values.put("setSN", value);
            return this;
        }

        public Builder setAAID(String value) {
            values.put("setAAID", value);
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(values);
        }
    }
}
