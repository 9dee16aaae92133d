// Stand-in for the response delivery of the Volley HTTP library (com.android.volley.ExecutorDelivery),
// implementing the flattened copy's ResponseDelivery: results and errors are handed to the request on
// the handler's thread (the main thread for RequestQueue); a request cancelled meanwhile gets nothing.
package unnamed;

import android.os.Handler;

import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.cache.base.Response;

public class ExecutorDelivery implements ResponseDelivery {

    public final Handler mHandler;

    public ExecutorDelivery(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void postResponse(BaseRequest<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(final BaseRequest<?> request, final Response<?> response, final Runnable runnable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(request, response);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void postError(BaseRequest<?> request, ErrorVolley error) {
        postResponse(request, Response.error(error), null);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(BaseRequest<T> request, Response<?> response) {
        if (request.isCanceled()) {
            request.finish();
            return;
        }
        if (response.isSuccess()) {
            request.deliverResponse((T) response.result);
        } else {
            request.deliverError(response.error);
        }
        if (!response.intermediate) {
            request.finish();
        }
    }
}
