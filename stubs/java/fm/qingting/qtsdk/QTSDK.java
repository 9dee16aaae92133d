// Stand-in for the QingTing SDK entry point QTSDK: no user can sign in here (the QingTing sign-in service is
// absent: login ends in onException); a program's audio editions are asked of the configured QingTing server
// (setServerUrl; on this machine the stub server's QingtingRoutes) at our own path
// channels/<channelId>/programs/<programId>/editions, which answers {"errcode", "errmsg", "data": {"editions":
// [{"bitrate", "url": [...]}]}}; the callback gets the editions, or a QTException with the server's errcode (or
// ERROR_SERVICE_UNAVAILABLE when no answer came), on the main thread.
package fm.qingting.qtsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class QTSDK {
    /** The SDK's error code for a call that needs the (absent) QingTing service. */
    private static final int ERROR_SERVICE_UNAVAILABLE = 503;

    private static String serverUrl;

    private static String clientId;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The server's answer to the editions request. */
    private static final class EditionsAnswer {
        int errcode;
        String errmsg;
        QTEditionResult data;
    }

    private QTSDK() {
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void init(Context context, String id) {
        clientId = id;
    }

    public static void login(String openId, OnQTLoginListener listener) {
        if (listener != null) {
            listener.onException(new QTException(ERROR_SERVICE_UNAVAILABLE,
                "QingTing sign-in is not available (server " + serverUrl + ", client " + clientId + ")"));
        }
    }

    /** Forgets the signed-in user; none is signed in here. */
    public static void clear() {
    }

    public static void requestProgramUrl(int channelId, int programId, QTCallback<QTEditionResult> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        HttpUrl base = serverUrl == null ? null : HttpUrl.parse(serverUrl.endsWith("/") ? serverUrl : serverUrl + "/");
        if (base == null) {
            main.post(() -> done(callback, null, new QTException(ERROR_SERVICE_UNAVAILABLE,
                "no QingTing server for program " + channelId + "/" + programId)));
            return;
        }
        HttpUrl url = base.resolve("channels/" + channelId + "/programs/" + programId + "/editions");
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> done(callback, null, new QTException(ERROR_SERVICE_UNAVAILABLE, e.getMessage(), e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                EditionsAnswer answer;
                try {
                    answer = response.isSuccessful() ? new Gson().fromJson(body, EditionsAnswer.class) : null;
                } catch (RuntimeException e) {
                    answer = null;
                }
                EditionsAnswer parsed = answer;
                main.post(() -> {
                    if (parsed == null) {
                        done(callback, null, new QTException(ERROR_SERVICE_UNAVAILABLE,
                            "no editions for program " + channelId + "/" + programId + ": HTTP " + response.code()));
                    } else if (parsed.errcode != 0) {
                        done(callback, null, new QTException(parsed.errcode, parsed.errmsg));
                    } else {
                        done(callback, parsed.data, null);
                    }
                });
            }
        });
    }

    private static void done(QTCallback<QTEditionResult> callback, QTEditionResult result, QTException cause) {
        if (callback != null) {
            callback.done(result, cause);
        }
    }
}
