/*
 * Adds no fields beyond the inherited common cloud REST response fields.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public class PushContentResp extends BaseCloudRESTfulResp {
}
