/*
 * Declares one BaseService method that starts real-name verification and reports back through a
 * FinishCallback.
 */
package com.huawei.reader.content.shuqi;

import unnamed.BaseService;
import unnamed.FinishCallback;

public interface IAliUserService extends BaseService {

    /**
     * 去real name验证
     *
     * @param callback 回调接口
     */
    void goToAliVerify(FinishCallback callback);
}
