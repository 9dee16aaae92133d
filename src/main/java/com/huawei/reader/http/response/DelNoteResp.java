package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 删除笔记
 *
 */
public class DelNoteResp extends BaseCloudRESTfulResp {
}
