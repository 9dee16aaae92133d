/*
 * Keeps one shared refresh flag, false until set, in a single instance reached through
 * getInstance().
 */
package com.huawei;

public class HWBridgeManager {
    private boolean mIsRefreshFeature;

    private HWBridgeManager() {
    }

    /**
     * The holder class is initialized only on the first getInstance() call, which is when the
     * instance gets created.
     */
    private static class HWBridgeHolder {
        private final static HWBridgeManager INSTANCE = new HWBridgeManager();
    }

    public final static HWBridgeManager getInstance() {
        return HWBridgeHolder.INSTANCE;
    }

    public void setRefreshFeature(boolean refreshFeature) {
        if (mIsRefreshFeature != refreshFeature) {
            this.mIsRefreshFeature = refreshFeature;
        }
    }

    public boolean isIsRefreshFeature() {
        return mIsRefreshFeature;
    }
}
