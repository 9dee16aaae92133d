// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay) BaseResponse: an answer of the QQ wallet,
// with its result code and message.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
    public int retCode;
    public String retMsg;

    /** Whether the request succeeded (result code 0). */
    public boolean isSuccess() {
        return retCode == 0;
    }
}
