package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 查询用户任务列表响应; callers read only the result code of the base class
 */
public class GetUserTaskListResp extends BaseCloudRESTfulResp {
}
