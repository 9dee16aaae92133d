// Stand-in for the ByteDance APM SDK's ALog upload callback (com.bytedance.apm.alog): told whether an upload of the
// local log that the app asked for went through, with the result's details.
package com.bytedance.apm.alog;

import org.json.JSONObject;

public interface IALogActiveUploadCallback {
    void onCallback(boolean isSuccess, JSONObject result);
}
