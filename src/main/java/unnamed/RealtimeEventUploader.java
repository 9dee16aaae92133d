/*
 * Sends one behaviour event to the realtime upload endpoint as a signed form post, run as a
 * Runnable. The constructor chosen decides the payload source (raw string, JSONObject or string
 * map). run() checks them in that order, wraps the chosen one with the event id, and adds the
 * public device and user parameters, the topic, the sign type and an optional logAdapter before
 * signing the whole map. An EventConfig set beforehand can supply ready parameters, a log adapter
 * and an upload listener, and failed map-based events can be re-posted through BEvent.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventConfig;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时上报行为事件：上报数据包含 topic、event_id 及 params，并附带公共参数与签名。
 */
public class RealtimeEventUploader implements Runnable {
    public Map<String, String> params;
    public JSONObject jsonData;
    public String eventId;
    public EventConfig config;
    public String rawData;
    /**
     * Each instance has its own. The constructor sets it, a "topic" entry in params replaces it,
     * and run() sends it.
     */
    public String currentTopic;
    /**
     * When true and the config gives no log adapter, run() adds logAdapter=A1.
     */
    public boolean useA1LogAdapter;

    public static final String TOPIC_KEY = "topic";

    /**
     * 这种情况的场景下是 topic 取 AnalyticsEventNames.realtimeEvent<br>
     */
    public RealtimeEventUploader(String eventId, Map<String, String> params) {
        // The map constructors start with the default realtime topic; a "topic" entry in the map
        // may replace it during run().
        currentTopic = AnalyticsEventNames.realtimeEvent;
        this.params = params;
        this.eventId = eventId;
    }

    public RealtimeEventUploader(String eventId, Map<String, String> params, boolean useA1LogAdapter) {
        currentTopic = AnalyticsEventNames.realtimeEvent;
        this.params = params;
        this.useA1LogAdapter = useA1LogAdapter;
        this.eventId = eventId;
    }

    public RealtimeEventUploader(String eventId, String rawData) {
        currentTopic = AnalyticsEventNames.realtimeEvent;
        this.rawData = rawData;
        this.eventId = eventId;
    }

    public RealtimeEventUploader(String topic, String eventId, JSONObject jsonData) {
        // A null or empty topic, as StringUtil.isEmptyNull judges it, falls back to the default
        // realtime topic.
        if (StringUtil.isEmptyNull(topic)) {
            currentTopic = AnalyticsEventNames.realtimeEvent;
        } else {
            currentTopic = topic;
        }
        this.jsonData = jsonData;
        this.eventId = eventId;
    }

    public RealtimeEventUploader(String topic, String eventId, JSONObject jsonData, boolean useA1LogAdapter) {
        if (StringUtil.isEmptyNull(topic)) {
            currentTopic = AnalyticsEventNames.realtimeEvent;
        } else {
            currentTopic = topic;
        }
        this.jsonData = jsonData;
        this.eventId = eventId;
        this.useA1LogAdapter = useA1LogAdapter;
    }

    /**
     * Takes effect only if called before run(). The config drives the parameter override in
     * buildEventParams, the logAdapter choice and the listener calls.
     */
    public void setConfig(EventConfig config) {
        this.config = config;
    }

    /**
     * 获取:公共参数
     */
    private String buildPublicParams() {
        // Any JSONException drops the whole block and returns an empty string, which run() still
        // posts and signs.
        try {
            JSONObject publicJsonObj = new JSONObject();
            publicJsonObj.put("user_id", Account.getInstance().getUserName());
            publicJsonObj.put("network", DeviceInfor.getNetAndApnType(BEvent.getAppContext()) + "");
            publicJsonObj.put("channel_id", Device.a);
            publicJsonObj.put("app_platform", Device.c);
            publicJsonObj.put("ts", System.currentTimeMillis() + "");
            publicJsonObj.put("model", DeviceInfor.mBrand + " " + DeviceInfor.mModelNumber);
            publicJsonObj.put("version_code", String.valueOf(133501307));
            // 随机取一个DNS服务器地址上报ip
            publicJsonObj.put("ip", DnsUtils.getRadomDNSServer());
            if (!BasicServiceManager.isBasicServiceOn()) {
                //非基本服务模式下才上报设备ID和IMEI，否则不上报
                publicJsonObj.put("device_id", LaunchTracker.getDeviceId(BEvent.getAppContext()));
                publicJsonObj.put("imei", DeviceInfor.getOriginP7());
            }
            publicJsonObj.put("os_ver", DeviceInfor.mAndroidVersion);
            publicJsonObj.put("inner_version", Device.APP_UPDATE_VERSION);
            publicJsonObj.put("app_version", Device.APP_UPDATE_VERSION);
            publicJsonObj.put("os_type", "android");
            publicJsonObj.put("oaid", DeviceInfor.getOaid());
            return publicJsonObj.toString();
        } catch (JSONException e) {
            LOG.e("buildPublicParams fail::", e);
        }

        return "";
    }

    /**
     * 获取:参数信息
     */
    private String buildEventParams(Map<String, String> paramsMap) {
        // When the config carries a fastjson value, that value is sent as params and paramsMap is
        // ignored, so on this path a "topic" map entry does not change currentTopic.
        if (config != null && (config.getParamData() instanceof JSON)) {
            com.alibaba.fastjson.JSONObject eventParam = new com.alibaba.fastjson.JSONObject();
            eventParam.put("event_id", TextUtils.isEmpty(eventId) ? "" : eventId);
            eventParam.put("params", config.getParamData());
            return eventParam.toString();
        }

        try {
            JSONObject paramsJson = new JSONObject();
            if (paramsMap != null && !paramsMap.isEmpty()) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    // Entries with an empty key or a null value are skipped. Example: {topic=t1,
                    // page=home} gives currentTopic t1 and params {"page":"home"}, and the topic
                    // entry never reaches params.
                    if (!TextUtils.isEmpty(entry.getKey()) && (entry.getValue() != null)) {
                        if (TextUtils.equals(TOPIC_KEY, entry.getKey())) {
                            currentTopic = entry.getValue();
                            continue;
                        }
                        paramsJson.put(entry.getKey(), entry.getValue());
                    }
                }
            }

