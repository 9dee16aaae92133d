// Stand-in for the HMS IAP (full SDK) network BaseResponse: the return code and description that every answer of
// the pay server carries (the pay server is not reached here; the IAP stand-ins answer unpaid).
package com.huawei.hms.iapfull.network.model;

public class BaseResponse {
    public String returnCode;

    public String returnDesc;

    public BaseResponse() {
    }

    public BaseResponse(String returnCode) {
        this.returnCode = returnCode;
    }

    public BaseResponse(String returnCode, String returnDesc) {
        this.returnCode = returnCode;
        this.returnDesc = returnDesc;
    }
}
