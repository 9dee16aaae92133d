// Stand-in for the HMS Core push SDK class HmsMessaging: push is not available, so turning push on or off, subscribing and unsubscribing all fail (the tasks end with an ApiException), and nothing is ever delivered.
package com.huawei.hms.push;

import android.content.Context;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public final class HmsMessaging {
    public static final int PUSH_NOT_AVAILABLE = 907122011;

    private static HmsMessaging instance;
    private boolean autoInitEnabled;

    private HmsMessaging() {
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging();
        }
        return instance;
    }

    private static Task<Void> unavailable() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
        source.setException(new ApiException(new Status(PUSH_NOT_AVAILABLE, "push service not available")));
        return source.getTask();
    }

    public Task<Void> turnOnPush() {
        return unavailable();
    }

    public Task<Void> turnOffPush() {
        return unavailable();
    }

    public Task<Void> subscribe(String topic) {
        return unavailable();
    }

    public Task<Void> unsubscribe(String topic) {
        return unavailable();
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public void setAutoInitEnabled(boolean enabled) {
        this.autoInitEnabled = enabled;
    }
}
