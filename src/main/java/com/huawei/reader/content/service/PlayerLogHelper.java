/*
 * Collects per-playback timing and source details keyed by play id, then reports a V016 play event
 * once the book's details arrive. recordPlaySrc and recordPlayStart create or update a PlayerLog
 * in a MemoryCache sized 10, and all cache access runs under the class lock. sendLog gathers the
 * current position, play source, item and list into PlayLogParams. reportPlayLog then starts a
 * BookInfoTask, and its PlayReportCallback builds and sends the event. For PLAY_EVENT the callback
 * reads the PlayerLog for the play id and adds open, close, start and end times, chapter length
 * and source; if that entry is missing, no event is sent.
 */
package com.huawei.reader.content.service;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.common.analysis.operation.v016.V016Event;
import com.huawei.reader.common.analysis.operation.v016.V016IfType;
import com.huawei.reader.common.player.model.PlayBookInfo;
import unnamed.BookInfoListener;
import com.huawei.reader.common.player.model.PlayerItem;
import unnamed.PlayerItemList;
import unnamed.BookInfoTask;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.utils.base.CheckUtils;
import com.huawei.reader.utils.base.HRTimeUtils;
import com.huawei.reader.utils.base.ListUtils;
import com.huawei.reader.utils.base.MemoryCache;

public final class PlayerLogHelper {

    /**
     * Created lazily on the first getInstance call.
     */
    public static PlayerLogHelper sInstance;

    /**
     * Maps a play id to its PlayerLog. The constructor argument 10 sets the cache's size.
     */
    public MemoryCache<String, PlayerLog> logCache = new MemoryCache<>(10);

