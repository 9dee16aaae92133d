package com.huawei.reader.common.account.impl.hwidlogin;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.account.IAccountInfo;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.model.AccountInfoConvert;

/**
 * Keeps LoginManager's HUAWEI ID account info in step with the cloud account that HwidLogin holds:
 * every update converts the account again (user id, name, service token, device and country)
 * and stores it.
 */
public class AccountSyncer {
    private static final String TAG = "ReaderCommon_Login_AccountSyncer";

    private volatile CloudAccount cloudAccount;

    public void setCloudAccount(CloudAccount account) {
        this.cloudAccount = account;
    }

    public CloudAccount getCloudAccount() {
        return cloudAccount;
    }

    /**
     * Stores the held account's current data; without an account nothing changes.
     */
    public void updateAccountData() {
        CloudAccount account = cloudAccount;
        if (account == null) {
            Logger.w(TAG, "updateAccountData: no cloud account");
            return;
        }
        IAccountInfo accountInfo = AccountInfoConvert.convert(account);
        if (accountInfo == null) {
            Logger.w(TAG, "updateAccountData: account could not be converted");
            return;
        }
        LoginManager.getInstance().setHwIdAccountInfo(accountInfo);
        Logger.i(TAG, "updateAccountData: account info stored");
    }
}
