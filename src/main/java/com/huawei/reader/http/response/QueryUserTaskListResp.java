/*
 * Holds a UserTaskCommInfo list and a boxed Integer total on BaseCloudRESTfulResp, with plain
 * getters and setters.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.UserTaskCommInfo;

import java.util.List;

public class QueryUserTaskListResp extends BaseCloudRESTfulResp {
    public List<UserTaskCommInfo> recordList;
    /**
     * Integer rather than int, so it is null when unset and must be null-checked before unboxing,
     * unlike the int totals in the sibling responses.
     */
    public Integer total;

    public List<UserTaskCommInfo> getRecordList() {
        return recordList;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRecordList(List<UserTaskCommInfo> recordList) {
        this.recordList = recordList;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