            JSONObject eventParam = new JSONObject();
            eventParam.put("event_id", TextUtils.isEmpty(eventId) ? "" : eventId);
            eventParam.put("params", paramsJson);
            return eventParam.toString();
        } catch (JSONException e) {
            LOG.e("buildDataParams fail::", e);
        }

        return "{}";
    }

    /**
     * Only the final two puts decide the result, whatever the earlier block wrote. params is
     * stored as a string, not parsed: raw {"a":1} with event id e gives
     * {"event_id":"e","params":"{\"a\":1}"}, and an empty raw string gives params "{}".
     */
    private String buildDataParamsFromString(String param) {
        try {
            JSONObject eventParam = new JSONObject();
            if (!TextUtils.isEmpty(eventId)) {
                eventParam.put("event_id", eventId);
                if (TextUtils.isEmpty(param)) {
                    eventParam.put("params", "{}");
                } else {
                    eventParam.put("params", param);
                }
            }

            eventParam.put("event_id", TextUtils.isEmpty(eventId) ? "" : eventId);
            eventParam.put("params", TextUtils.isEmpty(param) ? "{}" : param);
            return eventParam.toString();
        } catch (JSONException e) {
            LOG.e("buildDataParams fail::", e);
        }

        return "{}";
    }

    /**
     * Unlike the raw-string path, this nests the JSONObject as an object, and the event id falls
     * back to an empty string. run() calls this only with a non-null object.
     */
    private String buildDataParamsFromJson(JSONObject params) {
        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put("event_id", TextUtils.isEmpty(eventId) ? "" : eventId);
            resultJson.put("params", params == null ? "{}" : params);
            return resultJson.toString();
        } catch (JSONException e) {
            LOG.e("buildDataParams fail::", e);
        }

        return "{}";
    }

    @Override
    public void run() {
        try {
            // A network type of -1 is treated as no network: nothing is sent and a failure is
            // reported.
            if (Device.getNetType() != -1) {
                HttpRequest request = new HttpRequest(1);
                HashMap<String, String> postParams = new HashMap<String, String>();
                // Payload source priority is rawData, then jsonData, then the params map, and only
                // one of them is sent.
                if (rawData != null) {
                    postParams.put("data", buildDataParamsFromString(rawData));
                } else if (jsonData != null) {
                    postParams.put("data", buildDataParamsFromJson(jsonData));
                } else {
                    // buildEventParams may set currentTopic from a "topic" map entry, so it has to
                    // run before the topic is put below.
                    postParams.put("data", buildEventParams(params));
                }
                postParams.put("public_params", buildPublicParams());

                postParams.put(TOPIC_KEY, currentTopic);
                postParams.put("sign_type", "SHA256");

                // A non-empty log adapter from the config wins over the A1 flag.
                if (config != null && !TextUtils.isEmpty(config.getLogAdapter())) {
                    postParams.put("logAdapter", String.valueOf(config.getLogAdapter()));
                } else if (useA1LogAdapter) {
                    postParams.put("logAdapter", "A1");
                }

                // The sign is computed last over every entry already in the map, so a parameter
                // added after this line would not be covered by it.
                postParams.put("sign", LaunchTracker.doSign(postParams, TOPIC_KEY));
                request.setPostParams(postParams);
                BytesPayload response = request.performRequest(URL.URL_REALTIME_BEHAVIOR_UPLOAD);
                // Success needs both HTTP 200 and a JSON body whose code is 0. A 200 with any
                // other or a missing code is only logged and reports neither success nor failure.
                if (response != null && response.code == HttpURLConnection.HTTP_OK) {
                    String resStr = response.text;

                    // A body that is not JSON throws here and is caught below as a failure.
                    final JSONObject jsonObject = new JSONObject(resStr);
                    if (jsonObject.optInt("code", -1) == 0) {
                        LOG.d("post realTime event success ");
                        reportSuccess();
                    } else {
                        LOG.e("post realTime event fail because of return code is not zero");
                    }
                } else {
                    reportFailure();
                    LOG.e("post realTime event fail because of http response code  is not " + HttpURLConnection.HTTP_OK);
                }

            } else {
                reportFailure();
                LOG.e("post realTime event fail because of no network");
            }

        } catch (IOException e) {
            reportFailure();
            LOG.e("post realTime event fail:", e);
            LOG.E("http", e.getMessage());
        } catch (Exception e) {
            reportFailure();
            LOG.e("post realTime event fail:", e);
        }
    }

    /**
     * Only notifies the config's listener; with no config or no listener, a success has no effect
     * beyond the log line.
     */
    public void reportSuccess() {
        if (config != null && config.getUploadListener() != null) {
            config.getUploadListener().onSuccess();
        }
    }

    /**
     * Falls back to BEvent.postEvent only for map-based events, and only when there is no listener
     * or its onFail returns false. Example: a rawData event with no config is dropped, and a map
     * event whose listener returns true from onFail is left to that listener.
     */
    public void reportFailure() {
        if (params != null && (config == null || config.getUploadListener() == null || !config.getUploadListener()
                .onFail())) {
            BEvent.postEvent("eventInfo", eventId, params);
        }
    }
}
