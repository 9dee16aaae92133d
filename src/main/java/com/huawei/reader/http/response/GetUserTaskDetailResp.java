/*
 * Response body wrapping one UserTaskInfo object with a plain getter and setter, on top of the
 * common cloud REST response fields.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.UserTaskInfo;

public class GetUserTaskDetailResp extends BaseCloudRESTfulResp {
    public UserTaskInfo userTaskInfo;


    public UserTaskInfo getUserTaskInfo() {
        return userTaskInfo;
    }

    public void setUserTaskInfo(UserTaskInfo userTaskInfo) {
        this.userTaskInfo = userTaskInfo;
    }
}
