package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 新增反馈应答包。
 *
 */
public class AddFeedbackResp extends BaseCloudRESTfulResp {
}
