// Stand-in for the HiAnalytics v2 class HiAnalyticsConf: the global analytics settings; create() turns the v2 facade on (events are still dropped).
package com.huawei.hianalytics.v2;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class HiAnalyticsConf {
    public static final class Builder {
        private final Map<String, Object> values = new HashMap<String, Object>();

        public Builder(Context context) {
        }

        public Builder setCollectURL(int type, String url) {
            values.put("setCollectURL" + type, url);
            return this;
        }

        public Builder setCollectURL(String value) {
            values.put("setCollectURL", value);
            return this;
        }

        public Builder setEnableAndroidID(boolean value) {
            values.put("setEnableAndroidID", value);
            return this;
        }

        public Builder setUDID(String value) {
            values.put("setUDID", value);
            return this;
        }

        public Builder setEnableUDID(boolean value) {
            values.put("setEnableUDID", value);
            return this;
        }

        public Builder setEnableImei(boolean value) {
            values.put("setEnableImei", value);
            return this;
        }

        public Builder setIMEI(String value) {
            values.put("setIMEI", value);
            return this;
        }

        public Builder setEnableMccMnc(boolean value) {
            values.put("setEnableMccMnc", value);
            return this;
        }

        public Builder setEnableSN(boolean value) {
            values.put("setEnableSN", value);
            return this;
        }

        public Builder setEnableUUID(boolean value) {
            values.put("setEnableUUID", value);
            return this;
        }

        public Builder setChannel(String value) {
            values.put("setChannel", value);
            return this;
        }

        public Builder setLogEnableImei(boolean value) {
            values.put("setLogEnableImei", value);
            return this;
        }

        public Builder setHandsetManufacturer(String value) {
            values.put("setHandsetManufacturer", value);
            return this;
        }

        public Builder setHansetBrandId(String value) {
            values.put("setHansetBrandId", value);
            return this;
        }

        public void create() {
            HiAnalytics.setConfigured(true);
        }

        /** Applies the settings again to the already created facade; clearCache drops cached events (none are kept here). */
        public void refresh(boolean clearCache) {
            if (clearCache) {
                HiAnalytics.clearCachedData();
            }
            HiAnalytics.setConfigured(true);
        }
    }
}
