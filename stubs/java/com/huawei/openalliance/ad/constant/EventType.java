// Stand-in for the PPS ads SDK enum EventType: the names of ad events.
package com.huawei.openalliance.ad.constant;

public enum EventType {
    CLICK("click"),
    SHOW("imp"),
    CLOSE("userclose"),
    APPOPEN("appOpen"),
    FAOPENSUCCESS("faOpenSuccess"),
    FAOPENFAIL("faOpenFail");

    private final String value;

    EventType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
