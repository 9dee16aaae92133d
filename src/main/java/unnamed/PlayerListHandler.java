/*
 * Flow listener that builds the audio player's item list when the data-gathering flow succeeds.
 * handleFlowSucceed reads the online chapter list and the book info, falling back from result to
 * request for the book. It picks the start chapter and generates a PlayerItemList.
 * applyPlayerState then attaches local-download and cache maps, the origin and the start offset
 * before the list goes to the callback. A null or cancelled task ends both handlers early, and
 * failure is only logged.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlayerInfo;

import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public class PlayerListHandler extends FlowListenerAdapter<PlayerListRequest> {
    /**
     * A null task is treated the same as a cancelled one by both handlers.
     */
    public final FlowTask task;

    /**
     * When true, the start chapter id and the PlayInfo come from the request instead of
     * defaulting.
     */
    public final boolean startFromChapter;

    public final PlayerItemListListener callback;

    public PlayerListHandler(FlowTask task, boolean startFromChapter,
        @NonNull PlayerItemListListener callback) {
        this.task = task;
        this.startFromChapter = startFromChapter;
        this.callback = callback;
    }

    /**
     * The result's BookInfo wins; the request's is the fallback; the method returns null if
     * neither has one.
     */
    private BookInfo getBookInfo(@NonNull PlayerListRequest request, @NonNull ResultEvent result) {
        BookInfo bookInfo = result.getTargetObj("BookInfo", BookInfo.class);
        return bookInfo == null
            ? request.getTargetObj("BookInfo", BookInfo.class)
            : bookInfo;
    }

    /**
     * Mutates itemList in place and does nothing when it is null. The list is flagged as a reset
     * when the handler starts from a chapter or a PlayInfo was given.
     */
    private void applyPlayerState(@NonNull PlayerListRequest request, @NonNull ResultEvent result,
        String currentPlayChapterId, PlayInfo playInfo, PlayerItemList itemList) {
        if (itemList == null) {
            return;
        }
        List<CacheInfo> cacheChapterList = result.getObjToList("cache_chapter_list",
            CacheInfo.class);
        List<BookChapter> localDownloadChapterList = result.getObjToList(
            "local_download_chapter_list", BookChapter.class);
        itemList.setJustResetPlayList(startFromChapter || playInfo != null);
        // Both maps are built by list2Map using the chapter-id and cache-info id functions from
        // AudioBeanConvertUtil.
        Map<String, BookChapter> downloadChapterMap = ListMapper.list2Map(localDownloadChapterList.iterator(),
            new AudioBeanConvertUtil.ChapterInfoIdFunction());
        itemList.setLocalChapterMap(downloadChapterMap);
        Map<String, CacheInfo> cacheInfoMap = ListMapper.list2Map(cacheChapterList.iterator(),
            new AudioBeanConvertUtil.CacheInfoIdFunction());
        itemList.setCacheInfoMap(cacheInfoMap);

        if (request.getWhichToPlayer() != null) {
            itemList.setFromWhere(request.getWhichToPlayer().getWhere());
        }

        PlayerItem currentPlayItem = itemList.getCurrentPlayItem();
        PlayerInfo playerInfo = request.getPlayerInfo();

        // The saved start time is applied only when the current item is the chapter chosen in
        // handleFlowSucceed and the request carries PlayerInfo.
        if (currentPlayItem != null
            && StringUtils3.isEqual(currentPlayItem.getChapterId(), currentPlayChapterId)
            && playerInfo != null) {
            currentPlayItem.setStartSec(playerInfo.getStartTime());
        }
    }

    /**
     * Logs the result code and description unless the task is missing or cancelled; the callback
     * is not called here.
     */
    @Override
    public void handleFlowFailed(@NonNull FlowTask flowContext, String stepKey, PlayerListRequest request,
        ResultEvent result) {
        super.handleFlowFailed(flowContext, stepKey, request, result);
        if (task == null || task.isCanceled()) {
            AppLog2.w("Content_Audio_init_GeneratePlayerListHandler",
                "handleFlowFailed: canceled");
            return;
        }

        if (result != null) {
            AppLog2.e("Content_Audio_init_GeneratePlayerListHandler",
                "handleFlowFailed: " + "errorCode = " + result.getResultCode() + ", errorMsg = "
                    + result.getDesc());
        }

    }

    @Override
    public void handleFlowSucceed(@NonNull FlowTask flowContext, String stepKey, PlayerListRequest request,
        ResultEvent result) {
        super.handleFlowSucceed(flowContext, stepKey, request, result);
        AppLog2.i("Content_Audio_init_GeneratePlayerListHandler",
            "handleFlowSucceed: ready to generate player list ...");
        if (task == null || task.isCanceled()) {
            AppLog2.w("Content_Audio_init_GeneratePlayerListHandler",
                "handleFlowSucceed: canceled");
            return;
        }

        // Checks for a null request or result before any getTargetObj or getObjToList call is made
        // on them.
        if (result == null || request == null) {
            AppLog2.e("Content_Audio_init_GeneratePlayerListHandler",
                "handleFlowSucceed: result or parameter is null");
            return;
        }

        List<ChapterInfo> chapterList = result.getObjToList("online_chapter_list",
            ChapterInfo.class);
        BookInfo bookInfo = getBookInfo(request, result);
        if (bookInfo == null) {
            AppLog2.e("Content_Audio_init_GeneratePlayerListHandler",
                "handleFlowSucceed: bookInfo is null");
            return;
        }

        PlayRecord playRecord = request.getTargetObj("PlayRecord", PlayRecord.class);
        String currentPlayChapterId = null;
        PlayInfo playInfo = null;

        // Without startFromChapter, both values stay null, so the first-chapter default below
        // always applies when a first chapter exists.
        if (startFromChapter) {
            currentPlayChapterId = request.getTargetObj("start_chapter_id", String.class);
            playInfo = request.getTargetObj(
                "PlayInfo", PlayInfo.class);
        }

        // 若未指定起播章节且目录列表不为空，则默认从第一章开始播
        ChapterInfo chapterInfo = (ChapterInfo) CollectionUtils.getListElement(chapterList, 0);
        if (StringUtils3.isBlank(currentPlayChapterId) && chapterInfo != null) {
            currentPlayChapterId = chapterInfo.getChapterId();
        }

        AppLog2.i("Content_Audio_init_GeneratePlayerListHandler",
            "handleFlowSucceed: current play chapterId = " + currentPlayChapterId);

        // Passes the chapter list, the converted book info, the chosen chapter id, null and the
        // play record; the returned list may be null.
        PlayerItemList itemList = AudioBeanConvertUtil.generatePlayerItemList(chapterList,
            AudioBeanConvertUtil.convert2PlayBookInfo(bookInfo), currentPlayChapterId, null, playRecord);
        applyPlayerState(request, result, currentPlayChapterId, playInfo, itemList);

        // The callback is checked only after the list has been built and adjusted.
        if (callback == null) {
            AppLog2.e("Content_Audio_init_GeneratePlayerListHandler",
                "handleFlowSucceed: call back is null");
            return;
        }

        if (itemList != null) {
            AppLog2.i("Content_Audio_init_GeneratePlayerListHandler",
                "handleFlowSucceed: init player list success");
            callback.onGetPlayerItemListBack(itemList);
        } else {
            // A null item list is reported with code 40020737 and the message "chapter list is
            // empty".
            callback.onGetPlayerItemListError(String.valueOf(40020737),
                "chapter list is empty");
        }
    }
}
