/*
 * Carries a list of download task ids to a pool thread and cancels them in one call through the
 * download manager; a null or empty list does nothing.
 */
package unnamed;

import com.huawei.reader.common.download.HRDownloadManagerUtil;

import java.util.List;

public class CancelTaskRunnable implements Runnable {

    public List<Long> taskIds;

    public CancelTaskRunnable(List<Long> taskIds) {
        this.taskIds = taskIds;
    }
    
    @Override
    public void run() {
        if (taskIds != null && !taskIds.isEmpty()) {
            HRDownloadManagerUtil.getInstance().cancelTaskList(taskIds);
        }
    }

}
