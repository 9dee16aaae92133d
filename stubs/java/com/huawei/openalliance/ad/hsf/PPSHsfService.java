// Stand-in for the PPS ads SDK HSF service handle PPSHsfService: a named service that is never connected here.
package com.huawei.openalliance.ad.hsf;

public class PPSHsfService {
    private final String name;

    public PPSHsfService(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isConnected() {
        return false;
    }
}
