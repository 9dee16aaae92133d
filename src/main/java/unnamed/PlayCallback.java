/*
 * Dispatch callback for playback tasks; each of the four string constants matches the name of one
 * of its four methods.
 */
package unnamed;

import com.huawei.reader.common.dispatch.IDispatchCallback;

public interface PlayCallback extends IDispatchCallback {
    String EVENT_COMPLETED = "onCompleted";
    String EVENT_START = "onStart";
    String EVENT_EXCEPTION = "onException";
    String EVENT_PROGRESS = "onProgress";

    void onCompleted(TaskException ex);

    void onStart(TaskException ex);

    void onException(TaskException ex);

    void onProgress(DownloadTask5 task);
}
