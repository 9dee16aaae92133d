/*
 * Looks up BookInfo for one book id as a task and hands the result to a callback. The download
 * history service is asked first. When it returns nothing and localOnly is false, the player cache
 * rows for that id are searched for stored JSON. doTask passes null for an empty id or for a found
 * book whose type is blank, and dispatchResult either calls the callback directly or posts it to
 * the main thread.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.user.api.IDownLoadHistoryService;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class GetLocalBookInfoTask extends BaseTask {

    public String bookId;

    @NonNull
    public ResultCallback11<BookInfo> callback;

    /**
     * When true, the player cache is not consulted and only the download history result is
     * returned.
     */
    public boolean localOnly;

    // 是否切回主线程回调结果
    public boolean postToMain;

    public GetLocalBookInfoTask(String bookId, @NonNull ResultCallback11<BookInfo> callback) {
        // Defaults are localOnly false and postToMain true.
        this(bookId, callback, false);
    }

    public GetLocalBookInfoTask(String bookId, @NonNull ResultCallback11<BookInfo> callback, boolean localOnly) {
        this(bookId, callback, localOnly, true);
    }

    public GetLocalBookInfoTask(String bookId, @NonNull ResultCallback11<BookInfo> callback, boolean localOnly,
            boolean postToMain) {
        this.bookId = bookId;
        this.callback = callback;
        this.localOnly = localOnly;
        this.postToMain = postToMain;
    }

    @Override
    public String getTaskName() {
        return "Content_Audio_GetLocalBookInfoTask";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void doTask() {
        AppLog2.i("Content_Audio_GetLocalBookInfoTask", "doTask");
        if (StringUtils4.isEmpty(bookId)) {
            AppLog2.e("Content_Audio_GetLocalBookInfoTask", "doTask bookId is empty");
            dispatchResult(null);
            return;
        }
        BookInfo bookInfo = queryBookInfo(bookId);
        // A null result is passed on as null. A non-null book is delivered only when its type is
        // not blank, and this applies to books from either source.
        if (bookInfo == null || !StringUtils4.isBlank(bookInfo.getBookType())) {
            dispatchResult(bookInfo);
        } else {
            AppLog2.e("Content_Audio_GetLocalBookInfoTask", "doTask bookType is blank");
            dispatchResult(null);
        }
    }

    private BookInfo queryBookInfo(String bookId) {
        IDownLoadHistoryService downLoadHistoryService = ComponentManager.getService(IDownLoadHistoryService.class);
        BookInfo bookInfo = null;
        // A missing download history service is handled the same way as a miss.
        if (downLoadHistoryService != null) {
            bookInfo = downLoadHistoryService.queryDownloadBookById(bookId);
        }

        if (localOnly) {
            return bookInfo;
        }

        // 本地未查询到下载信息，则到播放缓存里查询
        if (bookInfo == null) {
            List<String> bookIds = new ArrayList<>();
            bookIds.add(bookId);
            List<CacheInfo> cacheInfoList = PlayerDbHelper.getPlayerInfoDao().queryByBookId(bookIds);
            if (CollectionUtils.isNotEmpty(cacheInfoList)) {
                // The first cache row with non-empty JSON wins, and its parsed book is returned
                // without looking at later rows.
                for (CacheInfo cacheInfo : cacheInfoList) {
                    if (StringUtils4.isNotEmpty(cacheInfo.getBookInfoStr())) {
                        return JsonUtil2.fromJson(cacheInfo.getBookInfoStr(), BookInfo.class);
                    }
                }
            }
        }

        return bookInfo;
    }

    private void dispatchResult(BookInfo bookInfo) {
        // Posting moves the callback to the main thread; otherwise it runs on the thread that
        // called doTask.
        if (postToMain) {
            ThreadPoolUtil.postToMain(() -> deliverResult(bookInfo));
            return;
        }
        callback.callback(bookInfo);
    }

    private void deliverResult(BookInfo bookInfo) {
        callback.callback(bookInfo);
    }

}
