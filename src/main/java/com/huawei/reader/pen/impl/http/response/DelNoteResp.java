/*
 * Delete-note response that adds no fields; all of its content comes from BaseCloudRESTfulResp.
 */
package com.huawei.reader.pen.impl.http.response;

import com.huawei.reader.pen.impl.http.base.resp.BaseCloudRESTfulResp;

public class DelNoteResp extends BaseCloudRESTfulResp {
}
