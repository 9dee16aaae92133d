/*
 * Carries the result of a check as a validity flag and two path strings, set through one of the
 * constructors and read back through the one-letter accessors a, b and c.
 */
package com.huawei.openalliance.ad.beans.metadata;

public class SpareCheckResult {
    public boolean valid;
    public String filePath;
    public String realPath;

    public SpareCheckResult() {
    }

    /**
     * Leaves realPath null.
     */
    public SpareCheckResult(boolean valid,String filePath) {
        this.valid = valid;
        this.filePath = filePath;
    }

    public SpareCheckResult(boolean valid, String filePath, String realPath) {
        this.valid = valid;
        this.filePath = filePath;
        this.realPath = realPath;
    }

    public boolean a() {
        return valid;
    }

    public String b() {
        return filePath;
    }

    public String c() {
        return realPath;
    }
}
