// Stand-in for the ByteDance APM crash SDK (com.apm.insight) MonitorCrash: crash reporting is a service that is not
// present here: the monitor catches no crash and reports nothing, so no crash callback is ever called.
package com.apm.insight;

import android.content.Context;

import java.util.Map;

public class MonitorCrash {
    private MonitorCrash() {
    }

    public static MonitorCrash init(Context context, Config config) {
        return new MonitorCrash();
    }

    /** No crash is caught here, so the callback is never called. */
    public MonitorCrash registerCrashCallback(ICrashCallback callback, CrashType type) {
        return this;
    }

    /** Nothing to start: no crash is caught here. */
    public void start() {
    }

    /** What the crash monitor reports and for which app. */
    public static class Config {
        /** The device and user ids put into reports. */
        public interface IDynamicParams {
            String getDid();

            String getUserId();
        }

        String appId;
        String token;
        String channel;
        String versionName;
        long versionCode;
        AttachUserData customData;
        Map<String, String> pageViewTags;
        IDynamicParams dynamicParams;
        boolean autoStart = true;
        boolean debugMode;

        public static Builder app(String appId) {
            Builder builder = new Builder();
            builder.config.appId = appId;
            return builder;
        }

        /** Builds a Config, one setting a call. */
        public static class Builder {
            final Config config = new Config();

            public Builder token(String token) {
                config.token = token;
                return this;
            }

            public Builder channel(String channel) {
                config.channel = channel;
                return this;
            }

            public Builder versionName(String versionName) {
                config.versionName = versionName;
                return this;
            }

            public Builder versionCode(long versionCode) {
                config.versionCode = versionCode;
                return this;
            }

            public Builder customData(AttachUserData customData) {
                config.customData = customData;
                return this;
            }

            public Builder pageViewTags(Map<String, String> pageViewTags) {
                config.pageViewTags = pageViewTags;
                return this;
            }

            public Builder dynamicParams(IDynamicParams dynamicParams) {
                config.dynamicParams = dynamicParams;
                return this;
            }

            public Builder autoStart(boolean autoStart) {
                config.autoStart = autoStart;
                return this;
            }

            public Builder debugMode(boolean debugMode) {
                config.debugMode = debugMode;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
