// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk) BaseReq: a request sent to WeChat or received from it.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** The request's command (ConstantsAPI). */
    public abstract int getType();
}
