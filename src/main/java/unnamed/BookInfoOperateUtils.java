/*
 * Helpers for cached book data. resetBookInfoCache uses isNeedUpdateCache to decide whether to
 * refresh. If so, it drops the cached book info, reloads the book through BookInfoTask and all
 * chapters through ChapterLoader2. It stores each result in ContentCacheManager and posts a
 * GlobalEventBus message when that load succeeds. The other static methods pull values out of
 * BookInfo, SpBookID and chapter source lists, returning null or an empty string when data is
 * missing.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.http.bean.PictureItem;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.List;
import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 书籍信息处理工具类
 */
public class BookInfoOperateUtils {
    private static final String TAG = "Content_BDetail_BookInfoOperateUtils";

    /**
     * 是否需要更新缓存数据
     *
     * @param oldUpdataTime 旧章节更新时间
     * @param newUpdataTime 新章节更新时间
     * @return 是否需要更新缓存数据
     */
    public static boolean isNeedUpdateCache(String oldUpdataTime, String newUpdataTime) {
        // A blank time on either side returns false, so missing timestamps never trigger a reload.
        if (StringUtils.isBlank(oldUpdataTime) || StringUtils.isBlank(newUpdataTime)) {
            Logger.e(TAG, "isNeedUpdateCache params error!!!");
            return false;
        }
        // For "v1" and "v2" the strings differ, so the result depends on the network check; equal
        // strings give false even when online.
        return !StringUtils.isEqual(oldUpdataTime, newUpdataTime) && NetworkUtils2.isNetworkConn();
    }

    /**
     * 重置书籍信息缓存
     *
     * @param bookCacheParams 书籍缓存参数
     */
    public static void resetBookInfoCache(BookCacheParams bookCacheParams) {
        if (bookCacheParams == null) {
            Logger.e(TAG, "resetBookInfoCache bookCacheParams is null");
            return;
        }

        String oldUpdataTime = bookCacheParams.getOldUpdateTime();
        String newUpdataTime = bookCacheParams.getNewUpdateTime();
        // Declared final because both anonymous callbacks below capture it.
        final String bookId = bookCacheParams.getBookId();
        // If no update is needed nothing is removed, so the existing cache entries stay as they
        // are.
        if (!isNeedUpdateCache(oldUpdataTime, newUpdataTime)) {
            return;
        }
        // 重置书籍信息缓存
        ContentCacheManager.getInstance().removeBookInfoCache(bookId);
        // 重新加载书籍信息
        BookInfoTask bookInfoTask =
            new BookInfoTask(bookId, new BookInfoListener() {
                @Override
                public void onError(String errorCode) {
                    Logger.e(TAG,"resetBookInfoCache, load bookInfo ErrorCode : " + errorCode);
                }

                @Override
                public void onFinish(BookInfo bookInfo) {
                    Logger.i(TAG, "resetBookInfoCache, load bookInfo complete");
                    // The book info is cached before the message is posted, so a receiver that
                    // reads the cache on the message sees the new entry.
                    ContentCacheManager.getInstance().addBookInfo(bookInfo);
                    // 书籍信息更新完成，发送通知
                    notifyBookInfoChanged(bookId, true);
                }
            }, false, true);

        bookInfoTask.startTask();

        GetBookChaptersEvent event = new GetBookChaptersEvent();
        event.setBookId(bookId);
        event.setSpId(bookCacheParams.getSpId());
        event.setSort(GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort());
        event.setCount(-1);
        // Runs regardless of how the book info load ends; a failure there only logs, and the book
        // info cache stays removed with no message posted.
        ChapterLoader2.getChapters(event, new RequestCallback<GetBookChaptersEvent, GetBookChaptersResp>() {
            @Override
            public void onComplete(GetBookChaptersEvent evt, GetBookChaptersResp resp) {
                // Chapters are stored under the captured bookId, while the notification uses the
                // event's id, which was set to the same value above.
                ContentCacheManager.getInstance().addChapters(bookId, resp.getChapters());
                Logger.i(TAG, "resetBookInfoCache, load chapters complete");
                // 批量章节信息更新完成，发送通知
                notifyAllChaptersChanged(evt.getBookId(), true);
            }

            @Override
            public void onError(GetBookChaptersEvent errEvt, String errorCode, String errMsg) {
                // Errors are only logged: no chapters are added and no message is posted.
                Logger.e(TAG, "resetBookInfoCache, load chapters error, ErrorCode : " + errorCode + " errMsg : "
                        + errMsg);
            }
        });
    }

    /**
     * 通知书籍信息更新完成的消息
     *
     * @param bookId 书籍ID
     */
    public static void notifyBookInfoChanged(@NonNull String bookId, boolean needUpdate) {
        // Carries the book id and the refresh flag as extras under fixed keys, so receivers must
        // read those exact key strings.
        Logger.i(TAG,"notifyBookInfoChanged");
        EventMessage msg = new EventMessage();
        msg.setAction("fetch_book_info_from_server_ready_action");
        msg.putExtra("fetch_book_info_id", bookId);
        msg.putExtra("NEED_REFRESH_AFTER_FETCH_BOOK_INFO", needUpdate);
        GlobalEventBus.getInstance().getPublisher().post(msg);
    }

