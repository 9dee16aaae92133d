/*
 * Deferred task that asks the account manager to show a merge-confirmation dialog for its data;
 * null data makes run do nothing. All instances share one tag.
 */
package com.huawei.ad.bean;

import com.huawei.login.HWAccountManager;

public class MergeAssertTask extends BaseTask {
    public Object mData;

    public MergeAssertTask(Object data) {
        mData = data;
    }

    @Override
    public String getTag() {
        return MergeAssertTask.class.getSimpleName();
    }

    @Override
    public void run() {
        {
            if (mData == null) {
                return;
            }
            HWAccountManager.getInstance().showConfirmMergeDialog(mData);
        }
    }
}
