/*
 * Reads a cached chapter-list file on a background thread, parses it with BookshelfManager.parse,
 * and tags each chapter with the book id, type and local resource path. It then posts a
 * ChapterCacheFinishTask to the main handler. If the file is empty, parsing returns null or an
 * exception is thrown, nothing is posted, so the listener gets neither onFinish nor onError from
 * this task.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.util.List;

public final class ChapterCacheLoadTask implements Runnable {

    public final String path;
    public final int type;
    /**
     * requestType holds a cache-policy request type, compared against CachePolicy values; pageSize
     * is the number of chapters the caller asked for.
     */
    public final int requestType;
    public final int pageSize;
    public final int bookId;
    public final PluginRely.OnChapterLoadListener listener;


    public ChapterCacheLoadTask(String path, int type, int requestType, int pageSize, int bookId, PluginRely.OnChapterLoadListener listener) {
        this.path = path;
        this.type = type;
        this.requestType = requestType;
        this.pageSize = pageSize;
        this.bookId = bookId;
        this.listener = listener;
    }

    @Override
    public void run() {
        String buffer = FILE.read(path);
        if (!TextUtils.isEmpty(buffer)) {
            try
            {
                List chapters = BookshelfManager.parse(type, buffer);
                if (chapters != null) {
                    //仅走网络时，缓存数据少于请求数量则不回调
                    boolean netOnly = requestType == CachedHttpRequest.CachePolicy.NET_ONLY.getRequstType();
                    // For example, with NET_ONLY, pageSize 20 and 15 cached chapters, the task
                    // returns without a callback. A pageSize of -1 never triggers this check.
                    boolean notEnoughCount = chapters.size() < pageSize;

                    if (netOnly && notEnoughCount) {
                        return;
                    }

                    // Tagging happens on this background thread before posting, so the listener
                    // only ever sees chapters with these fields filled in.
                    for (Object datum : chapters) {
                        ChapterBean temp = (ChapterBean) datum;
                        if (temp != null) {
                            temp.mBookId = bookId;
                            temp.mType = type;
                            temp.mFilePath = DownloadPathManager.instance().createPath(type).getResourcePath(String.valueOf(bookId), temp.mChapterId);
                        }
                    }

                    IreaderApplication.getInstance().getHandler().post(new ChapterCacheFinishTask(this, buffer, chapters));
                }
            }
            catch (Exception e)
            {
                LOG.e(e);
            }
        }
    }

}
