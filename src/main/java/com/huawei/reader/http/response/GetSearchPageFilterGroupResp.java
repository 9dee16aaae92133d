/*
 * Response body wrapping one SearchPageFilterGroup named filter, with a plain getter and setter
 * over the common cloud REST response fields.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.SearchPageFilterGroup;

public class GetSearchPageFilterGroupResp extends BaseCloudRESTfulResp {
    public SearchPageFilterGroup filter;

    public SearchPageFilterGroup getFilter() {
        return filter;
    }

    public void setFilter(SearchPageFilterGroup filter) {
        this.filter = filter;
    }
}
