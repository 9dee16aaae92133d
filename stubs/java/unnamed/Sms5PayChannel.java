// Stand-in for the phone-bill ("HuaFuBao") payment channel of the SMS billing SDK that the fee messages
// (609, bundle key "feeHuaFuBao") hand over. Billing is not rebuilt: this channel answers unpaid -
// openHuaFuBao charges nothing and tells the user that the payment failed.
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

import java.io.Serializable;

public class Sms5PayChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    /** What the payment was for (the fee page's purpose code). */
    public int mFeePurpose;
    /** A large fee is paid in parts (not a full order). */
    public final boolean mLargeFee;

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
}
