/*
 * Factory hook that returns an IAdPosManager for an activity, a string url, an argument bundle and
 * a handler.
 */
package com.torbedor.iReader.module.idriver.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public interface IAdPosManagerProvider {
    IAdPosManager getAdPosManager(Activity activity, String url, Bundle args, Handler mHandler);
}
