// Stand-in for the AppGallery distribution SDK's DownloadRequestSender, which sends IPC requests to
// AppGallery's download service: AppGallery is not on this machine, so every request is answered on
// the main thread with APP_MARKET_NOT_INSTALLED and no response, and disconnect has nothing to unbind.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.appgallery.agd.api.ApiStatusCodes;
import com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data.BaseIPCResponse;

public final class DownloadRequestSender {
    private DownloadRequestSender() {
    }

    public static void sendRequest(Context context, BaseIPCRequest request, boolean needConnect) {
        sendRequest(context, request, null, needConnect);
    }

    public static void sendRequest(Context context, BaseIPCRequest request, ResponseCallback callback) {
        sendRequest(context, request, callback, true);
    }

    public static void sendRequest(Context context, BaseIPCRequest request, final ResponseCallback callback,
                                   boolean needConnect) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(null, ApiStatusCodes.APP_MARKET_NOT_INSTALLED);
            }
        });
    }

    public static void disconnect() {
    }

    /** Hears the service's answer to one request: the response (null when none came) and its status code. */
    public interface ResponseCallback {
        void onResponse(BaseIPCResponse response, int status);
    }
}
