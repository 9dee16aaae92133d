package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 添加分享应答包.
 *
 */
public class AddShareResp extends BaseCloudRESTfulResp {
}
