package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 新增心愿应答包。
 *
 */
public class AddWishResp extends BaseCloudRESTfulResp {
}
