/*
 * Holds one analytics event whose only field, an app list string, is written by Gson under the key
 * app_list.
 */
package com.huawei.reader.common.analysis.operation.v033;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public class V033Event extends CustomFieldHolder {
    @SerializedName("app_list")
    public String appList;

    public V033Event(String appList) {
        this.appList = appList;
    }

    public String getAppList() {
        return appList;
    }

    public void setAppList(String appList) {
        this.appList = appList;
    }
}
