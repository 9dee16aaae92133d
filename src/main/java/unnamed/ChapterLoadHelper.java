/*
 * Builds the chapter lists and request parameters used to load an audio book's playlist.
 * getChaptersByIdEventParams assembles a request from the player info, play record and local
 * chapters. It seeds a deque of chapter-id sources and takes a sort order from the saved per-book
 * playback order, while initLoadPlayRequestDeque rebuilds that deque with a default-chapter entry
 * at the tail. buildChapterInfoList converts local chapters and then cached chapters into
 * ChapterInfo objects, adding a cached one only when its id is not yet present, and sorts the
 * result by chapter index. Failed loads map error codes to toast messages, and revertPlayerList
 * flips a playlist and its current position when the requested order differs.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.impl.player.dao.RecordPlaybackOrder;
import com.huawei.reader.content.impl.player.net.GetChaptersByIdEventParams;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.listen.R;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class ChapterLoadHelper {
    private static final String TAG = "Content_Audio_Play_LoadChaptersHelper";

    /**
     * 获取章节请求条数
     */
    public static final int GET_CHAPTERS_COUNT_30 = 30;

    /**
     * 章节排序类，按指定的升序或降序比较章节序号
     */
    public static final class ChapterSortComparator
            implements Serializable, Comparator<ChapterInfo> {

        public static final long serialVersionUID = 8338621955769118870L;

        /**
         * Sort key compared with the DESC value; any other string, including null, gives ascending
         * order.
         */
        public String mSort;

        public ChapterSortComparator(String sort) {
            mSort = sort;
        }

        @Override
        public int compare(ChapterInfo o1, ChapterInfo o2) {
            // Descending swaps the operands, so chapters with indexes 3 and 5 come out as 5 then
            // 3.
            if (GetBookChaptersEvent.ChaptersSortOrder.DESC.getSort().equals(mSort)) {
                return Integer.compare(o2.getChapterIndex(), o1.getChapterIndex());
            }

            return Integer.compare(o1.getChapterIndex(), o2.getChapterIndex());
        }
    }

    /**
     * 对章节列表排序
     */
    public static void doChapterRspSort(List<ChapterInfo> chapterInfoList, String sort) {
        // A null list or a blank sort key leaves the list untouched; otherwise the caller's own
        // list is sorted in place.
        if (null == chapterInfoList || StringUtils.isBlank(sort)) {
            Logger.e(TAG, "doChapterRspSort: chapterInfoList is null or sort is null");
            return;
        }

        // Collections.sort is stable, so chapters with equal indexes keep their relative order.
        Collections.sort(chapterInfoList, new ChapterSortComparator(sort));
    }

    /**
     * 初始化章节请求类型队列
     * @param loadChapterParams 章节请求参数
     */
    public static void initLoadPlayRequestDeque(@NonNull GetChaptersByIdEventParams loadChapterParams) {

        // The finished deque always ends with DEFAULT_CHAPTER_ID: an outside chapter id plus a
        // record chapter id gives OUT, RECORD, DEFAULT, and neither gives DEFAULT alone.
        PlayRecord record = loadChapterParams.getPlayRecord();
        ArrayDeque<GetChaptersByIdEventParams.ChapterIdType> requestDeque = new ArrayDeque<>();
        // 传入章节不为空时，按传入章节id、记录章节id、首章的顺序加入到请求队列
        if (!StringUtils.isBlank(loadChapterParams.getChapterId())) {
            Logger.i(TAG, "initLoadPlayRequestDeque, out chapterId is not blank, add to queue");
            requestDeque.add(GetChaptersByIdEventParams.ChapterIdType.OUT_CHAPTER_ID);

            if (record != null && StringUtils.isNotBlank(record.getChapterId())) {
                Logger.i(TAG, "initLoadPlayRequestDeque, record chapterId is not blank, add to queue");
                requestDeque.add(GetChaptersByIdEventParams.ChapterIdType.RECORD_CHAPTER_ID);
            }
        }

        // This branch excludes the earlier one, so RECORD_CHAPTER_ID is added at most once.
        if (StringUtils.isBlank(loadChapterParams.getChapterId())) {
            // 传入章节为空时，按记录章节id、首章的顺序加入到请求队列
            if (record != null && StringUtils.isNotBlank(record.getChapterId())) {
                Logger.i(TAG, "initLoadPlayRequestDeque, record chapterId is not blank, add to queue");
                requestDeque.add(GetChaptersByIdEventParams.ChapterIdType.RECORD_CHAPTER_ID);
            }
        }
        // 最后加入首章
        Logger.i(TAG, "initLoadPlayRequestDeque, default first chapterId add to queue");
        requestDeque.add(GetChaptersByIdEventParams.ChapterIdType.DEFAULT_CHAPTER_ID);
        // The deque is stored on the parameters object the caller passed in, so the caller sees
        // the result there and not through a return value.
        loadChapterParams.setRequestListDeque(requestDeque);
    }

    /**
     * 组装请求参数
     */
    public static GetChaptersByIdEventParams getChaptersByIdEventParams(PlayRecord playRecord,
            List<BookChapter> localChapters, PlayerInfo playerInfo, PlayBookInfo playBookInfo) {
        // Returns null when there is no player info, so callers must check the result before using
        // it.
        if (playerInfo == null) {
            Logger.e(TAG, "playerInfo is null");
            return null;
        }
        GetChaptersByIdEventParams loadBookChpaterParams = new GetChaptersByIdEventParams();
        loadBookChpaterParams.setBookId(playerInfo.getBookId());
        loadBookChpaterParams.setChapterId(playerInfo.getChapterId());
        loadBookChpaterParams.setSpId(playerInfo.getSpId());
        loadBookChpaterParams.setPlayRecord(playRecord);
        loadBookChpaterParams.setLocalChapterList(localChapters);
        loadBookChpaterParams.setNeedPlay(playerInfo.isNeedPlay());
        // Requests up to GET_CHAPTERS_COUNT_30 chapters both after and before the target chapter.
        loadBookChpaterParams.setCountNext(GET_CHAPTERS_COUNT_30);
        loadBookChpaterParams.setCountPrevious(GET_CHAPTERS_COUNT_30);
        // This deque starts with OUT_CHAPTER_ID whatever the player's chapter id is. It adds
        // RECORD_CHAPTER_ID only for a non-blank record chapter id and has no DEFAULT_CHAPTER_ID
        // entry.
        ArrayDeque<GetChaptersByIdEventParams.ChapterIdType> requestListDeque = new ArrayDeque<>();
        requestListDeque.add(GetChaptersByIdEventParams.ChapterIdType.OUT_CHAPTER_ID);
        if (playRecord != null && StringUtils.isNotBlank(playRecord.getChapterId())) {
            requestListDeque.add(GetChaptersByIdEventParams.ChapterIdType.RECORD_CHAPTER_ID);
        }
        loadBookChpaterParams.setRequestListDeque(requestListDeque);
        RecordPlaybackOrder record = RecordPlaybackOrderManager.getInstance().getPlaySortForBookId(playerInfo.getBookId());
        // With no saved order for this book, or a saved ascending one, the request sorts
        // ascending; only a saved descending order gives DESC.
        GetBookChaptersEvent.ChaptersSortOrder sortOrder =
                (record == null || record.getAsc()) ? GetBookChaptersEvent.ChaptersSortOrder.ASC
                        : GetBookChaptersEvent.ChaptersSortOrder.DESC;
        loadBookChpaterParams.setSort(sortOrder.getSort());
        // A supplied PlayBookInfo is used as is; otherwise one is converted from the player info.
        if (playBookInfo != null) {
            loadBookChpaterParams.setPlayBookInfo(playBookInfo);
        } else {
            loadBookChpaterParams.setPlayBookInfo(AudioBeanConvertUtil.convert2PlayBookInfo(playerInfo));
        }
        return loadBookChpaterParams;
    }

    /**
     * 获取章节播放列表失败后统一拦截错误提示
     * @param errorCode 错误码
     */
    public static void handlerErrorCode(String errorCode) {
        // The chain checks the known codes in order and starts from a generic inner-error message.
        // Only when no code matches does it switch to the network-error message, and only if there
        // is no connection.
        int id = R.string.content_play_inner_error;
        if (StringUtils.isEqual(errorCode, "401027")) {
            id = R.string.overseas_hrwidget_book_is_offline;
        } else if (StringUtils.isEqual(errorCode, String.valueOf(401028))
                || StringUtils.isEqual(errorCode, String.valueOf(401001))
                || StringUtils.isEqual(errorCode, String.valueOf(401102))) {
            id = R.string.content_play_init_error;
        } else if (StringUtils.isEqual(errorCode, StringUtils.trimAndToString(10020101))
                || StringUtils.isEqual(errorCode, StringUtils.trimAndToString(40020101))) {
            id = R.string.content_comment_detail_get_data_error;
        } else if (StringUtils.isEqual(String.valueOf(10020103), errorCode)) {
            id = R.string.overseas_bookshelf_request_out_of_service_toast;
        } else if (!NetworkChangeMonitor.isNetworkConn()) {
            id = R.string.content_toast_network_error;
        }
        // Exactly one short toast is shown per call, even for a null or unknown code.
        ToastUtils.toastShortMsg(id);
    }

    /**
     * 转换成该集合中的数据格式
     * @param localChapters 本地章节
     * @param cacheInfos 缓存章节
     * @param bookId 书籍Id
     */
    public static List<ChapterInfo> buildChapterInfoList(List<BookChapter> localChapters, List<CacheInfo> cacheInfos,
            String bookId) {
        // 保留ChapterInfo, 将从其他来源获取的章节列表转化为该对象
        List<ChapterInfo> chapterList = new ArrayList<>();
        // A blank book id returns an empty list and skips both sources.
        if (StringUtils.isBlank(bookId)) {
            return chapterList;
        }
        // 本地章节处理
        addLocalChapters(localChapters, bookId, chapterList);
        // 缓存的章节处理
        addCacheChapters(cacheInfos, bookId, chapterList);
        // 按章节顺序排序
        Collections.sort(chapterList,
                (ChapterInfo o1, ChapterInfo o2) -> Integer.compare(o1.getChapterIndex(), o2.getChapterIndex()));
        // Sorted ascending by index; cached chapters without extension info carry index -1, so
        // they sort before chapters with non-negative indexes.
        return chapterList;
    }

    /**
     * 添加本地保存的书籍章节
     * @param localChapters 本地章节列表
     * @param bookId 章节所在书籍ID
     * @param chapterList 章节列表
     */
    public static void addLocalChapters(List<BookChapter> localChapters, String bookId,
            List<ChapterInfo> chapterList) {
        // A null or empty list adds nothing, and null entries are skipped.
        if (CollectionUtils.isNotEmpty(localChapters)) {
            for (BookChapter bookChapter : localChapters) {
                if (null == bookChapter) {
                    continue;
                }

                ChapterInfo chapterItem = new ChapterInfo();
                chapterItem.setBookId(bookId);
                chapterItem.setChapterId(StringUtils.trimNonNullStr(bookChapter.getChapterId(), ""));
                chapterItem.setChapterIndex(bookChapter.getChapterIndex());
                chapterItem.setChapterName(StringUtils.trimNonNullStr(bookChapter.getChapterTitle(), ""));
                chapterItem.setIndexFlag(bookChapter.getIndexFlag());

                ChapterSourceInfo sourceItem = new ChapterSourceInfo();
                // 文件大小，单位为Kb, 当前是B
                sourceItem.setFileSize((int) (bookChapter.getChapterTotalSize() / 1024));
                sourceItem.setSpChapterId(bookChapter.getSpChapterId());
                sourceItem.setSpId(bookChapter.getSpId());

                // Math.toIntExact exists only from API level 24 (N) and throws ArithmeticException
                // when the time exceeds the int range. On older devices or on overflow the
                // duration stays unset, but the chapter is still added.
                try {
                    // 版本支持判断
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        sourceItem.setDuration(Math.toIntExact(bookChapter.getChapterTime()));
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "translateLocalChapterList, get duration error");
                }

                // Each local chapter gets exactly one source entry.
                List<ChapterSourceInfo> sourceList = new ArrayList<>(1);
                sourceList.add(sourceItem);
                chapterItem.setChapterSourceInfos(sourceList);
                // 已购买章节付费类型设为 免费
                if (3 == bookChapter.getChapterPurchaseStatus()) {
                    chapterItem.setChapterPayType(0);
                }

                // Local chapters are appended without a duplicate check; because they go in first,
                // a cached chapter with the same id is the one dropped.
                chapterList.add(chapterItem);
            }
        }
    }

    /**
     * 添加列表中尚不存在的缓存书籍章节
     * @param cacheInfos 缓存章节列表
     * @param bookId 章节所在书籍ID
     * @param chapterList 章节列表
     */
    public static void addCacheChapters(List<CacheInfo> cacheInfos, String bookId, List<ChapterInfo> chapterList) {
        if (CollectionUtils.isNotEmpty(cacheInfos)) {
            for (CacheInfo cacheItem : cacheInfos) {
                // isChapterAbsent runs against the list as it grows, so later cache entries
                // repeating an id already added, whether from local or cached data, are skipped
                // too.
                if ((null == cacheItem) || !isChapterAbsent(cacheItem.getChapterId(), chapterList)) {
                    continue;
                }

                // Without extension info the chapter is still added, but with no source list,
                // index -1, an empty name and index flag 0.
                ChapterInfo4 cacheExt = cacheItem.getCacheInfoExt();

                ChapterInfo chapterItem = new ChapterInfo();
                chapterItem.setBookId(bookId);
                chapterItem.setChapterId(StringUtils.trimNonNullStr(cacheItem.getChapterId(), ""));

                if (null != cacheExt) {
                    ChapterSourceInfo sourceItem = new ChapterSourceInfo();
                    // 文件大小，单位为Kb, 当前是B
                    sourceItem.setFileSize((int) (cacheExt.getTotalSize() / 1024));
                    sourceItem.setSpChapterId(cacheExt.getSpChatperId());

                    try {
                        // 版本支持判断
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            sourceItem.setDuration(Math.toIntExact(cacheExt.getChapterTime()));
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "translateCacheChapterList, get duration error");
                    }

                    List<ChapterSourceInfo> sourceList = new ArrayList<>(1);
                    sourceList.add(sourceItem);
                    chapterItem.setChapterSourceInfos(sourceList);
                }
                chapterItem.setChapterIndex((null == cacheExt) ? -1 : cacheExt.getChapterIndex());
                chapterItem.setChapterName(StringUtils.trimNonNullStr((null == cacheExt) ? "" :
                        cacheExt.getChapterTitle(), ""));
                chapterItem.setIndexFlag((null == cacheExt) ? 0 : cacheExt.getIndexFlag());
                // 已购买章节付费类型设为 免费
                if (3 == cacheItem.getChapterPurchaseStatus()) {
                    chapterItem.setChapterPayType(0);
                }

                chapterList.add(chapterItem);
            }
        }
    }

    /**
     * 判断指定章节id对应的项在列表中是否不存在
     *
     * @param checkChapterId 要检查的章节id
     * @param chapters 章节列表
     * @return 是否不存在
     */
    public static boolean isChapterAbsent(String checkChapterId,
            List<ChapterInfo> chapters) {
        // A null or empty list reports every id as absent.
        if (CollectionUtils.isEmpty(chapters)) {
            return true;
        }

        for (ChapterInfo chapter : chapters) {
            // A linear scan in which null entries never match, so each call costs one pass over
            // the list.
            if ((null == chapter) || !StringUtils.isEqual(checkChapterId, chapter.getChapterId())) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 播放顺序与指定顺序不一致时，反转播放列表
     * @param playerList 播放列表信息
     * @param playerOrder true正序，false逆序
     */
    public static void revertPlayerList(PlayerItemList playerList, boolean playerOrder) {
        // A null list only logs and returns.
        if (playerList == null) {
            Logger.e(TAG, "playerItemList is null");
            return;
        }
        // 顺序不一致时，调整列表排序
        if (playerList.isPlayOrder() ^ playerOrder) {
            // An empty item list also leaves the play order flag unchanged.
            if (CollectionUtils.isNotEmpty(playerList.getPlayerItems())) {
                List<PlayerItem> tempPlayerList = playerList.getPlayerItems();
                // Reverses in place the list returned by getPlayerItems, then stores that same
                // list back.
                Collections.reverse(tempPlayerList);
                // 调整播放列表
                playerList.setPlayerItems(tempPlayerList);
                // The position is mirrored so that the same item stays selected: in a list of 10,
                // position 2 becomes 10 - 1 - 2 = 7.
                int position = playerList.getPlayerPosition();
                // 调整播放下标
                playerList.setPlayerPosition(tempPlayerList.size() - 1 - position);
                // 设置播放章节顺序
                playerList.setPlayOrder(playerOrder);
            }
        }
    }
}
