/*
 * Turns a successful player-list flow into a PlayerItemList and hands it to the callback.
 * handleFlowSucceed pulls BookInfo, PlayRecord, ChapterInfo, PlayInfo and the start chapter id
 * from the result event by key. It builds a one-chapter list, making the ChapterInfo from player
 * info, play record and play info when the event has none, and generates the item list.
 * handlePlayerItemList then attaches play info and the origin, sets the start second and calls
 * back. A cancelled task or missing input ends the flow with only a log, so the callback is not
 * invoked in those cases.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.http.bean.PlayInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

public class StartPlayTaskHandler extends FlowListenerAdapter<PlayerListRequest> {
    private static final String TAG = "Content_Audio_init_StartPlayTaskHandler";

    public final FlowTask task;
    public final PlayerItemListListener callback;

    public StartPlayTaskHandler(FlowTask task, @NonNull PlayerItemListListener callback) {
        this.task = task;
        this.callback = callback;
    }

    /**
     * The chapter id comes from playerInfo when it is not blank. Record fields are copied only if
     * the record names that same chapter, and otherwise the record supplies everything. With
     * neither, the result is null, and the caller treats that as an error.
     */
    private ChapterInfo buildChapterInfo(PlayInfo playInfo, PlayerInfo playerInfo, BookInfo bookInfo,
        PlayRecord playRecord) {
        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.setBookId(bookInfo.getBookId());

        if (StringUtils.isNotBlank(playerInfo.getChapterId())) {
            chapterInfo.setChapterId(playerInfo.getChapterId());
            chapterInfo.setChapterName(playerInfo.getChapterName());

            if (playRecord != null && StringUtils.isEqual(playRecord.getChapterId(), playerInfo.getChapterId())) {
                chapterInfo.setChapterIndex(playRecord.getChapterIndex());
                chapterInfo.setChapterName(playRecord.getChapterName());
                chapterInfo.setSpChapterId(playRecord.getSpChapterId());
            }
        } else if (playRecord != null) {
            chapterInfo.setChapterId(playRecord.getChapterId());
            chapterInfo.setChapterIndex(playRecord.getChapterIndex());
            chapterInfo.setChapterName(playRecord.getChapterName());
            chapterInfo.setSpChapterId(playRecord.getSpChapterId());
        } else {
            AppLog2.error5(TAG, "getPlayChapterInfo: invalid chapterId");
            return null;
        }

        if (playInfo != null) {
            List<ChapterSourceInfo> chapterSourceInfoList = new ArrayList<>();
            ChapterSourceInfo chapterSourceInfo = new ChapterSourceInfo();
            chapterSourceInfo.setDuration(playInfo.getTotal());
            chapterSourceInfo.setUrl(playInfo.getPlayUrl());
            chapterSourceInfo.setSpId(playInfo.getSpId());
            chapterSourceInfo.setSpChapterId(playInfo.getSpChapterId());
            // The source size is divided by 1024 and cast to int; for example, 2,097,152 gives
            // 2048.
            chapterSourceInfo.setFileSize((int) (playInfo.getSourceSize() / 1024));
            chapterSourceInfoList.add(chapterSourceInfo);
            chapterInfo.setChapterSourceInfos(chapterSourceInfoList);
            chapterInfo.setTrial(playInfo.getTrial());
            chapterInfo.setTrialDuration(playInfo.getTrialDuration());
            // The play info's sp chapter id overrides any value copied from the play record above.
            chapterInfo.setSpChapterId(playInfo.getSpChapterId());
            chapterInfo.setSpId(playInfo.getSpId());
        }
        return chapterInfo;
    }

    private void handlePlayerItemList(@NonNull PlayerListRequest request, @NonNull PlayerInfo playerInfo,
        @NonNull ResultEvent result, PlayerItemList playerItemList) {
        if (playerItemList == null) {
            // A null list reports a fixed code and message to the callback when one exists,
            // otherwise only logs.
            if (callback == null) {
                AppLog2.error5(TAG, "handlePlayerItemList: playerItemList is null & call back is null");
            } else {
                callback.onGetPlayerItemListError(String.valueOf(40020737),
                    "chapter list is empty");
                AppLog2.error5(TAG, "handlePlayerItemList: playerItemList is null");
            }
            return;
        }

        String errResultCode = result.getResultCode();
        PlayInfo playInfo = result.getTargetObj("PlayInfo", PlayInfo.class);
        // For this result code any play info in the event is dropped, so the list carries none.
        if (StringUtils.isEqual(errResultCode, String.valueOf(404001))) {
            playInfo = null;
        }
        playerItemList.setPlayInfo(playInfo);
        playerItemList.setJustResetPlayList(false);

        if (request.getWhichToPlayer() != null) {
            playerItemList.setFromWhere(request.getWhichToPlayer().getWhere());
        }

        PlayerItem playerItem = playerItemList.getCurrentPlayItem();
        if (playerItem == null) {
            AppLog2.error5(TAG, "handlePlayerItemList: currentPlayItem is null");
            return;
        }

        AppLog2.info3(TAG, "handlePlayerItemList: init playerItemList success, tartChapterId = " + playerItem.getChapterId());

        // Start time applies only when the current item is the chapter the player asked for and
        // the time is not negative; for example, -1 keeps the item's own start.
        if (StringUtils.isEqual(playerItem.getChapterId(), playerInfo.getChapterId())) {
            if (playerInfo.getStartTime() >= 0) {
                playerItem.setStartSec(playerInfo.getStartTime());
                AppLog2.info3(TAG, "handlePlayerItemList: init playerItemList success, startTime = " + playerInfo.getStartTime());
            }
        }

        if (callback != null) {
            callback.onGetPlayerItemListBack(playerItemList);
        } else {
            AppLog2.error5(TAG, "handlePlayerItemList: call back is null");
        }
    }

    @Override
    public void handleFlowSucceed(@NonNull FlowTask flowContext, String flowClineFlag, PlayerListRequest request,
        ResultEvent retEventData) {
        // The base handler runs before the cancellation check, so it sees even a cancelled flow.
        super.handleFlowSucceed(flowContext, flowClineFlag, request, retEventData);

        if (task == null || task.isCanceled()) {
            AppLog2.warn3(TAG, "handleFlowSucceed: canceled");
            return;
        }

        if (retEventData == null || request == null) {
            AppLog2.error5(TAG, "handleFlowSucceed: result is null");
            return;
        }

        PlayerInfo playerInfo = request.getPlayerInfo();
        if (playerInfo == null) {
            AppLog2.error5(TAG, "handleFlowSucceed: playerInfo is null");
            return;
        }

        BookInfo bookInfo = retEventData.getTargetObj("BookInfo", BookInfo.class);
        PlayRecord playRecord = retEventData.getTargetObj("PlayRecord", PlayRecord.class);
        if (bookInfo == null) {
            AppLog2.error5(TAG, "handleFlowSucceed: bookInfo is null");
            return;
        }

        ChapterInfo chapterInfo = retEventData.getTargetObj("ChapterInfo", ChapterInfo.class);
        PlayInfo playInfo = retEventData.getTargetObj("PlayInfo", PlayInfo.class);

        // A ChapterInfo from the event takes precedence; one is built only when the event has
        // none.
        if (chapterInfo == null) {
            chapterInfo = buildChapterInfo(playInfo, playerInfo, bookInfo, playRecord);
        }
        if (chapterInfo == null) {
            AppLog2.error5(TAG, "handleFlowSucceed: play chapterInfo is null");
            return;
        }

        // The generated list starts from this single chapter.
        List<ChapterInfo> chapterInfoList = ListUtils.newArrayList();
        chapterInfoList.add(chapterInfo);

        String startChapterId = retEventData.getTargetObj("start_chapter_id", String.class);
        PlayerItemList playerItemList = AudioBeanConvertUtil.generatePlayerItemList(chapterInfoList,
                AudioBeanConvertUtil.convert2PlayBookInfo(bookInfo), startChapterId, null, playRecord);
        handlePlayerItemList(request, playerInfo, retEventData, playerItemList);
    }
}