    /**
     * 通知批量章节信息更新的消息
     *
     * @param bookId 书籍ID
     */
    public static void notifyAllChaptersChanged(@NonNull String bookId, boolean needUpdate) {
        // Same pattern as notifyBookInfoChanged, but with the all-chapters action and keys.
        Logger.i(TAG,"notifyAllChaptersChanged");
        EventMessage msg = new EventMessage();
        msg.setAction("fetch_all_chapters_from_server_ready_action");
        msg.putExtra("fetch_all_chapters_book_id", bookId);
        msg.putExtra("need_refresh_after_fetch_all_chapters", needUpdate);
        GlobalEventBus.getInstance().getPublisher().post(msg);
    }

    /**
     * 获取spBookId
     *
     * @param bookInfo 书籍信息
     * @return spBookId
     */
    public static String getSpBookId(BookInfo bookInfo) {
        // Returns the spBookId of the first non-null entry whose spId equals the book's own spId.
        // With entries A (spId "1") and B (spId "2") and a book spId of "2", it returns B's value.
        // With no match it returns null.
        if (bookInfo == null) {
            Logger.e(TAG, "getSpBookId ：bookInfo is null");
            return null;
        }
        List<SpBookID> spBookIDList = bookInfo.getSpBookId();
        if (CollectionUtils.isEmpty(spBookIDList)) {
            Logger.e(TAG, "getSpBookId spBookIDList is null");
            return null;
        }
        for (SpBookID spBookID : spBookIDList) {
            if (spBookID != null && StringUtils.isEqual(spBookID.getSpId(), bookInfo.getSpId())) {
                return spBookID.getSpBookId();
            }
        }
        return null;
    }

    /**
     * 获取spBookID
     * @param bookInfo 书籍信息
     * @return spBookID
     */
    public static SpBookID getSpBookID(BookInfo bookInfo) {
        // Unlike getSpBookId, this takes the first entry without matching it against the book's
        // spId.
        List<SpBookID> spBookIDList = bookInfo.getSpBookId();
        if (CollectionUtils.isNotEmpty(spBookIDList)) {
            return spBookIDList.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取spItemId
     *
     * @param spBookID spBookID
     * @return spItemId
     */
    public static String getSpItemId(SpBookID spBookID) {
        // Only a null argument maps to ""; a non-null entry returns whatever its getter holds.
        return spBookID == null ? "" : spBookID.getSpItemId();
    }

    /**
     * 获取spItemType
     *
     * @param spBookID spBookID
     * @return spItemType
     */
    public static String getSpItemType(SpBookID spBookID) {
        return spBookID == null ? "" : spBookID.getSpItemType();
    }

    /**
     * <获取书籍封面图>
     *
     * @param bookInfo 书籍信息
     * @return 书籍封面图url
     */
    public static <T extends BookBriefInfo> String getPicUrl(T bookInfo) {
        // A null book gives ""; otherwise the URL comes entirely from PictureUtils.getPosterUrl on
        // the book's picture.
        if (bookInfo == null) {
            Logger.e(TAG, "bookInfo is null");
            return "";
        }
        return PictureUtils.getPosterUrl(bookInfo.getPicture(), false, false, false);
    }

    /**
     * 获取章节节信息
     *
     * @param chapterSourceInfoList 所属规格的章节下载信息
     * @param definition 规格
     */
    public static ChapterSourceInfo getChapterSourceInfo(List<ChapterSourceInfo> chapterSourceInfoList, int definition) {
        // Returns the first entry whose definition equals the argument. Each entry is
        // dereferenced, so the list must not contain nulls.
        if (CollectionUtils.isEmpty(chapterSourceInfoList)) {
            return null;
        }

        for (ChapterSourceInfo chapterSourceInfo : chapterSourceInfoList) {
            if (chapterSourceInfo.getDefinition() == definition) {
                return chapterSourceInfo;
            }
        }

        return null;
    }

    /**
     * 获取书籍背景图
     *
     * @param bookInfo 书籍信息
     * @return 书籍背景图
     */
    public static String getBackgroudPic(BookInfo bookInfo) {
        // Walks picture, then the background list, its first item and that item's first URL,
        // returning "" and logging at whichever step is missing.
        if (bookInfo == null) {
            Logger.e(TAG, "bookInfo is null");
            return "";
        }

        AdDisplayConfig packageBookCover = bookInfo.getPicture();
        if (packageBookCover == null) {
            Logger.e(TAG, "picture is null");
            return "";
        }

        List<PictureItem> pictures = packageBookCover.getBackground();

        if (CollectionUtils.isEmpty(pictures)) {
            Logger.e(TAG, "background is null");
            return "";
        }

        PictureItem pictureItem = pictures.get(0);
        if (pictureItem == null) {
            Logger.e(TAG, "pictureItem is null");
            return "";
        }

        List<String> urls = pictureItem.getUrl();
        if (CollectionUtils.isEmpty(urls)) {
            Logger.e(TAG, "urls is null");
            return "";
        }

        // The first URL is passed through StringUtils.trimNonBlankStr with "" as the fallback
        // argument.
        return StringUtils.trimNonBlankStr(urls.get(0), "");
    }
}
