// Stand-in for the AppGallery distribution interface InstallResultListener: told how an install ended.
package com.huawei.appgallery.agd.api;

public interface InstallResultListener {
    void onResult(InstallResult result);
}
