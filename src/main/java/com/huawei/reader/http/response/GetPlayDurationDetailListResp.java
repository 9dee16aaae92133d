/*
 * Response body holding a list of PlayDurationDetail entries on top of the common cloud REST
 * response fields.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.PlayDurationDetail;

import java.util.List;

public class GetPlayDurationDetailListResp extends BaseCloudRESTfulResp {
    /**
     * 听书详细列表, 根据查询条件变化, 只可能返回全部每日数据或者一天内小时数据
     */
    public List<PlayDurationDetail> playDurationList;

    /**
     * Exposes playDurationList under the generic name getList, and setList replaces that same
     * field.
     */
    public List<PlayDurationDetail> getList() {
        return playDurationList;
    }

    public void setList(List<PlayDurationDetail> list) {
        this.playDurationList = list;
    }
}
