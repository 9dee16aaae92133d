// Stand-in for the AppGallery core service interface IConnectionResult: the outcome of connecting to the service.
package com.huawei.appgallery.coreservice.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public interface IConnectionResult {
    int getStatusCode();

    String getErrorMessage();

    PendingIntent getResolution();

    boolean hasResolution();

    void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException;
}
