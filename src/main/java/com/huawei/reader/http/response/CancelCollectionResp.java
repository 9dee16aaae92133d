package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 移除书架应答包。
 *
 */
public class CancelCollectionResp extends BaseCloudRESTfulResp {
}
