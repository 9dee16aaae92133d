/*
 * Holds a copy of a list of download items and, when started, submits itself to an emergency
 * thread pool whose worker passes the list to the batch download manager. Call addTaskList before
 * startTask.
 */
package unnamed;

import com.huawei.reader.content.impl.download.logic.BatchDownloadManager;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class AddDownloadTaskRunner implements Runnable {
    public List<DownloadBookItem> list = new ArrayList<>();

    public void addTaskList(List<DownloadBookItem> downloadModels) {
        // Clearing first means an empty input leaves no items from an earlier call in the list.
        list.clear();
        if (CollectionUtils.isNotEmpty(downloadModels)) {
            list.addAll(downloadModels);
        }
    }

    @Override
    public void run() {
        Logger.i("Content_AddDownloadTask", "run addTaskListToDownloadList");
        BatchDownloadManager.addTaskListToDownloadList(list);
    }

    public void startTask() {
        Logger.i("Content_AddDownloadTask", "startTask");
        ThreadPoolUtil.emergencySubmit(this);
    }
}
