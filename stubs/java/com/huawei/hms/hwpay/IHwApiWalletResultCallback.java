// Stand-in for the HMS helper interface IHwApiWalletResultCallback: the wallet balance query and wallet screen outcomes.
package com.huawei.hms.hwpay;

public interface IHwApiWalletResultCallback {
    void walletQueryResult(float value);

    void enteryWalletUI(boolean result);
}
