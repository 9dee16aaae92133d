package com.huawei.reader.launch.api;

import android.app.Activity;

import unnamed.AdCompositionManager;
import unnamed.ComponentService;
import unnamed.ResultCallback3;
import unnamed.ScreenPushViewListener;

/**
 * IGreenPushService
 */
public interface IGreenPushService extends ComponentService {
    /**
     * isShowGreenPush
     * @param activity activity
     * @param result result
     */
    void isShowGreenPush(Activity activity, ResultCallback3<Boolean> result);

    /**
     * getAdCompositionForPush
     * @param activity activity
     * @param adKey adKey
     * @param namedPushViewListener namedPushViewListener
     */
    void getAdCompositionForPush(Activity activity, AdCompositionManager.AdKeyWord adKey,
                                 ScreenPushViewListener namedPushViewListener);

    /**
     * get green push Agreement content
     * @param requestType requestType
     * @return Agreement
     */
    String getGreenPushAgrContent(int requestType);

}
