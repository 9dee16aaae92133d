package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 从服务器删除书架条目的响应结构
 *
 */
public class DelBookshelfResp extends BaseCloudRESTfulResp {
}
