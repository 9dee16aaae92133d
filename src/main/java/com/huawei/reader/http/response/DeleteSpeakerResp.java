package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 删除发声人响应结构
 *
 */
public class DeleteSpeakerResp extends BaseCloudRESTfulResp {
}
