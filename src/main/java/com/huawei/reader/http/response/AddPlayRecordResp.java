/*
 * Response with no fields of its own; everything comes from BaseCloudRESTfulResp.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public class AddPlayRecordResp extends BaseCloudRESTfulResp {
}
