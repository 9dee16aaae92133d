// Stand-in for the HMS network kit class RequestFinishedInfo: what a finished request used (its
// protocol and the server address it reached).
package com.huawei.hms.framework.network.restclient.hianalytics;

public class RequestFinishedInfo {
    private final Metrics metrics;

    public RequestFinishedInfo(Metrics metrics) {
        this.metrics = metrics;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    public static class Metrics {
        private final String protocol;

        private final String successIp;

        public Metrics(String protocol, String successIp) {
            this.protocol = protocol;
            this.successIp = successIp;
        }

        public String getProtocol() {
            return protocol;
        }

        public String getSuccessIp() {
            return successIp;
        }
    }
}
