package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 编辑发声人响应结构
 *
 */
public class EditSpeakerResp extends BaseCloudRESTfulResp {
}
