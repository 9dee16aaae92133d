/*
 * Base for SMS payment tasks. Subclasses fill themselves from JSON and then execute. The base
 * shows a progress dialog whose cancel reports to SmsSender.
 */
package unnamed;

import com.torbedor.iReader.app.APP;

import org.json.JSONObject;

/**
 * 短信支付基类
 */
public abstract class SmsPaymentTask {

	public static final int FEE_PURPOSE_ORDER = 1;

	/**
	 * 充值
	 */
	public static final int FEE_PURPOSE_RECHARGE = 2;
	public int mFeePurpose;

	public abstract boolean initFormJson(JSONObject json);

	public abstract void exec();

	/**
	 * Cancelling the dialog reports to SmsSender, removes message 606 and posts message 603
	 * through APP.
	 */
	public void showSMSProgressDialog(String msg) {
		APP.showProgressDialog(msg, new APP.MessageCallback() {
			@Override
			public void onCancel(Object msg) {
				SmsSender.smsCancelResult();
				APP.removeMessage(606);
				APP.sendEmptyMessage(603);
			}
		}, null);
	}
}
