/*
 * Response body carrying a list of ReadStatistic entries beside the common cloud REST response
 * fields.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.ReadStatistic;

import java.util.List;

public class GetReadStatisticsResp extends BaseCloudRESTfulResp {
    /**
     * 从用户注册时间起, 每个自然月列表,
     * 在传入day时, 只可能返回全部每日数据或者一天内小时数据
     */
    public List<ReadStatistic> statisticList;

    /**
     * getList and setList read and write statisticList under a generic name.
     */
    public List<ReadStatistic> getList() {
        return statisticList;
    }

    public void setList(List<ReadStatistic> list) {
        this.statisticList = list;
    }
}
