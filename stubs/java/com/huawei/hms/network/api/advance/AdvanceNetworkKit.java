// Stand-in for the HMS network kit class AdvanceNetworkKit: extra network actions; the kit keeps no connection data here, so actions do nothing.
package com.huawei.hms.network.api.advance;

public final class AdvanceNetworkKit {
    public static final String ACTION_CLEAN_CONNECTDATA = "network.clean.ConnectData";

    private static final AdvanceNetworkKit INSTANCE = new AdvanceNetworkKit();

    private AdvanceNetworkKit() {
    }

    public static AdvanceNetworkKit getInstance() {
        return INSTANCE;
    }

    /** Runs a named action: nothing to do for any action. */
    public void doAction(String action) {
    }
}
