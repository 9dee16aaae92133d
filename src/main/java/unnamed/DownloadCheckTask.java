/*
 * Background check that reports whether every chapter of a book is downloaded: it loads the
 * chapter list network-only, parses it, asks the batch downloader about each chapter and reports
 * success with the answer, or an error when loading fails.
 */
package unnamed;

import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.util.List;

/**
 * 后台检查章节是否都已下载
 */
public class DownloadCheckTask extends AsyncTask2 {
    public DownloadCheckTask(BookInfo4 bookInfo, RequestResultListener requestListener) {
        super(bookInfo, requestListener);
    }

    @Override
    public void doInBackGround() {
        BookshelfManager.loadChapterList(getBookType(), getBookId(), -1, 0, new PluginRely.OnChapterLoadListener() {
            @Override
            public void onError(Exception e) {
                notifyError("chapter get error .." + e.toString());
            }

            @Override
            public void onFinish(final int bookType, final int bookId, final String chapterListStr, List chapterList) {
                List<ChapterBean> bookChapterBeanList = BookshelfManager.parse(bookId, chapterListStr);
                // An empty or unparsable chapter list is reported as not downloaded rather than as
                // an error.
                if (bookChapterBeanList == null || bookChapterBeanList.isEmpty()) {
                    notifySuccess(false);
                    return;
                }
                LOG.I("CheckDownLoadMgr", "execute bookId  = " + getBookId() + " chapter size = " + bookChapterBeanList.size());
                boolean isDownLoad = false;
                // Walks from the last chapter backwards and stops at the first missing one; for
                // three chapters with only the last missing, one lookup sets false and breaks.
                // Null entries are skipped, so a list of only nulls reports false.
                for(int size = bookChapterBeanList.size() - 1; size >= 0; size--){
                    ChapterBean chapter = bookChapterBeanList.get(size);
                    if (chapter == null) {
                        continue;
                    }
                    isDownLoad = BatchDownloaderManager.instance().isDownloaded(bookId, chapter.mChapterId, bookType);
                    if (!isDownLoad) {
                        break;
                    }
                }
                notifySuccess(isDownLoad);
            }
        }, CachedHttpRequest.CachePolicy.NET_ONLY.getRequstType());

    }
}
