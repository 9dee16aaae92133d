/*
 * SMS payment task for one channel. initFormJson stores the JSON payload and validates it. exec
 * then reads the "Tn" transaction number for the TCL channel and builds a Bundle of payment
 * extras. initFormJson has to run before exec, because exec reads the stored json.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;

import org.json.JSONObject;

public class TclActionTask extends SmsPaymentTask {
    public String channel;
    public JSONObject json;

    public TclActionTask(String channel) {
        this.channel = channel;
    }

    @Override
    public boolean initFormJson(JSONObject json) {
        this.json = json;
        // A null payload is rejected for every channel; channels other than TCL accept any
        // non-null payload.
        if (this.json == null)
            return false;
        // 如果渠道为 TCL 并且没有 Tn 则返回false
        if (channel.equalsIgnoreCase("TCL") && TextUtils.isEmpty(this.json.optString(
                "Tn", ""))
        )
            return false;
        return true;
    }

    @Override
    public void exec() {
        // The channel match ignores case, so "tcl" also qualifies; any other channel makes exec do
        // nothing.
        if (channel.equalsIgnoreCase("TCL")) {
            launchWithExtras("00", this.json.optString(
                    "Tn", ""), null);
        }
    }


    /**
     * 组装支付参数（当前组装后未发起调用）
     *
     * @param ex_mode : 模式
     * @param ex_tn : 获取到的交易流水号tn
     * @param ex_spId : 额外参数
     */
    private void launchWithExtras(String ex_mode, String ex_tn, String ex_spId) {
        // With no current activity the method returns before any Bundle is built.
        if (APP.getCurrActivity()==null)
        {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("reqOriginalId", 2);
        bundle.putString("ex_mode", ex_mode);
        // 获取的tn(支付流水号)
        bundle.putString("tn", ex_tn);
        bundle.putString("extra", ex_spId);
    }
}
