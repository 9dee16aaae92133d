package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 加入书架应答包。
 *
 */
public class AddCollectionResp extends BaseCloudRESTfulResp {
}
