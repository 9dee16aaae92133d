// Stand-in for the ByteDance APM (slardar) config manager: the monitoring config comes from the APM server, which is
// not reached here, so no metric type or service is switched on.
package com.bytedance.apm.config;

public class SlardarConfigManagerImpl {
    public boolean getMetricTypeSwitch(String type) {
        return false;
    }

    public boolean getServiceSwitch(String serviceName) {
        return false;
    }
}
