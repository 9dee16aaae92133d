package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 登录/登出响应; callers read only the result code of the base class
 */
public class UserAccessTokenResp extends BaseCloudRESTfulResp {
}
