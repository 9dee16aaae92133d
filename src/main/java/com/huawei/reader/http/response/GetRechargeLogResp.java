/*
 * Response body for a page of RechargeLog entries with a more-pages flag.
 */
package com.huawei.reader.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.RechargeLog;

import java.util.List;

public class GetRechargeLogResp extends BaseCloudRESTfulResp {
    /**
     * 是否有下一页，0 无 1 有
     */
    @SerializedName("isMore")
    public int isMore;

    @SerializedName("rechargeLogs")
    public List<RechargeLog> rechargeLogs;

    /**
     * The SerializedName keys match the field names, so the JSON keys are isMore and rechargeLogs,
     * and the flag reads 0 until set.
     */
    public int getIsMore() {
        return isMore;
    }

    public List<RechargeLog> getRechargeLogs() {
        return rechargeLogs;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }

    public void setRechargeLogs(List<RechargeLog> rechargeLogs) {
        this.rechargeLogs = rechargeLogs;
    }
}
