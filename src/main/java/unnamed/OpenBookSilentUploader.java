/*
 * Collects text failure records and sends them, together with a caller's parameter map, to a log
 * endpoint on a background HandlerThread. addErrorRecord and clearErrorRecord change the shared
 * record through runOnUiThread. post queues uploadRecord on the upload thread. buildFailEvent
 * takes the accumulated record into the event and clears it, whether or not the upload then
 * succeeds. Every access to errorRecord holds the instance monitor, and the single instance is
 * created on the first getInstance call.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在后台线程上传打开书籍失败的记录
 */
public class OpenBookSilentUploader {

    /**
     * Runs at background priority, so uploads do not compete with foreground work.
     */
    public HandlerThread uploadThread = new HandlerThread("OpenBookSlientUploader", Process.THREAD_PRIORITY_BACKGROUND);
    public Handler handler;
    public StringBuilder errorRecord;

    public OpenBookSilentUploader() {
        CrashHandler.getInstance().wrapIgnoreThread(uploadThread);
        // start() must come before getLooper(), which returns null for a thread that is not alive.
        uploadThread.start();
        handler = new Handler(uploadThread.getLooper());
    }

    /**
     * The JVM initializes the holder class on the first getInstance call and does so only once, so
     * the constructor runs a single time even under concurrent calls.
     */
    public static class InstanceHolder {
        public static final OpenBookSilentUploader instance = new OpenBookSilentUploader();
    }

    public static OpenBookSilentUploader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The first message starts the builder; each later one is preceded by "\r\n## ". Example:
     * adding "a" then "b" gives "a, time=...)\r\n## b, time=...)".
     */
    public void addErrorRecord(final String message) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Locked because buildFailEvent reads and clears the same builder on the upload
                // thread.
                synchronized (OpenBookSilentUploader.this) {
                    if (errorRecord == null) {
                        errorRecord = new StringBuilder();
                    } else {
                        errorRecord.append("\r\n## ");
                    }
                    errorRecord.append(message)
                            .append(", time=").append(Util.getTimeFormatStr(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss SSS"))
                            .append(")");
                }
            }
        });
    }

    public void clearErrorRecord() {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dropping the builder means the next addErrorRecord starts a fresh record with no
                // separator.
                synchronized (OpenBookSilentUploader.this) {
                    errorRecord = null;
                }
            }
        });
    }

    /**
     * 内部已做线程切换，外界传入数据后可直接使用
     * @param params 待上传的数据
     */
    public void post(final Map<String, String> params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A network type of -1 or null params discards the request without any upload or
                // log.
                if (Device.getNetType() != -1 && params != null) {
                    uploadRecord(params);
                }
            }
        });
    }

    private void uploadRecord(Map<String, String> params) {
        // Checked again because the network may have gone away between queuing and running.
        if (Device.getNetType() == -1) {
            return;
        }
        try {
            // Building the event also takes and clears the pending error record.
            String data = buildFailEvent( new JSONObject(params));
            HttpRequest request = new HttpRequest(1);
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("data", data);
            postParams.put("public_params", buildPublicParams());
            postParams.put("topic", "android.ireader.failed.slient");
            postParams.put("sign_type", "SHA256");
            // Computed after the other four entries are in the map, so the signature covers them;
            // "sign" itself is added only afterwards.
            postParams.put("sign", LaunchTracker.doSign(postParams, "topic"));
            request.setPostParams(postParams);
            BytesPayload payload = request.performRequest(ReportManager.getRadomHost() + "log_agent/rlog");
            // Success needs both HTTP 200 and a body code of 0; a missing code counts as -1.
            // Failures are only logged and never retried.
            if (payload != null && payload.code == HttpURLConnection.HTTP_OK) {
                String body = payload.text;
                JSONObject bodyMap = new JSONObject(body);
                if (bodyMap.optInt("code", -1) == 0) {
                    LOG.d("OpenBookSlientUploader : upload success");
                } else {
                    LOG.e("OpenBookSlientUploader : upload fail because of return code is not zero");
                }
            } else {
                LOG.e("OpenBookSlientUploader : upload fail because of HTTP code is not 200");
            }
        } catch (IOException e) {
            LOG.e("OpenBookSlientUploader : upload fail because of IOException");
        } catch (JSONException e) {
            LOG.e("OpenBookSlientUploader : upload fail because of JSONException");
        } catch (NullPointerException e) {
            LOG.e("OpenBookSlientUploader : upload fail because of NullPointerException");
        } catch (Exception e) {
            LOG.e("OpenBookSlientUploader : upload fail because of Exception");
        }
    }

    /**
     * Values are turned into strings with "" +. On a JSONException the method returns "" instead
     * of throwing.
     */
    private String buildPublicParams() {
        try {
            JSONObject params = new JSONObject();
            params.put("user_id", Account.getInstance().getUserName());
            params.put("device_id", LaunchTracker.getDeviceId(APP.getAppContext()));
            params.put("app_version", Device.APP_UPDATE_VERSION);
            params.put("network", "" + DeviceInfor.getNetAndApnType(APP.getAppContext()));
            params.put("channel_id", Device.CHANNEL_ID);
            params.put("app_platform", Device.APP_PLATFORM);
            params.put("model_number", "" + DeviceInfor.mModelNumber);
            params.put("android_release", "" + Build.VERSION.RELEASE);
            params.put("ts",  "" + System.currentTimeMillis());
            return params.toString();
        } catch (JSONException e) {
            LOG.e("OpenBookSlientUploader : buildPublicParams fail::", e);
            return "";
        }
    }

    /**
     * Builds {"event_id":"android.ireader.openbook.fail","params":{"data":{caller
     * params},"error_record":"...","p26":SDK_INT}}.
     */
    private String buildFailEvent(JSONObject data) throws JSONException {
        JSONObject dataObj = new JSONObject();
        dataObj.put("data", data);
        String error_record = "";
        // Reading and clearing happen under one lock, so a concurrent addErrorRecord lands either
        // in this event or in the next one, never in neither.
        synchronized (this) {
            if (errorRecord != null) {
                error_record = errorRecord.toString();
                errorRecord = null;
            }
        }
        dataObj.put("error_record", error_record);
        dataObj.put("p26", Build.VERSION.SDK_INT);

        JSONObject obj = new JSONObject();
        obj.put("event_id", "android.ireader.openbook.fail");
        obj.put("params", dataObj);
        return obj.toString();
    }
}
