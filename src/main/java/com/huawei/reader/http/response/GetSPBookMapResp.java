/*
 * Response body carrying a string-to-string bookIdMap, returned and replaced as is by its getter
 * and setter.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.Map;

public class GetSPBookMapResp extends BaseCloudRESTfulResp {
    public Map<String, String> bookIdMap;

    public Map<String, String> getBookIdMap() {
        return bookIdMap;
    }

    public void setBookIdMap(Map<String, String> bookIdMap) {
        this.bookIdMap = bookIdMap;
    }
}
