/*
 * Collects network-error reports and sends them as signed events to a logging endpoint. post()
 * checks a switch, then runs the report on one background HandlerThread. There it drops repeats of
 * the same host, api and type within two minutes, adds local DNS data and, for most types, a ping
 * result, then calls upload(). upload() wraps the report with device and account fields, adds
 * common public params, signs the map and posts it with HttpRequest. postMonitorNetError builds a
 * report from a URL plus a Throwable or HTTP code and uploads it on the caller's thread.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkErrorUploader {
	/**
	 * 两次上传间隔大于二分钟才会上传
	 */
	private static final long DUPLICATE_REPORT_INTERVAL_MS = 2 * 60 * 1000;

	private String localIp;
	private String localDnsInfo;
	private String dnsInfo;
	private HandlerThread uploadThread;
	private Handler uploadHandler;
	/**
	 * Maps the key host + api + "_" + type to the millisecond time of its last upload. It is read
	 * and written only inside post's runnable, so only the single upload thread touches it.
	 */
	private HashMap<String, Long> lastUploadTimes = new HashMap<String, Long>();
	// 本地 DNS
	private String dns1;
	private String dns2;

	/**
	 * Holder idiom: INSTANCE, and with it the upload thread, is created on the first getInstance
	 * call, and class initialization makes that happen once.
	 */
	private static class InstanceHolder {
		private static final NetworkErrorUploader INSTANCE = new NetworkErrorUploader();
	}

	public static NetworkErrorUploader getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private NetworkErrorUploader() {
		// The thread is started here and never quit, and the Handler is bound to its looper, so
		// posted runnables run one at a time in posting order.
		uploadThread = new HandlerThread("NetworkErrorUploader",
				Process.THREAD_PRIORITY_BACKGROUND);
		CrashHandler.getInstance().wrapIgnoreThread(uploadThread);
		uploadThread.start();
		uploadHandler = new Handler(uploadThread.getLooper());
	}

	/**
	 * On a JSONException this returns "", and upload still sends and signs that empty
	 * public_params value.
	 */
	private String buildPublicParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", Account.getInstance().getUserName());
			// 设备唯一ID
			json.put("device_id", LaunchTracker.getDeviceId(BEvent.getAppContext()));

			// 应用版本号
			json.put("app_version", Device.APP_UPDATE_VERSION);
			// 获取网络类型
			json.put("network", DeviceInfor.getNetAndApnType(BEvent.getAppContext()) + "");
			// 渠道Id
			json.put("channel_id", Device.CHANNEL_ID);
			// app标识
			json.put("app_platform", Device.APP_PLATFORM);
			// 时间戳（毫秒）
			json.put("ts", System.currentTimeMillis() + "");
		} catch (JSONException e) {
			LOG.e("buildPublicParams fail::", e);
			return "";
		}

		return json.toString();
	}

	/**
	 * The report is nested under params.data inside an envelope with a fixed event_id, alongside
	 * time, user, network type, device model and SDK level.
	 */
	private String buildEventParams(JSONObject data) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("data", data);
		params.put("time", System.currentTimeMillis());
		params.put("p3", Device.getP3());
		params.put("usr", Account.getInstance().getUserName());
		params.put("net", Device.getNetType());
		params.put("p16", Build.MODEL);
		params.put("p26", Build.VERSION.SDK_INT);

		JSONObject main = new JSONObject();
		main.put("event_id", "android.ireader.http.error");
		main.put("params", params);
		return main.toString();
	}

	/**
	 * ping网络测试
	 */
	private void appendPingResult(JSONObject jsonObject) {
		try {
			StringBuilder pingStringBuilder = new StringBuilder(500);
			PingHelper pingHelper = new PingHelper(4);
			// Without a host the "ping" field is still added, as an empty string.
			String host = jsonObject.optString("host", null);
			// 获取需要ping的HostIP
			if (!StringUtil.isEmptyNull(host)) {
				pingStringBuilder.append("ping HostIP " + host + "...  ");
				pingStringBuilder.append(pingHelper.exec(host));
			}
			jsonObject.put("ping", pingStringBuilder.toString());
		} catch (JSONException e) {
			// 捕获JSON的异常，可能造成的原因就是put
			LOG.e("getPingResult fail because of JSONException");
		}
	}

	private void attachErrorDetail(Throwable e, JSONObject jsonObject) {
		if (e == null) {
			return;
		}
		PrintWriter printWriter = null;
		try {
			StringWriter writer = new StringWriter();
			printWriter = new PrintWriter(writer);
			e.printStackTrace(printWriter);
			e.printStackTrace(); // 同时输出到 logcat
			Throwable t = e.getCause();
			while (t != null) {
				t.printStackTrace(printWriter);
				t.printStackTrace(); // 同上的打印目的
				t = t.getCause();
			}

			printWriter.close();
			String errorDetail = writer.toString();
			// 上报是否超长
			if (errorDetail.length() >= 2000) {
				errorDetail = errorDetail.substring(0, 2000);
			}
			jsonObject.put("error_detail", errorDetail);
			jsonObject.put("error_name", e.getClass());
		} catch (Throwable e2) {
			LOG.e(e2);
		} finally {
			FILE.close(printWriter);
		}
	}

	private void uploadClientException(JSONObject jsonObject) {
		upload(jsonObject, "ireader.client.exception");
	}

	public void post(final String json) {
		// These early returns run on the caller's thread, so a disabled switch or empty input
		// queues no work.
		if (StringUtil.isEmptyNull(json)) {
			return;
		}

		// The "httpErrorSwitch" preference defaults to true, so reporting is on unless explicitly
		// turned off.
		boolean enable = SPHelper.getInstance().getBoolean("httpErrorSwitch",
				true);
		if (!enable) {
			return;
		}

		uploadHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// When Device.getNetType() returns -1, the report is dropped without recording
					// a time, so a later identical report is not treated as a repeat.
					if (Device.getNetType() == -1) {
						return;
					}
					JSONObject jsonObject = new JSONObject(json);
					// A missing type becomes -1 and still takes part in the key and in the
					// branches below.
					int type = jsonObject
							.optInt("type", -1);
					String host = jsonObject.optString("host", null);
					if (StringUtil.isEmptyNull(host)) {
						return;
					}

					String api = jsonObject.optString("api", "");
					// Example: host "a.com", api "/v1/x", type 4 gives the key "a.com/v1/x_4". A
					// second such report within 120000 ms of the recorded time is skipped.
					if (lastUploadTimes.containsKey(host + api + "_" + type)) {
						long lastUploadTime = lastUploadTimes.get(host + api
								+ "_" + type);
						if (System.currentTimeMillis() - lastUploadTime < DUPLICATE_REPORT_INTERVAL_MS) {
							LOG.d("skip.." + host + api + "_" + type);
							return;
						}
					}
					// Runs before the type branches, so every report that reaches upload here
					// carries localDNS.
					recordLocalNetEnvironmentInfo(jsonObject);

					// Types 2 and 5 skip the ping step, which otherwise blocks the upload thread.
					if (type == 2
							|| type == 5) {
						// 不PING上报
						uploadClientException(jsonObject);
						lastUploadTimes.put(host + api + "_" + type,
								System.currentTimeMillis());
						return;
					}
					// For types 998 and 999, a "more" text containing "Socket closed" drops the
					// report without recording a time, so each such report is dropped.
					if (type == 998
							|| type == 999) {
						try {
							String more = jsonObject.optString("more");
							if (!StringUtil.isEmptyNull(more)
									&& more.contains("Socket closed")) {
								// Socket closed 类型的错误不上报
								return;
							}
						} catch (Throwable e) {
							LOG.e(e);
						}
					}
					// The ping runs synchronously on the upload thread, so queued reports wait
					// behind it.
					appendPingResult(jsonObject);
					uploadClientException(jsonObject);
					// The time is recorded whether or not the upload succeeded, because upload
					// logs its own failures and does not report them back.
					lastUploadTimes.put(host + api + "_" + type,
							System.currentTimeMillis());
				} catch (Exception e) {
					LOG.e(e);
				}

			}
		});
	}
	
	/**
	 * 上报网络请求错误到埋点接口
	 * 
	 * @param reqUrl string
	 * @param throwable Throwable
	 * @param httpCode 错误码
	 */
	public void postMonitorNetError(String reqUrl, Throwable throwable,int httpCode) {
		// An empty URL is ignored. This path bypasses the switch, dedup map, DNS and ping steps
		// that post applies.
		if (StringUtil.isEmpty(reqUrl))
			return;

		try {
			JSONObject jsonObject = new JSONObject();
			// A throwable takes precedence over httpCode. If both are absent (null and 0), the
			// report has no type field.
			if (throwable != null) {
				jsonObject.put("type", 999);// 类型
				jsonObject.put("more", "Monitor log net error");// 内容
				attachErrorDetail(throwable, jsonObject);// 异常 堆栈
			} else if (httpCode != 0) {
				jsonObject.put("type", 4);// 类型
				jsonObject.put("code", httpCode);// 错误码
			}
			// A malformed URL throws here and lands in the Throwable catch below, so nothing is
			// uploaded.
			URL url = new URL(reqUrl);
			String host = url.getHost();// 主机
			String api = url.getPath();// 相对路径
			jsonObject.put("host", host);// 主机
			jsonObject.put("api", api);// 接口

			// 上报数据
			LogUtils.v("zylog", "postMonitorNetError upload " + jsonObject.toString());
			// Calls upload directly, so the HTTP request runs on whatever thread called this
			// method.
			uploadClientException(jsonObject);

		} catch (Throwable e) {
			LogUtils.v("zylog", "postMonitorNetError upload e " + Log.getStackTraceString(e));
			LOG.e(e);
		}
	}

	/**
	 * 获取本地的网络环境的信息
	 */
	 @Deprecated
	public void recordLocalNetEnvironmentInfo(JSONObject jsonObject) {
		try {
			// 获取本地DNS
			dns1 = NetworkUtils2.getLocalDNS("dns1");
			dns2 = NetworkUtils2.getLocalDNS("dns2");
			localDnsInfo = "dns1:" + dns1 + " ,dns2:" + dns2;
			jsonObject.put("localDNS", localDnsInfo);
		} catch (JSONException e) {
			// 捕获JSON的异常，可能造成的原因就是put
			LOG.e("recordLocalNetEnvironmentInfo fail because of JSONException");
		}
	}

	public void upload(JSONObject msg, String topic) {
		// The same -1 network check as in post, repeated because postMonitorNetError reaches this
		// method without it.
		if (Device.getNetType() == -1) {
			return;
		}

		try {
			String data = buildEventParams(msg);
			HttpRequest request = new HttpRequest(1);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("data", data);

			String publicParams = buildPublicParams();
			params.put("public_params", publicParams);
			params.put("topic", topic);
			params.put("sign_type", "SHA256");

			// The signature is computed over data, public_params, topic and sign_type before
			// "sign" itself is added to the map.
			String sign = LaunchTracker.doSign(params, "topic");
			params.put("sign", sign);
			request.setPostParams(params);

			String url = ReportManager.getRadomHost() + "log_agent/rlog";
			BytesPayload response = request.performRequest(url);
			// A null response or non-200 status is only logged, and there is no retry.
			if (response == null || response.code != 200) {
				LOG.e("upload fail because of HTTP code is not 200");
				return;
			}
			String resultStr = response.text;

			JSONObject result = new JSONObject(resultStr);
			// Success requires both HTTP 200 and a "code" of 0 in the response body. A missing
			// code counts as -1, which is a failure.
			if (result.optInt("code", -1) == 0) {
				LOG.d("upload success");
			} else {
				LOG.e("upload fail because of return code is not zero");
			}
		} catch (IOException e) {
			LOG.e("upload fail because of IOException");
		} catch (JSONException e) {
			LOG.e("upload fail because of JSONException");
		} catch (NullPointerException e) {
			LOG.e("upload fail because of NullPointerException");
		}
	}
}
