/*
 * Turns raw HTTP events into typed results for one ResultCallback3 listener. The constructor
 * installs an HttpEventListener that parses event type 5 String bodies as a JSON envelope with
 * code, msg and body fields, lets the subclass's parseBody build the data, and routes success,
 * failure and other events to the listener. Each callback is posted to the main thread through
 * mainHandler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonHttpChannel<T> extends CachedHttpRequest {
    public static final String TAG = "HttpJsonChannel";
    public ResultCallback3<T> jsonListener;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null or empty URLs are dropped silently, so no request starts and the listener receives no
     * event.
     */
    @Override
    public void getUrlString(String url) {
        if (!TextUtils.isEmpty(url)) {
            super.getUrlString(url);
        }
    }

    @Override
    public void getUrlString(String url, byte[] body) {
        if (!TextUtils.isEmpty(url)) {
            super.getUrlString(url, body);
        }
    }

    public void setOnHttpJsonEventListener(ResultCallback3<T> listen) {
        this.jsonListener = listen;
    }

    public abstract T parseBody(String body) throws JSONException;

    public JsonHttpChannel() {
        super.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event_Type, Object body) {
                if (jsonListener == null) {
                    return;
                }
                // Only event type 5 with a String body is parsed; envelope code 0 means success,
                // and any other code goes to onFail with the server's msg.
                if (5 == event_Type && (body instanceof String)) {
                    try {
                        JSONObject readerResultJsonObject = new JSONObject((String) body);
                        int code = readerResultJsonObject.getInt("code");
                        String msg = readerResultJsonObject.getString("msg");
                        if (code == 0) {
                            ApiResult<T> apiResult = new ApiResult<>();
                            apiResult.code = code;
                            apiResult.message = msg;
                            // parseBody sees only the body field's text; a JSONException it throws
                            // is reported as a -9999 failure.
                            apiResult.data = parseBody(readerResultJsonObject.getString("body"));
                            notifySuccess(processOnThreadResult(apiResult));
                            return;
                        }
                        notifyFail(code, msg);
                    } catch (JSONException e) {
                        // Missing code, msg or body fields and malformed text all end here with
                        // code -9999.
                        notifyFail(-9999, "invalid json" + e.getMessage());
                        e.getMessage();
                    }
                } else if (event_Type == 0) {
                    notifyFail(event_Type, "EVENT_ON_ERROR");
                } else {
                    // Every other event type, or type 5 with a non-String body, is passed through
                    // to onHttpEvent on the main thread.
                    notifyHttpEvent(request, event_Type, body);
                }
            }
        });
    }

    /**
     * The listener is checked before posting. The posted task checks jsonListener again when it
     * runs.
     */
    private void notifyFail(final int errCode, final String errMsg) {
        if (jsonListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jsonListener != null) {
                    jsonListener.onFail(errCode, errMsg);
                }
            }
        });
    }

    private void notifyHttpEvent(final BaseHttpRequest request, final int type, final Object body) {
        if (jsonListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jsonListener != null) {
                    jsonListener.onHttpEvent(request, type, body);
                }
            }
        });
    }

    private void notifySuccess(final ApiResult<T> data) {
        if (jsonListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jsonListener != null) {
                    jsonListener.onSuccess(data);
                }
            }
        });
    }

    /**
     * Runs on the thread that delivered the event, before the post; whatever onSuccessOnThread
     * returns is what onSuccess later receives.
     */
    private ApiResult<T> processOnThreadResult(ApiResult<T> result) {
        return this.jsonListener != null ? this.jsonListener.onSuccessOnThread(result) : null;
    }
}
