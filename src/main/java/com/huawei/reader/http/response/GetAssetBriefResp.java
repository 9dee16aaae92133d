/*
 * Holds the UserAssetBrief list for an asset brief query and is Serializable, so for Java
 * serialization to succeed the list and its elements must be serializable too.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.UserAssetBrief;

import java.io.Serializable;
import java.util.List;

/**
 * 获取Asset Brief响应对象<br>
 *
 */
public class GetAssetBriefResp extends BaseCloudRESTfulResp implements Serializable {

    public static final long serialVersionUID = 4185924936702426220L;

    public List<UserAssetBrief> assetList;

    public List<UserAssetBrief> getAssetList() {
        return assetList;
    }

    public void setAssetList(List<UserAssetBrief> assetList) {
        this.assetList = assetList;
    }

}
