/*
 * SMS payment action built from JSON: initFormJson reads "SmsAddress" and "SmsContent", and exec
 * passes both to SmsSender.openSystem.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信动作
 */
public class FeeSmsAction extends SmsPaymentTask {
    public String smsAddress;
    public String smsContent;

    @Override
    public boolean initFormJson(JSONObject actionObject) {
        try {
            smsAddress = actionObject.getString("SmsAddress");
            smsContent = actionObject.getString("SmsContent");
        } catch (JSONException e) {
            LOG.E("json", "FeeSMS4 initFormJson error");
            // Returning false signals a missing key; smsAddress may already be set when only
            // SmsContent was absent.
            return false;
        }

        return true;
    }

    @Override
    public void exec() {
        SmsSender.openSystem(smsAddress, smsContent);
    }
}
