/*
 * Holds a UserMsg list and an int total on BaseCloudRESTfulResp, each with a getter and setter
 * over the public field.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.UserMsg;

import java.util.List;

public class QueryUserMsgResp extends BaseCloudRESTfulResp {
    /**
     * Nothing here ties total to the size of userMsgs; the two are set independently.
     */
    public int total;

    public List<UserMsg> userMsgs;

    public int getTotal() {
        return total;
    }

    public List<UserMsg> getUserMsgs() {
        return userMsgs;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUserMsgs(List<UserMsg> userMsgs) {
        this.userMsgs = userMsgs;
    }
}
