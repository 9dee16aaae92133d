/*
 * Holds an OrderGroup list and an int total on BaseCloudRESTfulResp. Gson reads the list from a
 * JSON key that differs from the field name.
 */
package com.huawei.reader.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.OrderGroup;

import java.util.List;

public class QueryOrderGroupListResp extends BaseCloudRESTfulResp {
    /**
     * Gson maps the JSON key "groups" to groupList, so the field can be renamed freely. Changing
     * this string leaves groupList null for payloads keyed "groups".
     */
    @SerializedName("groups")
    public List<OrderGroup> groupList;

    public int total;


    public List<OrderGroup> getGroupList() {
        return groupList;
    }

    public int getTotal() {
        return total;
    }

    public void setGroupList(List<OrderGroup> groupList) {
        this.groupList = groupList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
