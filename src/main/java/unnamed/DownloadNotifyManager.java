/*
 * Fans download events out to per-task listeners and to a dispatch topic. Per-task listeners live
 * in callbacksByTask, keyed by task id; each is a CopyOnWriteArrayList that addCallback fills
 * without duplicates. Each valid onStart, onProgress, onCompleted or onException is first passed
 * to that task's listeners. It is then posted as a CallbackInfo, carrying the event object and the
 * method name, to the DOWNLOAD_NOTIFY DispatchManager, whose subscribers are added and removed
 * through the static register and unRegister. Completion and exception are terminal: they empty
 * the task's listener list after notifying it.
 */
package unnamed;

import com.huawei.reader.common.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.DispatchManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadNotifyManager implements PlayCallback {
    private static final String TAG = "ReaderCommon_download_DownloadNotifyManager";

    public static final DispatchManager.TopicType TOPIC_TYPE = DispatchManager.TopicType.DOWNLOAD_NOTIFY;

    /**
     * Lists are never removed from the map. Completion, exception and clear only empty them.
     */
    public final Map<String, CopyOnWriteArrayList<PlayCallback>> callbacksByTask =
            new ConcurrentHashMap<>();

    public final Object lock = new Object();

    public static void register(DispatchMode dispatchMode, PlayCallback callback) {
        DispatchManager.getInstance(TOPIC_TYPE).register(dispatchMode, callback);
    }

    public static void unRegister(PlayCallback callback) {
        DispatchManager.getInstance(TOPIC_TYPE).unregister(callback);
    }

    /**
     * An empty id or a null listener is ignored with a warning. The same listener added twice for
     * one task is kept only once.
     */
    public void addCallback(String playId, PlayCallback playCallback) {
        if (StringUtils.isEmpty(playId) || playCallback == null) {
            AppLog.warn(TAG, "addCallback: param is null");
            return;
        }
        // The check-then-put on the map and the duplicate check both run under the lock, so two
        // threads adding for a new task share one list.
        synchronized (lock) {
            CopyOnWriteArrayList<PlayCallback> callbacks = callbacksByTask.get(playId);
            if (callbacks == null) {
                callbacks = new CopyOnWriteArrayList<>();
                callbacksByTask.put(playId, callbacks);
            }
            if (callbacks.contains(playCallback)) {
                AppLog.warn(TAG, "addCallback: callbacks.contains(loadCallback)");
                return;
            }

            callbacks.add(playCallback);
        }
    }

    public void clear(String taskId) {
        // For a task with no list, getCallbacks returns a fresh empty list, so clearing it has no
        // effect.
        List<PlayCallback> cbs = getCallbacks(taskId);
        synchronized (lock) {
            cbs.clear();
        }
    }

    @Override
    public void onStart(TaskException response) {
        if (!checkResponseValid(response)) {
            return;
        }
        AppLog.info(TAG, "onStart: ");
        // onStart and onProgress iterate without the lock. The copy-on-write list iterates over a
        // snapshot, so concurrent adds or clears do not disturb the loop.
        List<PlayCallback> cbs = getCallbacks(response.getTaskId());
        for (PlayCallback cb : cbs) {
            cb.onStart(response);
        }
        postCallbackInfo(response, "onStart");
    }

    @Override
    public void onCompleted(TaskException response) {
        if (!checkResponseValid(response)) {
            AppLog.warn(TAG, "onCompleted: checkRsp error");
            return;
        }
        // Listeners are called and the list is cleared under one lock. This keeps another thread's
        // addCallback from slipping in between and being cleared without ever being notified.
        synchronized (lock) {
            List<PlayCallback> cbs = getCallbacks(response.getTaskId());
            for (PlayCallback loadCallback : cbs) {
                loadCallback.onCompleted(response);
            }
            cbs.clear();
            postCallbackInfo(response, "onCompleted");
        }
    }

    @Override
    public void onException(TaskException response) {
        if (!checkResponseValid(response)) {
            AppLog.warn(TAG, "onException: checkRsp error");
            return;
        }
        synchronized (lock) {
            List<PlayCallback> cbs = getCallbacks(response.getTaskId());
            for (PlayCallback loadCallback : cbs) {
                loadCallback.onException(response);
            }
            // As with completion, the listeners are one-shot for a task: after an exception, none
            // remain for that id.
            cbs.clear();
            postCallbackInfo(response, "onException");
        }
    }

    @Override
    public void onProgress(DownloadTask5 downloadTask) {
        if (!checkProgressValid(downloadTask)) {
            AppLog.warn(TAG, "onException: checkRsp error");
            return;
        }
        List<PlayCallback> cbs = getCallbacks(downloadTask.getTaskId());
        for (PlayCallback loadCallback : cbs) {
            loadCallback.onProgress(downloadTask);
        }
        // Progress carries the DownloadTask5 itself rather than a TaskException, so its
        // CallbackInfo is built here instead of through postCallbackInfo.
        CallbackInfo callbackInfo = new CallbackInfo.Builder()
                .addMsg(downloadTask)
                .addMsgClazz(DownloadTask5.class)
                .setMethodName("onProgress")
                .build();
        DispatchManager.getInstance(TOPIC_TYPE).post(callbackInfo);
    }

    /**
     * Returns the live list when one exists, so a caller that clears it changes the map's
     * contents. The fallback ArrayList is never stored.
     */
    private List<PlayCallback> getCallbacks(String taskId) {
        synchronized (lock) {
            List<PlayCallback> cbs = callbacksByTask.get(taskId);
            if (cbs == null) {
                cbs = new ArrayList<>();
            }
            return cbs;
        }
    }


    private void postCallbackInfo(TaskException response, String methodName) {
        CallbackInfo callbackInfo = new CallbackInfo.Builder()
                .addMsg(response)
                .addMsgClazz(TaskException.class)
                .setMethodName(methodName)
                .build();
        DispatchManager.getInstance(TOPIC_TYPE).post(callbackInfo);
    }

    private boolean checkProgressValid(DownloadTask5 downloadTask) {
        return downloadTask != null && downloadTask.getRequest() != null
                && !StringUtils.isEmpty(downloadTask.getTaskId());
    }

    /**
     * A response counts only with a non-null request and a non-empty task id. Invalid ones reach
     * neither the listeners nor the topic.
     */
    private boolean checkResponseValid(TaskException response) {
        return response != null && response.getRequest() != null
                && !StringUtils.isEmpty(response.getTaskId());
    }
}
