package unnamed;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsFeeAction extends SmsPaymentTask {

	public String[] smsAddresses;
	public String[] smsContents;
	public int sendSmsIndex;
	public int confirmWaitMillis;

	@Override
	public void exec() {
		// An index past the last address reports 602 without sending.
		if (sendSmsIndex < smsAddresses.length) {
			SmsSender.sendSMS(smsAddresses[sendSmsIndex], smsContents[sendSmsIndex], new SmsSender.SmsResultCallback() {
				@Override
				public void onResult(int status, Object extra) {
					if (status == 1) {
						// Only the send at the last index reports 601. Earlier indexes report 605,
						// and sendSmsIndex is not advanced here.
						if (sendSmsIndex + 1 == smsAddresses.length) {
							// 最后一条短信已发送
							APP.sendMessage(601, mFeePurpose, 1);
						} else {
							APP.sendEmptyMessage(605);
						}
					} else {
						APP.sendMessage(602, mFeePurpose, 0);
					}
				}
			}, this,new Runnable() {
				@Override
				public void run() {
					APP.sendEmptyMessage(602);
				}
			});

		} else {
			APP.sendEmptyMessage(602);
		}

	}

	@Override
	public boolean initFormJson(JSONObject jb) {
		try {
			// Addresses and contents are split on single spaces and paired by index, so both must
			// split into the same number of parts.
			smsAddresses = jb.getString("SmsAddress").split(" ");
			smsContents = jb.getString("SmsContent").split(" ");
			sendSmsIndex = Integer.parseInt(jb.getString("SendSmsIndex"));
			// Converts seconds to milliseconds, so 30 becomes 30000. A non-numeric SendSmsIndex
			// throws NumberFormatException, which this catch does not handle.
			confirmWaitMillis = jb.getInt("ConfirmWait") * 1000;
		} catch (JSONException e) {
			LOG.E("json", "FeeSMS2 initFormJson error");
			return false;
		}
		return true;
	}

}
