/*
 * Process-wide holder for the single HwHostHandler that ListenSDKUtils reads on each shelf call.
 */
package com.huawei.reader.common.listen.config;

import com.huawei.reader.common.listen.callback.HwHostHandler;

public class ListenSDKConfig {

    public HwHostHandler hwHostHandler;

    private ListenSDKConfig() {
    }

    public static ListenSDKConfig getInstance() {
        return ListenSDKConfigHolder.INSTANCE;
    }

    public HwHostHandler getHwHostHandler() {
        return hwHostHandler;
    }

    public void setHwHostHandler(HwHostHandler hwHostHandler) {
        this.hwHostHandler = hwHostHandler;
    }

    /**
     * JVM class initialization creates INSTANCE exactly once, when getInstance first touches this
     * holder.
     */
    public static class ListenSDKConfigHolder {
        public static final ListenSDKConfig INSTANCE = new ListenSDKConfig();
    }
}
