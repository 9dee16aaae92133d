/*
 * Submits nothing: executorSubTask ignores both arguments and always returns null, so callers get
 * no Future.
 */
package unnamed;

import com.huawei.reader.common.load.api.IDownloadTask;

import java.util.concurrent.Future;

public final class DownloadTaskHelper {
    public static Future executorSubTask(DownloadTaskListener _this, IDownloadTask downloadTask) {
        return null;
    }
}
