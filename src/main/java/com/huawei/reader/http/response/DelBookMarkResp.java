package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 消除书签响应结构
 *
 */
public class DelBookMarkResp extends BaseCloudRESTfulResp {
}
