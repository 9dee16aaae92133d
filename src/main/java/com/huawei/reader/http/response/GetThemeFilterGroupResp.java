/*
 * Response body wrapping one ThemeFilterGroup object, exposed through a plain getter and setter,
 * on top of the common cloud REST response fields.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.ThemeFilterGroup;

public class GetThemeFilterGroupResp extends BaseCloudRESTfulResp {
    public ThemeFilterGroup themeFilterGroup;

    public ThemeFilterGroup getThemeFilterGroup() {
        return themeFilterGroup;
    }

    public void setThemeFilterGroup(ThemeFilterGroup themeFilterGroup) {
        this.themeFilterGroup = themeFilterGroup;
    }
}
