// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm) ApmInsightInitConfig: which performance monitors
// run and for which app.
package com.bytedance.apm.insight;

public class ApmInsightInitConfig {
    String aid;
    String token;
    String channel;
    boolean blockDetect;
    boolean seriousBlockDetect;
    boolean fpsMonitor;
    boolean webViewMonitor;
    boolean memoryMonitor;
    boolean batteryMonitor;
    boolean cpuMonitor;
    boolean diskMonitor;
    boolean trafficMonitor;
    boolean startMonitor;
    boolean debugMode;
    boolean logRecovery;
    boolean apmPlusLocalLog;
    IDynamicParams dynamicParams;

    public static Builder builder() {
        return new Builder();
    }

    public String getAid() {
        return aid;
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDebug() {
        return debugMode;
    }

    public boolean enableStartMonitor() {
        return startMonitor;
    }

    /** Builds an ApmInsightInitConfig, one setting a call. */
    public static class Builder {
        private final ApmInsightInitConfig config = new ApmInsightInitConfig();

        public Builder aid(String aid) {
            config.aid = aid;
            return this;
        }

        public Builder token(String token) {
            config.token = token;
            return this;
        }

        public Builder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder blockDetect(boolean enabled) {
            config.blockDetect = enabled;
            return this;
        }

        public Builder seriousBlockDetect(boolean enabled) {
            config.seriousBlockDetect = enabled;
            return this;
        }

        public Builder fpsMonitor(boolean enabled) {
            config.fpsMonitor = enabled;
            return this;
        }

        public Builder enableWebViewMonitor(boolean enabled) {
            config.webViewMonitor = enabled;
            return this;
        }

        public Builder memoryMonitor(boolean enabled) {
            config.memoryMonitor = enabled;
            return this;
        }

        public Builder batteryMonitor(boolean enabled) {
            config.batteryMonitor = enabled;
            return this;
        }

        public Builder cpuMonitor(boolean enabled) {
            config.cpuMonitor = enabled;
            return this;
        }

        public Builder diskMonitor(boolean enabled) {
            config.diskMonitor = enabled;
            return this;
        }

        public Builder trafficMonitor(boolean enabled) {
            config.trafficMonitor = enabled;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            config.debugMode = debugMode;
            return this;
        }

        public Builder enableLogRecovery(boolean enabled) {
            config.logRecovery = enabled;
            return this;
        }

        public Builder enableAPMPlusLocalLog(boolean enabled) {
            config.apmPlusLocalLog = enabled;
            return this;
        }

        public Builder setDynamicParams(IDynamicParams params) {
            config.dynamicParams = params;
            return this;
        }

        public ApmInsightInitConfig build() {
            return config;
        }
    }
}
