package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 查询用户资产响应; callers read only the result code of the base class
 */
public class GetAssetsResp extends BaseCloudRESTfulResp {
}
