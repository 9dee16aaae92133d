// Stand-in for the PPS ads SDK base of a remote call handler (obfuscated name pagerAdapter): a named method that answers a callback. The ad database is not rebuilt, so no content record is found.
package com.huawei.openalliance.ad;

import android.content.Context;
import com.huawei.openalliance.ad.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ipc.CallResult;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

public abstract class pagerAdapter {
    protected final String method;

    public pagerAdapter(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public abstract void execute(Context context, String param, RemoteCallResultCallback<String> callback) throws Exception;

    protected ContentRecord getContentRecord(Context context, String param) {
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void onCallResult(RemoteCallResultCallback callback, String method, int code, Object data, boolean toJson) {
        if (callback == null) {
            return;
        }
        CallResult result = new CallResult();
        result.setCode(code);
        result.setData(toJson && data != null ? String.valueOf(data) : data);
        callback.onRemoteCallResult(method, result);
    }
}
