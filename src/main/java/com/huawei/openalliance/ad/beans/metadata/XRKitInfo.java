/*
 * Plain holder of public fields, where accessors a through d return sha256, url, checkSha256Flag
 * and downNet, while packageName, fileSize and hideUninstallTime are read only through the fields
 * themselves.
 */
package com.huawei.openalliance.ad.beans.metadata;

import com.huawei.openalliance.ad.annotations.a;

public class XRKitInfo {
    @a
    public String url;
    public String sha256;
    public String packageName;
    public int checkSha256Flag;
    public int downNet;
    public int fileSize = 0;
    public long hideUninstallTime;

    public String a() {
        return sha256;
    }

    public String b() {
        return url;
    }

    public int c() {
        return checkSha256Flag;
    }

    public int d() {
        return downNet;
    }
}
