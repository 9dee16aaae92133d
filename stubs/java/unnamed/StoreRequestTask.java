// Stand-in for the AppGallery market installer SDK's store request task (its name is cut to the unnamed package
// where ApiDispatcher uses it): the AppGallery store server is not reached here, so every request is answered with
// the SDK's "no answer" response (response and return codes -1) of the type that ApiDispatcher maps the method to.
package unnamed;

import android.content.Context;

import com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean.RequestBean;
import com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean.ResponseBean;

import java.util.concurrent.Executor;

public class StoreRequestTask {
    private final RequestBean request;

    private final StoreRequestCallback callback;

    public StoreRequestTask(RequestBean request, StoreRequestCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /** Runs the request on the caller's thread. */
    public ResponseBean execute(Context context) {
        ResponseBean response = null;
        Class<?> type = ApiDispatcher.apiClasses.get(request.getMethod());
        if (type != null) {
            try {
                response = (ResponseBean) type.newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                response = null;
            }
        }
        if (response == null) {
            response = new ResponseBean();
        }
        response.setErrCause("store server not reached");
        return response;
    }

    /** Runs the request on the executor and hands the answer to the callback. */
    public void executeOnExecutor(Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ResponseBean response = execute(request.getContext());
                if (callback != null) {
                    callback.onResult(request, response);
                }
            }
        });
    }
}
