/*
 * Holds payment order parameters read from a JSON object by initFormJson; exec does nothing here.
 */
package unnamed;

import org.json.JSONObject;

public class PayOrderParams extends SmsPaymentTask {
    public String orderId;
    public String cpId;
    public String cpCode;
    public String appId;
    public String vacCode;
    public String customCode;
    public String callbackUrl;
    public String company;
    public String game;
    public String phone;
    public int money;
    public String buyStr;
    public boolean vacPay;
    public boolean otherPays;
    public String loginName;

    @Override
    public boolean initFormJson(JSONObject obj) {
        // All fifteen keys are required: org.json's getters throw when a key is missing or has the
        // wrong type, and the method then returns false with any fields set before the failure
        // left in place.
        try {
            this.orderId = obj.getString("orderId");
            this.cpId = obj.getString("cpId");
            this.cpCode = obj.getString("cpCode");
            this.appId = obj.getString("appId");
            this.vacCode = obj.getString("vacCode");
            this.customCode = obj.getString("customCode");
            this.callbackUrl = obj.getString("callbackUrl");
            this.company = obj.getString("company");
            this.game = obj.getString("game");
            this.phone = obj.getString("phone");
            this.money = obj.getInt("money");
            this.buyStr = obj.getString("buyStr");
            this.vacPay = obj.getBoolean("vacPay");
            this.otherPays = obj.getBoolean("otherPays");
            this.loginName = obj.getString("loginName");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void exec() {
    }
}
