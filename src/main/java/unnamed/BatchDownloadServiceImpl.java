/*
 * Implements the batch download service by forwarding each request unchanged to
 * BatchDownloadManager.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.content.api.IBatchDownloadService;
import com.huawei.reader.content.impl.download.logic.BatchDownloadManager;
import com.huawei.reader.http.bean.BookInfo;

import java.util.List;
import java.util.Map;

public class BatchDownloadServiceImpl implements IBatchDownloadService {
    @Override
    public void addToDownloadList(@NonNull BookInfo bookInfo, List<ChapterDownloadInfo> chapterInfoList, Map<String, BookChapter> bookChapterMap) {
        // The trailing false is the same for every call made through this service.
        BatchDownloadManager.addMultiDownloadTask(bookInfo,chapterInfoList,bookChapterMap,false);
    }
}
