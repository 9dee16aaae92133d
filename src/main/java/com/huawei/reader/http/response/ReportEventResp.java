/*
 * Adds no fields or methods; it inherits BaseCloudRESTfulResp as is.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public class ReportEventResp extends BaseCloudRESTfulResp {
}
