// Stand-in for the AppGallery core service class Status: the status code of an IPC call with its response and an optional resolution.
package com.huawei.appmarket.framework.coreservice;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class Status<R> implements java.io.Serializable {
    private final int statusCode;

    private final R response;

    private final transient PendingIntent resolution;

    public Status(int statusCode, R response, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.response = response;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public R getResponse() {
        return response;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) {
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }
}
