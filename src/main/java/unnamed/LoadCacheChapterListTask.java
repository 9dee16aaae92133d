package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.CacheInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow step that reads the cached audio chapters of the book (the player's CacheInfo rows with its book id) and hands
 * them on under "cache_chapter_list", beside LoadDownloadChapterListTask's downloaded chapters.
 */
public class LoadCacheChapterListTask extends AbstractFlowTask<BookChapterInfo> {
    public LoadCacheChapterListTask(@NonNull TaskContext taskContext, @NonNull BookChapterInfo bookChapterInfo,
        DispatchMode dispatchMode, TaskFlowListener<BookChapterInfo> taskFlowListener) {
        super(taskContext, bookChapterInfo, dispatchMode, taskFlowListener);
    }

    @Override
    public void doTask(@NonNull BookChapterInfo bookChapterInfo) {
        String bookId = bookChapterInfo.getBookId();
        if (StringUtils4.isBlank(bookId)) {
            notifyFlowFailed(new ResultEvent.Builder2().setResultCode(String.valueOf(40020716))
                .setDesc("params error").build());
            return;
        }
        List<CacheInfo> cacheChapters = new ArrayList<>();
        try {
            List<CacheInfo> all = PlayerDbHelper.getPlayerInfoDao().queryAllCacheInfo();
            if (all != null) {
                for (CacheInfo cacheInfo : all) {
                    if (cacheInfo != null && bookId.equals(cacheInfo.getBookId())) {
                        cacheChapters.add(cacheInfo);
                    }
                }
            }
        } catch (Exception e) {
            AppLog2.e("Content_BDetail_LoadCacheChapterListTask", "doTask, queryAllCacheInfo error");
        }
        notifyFlowFinished(new ResultEvent.Builder2().put("cache_chapter_list", cacheChapters).build());
    }

    @Override
    public String getType() {
        return LoadCacheChapterListTask.class.getSimpleName();
    }
}
