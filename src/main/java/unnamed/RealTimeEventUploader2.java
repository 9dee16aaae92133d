/*
 * Uploads one behaviour event, or a ready-made JSON string, to the real-time user-center endpoint
 * on whatever thread runs it. The constructor used fixes uploadMode. Event mode posts form
 * parameters holding a one-element JSON array; raw mode sends a gzipped URL-encoded form body.
 * Results go out through notifySuccess and notifyFailure, whose effects depend on the mode and on
 * the listener in eventConfig.
 */
package unnamed;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventConfig;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealTimeEventUploader2 implements Runnable {

    public static final int MODE_EVENT_OBJECT = 1;
    public static final int MODE_RAW_DATA = 2;
    public StatisticsEvent event;
    public EventConfig eventConfig;
    public String rawJson;
    public int uploadMode = MODE_EVENT_OBJECT;
    /**
     * This server result code is logged as a failure but still routed to notifySuccess.
     */
    public static final int CODE_RETRY_NEEDED = 34102;

    public RealTimeEventUploader2(StatisticsEvent event, EventConfig config) {
        this.eventConfig = config;
        this.event = event;
        uploadMode = MODE_EVENT_OBJECT;
    }

    public RealTimeEventUploader2(String rawJson, EventConfig config) {
        this.eventConfig = config;
        this.rawJson = rawJson;
        uploadMode = MODE_RAW_DATA;
    }

    /**
     * A null object yields the empty array "[]" rather than an error.
     */
    private String toJsonArray(JSONObject input) {
        JSONArray jsonArray = new JSONArray();
        if (input != null) {
            jsonArray.put(input);
        }
        return jsonArray.toString();
    }

    /**
     * Joins key=value pairs with & in the map's iteration order, URL-encoding each part. An empty
     * map gives zero bytes. Example: {a="1 2"} gives "a=1+2".
     */
    private byte[] encodeForm(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), charset));
            result.append('=');
            result.append(URLEncoder.encode(entry.getValue(), charset));
        }
        return result.toString().getBytes(charset);
    }

    public void notifyFailure() {
        // If a listener exists, its onFail is called in either mode. In event mode the event is
        // then re-posted through BEvent unless onFail returned true. In raw mode nothing more
        // happens.
        if ((eventConfig == null ||
                eventConfig.getUploadListener() == null ||
                !eventConfig.getUploadListener().onFail())
                && this.uploadMode == MODE_EVENT_OBJECT) {
            BEvent.postUcEvent(event);
        }
    }


    public void notifySuccess() {
        // Only raw-data uploads report success, and only to a configured listener; success in
        // event mode is silent.
        if ((eventConfig != null &&
                eventConfig.getUploadListener() != null) &&
                this.uploadMode == MODE_RAW_DATA) {
            eventConfig.getUploadListener().onSuccess();
        }

    }

    @Override
    public void run() {
        try {
            // A net type of -1 is handled as no connection, and failure is reported before any
            // request is built.
            if (Device.getNetType() == -1) {
                notifyFailure();
                LOG.E("UserCenter", "post realTime event fail because of no network");
                return;
            }

            HttpRequest request = new HttpRequest(1);
            HashMap<String, String> bodyParams = new HashMap<String, String>();
            bodyParams.put("user_name", Account.getInstance().getUserName());
            bodyParams.put("compress_type", "gzip");
            String eventData = uploadMode != MODE_RAW_DATA ?
                    toJsonArray(event.prepareEventJSON()) : rawJson;
            bodyParams.put("data", eventData);
            AbstractAccountHandler.addSignParam(bodyParams);
            // Event mode hands the map to the request as post parameters. Raw mode flags gzip
            // support and sends the encoded form gzipped.
            if (uploadMode != MODE_RAW_DATA) {
                request.setPostParams(bodyParams);
            } else {
                request.setSupportGzip(true);
                request.setPostEntry(ZipUtil2.gZip(encodeForm(bodyParams, "UTF-8")));
            }

            BytesPayload bytesPayload = request.performRequest(URL.URL_REALTIME_BEHAVIOR_UPLOAD_USER_CENTER);
            // A null payload or any status other than 200 counts as a failure.
            if (bytesPayload == null || bytesPayload.code != 200) {
                notifyFailure();
                LOG.E("UserCenter", "post realTime event fail because of http response code  is not 200");
                return;

            }
            JSONObject jsonObject = new JSONObject(bytesPayload.text);
            // A missing code field reads as -1 and lands in the failure branch; only 0 is success.
            // Non-zero codes never call notifyFailure.
            int resultCode = jsonObject.optInt("code", -1);
            if (resultCode == 0) {
                LOG.D("UserCenter", "post realTime event success ");
                notifySuccess();
            } else {
                LOG.E("UserCenter", "post realTime event fail because of return code is not zero");
                if (resultCode == CODE_RETRY_NEEDED) {
                    notifySuccess();
                }
            }
        } catch (Exception e) {
            // Exceptions, including a body that is not valid JSON, are only logged; no
            // notification is sent.
            LOG.E("UserCenter", "Exception " + e);
        }
    }
}
