// Stand-in for the HiAnalytics SDK class HiAnalyticsLogConfig: settings of its log collection (kept; nothing is uploaded).
package com.huawei.hianalytics.process;

import java.util.HashMap;
import java.util.Map;

public final class HiAnalyticsLogConfig {
    private final Map<String, Object> values;

    private HiAnalyticsLogConfig(Map<String, Object> values) {
        this.values = new HashMap<String, Object>(values);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public static final class Builder {
        private final Map<String, Object> values = new HashMap<String, Object>();

        public Builder(int level, String appId, String url) {
            values.put("level", level);
            values.put("appId", appId);
            values.put("url", url);
        }

        public Builder setThrowableInfo(int type, Object info) {
            values.put("throwable" + type, info);
            return this;
        }

        public Builder setLogEnableImei(boolean value) {
            values.put("logEnableImei", value);
            return this;
        }

        public Builder setLogEnableSN(boolean value) {
            values.put("logEnableSN", value);
            return this;
        }

        public Builder setLogEnableUdid(boolean value) {
            values.put("logEnableUdid", value);
            return this;
        }

        public Builder setFileMaxSize(int value) {
            values.put("fileMaxSize", value);
            return this;
        }

        public Builder setFailedFileMaxSize(int value) {
            values.put("failedFileMaxSize", value);
            return this;
        }

        public HiAnalyticsLogConfig build() {
            return new HiAnalyticsLogConfig(values);
        }
    }
}
