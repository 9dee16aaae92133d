/*
 * Matches remote-service crashes and answers with the notes kept by RemoteServiceExceptionManager,
 * ignoring the throwable's own details.
 */
package com.huawei.hvi.ability.component.log.exception;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * remote service exception handle
 */
public class RemoteServiceExceptionMonitor implements IExceptionMonitor {

    public static final String TAG = "RemoteServiceExceptionMonitor";

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public boolean canHandle(Throwable throwableInfo) {
        boolean ret = false;
        // Matches on the throwable's toString, which is the class name plus message, so causes are
        // not inspected. A null throwable gives false and is still logged.
        if (throwableInfo != null && throwableInfo.toString().contains(REMOTE_SERVICE_KEY)) {
            ret = true;
        }
        Logger.d(TAG, "canHandle:" + ret + "_throwableInfo:" + throwableInfo);
        return ret;
    }

    public static final String REMOTE_SERVICE_KEY = "android.app.RemoteServiceException";

    @Override
    public String doHandle(Throwable throwableInfo) {
        return RemoteServiceExceptionManager.getInstance().getExtensionInfo();
    }
}
