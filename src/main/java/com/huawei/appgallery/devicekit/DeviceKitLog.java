/*
 * Shared logger instance that tags output with the DeviceKit module name through LogAdaptor.
 */
package com.huawei.appgallery.devicekit;

import com.huawei.appgallery.log.LogAdaptor;

public class DeviceKitLog extends LogAdaptor {

    public final static DeviceKitLog LOG = new DeviceKitLog();

    public DeviceKitLog() {
        super("DeviceKit", 1);
    }

}
