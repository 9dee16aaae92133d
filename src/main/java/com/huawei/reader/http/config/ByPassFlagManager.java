/*
 * Keeps one process-wide bypass flag, created through a holder class and starting at
 * FLAG_NOT_PASS, which any thread can set and read.
 */
package com.huawei.reader.http.config;

public class ByPassFlagManager {

    public static final Integer FLAG_PASS = 1;

    public static final Integer FLAG_NOT_PASS = 0;

    public volatile Integer byPassFlag = FLAG_NOT_PASS;

    public static ByPassFlagManager getInstance() {
        return ByPassFlagManagerInstance.INSTANCE;
    }

    private ByPassFlagManager() {
    }

    /**
     * Compares the boxed values with equals, so only a flag equal to 1 passes; null or any other
     * number reads as not passed.
     */
    public boolean isFlagPass() {
        return FLAG_PASS.equals(byPassFlag);
    }

    public void setPassFlag(Integer flag) {
        this.byPassFlag = flag;
    }

    public static class ByPassFlagManagerInstance {
        public static final ByPassFlagManager INSTANCE = new ByPassFlagManager();
    }

}
