// Stand-in for the HVI ability SDK interface HsfInstallCallback: the outcome of a silent install.
package com.huawei.hvi.ability.component.hsf;

public interface HsfInstallCallback {
    void onInstallSuccess();

    void onInstallFailed();

    void onServiceBindFail();
}
