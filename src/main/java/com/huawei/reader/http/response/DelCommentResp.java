package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 删除评论响应结构
 *
 */
public class DelCommentResp extends BaseCloudRESTfulResp {
}
