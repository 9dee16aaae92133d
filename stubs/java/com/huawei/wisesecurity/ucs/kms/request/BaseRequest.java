// Stand-in for the UCS key-management SDK's BaseRequest: the base of its key requests (generate, encrypt, sign,
// HMAC, ECDH, PBKDF ...), each of which checks its own parameters before the request is run.
package com.huawei.wisesecurity.ucs.kms.request;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;

public abstract class BaseRequest {
    public abstract void checkParam() throws UcsException;
}
