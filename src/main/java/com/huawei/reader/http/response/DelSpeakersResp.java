package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 删除用户收藏的声音响应结构
 */
public class DelSpeakersResp extends BaseCloudRESTfulResp {
}
