/*
 * Service contract with one call, which opens the terms welcome screen.
 */
package com.huawei.reader.common.account;

import unnamed.BaseService;

public interface ILoginService extends BaseService {
    void launchTermsWelcomeActivity();
}