    public static PlayerLogHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerLogHelper();
        }
        return sInstance;
    }

    /**
     * Returns null for an empty id or when no entry is cached under it.
     */
    public PlayerLog getPlayerLog(String playId) {
        if (StringUtils.isEmpty(playId)) {
            Logger.w("Player_PlayerLogHelper", "getPlayerLog: chapterId is empty");
            return null;
        }
        synchronized (PlayerLogHelper.class) {
            return logCache.get(playId);
        }
    }

    /**
     * The entry is created on first use. recordPlaySrc and recordPlayStart may run in either order
     * because both fill the same entry for a play id.
     */
    public void recordPlaySrc(String chapterId, String playId, PlaySrc playSrc) {
        synchronized (PlayerLogHelper.class) {
            PlayerLog playerLog = logCache.get(playId);
            if (playerLog == null) {
                playerLog = new PlayerLog();
                logCache.put(playId, playerLog);
            }
            playerLog.setPlaySrc(playSrc);
            playerLog.setChapterId(chapterId);
            playerLog.setPlayId(playId);
        }
    }

    public void recordPlayStart(String chapterId, String startTime, String playId) {
        synchronized (PlayerLogHelper.class) {
            PlayerLog playerLog = logCache.get(playId);
            if (playerLog == null) {
                playerLog = new PlayerLog();
                logCache.put(playId, playerLog);
            }
            playerLog.setChapterId(chapterId);
            playerLog.setPlayId(playId);
            // The open time comes from the local clock when this is recorded. The start time is
            // whatever string the caller passes in.
            playerLog.setOpenTime(HRTimeUtils.getLocalSystemCurrentTimeStr());
            playerLog.setStartTime(startTime);
        }
    }

    public void sendLog(PlayerItemList playList, PlayerItem currentPlayItem, @NonNull V016IfType playType,
        String playId) {
        if (playList == null) {
            Logger.e("Player_PlayerLogHelper", "sendLog error playerList is null");
            return;
        }
        if (currentPlayItem == null) {
            Logger.e("Player_PlayerLogHelper", "sendLog error currentPlayItem is null");
            return;
        }
        PlayLogParams params = new PlayLogParams();
        // The end time is the item's current playback position when sendLog is called.
        params.setEndTime(PlayerDataHelper.getCurrentPosition(currentPlayItem));
        params.setFromWhere(PlayerManager.getInstance().getWhichToPlayer());
        params.setIfType(playType);
        params.setPlayerItem(currentPlayItem);
        params.setPlayerItemList(playList);
        reportPlayLog(params, playId);
    }

    /**
     * 上报播放日志
     */
    private void reportPlayLog(PlayLogParams log, String playId) {
        // Reporting stops when the params are null or CheckUtils.checkNotNull fails for the list
        // or item.
        if (log == null || !CheckUtils.checkNotNull(log.getPlayerItemList(), log.getPlayerItem())) {
            Logger.e("Player_PlayerLogHelper", "param is null");
            return;
        }

        PlayBookInfo playBookInfo = log.getPlayerItemList().getPlayBookInfo();
        if (playBookInfo == null) {
            Logger.w("Player_PlayerLogHelper", "playBookInfo is null");
            return;
        }

        // The event is built in PlayReportCallback.onFinish once the task delivers book info.
        // onError only logs, so no event is sent.
        BookInfoTask task = new BookInfoTask(playBookInfo.getBookId(), new PlayReportCallback(log, playId));
        task.startTask();
    }

    public enum PlaySrc {
        /**
         * 播放来源： 1在线点击播放 2离线缓存播放
         */
        ONLINE_PLAY("1"),
        LOCAL_PLAY("2");

        public String mValue;

        PlaySrc(String value) {
            mValue = value;
        }

        public String value() {
            return mValue;
        }
    }

    public static class PlayerLog {
        public String openTime;

        public String playId;

        public String startTime;

        public String chapterId;

        public PlaySrc playSrc;

        private PlayerLog() {
        }

        public void setPlaySrc(PlaySrc playSrc) {
            this.playSrc = playSrc;
        }

        public PlaySrc getPlaySrc() {
            return playSrc;
        }

        /**
         * Both getters return "" instead of null, so the event never gets null open or start
         * times.
         */
        public String getOpenTime() {
            return openTime == null ? "" : openTime;
        }

        public String getPlayId() {
            return playId;
        }

        public String getStartTime() {
            return startTime == null ? "" : startTime;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public void setPlayId(String playId) {
            this.playId = playId;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * This is an inner class, so it can read the enclosing helper's cache through getPlayerLog.
     */
    public class PlayReportCallback implements BookInfoListener {
        public PlayLogParams logInfo;

        public String playId;

        public PlayReportCallback(PlayLogParams logInfo, String playId) {
            this.logInfo = logInfo;
            this.playId = playId;
        }

        @Override
        public void onError(String value) {
            Logger.w("Player_PlayerLogHelper", "get bookInfo error : " + value);
        }

        @Override
        public void onFinish(BookInfo bookInfo) {
            if (bookInfo == null) {
                Logger.w("Player_PlayerLogHelper", "bookInfo is null");
                return;
            }

            // Themes are joined with "|", so ["a", "b"] becomes "a|b". A missing or empty list
            // stays "".
            String theme = "";
            if (!CollectionUtils.isEmpty(bookInfo.getTheme())) {
                theme = ListUtils.joinOn(bookInfo.getTheme(), "|");
            }

            V016Event event = new V016Event(logInfo.getIfType().getIfType(), bookInfo.getBookId(),
                bookInfo.getBookName(), bookInfo.getCategoryType(), theme);
            event.setChapterId(logInfo.getPlayerItem().getChapterId());
            event.setChapterName(logInfo.getPlayerItem().getChapterName());

            if (V016IfType.PLAY_EVENT == logInfo.getIfType()) {
                // The PlayerLog is looked up when the callback runs, not when sendLog ran. If no
                // entry is cached for playId then, the method returns before MonitorBIAPI is
                // called.
                PlayerLog playerLog = PlayerLogHelper.this.getPlayerLog(playId);
                if (playerLog == null) {
                    Logger.w("Player_PlayerLogHelper", "playerLog is null");
                    return;
                }
                event.setOpenTime(playerLog.getOpenTime());
                event.setCloseTime(HRTimeUtils.getLocalSystemCurrentTimeStr());
                event.setStartTime(playerLog.getStartTime());
                event.setEndTime(logInfo.getEndTime());
                // The duration is divided as whole milliseconds, so 125500 becomes "125" and the
                // fraction is dropped.
                event.setChapterLength((logInfo.getPlayerItem().getDuration() / 1000) + "");
                // Falls back to ONLINE_PLAY when no source was recorded for this play id.
                if (playerLog.getPlaySrc() != null) {
                    event.setPlaySrc(playerLog.getPlaySrc().value());
                } else {
                    event.setPlaySrc(PlaySrc.ONLINE_PLAY.value());
                }
                if (logInfo.getFromWhere() != null) {
                    event.setFromType(logInfo.getFromWhere().getPlaySourceId());
                }
                // These differences are for logging only. An unparsable close or end time becomes
                // -1 and an unparsable open or start time becomes 0. For example, close "1000" and
                // open "400" log 600.
                Logger.i("Player_PlayerLogHelper",
                    "onFinish: " + playId + " close - open: " + (MathUtils.parseLong(event.getCloseTime(), -1L)
                        - MathUtils.parseLong(event.getOpenTime(), 0L)) + " end - start: " + (MathUtils.parseLong(
                        event.getEndTime(), -1L) - MathUtils.parseLong(event.getStartTime(), 0L)));
            }
            // Other event types skip the PlayerLog step and are reported with only the book and
            // chapter fields.
            MonitorBIAPI.onReportV016VoicePlay(event);
        }
    }
}
