/*
 * Flow task that loads the chapters of one book whose downloads are complete. A blank book id
 * fails the flow with result code 40020716 and "params error"; otherwise the download history
 * service is asked for COMPLETE chapters, and the flow finishes with that list under
 * "local_download_chapter_list".
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.user.api.IDownLoadHistoryService;

import java.util.ArrayList;
import java.util.List;

public class LoadDownloadChapterListTask extends AbstractFlowTask<BookChapterInfo> {
    public LoadDownloadChapterListTask(@NonNull TaskContext taskContext, @NonNull BookChapterInfo bookChapterInfo, DispatchMode dispatchMode, TaskFlowListener<BookChapterInfo> taskFlowListener) {
        super(taskContext, bookChapterInfo, dispatchMode, taskFlowListener);
    }

    @Override
    public void doTask(@NonNull BookChapterInfo bookChapterInfo) {
        List<BookChapter> allDownLoadChapterByStatus;
        if (StringUtils4.isBlank(bookChapterInfo.getBookId())) {
            notifyFlowFailed(new ResultEvent.Builder2().setResultCode(String.valueOf(40020716)).setDesc("params error").build());
            return;
        }
        try {
            allDownLoadChapterByStatus = ComponentManager.getService(IDownLoadHistoryService.class).getAllDownLoadChapterByStatus(bookChapterInfo.getBookId(), LoadState.COMPLETE);
        } catch (Exception unused) {
            AppLog2.e("Content_BDetail_LoadDownloadChapterListTask", "doTask, getAllDownLoadChapterByStatus error");
            allDownLoadChapterByStatus = new ArrayList<>();
        }
        notifyFlowFinished(new ResultEvent.Builder2().put("local_download_chapter_list", allDownLoadChapterByStatus).build());
    }

    @Override
    public String getType() {
        return LoadDownloadChapterListTask.class.getSimpleName();
    }
}
