/*
 * Payment action: initFormJson stores the JSON parameters, and exec starts a HuaweiPayHandler
 * payment with them unless Util.inQuickClick reports true. The result comes back on payCallback,
 * which turns it into an app message with the return text as obj. Return code 0 gives what 12352
 * and sets WebFragment.rechargeDialogDisabled; any other code gives 12353. initFormJson must run
 * before exec, since exec passes params as it stands.
 */
package unnamed;

import android.os.Message;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.WebFragment;

import org.json.JSONObject;

/**
 * 华为支付
 */
public class HuaweiPayAction extends SmsPaymentTask {
    public String channel = "FeeHuaWeiPlay";
    public JSONObject params;

    public HwPayResultCallback payCallback = new HwPayResultCallback() {

        @Override
        public void payResult(int rtnCode, String rtnMsg) {
            Message msg = new Message();
            msg.obj = rtnMsg;
            if (rtnCode != 0) {
                // payment failed
                msg.what = 12353;
            } else {
                WebFragment.rechargeDialogDisabled = true;
                // payment succeeded
                msg.what = 12352;
            }
            APP.sendMessage(msg);
        }
    };

    @Override
    public boolean initFormJson(JSONObject params) {
        this.params = params;
        return true;
    }

    @Override
    public void exec() {
        if (Util.inQuickClick()) {
            return;
        }
        HuaweiPayHandler handler = new HuaweiPayHandler();
        handler.pay(false, params, payCallback);
    }
}
