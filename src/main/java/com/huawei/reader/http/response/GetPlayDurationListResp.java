/*
 * Response body carrying a list of PlayDuration entries in addition to the common cloud REST
 * response fields.
 */
package com.huawei.reader.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.PlayDuration;

import java.util.List;

public class GetPlayDurationListResp extends BaseCloudRESTfulResp {
    /**
     * 从用户注册时间起, 每个自然月时听书时长列表,
     */
    @SerializedName("playDurationList")
    public List<PlayDuration> list;

    /**
     * Gson fills list from the JSON key playDurationList, so renaming the Java field does not
     * change the wire format.
     */
    public List<PlayDuration> getList() {
        return list;
    }

    public void setList(List<PlayDuration> list) {
        this.list = list;
    }
}
