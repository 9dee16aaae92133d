/*
 * Callback that receives the real-name verification result as a single RealNameInfo object.
 */
package com.huawei.reader.common.account;

import com.huawei.reader.common.account.model.RealNameInfo;

public interface IGetRealNameCallback {

    /**
     * 获取实名化的结果
     *
     * @param realNameInfo 实名化结果
     */
    void onFinish(RealNameInfo realNameInfo);
}
