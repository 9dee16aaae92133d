/*
 * Deferred task that shows an overseas-account dialog and, when the user confirms, completes
 * account authorization with the account info captured at construction. Its tag is the class name,
 * so BaseTask equality treats every instance as the same task.
 */
package com.huawei.ad.bean;

import com.huawei.login.HWAccountInfo;
import com.huawei.login.HWAccountManager;
import com.huawei.thirdasset.ThirdUserAssetHelper;
import com.torbedor.iReader.tools.LOG;

public class AssertTask extends BaseTask {
    public HWAccountInfo mHWAccountInfo;

    public AssertTask(HWAccountInfo HWAccountInfo) {
        this.mHWAccountInfo = HWAccountInfo;
    }

    @Override
    public String getTag() {
        return AssertTask.class.getSimpleName();
    }

    @Override
    public void run() {
        {
            LOG.E("FocusScreenManager", "run : delay overseas account");
            // The callback reads mHWAccountInfo when the user presses OK, not when the dialog
            // opens; cancel does nothing.
            ThirdUserAssetHelper.showOverseasAccountDialog(1, new ThirdUserAssetHelper.DialogCallback() {
                @Override
                public void onOk() {
                    HWAccountManager.getInstance().executeAuthSuccess(mHWAccountInfo);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }
}
