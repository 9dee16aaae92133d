package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 删除播放记录 (响应对象)
 *
 */
public class DelPlayRecordResp extends BaseCloudRESTfulResp {
}
