// Stand-in for the AppGallery market installer SDK callback InstallCallback: the outcome of installing the store app.
package com.huawei.appgallery.marketinstallerservice.api;

public interface InstallCallback {
    void onSuccess(int result);

    void onFailed(FailResultParam failResultParam);
}
