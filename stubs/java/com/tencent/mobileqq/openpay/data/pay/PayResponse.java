// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay) PayResponse: the answer to a payment.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
}
