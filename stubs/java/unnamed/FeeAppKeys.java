// Stand-in for the mobile-market ("mm") billing channel of the JS pay protocol (JsPayOrderHandler, channel "mm").
// Billing is not rebuilt: the channel answers unpaid - it takes no order, so the caller reports the payment as
// failed, and exec charges nothing and tells the user that the payment failed.
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

import org.json.JSONObject;

public class FeeAppKeys extends SmsPaymentTask {

    @Override
    public boolean initFormJson(JSONObject json) {
        return false;
    }

    @Override
    public void exec() {
        APP.showToast(APP.getString(R.string.purchase_pay_failure));
    }
}
