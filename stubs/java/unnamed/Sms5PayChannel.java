// Stand-in for the phone-bill ("HuaFuBao") payment channel of the SMS billing SDK that the fee messages
// (609, bundle key "feeHuaFuBao") hand over. Billing is not rebuilt: this channel answers unpaid -
// openHuaFuBao charges nothing and tells the user that the payment failed. It is also the JS pay protocol's
// "sms5" channel (an SmsPaymentTask that takes no order).
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

import java.io.Serializable;

public class Sms5PayChannel extends SmsPaymentTask implements Serializable {

    private static final long serialVersionUID = 1L;

    /** A large fee is paid in parts (not a full order). */
    public final boolean mLargeFee;

    /** The channel as the JS pay protocol creates it (channel "sms5"): a full order, purpose set by the caller. */
    public Sms5PayChannel() {
        this(0, false);
    }

    /** mFeePurpose (SmsPaymentTask's) is what the payment was for (the fee page's purpose code). */
    public Sms5PayChannel(int feePurpose, boolean largeFee) {
        mFeePurpose = feePurpose;
        mLargeFee = largeFee;
    }

    public boolean isLargeFee() {
        return mLargeFee;
    }

    public void openHuaFuBao() {
        APP.showToast(APP.getString(R.string.purchase_pay_failure));
    }

    /** Takes no order: billing is not rebuilt, so the caller reports the payment as failed. */
    @Override
    public boolean initFormJson(org.json.JSONObject json) {
        return false;
    }

    @Override
    public void exec() {
        openHuaFuBao();
    }
}
