/*
 * Declares a scheduler service with one method that takes a JumpAliCallback.
 */
package com.huawei.reader.user.api;

import com.huawei.xcom.scheduler.IService;
import unnamed.JumpAliCallback;

public interface IAliUserService extends IService {
    void goToAliVerify(JumpAliCallback jumpAliCallback);
}
