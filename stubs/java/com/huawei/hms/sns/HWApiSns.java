// Stand-in for the HMS SNS helper HWApiSns: the Huawei social message center is not available: no unread messages, entering it does nothing.
package com.huawei.hms.sns;

public final class HWApiSns {
    private static final HWApiSns INSTANCE = new HWApiSns();

    private HWApiSns() {
    }

    public static HWApiSns getInstance() {
        return INSTANCE;
    }

    public int getUnreadMessageCount() {
        return 0;
    }

    public void enterMessageCenter() {
    }
}
