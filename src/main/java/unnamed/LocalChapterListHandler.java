/*
 * Turns locally cached chapters of an audiobook into a PlayerItemList for the player. When the
 * local load succeeds, it asks AudioBookUtils for the book's history play record, then converts
 * the book, chapters, cache infos and record into the list. If a record exists but the list's
 * start chapter is not among the items, playback restarts from position 0 and a network or
 * service-country toast may be shown. Otherwise the list goes straight to listener, and load
 * failures and a failed conversion reach listener as error callbacks.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.listen.R;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class LocalChapterListHandler implements LocalChaptersLoader.LoadLocalChaptersCallback {
    private static final String TAG = "Content_Audio_init_LoadLocalPlayerListHandler";

    /**
     * Supplies the PlayerInfo and the source; a null request or PlayerInfo ends
     * onLoadLocalChaptersSuccess with only a log line.
     */
    public final PlayerListRequest playerListRequest;
    public final PlayerItemListListener listener;

    public LocalChapterListHandler(PlayerListRequest request, @NonNull PlayerItemListListener listenr) {
        playerListRequest = request;
        listener = listenr;
    }

    @Override
    public void onLoadLocalChaptersSuccess(@Nullable final BookInfo bookInfo, List<CacheInfo> cacheInfoList,
                                           List<BookChapter> bookChapters) {
        AppLog2.i(TAG, "onLoadLocalChaptersSuccess: ready to generate local player list ...");
        if (playerListRequest == null || playerListRequest.getPlayerInfo() == null) {
            AppLog2.e(TAG, "onLoadLocalChaptersSuccess: failed");
            return;
        }

        final PlayerInfo playerInfo = playerListRequest.getPlayerInfo();
        final List<CacheInfo> finalCacheInfoList = cacheInfoList;
        final List<BookChapter> finalBookChapters = bookChapters;
        // The list is built in the callback of the history lookup, so listener hears nothing until
        // that lookup answers.
        AudioBookUtils.getHistoryPlayRecord((playRecord, chapterIds) -> {
            buildPlayerList(playerInfo, bookInfo, finalBookChapters, finalCacheInfoList, playRecord, chapterIds);
        }, "", playerInfo.getBookId());
    }

    private void buildPlayerList(PlayerInfo playerInfo, BookInfo bookInfo, List<BookChapter> finalBookChapters,
        List<CacheInfo> bookCacheInfos, PlayRecord playRecord, String chapterIds) {
        // A chapter id already set on playerInfo takes precedence; only an empty one is filled
        // from the play record before the conversion reads it.
        if (StringUtils4.isEmpty(playerInfo.getChapterId()) && playRecord != null) {
            playerInfo.setChapterId(playRecord.getChapterId());
        }
        PlayerItemList playerItemList = AudioBeanConvertUtil.convertFromOffline(bookInfo, playerInfo, 	finalBookChapters,playRecord, bookCacheInfos);
        if (playerItemList == null) {
            AppLog2.w(TAG, "playerItemList is null.");
            deliverPlayerList(null, playerInfo);
            return;
        }
        AppLog2.i(TAG, "onLoadLocalChaptersSuccess: generate local player list success");
        PlayerSource whichToPlayer = playerListRequest.getWhichToPlayer();
        // A null source falls back to PlayerSource.OTHER.
        playerItemList.setFromWhere((whichToPlayer == null ? PlayerSource.OTHER : whichToPlayer).getWhere());
        // 如果有播放记录，且播放记录对应的章节不在章节列表，需要重新播放列表
        boolean isStartChapterInList = isStartChapterInList(playRecord, playerItemList);
        if (isStartChapterInList) {
            if (listener == null) {
                AppLog2.e(TAG, "onLoadLocalChaptersSuccess: call back is null");
            } else {
                listener.onGetPlayerItemListBack(playerItemList);
            }
        } else {
            playerItemList.setPlayerPosition(0);
            deliverPlayerList(playerItemList, playerInfo);
        }
    }

    /**
     * True when some item's chapter id equals the list's start chapter id; with no match, true
     * only when there is no play record. Example: a record exists and the start chapter is absent
     * from the items, so this returns false and the list is replayed from position 0.
     */
    private boolean isStartChapterInList(PlayRecord playRecord, PlayerItemList playerItemList) {
        if (CollectionUtils.isNotEmpty(playerItemList.getPlayerItems())) {
            for (ChapterInfo chapter : playerItemList.getPlayerItems()) {
                if (StringUtils4.isEqual(playerItemList.getStartChapterId(), chapter.getChapterId())) {
                    return true;
                }
            }
        }
        return playRecord == null;
    }

    /**
     * Toasts are shown only when playerInfo asks to play: no network is checked first, otherwise
     * out of service country, so at most one appears. The listener is then called in both cases,
     * and a null list is reported as an error with the fixed code and message below.
     */
    private void deliverPlayerList(PlayerItemList playerItemList, @NonNull PlayerInfo playerInfo) {
        if (playerInfo.isNeedPlay()) {
            if (NetworkChangeMonitor.isNetworkConn() == false) {
                ToastUtils.toastShortMsg(R.string.no_internet_connection_try_later);
            } else if (!CountryManager.getInstance().isInServiceCountry()) {
                ToastUtils.toastShortMsg(R.string.overseas_bookshelf_request_out_of_service_toast);
            }
        }

        if (listener == null) {
            AppLog2.e(TAG, "goPlayNoRecord: call back is null");
            return;
        }

        if (playerItemList != null) {
            AppLog2.i(TAG, "goPlayNoRecord: generate local player list success");
            listener.onGetPlayerItemListBack(playerItemList);
        } else {
            AppLog2.i(TAG, "goPlayNoRecord: playerItemList is null");
            listener.onGetPlayerItemListError(String.valueOf(40020101), "chapter list is empty");
        }
    }

    @Override
    public void onLoadLocalChaptersFail(String errCode, String errMsg) {
        // Logged, then passed on to the listener as an error callback.
        AppLog2.e(TAG, "onLoadLocalChaptersFail: errCode = " + errCode + ", errMsg = " + errMsg);
        if (listener != null) {
            listener.onGetPlayerItemListError(errCode, errMsg);
        }
    }
}
