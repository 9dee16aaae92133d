package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.content.ui.download.entity.ChapterDetails;
import com.huawei.reader.content.ui.download.utils.BatchDownloadManager;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the chapters picked on the audio batch download page into the download list, off the main
 * thread (the batch download page's twin of AddDownloadTaskRunner).
 */
public class BatchAddDownloadTask implements Runnable {
    private static final String TAG = "Content_BatchAddDownloadTask";

    private final List<ChapterDetails> list = new ArrayList<>();

    public void addTaskList(List<ChapterDetails> chapters) {
        list.clear();
        if (CollectionUtils.isNotEmpty(chapters)) {
            list.addAll(chapters);
        }
    }

    @Override
    public void run() {
        Logger.i(TAG, "run addTaskListToDownloadList");
        BatchDownloadManager.addTaskListToDownloadList(list);
    }

    public void startTask() {
        Logger.i(TAG, "startTask");
        ThreadPoolUtil.emergencySubmit(this);
    }
}
