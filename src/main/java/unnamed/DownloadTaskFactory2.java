/*
 * Keeps a process-wide registry that maps a load type string to a task creator, and builds
 * download tasks by looking up the creator for a parameter's type. add() registers on the shared
 * instance and replaces any earlier creator for the same type. createTask() returns null for null
 * inputs or a type with no creator.
 */
package unnamed;

import com.huawei.reader.common.load.api.IDownloadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DownloadTaskFactory2 {

    public static final DownloadTaskFactory2 INSTANCE = new DownloadTaskFactory2();
    public final Map<String, DownloadTaskCreator2> factories = new HashMap<>();

    public static void add(String type, DownloadTaskCreator2 task) {
        // A null creator or an empty type is logged and not stored.
        if (task == null || StringUtils4.isEmpty(type)) {
            AppLog2.e("ReaderCommon_download_DownloadTaskFactory", "add error: factory is null");
            return;
        }
        getInstance().factories.put(type, task);
    }

    public static DownloadTaskFactory2 getInstance() {
        return INSTANCE;
    }

    public IDownloadTask createTask(DownloadTaskListener listener, LoadParameter loadParameter) {
        if (!Preconditions2.checkAllNotNull(listener, loadParameter)) {
            AppLog2.w("ReaderCommon_download_DownloadTaskFactory", "createTask: parameter has null");
            return null;
        }
        IDownloadTask task = null;
        final DownloadTaskCreator2 creator = factories.get(loadParameter.getType());
        if (creator != null) {
            task = creator.createTask(listener, loadParameter);
        }

        // A fresh random UUID is written into the parameters as the task id, but only when a
        // creator produced a task, and only after that task was created.
        if (task != null) {
            loadParameter.setTaskId(taskId());
        }
        return task;
    }

    public synchronized String taskId() {
        return UUID.randomUUID().toString();
    }
}
