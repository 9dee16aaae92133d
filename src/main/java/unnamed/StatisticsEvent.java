/*
 * Builds an analytics event as JSON holding the topic, a local timestamp, shared user and device
 * parameters, and the caller's business parameters. prepareEventJSON assembles the event from the
 * two builder methods. getEventName returns its string form, so each call rebuilds the object with
 * a fresh time. A JSONException in any builder is logged, and the partly filled object is still
 * returned.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.LOG;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsEvent extends AnalyticsEvent2 {
	public String topic;

	public Map<String, String> bizParams;

	public StatisticsEvent(String queueName, String topic, Map<String, String> bizParams) {
		super(queueName);

		this.topic = topic;
		this.bizParams = bizParams;
	}

	/**
	 * Uses the queue name "kafka" when none is given.
	 */
	public StatisticsEvent(String topic, Map<String, String> bizParamsmap) {
		this("kafka", topic, bizParamsmap);
	}

	@Override
	public String getEventName() {
		return prepareEventJSON().toString();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public JSONObject prepareEventJSON() {
		// Formats the current time as yyyy-MM-dd HH:mm:ss in the device's default time zone.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("topic", topic);
			jsonObj.put("time", time);
			jsonObj.put("public_params", buildPublicParams());
			jsonObj.put("params", buildBizParams());
		} catch (JSONException e) {
			LOG.E("UserCenter", "prepareEventJSON::" + e);
		}

		return jsonObj;
	}

	private JSONObject buildPublicParams() {
		JSONObject jsonforPublic = new JSONObject();
		try {
			jsonforPublic.put("user_id", Account.getInstance().getUserName());
			jsonforPublic.put("device_id", LaunchTracker.getDeviceId(BEvent.getAppContext()));
			jsonforPublic.put("inner_version", Device.APP_UPDATE_VERSION);
			// version_code is a fixed literal rather than a value read from the device.
			jsonforPublic.put("version_code", String.valueOf(133501307));
			jsonforPublic.put("channel_id", Device.channelId);
			jsonforPublic.put("app_platform", Device.appPlatform);
			jsonforPublic.put("model", DeviceInfor.mBrand + " " + DeviceInfor.mModelNumber);
			jsonforPublic.put("app_package", DeviceInfor.getApkPackageName());
			jsonforPublic.put("imei", DeviceInfor.getOriginP7());
			// sim_num is sent empty whenever BasicServiceManager.isBasicServiceOn() returns true.
			jsonforPublic.put("sim_num", BasicServiceManager.isBasicServiceOn() ? "" : LaunchTracker.getSimSerialNumber(BEvent.getAppContext()));
			jsonforPublic.put("sim_type", LaunchTracker.getSimType(BEvent.getAppContext()));
			jsonforPublic.put("ip", DnsUtils.getRadomDNSServer());
			jsonforPublic.put("screen_size", LaunchTracker.getScreenResolution(BEvent.getAppContext()));
			jsonforPublic.put("oper_sys_ver", DeviceInfor.mAndroidVersion);
			jsonforPublic.put("oper_sys_rom", DeviceInfor.getRomId());
			// Appending an empty string turns the network value into text.
			jsonforPublic.put("network", DeviceInfor.getNetAndApnType(BEvent.getAppContext()) + "");
		} catch (JSONException e) {
			LOG.E("UserCenter", "generateJsonObjForPublicParams fail::" + e);
		}

		return jsonforPublic;
	}

	private JSONObject buildBizParams() {
		JSONObject jsonForBiz = new JSONObject();
		try {
			// A null or empty map yields an empty params object. Entries with empty keys or null
			// values are skipped, but an empty-string value is still sent.
			if (bizParams != null && !bizParams.isEmpty()) {
				for (Map.Entry<String, String> entry : bizParams.entrySet()) {
					if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
						jsonForBiz.put(entry.getKey(), entry.getValue());
					}
				}
			}

		} catch (JSONException e) {
			LOG.E("UserCenter", "generateJsonArrForBizParams::" + e);
		}

		return jsonForBiz;
	}
}
