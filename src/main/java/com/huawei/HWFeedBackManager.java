/*
 * Holds one shared init-success flag in an instance created at class load, set and read through
 * getInstance().
 */
package com.huawei;

public class HWFeedBackManager {

    private final static HWFeedBackManager mHWFeedBackManager = new HWFeedBackManager();

    public static HWFeedBackManager getInstance() {
        return mHWFeedBackManager;
    }


    private HWFeedBackManager() {

    }

    /**
     * Boolean.FALSE is unboxed here, so the flag starts false.
     */
    private boolean mIsInitSuccess = Boolean.FALSE;

    public boolean isInitSuccess() {
        return mIsInitSuccess;
    }

    public void setIsInitSuccess(boolean isInitSuccess) {
        this.mIsInitSuccess = isInitSuccess;
    }
}
