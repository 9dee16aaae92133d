// Stand-in for the SMS fee task of the SMS billing SDK that the fee message (bundle key "feeSMS") hands
// over. Billing is not rebuilt: the task answers unpaid - sendSMS sends no message and tells the user
// that the payment failed. It is also the JS pay protocol's "sms3" channel (an SmsPaymentTask that takes no order).
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

import java.io.Serializable;

public class SmsFeeTask extends SmsPaymentTask implements Serializable {

    private static final long serialVersionUID = 1L;

    public void sendSMS() {
        APP.showToast(APP.getString(R.string.purchase_pay_failure));
    }

    /** Takes no order (JS pay channel "sms3"): billing is not rebuilt, so the caller reports the payment as failed. */
    @Override
    public boolean initFormJson(org.json.JSONObject json) {
        return false;
    }

    @Override
    public void exec() {
        sendSMS();
    }
}
