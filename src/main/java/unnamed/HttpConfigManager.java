package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The QingTing module's requests: JSON from the QingTing host (AppConstants.HOST), parsed into the
 * module's BaseModel results and handed to the caller's Callback on the main thread. Requests are kept
 * under the tag of the screen or object that sent them, so that cancel(tag) drops them; while the
 * manager is not enabled (FmHelper enables it at start) a request fails at once. Requests go through the
 * client that FmHelper builds with HttpClientBuilder (its headers, log and timeouts), a plain one before.
 */
public final class HttpConfigManager {
    /** The outcome of one request, on the main thread. */
    public interface Callback<T extends BaseModel> {
        void onSuccess(T result);

        void onFailure(int code, String message);
    }

    /** Code handed to onFailure when no answer came (no network, refused, not enabled). */
    public static final int CODE_NO_ANSWER = -1;

    private static final HttpConfigManager INSTANCE = new HttpConfigManager();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final Map<String, List<Call>> calls = new HashMap<>();
    private Context context;
    private boolean enabled;

    private HttpConfigManager() {
    }

    public static HttpConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** GET path (relative to the QingTing host) with the given query parameters. */
    public <T extends BaseModel> HttpConfigManager get(String path, Map<String, String> query, String tag,
                                                       Class<T> type, Callback<T> callback) {
        HttpUrl.Builder url = HttpUrl.get(AppConstants.HOST).newBuilder(path);
        for (Map.Entry<String, String> entry : query.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return send(new Request.Builder().url(url.build()), tag, type, callback);
    }

    /** POST body as JSON to path (relative to the QingTing host). */
    public <T extends BaseModel> HttpConfigManager post(String path, Object body, String tag, Class<T> type,
                                                        Callback<T> callback) {
        Request.Builder request = new Request.Builder().url(HttpUrl.get(AppConstants.HOST).resolve(path))
            .post(RequestBody.create(JSON, gson.toJson(body)));
        return send(request, tag, type, callback);
    }

    private <T extends BaseModel> HttpConfigManager send(Request.Builder request, String tag, Class<T> type,
                                                         Callback<T> callback) {
        if (!enabled) {
            mainHandler.post(() -> callback.onFailure(CODE_NO_ANSWER, "requests are not enabled"));
            return this;
        }
        String token = UserTokenUtil.instance().getAccess_token();
        if (token != null) {
            request.header("access_token", token);
        }
        OkHttpClient built = HttpClientBuilder.getInstance().getClient();
        Call call = (built != null ? built : client).newCall(request.build());
        synchronized (calls) {
            List<Call> tagged = calls.get(tag);
            if (tagged == null) {
                tagged = new ArrayList<>();
                calls.put(tag, tagged);
            }
            tagged.add(call);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (forget(tag, c)) {
                    mainHandler.post(() -> callback.onFailure(CODE_NO_ANSWER, e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (!forget(tag, c)) {
                    return;
                }
                T result;
                try {
                    result = response.isSuccessful() ? gson.fromJson(body, type) : null;
                } catch (RuntimeException e) {
                    result = null;
                }
                T parsed = result;
                mainHandler.post(() -> {
                    if (parsed == null) {
                        callback.onFailure(response.code(), response.message());
                    } else if (!parsed.success()) {
                        callback.onFailure(parsed.code(), parsed.message());
                    } else {
                        callback.onSuccess(parsed);
                    }
                });
            }
        });
        return this;
    }

    /** Drops a finished call from its tag; false when it was cancelled meanwhile. */
    private boolean forget(String tag, Call call) {
        synchronized (calls) {
            List<Call> tagged = calls.get(tag);
            return tagged != null && tagged.remove(call) && !call.isCanceled();
        }
    }

    /** Cancels every request sent under tag; their callbacks are not called. */
    public void cancel(String tag) {
        List<Call> tagged;
        synchronized (calls) {
            tagged = calls.remove(tag);
        }
        if (tagged != null) {
            for (Call call : tagged) {
                call.cancel();
            }
        }
    }
}
