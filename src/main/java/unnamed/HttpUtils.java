/*
 * Carries the app's HTTP traffic for log upload and event verification, and applies server replies
 * to shared config. request opens an HttpURLConnection for GET or POST, writes the body, and
 * returns the reply text with its Set-Cookie header merged into the JSON; it throws
 * HttpStatusException for any code other than 200. sendLogBatch posts one batch to each URL in
 * turn and stops at the first success. It then copies backoff, frequency, interval and blocklist
 * settings from the last parsed reply into the ControlConfig. buildHeaders and encryptQuery switch
 * between plain JSON and compressed, encrypted payloads according to the EncryptConfig flag, and
 * updateServerTime records the server clock in a static field.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import applog.sdk.network.exception.HttpStatusException;

import com.bytedance.apm.common.utility.NetworkUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    /**
     * Indexed by the method argument of request: 0 selects GET and 1 selects POST.
     */
    public static final String[] HTTP_METHODS = {"GET", "POST"};
    public static final String[] headerParamKeys = {"aid", "version_code", "ab_version", "iid", "device_platform"};
    /**
     * Only these query parameters stay readable in a URL rewritten by encryptQuery; all others
     * travel only inside tt_info.
     */
    public static final String[] queryParamKeys = {"aid", "app_version", "tt_data", "device_id"};
    /**
     * Latest server_time from a log reply, paired with the local time in seconds when it arrived.
     * It stays null until a reply carries a positive server_time, and it is replaced as a whole
     * object.
     */
    public static JSONObject serverTimeInfo;

    /**
     * Returns the URL unchanged when it is empty or encryption is off. Otherwise
     * path?aid=1&foo=2&device_id= becomes path?aid=1&tt_info=..., because foo is not a kept key
     * and the empty device_id is dropped, while tt_info carries the whole original query.
     */
    public static String encryptQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!EncryptConfig.getEncryptAndCompress()) {
            return url;
        }
        Uri parse = Uri.parse(url);
        String query = parse.getQuery();
        List<Pair<String, String>> params = new ArrayList<>();
        for (String key : queryParamKeys) {
            String value = parse.getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                params.add(new Pair<>(key, value));
            }
        }
        // buildUpon keeps the scheme, host, path and fragment, so only the query is rebuilt.
        Uri.Builder builder = parse.buildUpon();
        builder.clearQuery();
        for (Pair<String, String> next : params) {
            builder.appendQueryParameter(next.first, next.second);
        }
        // The full original query is sent compressed and encrypted in a single parameter
        builder.appendQueryParameter("tt_info", new String(Base64.encode(UserModeUtil.compressAndEncrypt(query), 8)));
        return builder.build().toString();
    }

    /**
     * method must be 0 or 1, headers with an empty key or value are skipped, and data is written
     * only when it is non-empty. Returns the reply text, or null when the reply is too large or
     * any failure other than HttpStatusException occurs. That exception is rethrown after the
     * streams are closed.
     */
    public static String request(int method, String urlStr, HashMap<String, String> headers, byte[] data) throws HttpStatusException {
        if (Logger5.debuggable) {
            Logger5.log("http: " + urlStr, null);
            if (headers != null) {
                for (Map.Entry entry : headers.entrySet()) {
                    if (!(TextUtils.isEmpty((CharSequence) entry.getKey()) || TextUtils.isEmpty((CharSequence) entry.getValue()))) {
                        // Header values may carry credentials such as cookies, so only the key is logged
                        Logger5.log(new StringBuilder().append("http headers key:").append((String) entry.getKey()).toString(), null);
                    }
                }
            }
            if (data != null) {
                Logger5.log(new StringBuilder().append("http data length:").append(data.length).toString(), null);
            }
        }
        DataOutputStream wr = null;
        BufferedReader br = null;
        String result = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            NetworkUtils.setupSSLFactory(urlConnection);
            // Any other method value is logged here. Indexing HTTP_METHODS then throws, and the
            // catch below turns that into a null return.
            if (method == 0) {
                urlConnection.setDoOutput(false);
            } else if (method == 1) {
                urlConnection.setDoOutput(true);
            } else {
                Logger5.log((Throwable) null);
            }
            urlConnection.setRequestMethod(HTTP_METHODS[method]);
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry entry2 : headers.entrySet()) {
                    if (!(TextUtils.isEmpty((CharSequence) entry2.getKey()) || TextUtils.isEmpty((CharSequence) entry2.getValue()))) {
                        urlConnection.addRequestProperty((String) entry2.getKey(), (String) entry2.getValue());
                    }
                }
            }
            // Set after the caller headers, so it replaces any Accept-Encoding they added; the
            // gzip branch below decompresses the reply accordingly.
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            if (data != null && data.length > 0) {
                wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();
            }
            int responseCode = urlConnection.getResponseCode();
            // Any code but 200, including other 2xx codes, throws here. The catch below rethrows
            // it, so callers can read statusCode.
            if (responseCode != 200) {
                String responseMessage = urlConnection.getResponseMessage();
                urlConnection.disconnect();
                throw new HttpStatusException(responseCode, responseMessage);
            }
            // Responses of 10 KB or more are not read
            if (urlConnection.getContentLength() >= 10240) {
                // result stays null in this branch, so the caller gets null despite the 200
                // status.
                Logger5.log((Throwable) null);
                CloseUtils.close(urlConnection.getInputStream());
            } else {
                InputStream inputStream = urlConnection.getInputStream();
                if ("gzip".equalsIgnoreCase(urlConnection.getContentEncoding())) {
                    br = new BufferedReader(new InputStreamReader(new GZIPInputStream(inputStream)));
                } else {
                    br = new BufferedReader(new InputStreamReader(inputStream));
                }
                // available() only sizes the builder; the loop itself reads until readLine returns
                // null.
                StringBuilder strBuilder = new StringBuilder(inputStream.available());
                while (true) {
                    String inputLine = br.readLine();
                    if (inputLine == null) {
                        break;
                    }
                    strBuilder.append(inputLine);
                    strBuilder.append("\n");
                }
                // Assigned before parsing, so a body that is not JSON is still returned as raw
                // text when the JSONObject constructor throws below.
                result = strBuilder.toString();
                JSONObject object = new JSONObject(result);
                // With org.json, putting a null value removes the key, so a reply without a
                // Set-Cookie header carries no Set-Cookie field.
                object.put("Set-Cookie", urlConnection.getHeaderField("Set-Cookie"));
                result = object.toString();
            }
            // Read after the body; an X-Auth-Block header is only logged and does not change the
            // result.
            String headerField = urlConnection.getHeaderField("X-Auth-Block");
            if (!TextUtils.isEmpty(headerField)) {
                Logger5.log("Http repose has X-Auth-Block : " + headerField, null);
            }
        } catch (Throwable th) {
            try {
                Logger5.log(th);
                if (th instanceof HttpStatusException) {
                    throw ((HttpStatusException) th);
                }
            } catch (Throwable th2) {
                CloseUtils.close(wr);
                CloseUtils.close(br);
                CloseUtils.close((Closeable) null);
                CloseUtils.close((Closeable) null);
                throw th2;
            }
        }
        CloseUtils.close(wr);
        CloseUtils.close(br);
        CloseUtils.close((Closeable) null);
        CloseUtils.close((Closeable) null);
        return result;
    }

    /**
     * Tries each URL in order with the same body and headers. It returns 200 on the first reply
     * tagged ss_app_log whose message is success, 101 when the tag matches but the message does
     * not, and 102 for a reply with another tag. An HttpStatusException yields its HTTP code
     * instead. The result reflects the last URL that changed it: 101 from the first URL and then a
     * 503 from the second gives 503.
     */
    public static int sendLogBatch(String[] urls, byte[] body, ControlConfig config) {
        int status = 102;
        JSONObject resp = null;
        HashMap<String, String> headers = buildHeaders();
        headers.put("x-auth-token", config.initConfig.getToken());
        headers.put("aid", config.getAid());
        for (String url : urls) {
            try {
                HttpResponse4 response = EncryptConfig.getNetClient().post(url, body, headers);
                byte[] resBytes = null;
                // A null response, a non-200 code or missing bytes all give null here, which
                // leaves status as it was for this URL.
                String responseBody = (response == null || response.getStatusCode() != 200 || (resBytes = response.getResponseBytes()) == null) ? null : new String(resBytes);
                if (!TextUtils.isEmpty(responseBody)) {
                    resp = new JSONObject(responseBody);
                    // Every parsed reply updates serverTimeInfo, even one that is not a success.
                    updateServerTime(resp);
                    if ("ss_app_log".equals(resp.optString("magic_tag"))) {
                        if ("success".equals(resp.optString("message"))) {
                            status = 200;
                            break;
                        }
                        status = 101;
                    } else {
                        status = 102;
                    }
                }
            } catch (Exception e) {
                if (e instanceof HttpStatusException) {
                    status = ((HttpStatusException) e).statusCode;
                    // With congestion control on, a 5xx stops the loop and the remaining URLs are
                    // not tried; other codes move on to the next URL.
                    if (config.initConfig.isCongestionControlEnable() && isServerError(status)) {
                        break;
                    }
                } else {
                    // Other exceptions, including JSON parse errors, are logged, and the next URL
                    // is tried with status unchanged.
                    Logger5.log(e);
                }
            }
        }
        // resp is the last reply that parsed as JSON, which may come from an earlier URL than the
        // one that ended the loop. config is only changed when at least one reply parsed.
        if (resp != null) {
            JSONObject blocklist = resp.optJSONObject("blocklist");
            config.backoffRatio = resp.optInt("backoff_ratio", 0);
            // Values outside 0 to 10000 fall back to 0, which the window logic below treats as
            // backoff off.
            if (config.backoffRatio < 0 || config.backoffRatio > 10000) {
                config.backoffRatio = 0;
            }
            // The frequency default depends on backoff. With backoff_ratio 500, a
            // max_request_frequency of 40 is outside 1 to 27 and becomes 1. With ratio 0, a
            // missing value becomes 27.
            int defaultFrequency = config.backoffRatio > 0 ? 1 : 27;
            config.maxRequestFrequency = resp.optInt("max_request_frequency", defaultFrequency);
            if (config.maxRequestFrequency < 1 || config.maxRequestFrequency > 27) {
                config.maxRequestFrequency = defaultFrequency;
            }
            // A backoff window opens on the first reply with a positive ratio and keeps its start
            // time across later positive replies. A zero ratio closes it by clearing both fields.
            if (config.backoffRatio > 0 && config.backoffWindowStartTime == 0) {
                config.backoffWindowStartTime = System.currentTimeMillis();
                config.backoffWindowSendCount = 1;
            } else if (config.backoffRatio == 0) {
                config.backoffWindowStartTime = 0;
                config.backoffWindowSendCount = 0;
            }
            // Converts seconds to milliseconds, so 5 gives 5000; a missing value gives 0.
            config.eventIntervalFromLogResp = resp.optLong("batch_event_interval", 0) * 1000;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("updateLogRespConfig mBackoffRatio: ").append(config.backoffRatio).append(", mMaxRequestFrequency: ").append(config.maxRequestFrequency).append(", mBackoffWindowStartTime: ").append(config.backoffWindowStartTime).append(", mBackoffWindowSendCount: ").append(config.backoffWindowSendCount).append(", mEventIntervalFromLogResp: ").append(config.eventIntervalFromLogResp);
            Logger5.log(stringBuilder.toString());
            // Blocklist entries are only added to the config sets and never removed here, so names
            // blocked by earlier replies stay blocked. Empty entries are skipped.
            if (blocklist != null) {
                JSONArray v1blocklist = blocklist.optJSONArray("v1");
                HashSet<String> v1Set = new HashSet<>(v1blocklist != null ? v1blocklist.length() : 0);
                if (v1blocklist != null) {
                    for (int index = 0; index < v1blocklist.length(); index++) {
                        String entry = v1blocklist.optString(index, null);
                        if (!TextUtils.isEmpty(entry)) {
                            v1Set.add(entry);
                        }
                    }
                }
                JSONArray v3blocklist = blocklist.optJSONArray("v3");
                HashSet<String> v3Set = new HashSet<>(v3blocklist != null ? v3blocklist.length() : 0);
                if (v3blocklist != null) {
                    for (int index = 0; index < v3blocklist.length(); index++) {
                        String entry = v3blocklist.optString(index, null);
                        if (!TextUtils.isEmpty(entry)) {
                            v3Set.add(entry);
                        }
                    }
                }
                config.blockSetV1.addAll(v1Set);
                config.blockSetV3.addAll(v3Set);
            }
        }
        return status;
    }

    /**
     * A missing or non-positive server_time leaves the previous serverTimeInfo in place, and
     * exceptions are ignored.
     */
    public static void updateServerTime(JSONObject resp) {
        try {
            long serverTime = resp.optLong("server_time");
            if (serverTime > 0) {
                JSONObject uploadTimeInfo = new JSONObject();
                uploadTimeInfo.put("server_time", serverTime);
                uploadTimeInfo.put("local_time", System.currentTimeMillis() / 1000);
                serverTimeInfo = uploadTimeInfo;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Encrypted mode labels the body as a gzip-encoded octet stream, and plain mode labels it as
     * UTF-8 JSON. Callers add their own token, aid or cookie entries to the returned mutable map.
     */
    public static HashMap<String, String> buildHeaders() {
        HashMap<String, String> headerMap = new HashMap<>(4);
        if (EncryptConfig.getEncryptAndCompress()) {
            headerMap.put("Content-Type", "application/octet-stream;tt-data=a");
            headerMap.put("Content-Encoding", "gzip");
        } else {
            headerMap.put("Content-Type", "application/json; charset=utf-8");
        }
        return headerMap;
    }

    /**
     * Sends one event wrapped with the current header, or an empty event_v3 array when event is
     * null. Returns false when the request, parsing or the data.keep lookup throws, and true
     * otherwise. A false keep turns verification off for this app id with the given cookie, and
     * still returns true.
     */
    public static boolean sendEventVerify(SendContext sendContext, JSONObject event, String cookie) {
        byte[] body;
        boolean keep;
        JSONObject allV3 = new JSONObject();
        try {
            allV3.put("header", sendContext.header.getHeader());
            JSONArray events = new JSONArray();
            if (event != null) {
                events.put(event);
            }
            allV3.put("event_v3", events);
        } catch (JSONException e) {
        }
        HashMap<String, String> headers = buildHeaders();
        headers.put("Cookie", cookie);
        try {
            body = UserModeUtil.compressAndEncrypt(allV3.toString());
            StringBuilder append = new StringBuilder().append("https://databyterangers.com.cn").append("/simulator/mobile/log");
            String sendHttpRequest = request(1, append.toString(), headers, body);
            keep = new JSONObject(sendHttpRequest).getJSONObject("data").getBoolean("keep");
        } catch (Exception e2) {
            return false;
        }
        if (!keep) {
            EncryptConfig.getInstance(sendContext.header.getAppId()).setRangersEventVerifyEnable(false, cookie);
        }
        return true;
    }

    /**
     * True for 500 through 599, so 503 counts while 499 and 600 do not.
     */
    public static boolean isServerError(int statusCode) {
        return statusCode >= 500 && statusCode < 600;
    }
}
