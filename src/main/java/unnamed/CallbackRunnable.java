/*
 * Wraps a chapter-load listener together with its event and response so the listener can be called
 * later, either on the main thread or on a background pool, as chosen by the mainThread flag.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public class CallbackRunnable<E extends BaseInnerEvent, P extends BaseCloudRESTfulResp> implements Runnable {

    public ChapterLoader.ChapterLoadListener<E, P> callback;
    public E event;
    public P response;
    public boolean mainThread;

    public CallbackRunnable(ChapterLoader.ChapterLoadListener<E, P> callback, E event, P response, boolean mainThread) {
        this.callback = callback;
        this.event = event;
        this.response = response;
        this.mainThread = mainThread;
    }

    // 分发回调
    public void notifyCallback() {
        // The same object is handed to the chosen executor, and run is what it later calls.
        // Example: with mainThread false, the pool runs run(), which skips the listener if
        // callback is null.
        if (mainThread) {
            // 主线程
            ThreadPoolUtil.postToMain(this);
        } else {
            ThreadPoolUtil.backgroundSubmit(this);
        }
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onLoadCallback(event, response);
        }
    }
}
