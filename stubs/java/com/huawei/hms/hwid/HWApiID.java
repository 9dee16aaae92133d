// Stand-in for the HMS helper class HWApiID: the HUAWEI ID API holder; callers use its class only as a lock.
package com.huawei.hms.hwid;

public final class HWApiID {
    private HWApiID() {
    }
}
