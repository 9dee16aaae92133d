// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk) BaseResp: WeChat's answer to a request, with its error code.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    /** The result codes of errCode. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /** The command (ConstantsAPI) this answers. */
    public abstract int getType();
}
