// Stand-in for the HMS IAP class ProductInfoResult: product information.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Result;
import java.util.List;

public class ProductInfoResult extends Result {
    private int returnCode;

    private String errMsg;

    private List productInfoList;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List productInfoList) {
        this.productInfoList = productInfoList;
    }
}
