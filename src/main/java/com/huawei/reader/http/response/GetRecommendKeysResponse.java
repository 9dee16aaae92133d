/*
 * Response body carrying the list of WordHint keywords on top of the common cloud REST response
 * fields, with a plain getter and setter.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

import unnamed.WordHint;

public class GetRecommendKeysResponse extends BaseCloudRESTfulResp {

    public List<WordHint> keywords;

    public List<WordHint> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<WordHint> keywords) {
        this.keywords = keywords;
    }
}
