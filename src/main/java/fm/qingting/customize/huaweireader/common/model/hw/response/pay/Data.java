/*
 * Pay response payload holding the order id and the HMS PayReq object that goes with it.
 */
package fm.qingting.customize.huaweireader.common.model.hw.response.pay;

import androidx.annotation.Keep;

import com.huawei.hms.support.api.entity.pay.PayReq;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

@Keep
public class Data extends BaseModel {
    public String orderId;
    public PayReq payReq;
}
