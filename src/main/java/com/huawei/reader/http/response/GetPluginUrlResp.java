package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 查询插件下载地址响应; callers read only the result code of the base class
 */
public class GetPluginUrlResp extends BaseCloudRESTfulResp {
}
