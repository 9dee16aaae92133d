/*
 * Holds no state beyond what BaseCloudRESTfulResp already provides.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public class UserAssetSyncResp extends BaseCloudRESTfulResp {
}
