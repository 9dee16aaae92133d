package com.huawei.reader.pen.impl.account;

import unnamed.PenAccountRequest;

/**
 * Login callback interface.
 */
public interface ILoginCallback {
    /**
     * Login completed.
     */
    void loginComplete(PenAccountRequest request);
}
