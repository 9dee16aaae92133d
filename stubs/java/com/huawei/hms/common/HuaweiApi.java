// Stand-in for the HMS Core class HuaweiApi: a service API. HMS Core is absent, so each call's task fails with ApiException (SERVICE_MISSING) without reaching doExecute.
package com.huawei.hms.common;

import android.app.Activity;
import android.content.Context;
import com.huawei.hms.api.Api;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hmf.tasks.Task;
import unnamed.TaskSource;

public class HuaweiApi<O extends Api.ApiOptions> {
    private final Context context;

    private final Api<O> api;

    private final O options;

    private final int kitSdkVersion;

    public HuaweiApi(Context context, Api<O> api, O options, AbstractClientBuilder builder, int kitSdkVersion) {
        this.context = context == null ? null : context.getApplicationContext();
        this.api = api;
        this.options = options;
        this.kitSdkVersion = kitSdkVersion;
    }

    public HuaweiApi(Activity activity, Api<O> api, O options, AbstractClientBuilder builder, int kitSdkVersion) {
        this((Context) activity, api, options, builder, kitSdkVersion);
    }

    public Context getContext() {
        return context;
    }

    /** The API level of this kit; 1 when the kit sets none. */
    public int getApiLevel() {
        return 1;
    }

    public int getKitSdkVersion() {
        return kitSdkVersion;
    }

    public <C extends AnyClient, R> Task<R> doWrite(TaskApiCall<C, R> call) {
        TaskSource<R> source = new TaskSource<R>();
        source.setException(new ApiException(new Status(ConnectionResult.SERVICE_MISSING, "HMS Core is not available")));
        return source.getTask();
    }
}
