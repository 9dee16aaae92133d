package com.huawei.ad.util;

import com.huawei.ad.iwrapper.IAPPWrapper;
import com.huawei.openalliance.ad.download.app.AppStatus;

/**
 * Turns the ad SDK's app download state into the IAPPWrapper.KEY_* code the wrapper's listeners get.
 */
public final class Transfer {
    private Transfer() {
    }

    public static int transform(AppStatus status) {
        if (status == null) {
            return IAPPWrapper.KEY_UNKONW;
        }
        switch (status) {
            case DOWNLOAD:
                return IAPPWrapper.KEY_DOWNLOAD;
            case WAITING:
            case DOWNLOADING:
                return IAPPWrapper.KEY_DOWNLOADING;
            case PAUSE:
            case RESUME:
                return IAPPWrapper.KEY_PAUSE;
            case DOWNLOADED:
                return IAPPWrapper.KEY_DOWNLOADED;
            case DOWNLOADFAILED:
                return IAPPWrapper.KEY_DOWNLOADFAILED;
            case INSTALLING:
                return IAPPWrapper.KEY_INSTALLING;
            case INSTALL:
                return IAPPWrapper.KEY_INSTALL;
            case INSTALLED:
                return IAPPWrapper.KEY_OPEN;
            default:
                return IAPPWrapper.KEY_UNKONW;
        }
    }
}
