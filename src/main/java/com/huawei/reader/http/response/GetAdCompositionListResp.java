/*
 * Holds a list whose elements are themselves full GetAdCompositionResp objects, so each element
 * carries its own base response fields and its own showType default.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

public class GetAdCompositionListResp extends BaseCloudRESTfulResp {

    public List<GetAdCompositionResp> adCompositionList;

    public List<GetAdCompositionResp> getAdCompositionList() {
        return adCompositionList;
    }

    public void setAdCompositionList(List<GetAdCompositionResp> adCompositionList) {
        this.adCompositionList = adCompositionList;
    }
}
