/*
 * Response body carrying a list of ThirdBookInfo entries, returned and replaced as is by its
 * getter and setter, beside the common cloud REST response fields.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.ThirdBookInfo;

import java.util.List;

public class GetThirdBookDetailResp extends BaseCloudRESTfulResp {

    public List<ThirdBookInfo> thirdBookInfos;

    public List<ThirdBookInfo> getThirdBookInfos() {
        return thirdBookInfos;
    }

    public void setThirdBookInfos(List<ThirdBookInfo> thirdBookInfos) {
        this.thirdBookInfos = thirdBookInfos;
    }
}
