/*
 * Payment outcome with its string code: SUCCEED is "1" and FAILED is "2".
 */
package unnamed;

/**
 * 支付结果：
 * 1 ，支付成功
 * 2 ，支付失败
 */
public enum PayResult2 {
    SUCCEED("1"),FAILED("2");

    public String payResult;

    PayResult2(String payResult){
        this.payResult = payResult;
    }

    public String getPayResult() {
        return payResult;
    }
}
