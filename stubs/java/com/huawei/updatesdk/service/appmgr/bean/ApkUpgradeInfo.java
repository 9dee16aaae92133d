// Stand-in for the Update SDK class ApkUpgradeInfo: a newer version offered by the app market (none is ever offered here).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String downurl_;

    private long size_;

    private int versionCode_;

    private int isCompulsoryUpdate_;

    public String getDownurl_() {
        return downurl_;
    }

    public long getSize_() {
        return size_;
    }

    public int getVersionCode_() {
        return versionCode_;
    }

    public int getIsCompulsoryUpdate_() {
        return isCompulsoryUpdate_;
    }
}
