/*
 * Holds sid, sidVer and sidTime in one process-wide instance created through a holder class. The
 * fields are volatile, so a value set on one thread is seen by other threads; each field is read
 * and written on its own, and no lock ties the three together.
 */
package com.huawei.reader.http.config;

public class BeInfoConfig {

    public volatile String sid;

    public volatile String sidVer;

    public volatile String sidTime;

    public static BeInfoConfig getInstance() {
        return BeInfoConfigInstance.INSTANCE;
    }

    private BeInfoConfig() {
    }

    public String getSid() {
        return sid;
    }

    public String getSidTime() {
        return sidTime;
    }

    public String getSidVer() {
        return sidVer;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSidTime(String sidTime) {
        this.sidTime = sidTime;
    }

    public void setSidVer(String sidVer) {
        this.sidVer = sidVer;
    }

    public static class BeInfoConfigInstance {
        public static final BeInfoConfig INSTANCE = new BeInfoConfig();
    }
}
