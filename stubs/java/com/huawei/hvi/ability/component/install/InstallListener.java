// Stand-in for the HVI ability SDK interface InstallListener: told when installing an APK failed
// (with the installer's result code).
package com.huawei.hvi.ability.component.install;

public interface InstallListener {
    void onInstallFailed(int resultCode);
}
