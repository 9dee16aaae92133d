/*
 * Keeps per-chapter playback records and turns them into V016 voice-play analytics events.
 * startPlay and setPlaySrc fill a record keyed by chapter id. sendLog builds an event from the
 * book, the current play item and, for PLAY_EVENT, that record, which getAndRemove consumes so it
 * is reported once. Record access holds the class lock that getInstance also uses. A lazily
 * computed table translates the player's entry source into the event's from type.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.v016.V016Event;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;

import java.util.HashMap;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public final class PlayerLogHelper {
    /**
     * compute builds the source-to-from-type table; sendLog reads it through get().
     */
    public static final LazyValue<Map<PlayerSource, String>> fromTypeMapCache = new LazyValue<Map<PlayerSource, String>>() {
        @Override
        public Map<PlayerSource, String> compute() {
            return buildMap();
        }

        public Map<PlayerSource, String> buildMap() {
            // Seventeen entries follow; an initial capacity of 17 rounds up to 32 slots with a
            // resize threshold of 24, so filling the map never resizes it.
            Map<PlayerSource, String> fromTypeMap = new HashMap<>(17);
            fromTypeMap.put(PlayerSource.BOOK_DETAIL, FromSource.BOOK_DETAIL.getFromType());
            fromTypeMap.put(PlayerSource.BOOKSHELF, FromSource.BOOKSHELF.getFromType());
            fromTypeMap.put(PlayerSource.BOOK_HISTORY, FromSource.COLLECT_RECORD.getFromType());
            fromTypeMap.put(PlayerSource.BOOK_ORDER, FromSource.PURCHASE_RECORD.getFromType());
            fromTypeMap.put(PlayerSource.NOTIFICATION_PLAY, FromSource.SYSTEM_NOTIFICATION_PLAYER.getFromType());
            fromTypeMap.put(PlayerSource.SCREEN_LOCK, FromSource.SCREEN_LOCK_PLAYER.getFromType());
            fromTypeMap.put(PlayerSource.SHORT_CUT, FromSource.SHORTCUT_MENU.getFromType());
            fromTypeMap.put(PlayerSource.BOOKSHELF_RECOMMEND, FromSource.BOOKSHELF_RECOMMEND.getFromType());
            // These three sources map to their own PlayerSource id rather than to a FromSource
            // type.
            fromTypeMap.put(PlayerSource.OPEN_ABILITY, PlayerSource.OPEN_ABILITY.getId());
            fromTypeMap.put(PlayerSource.ADVERT_ACTION, PlayerSource.ADVERT_ACTION.getId());
            fromTypeMap.put(PlayerSource.JS, PlayerSource.JS.getId());
            fromTypeMap.put(PlayerSource.QUICK_PLAY_BTN, FromSource.FLOAT_BAR.getFromType());
            fromTypeMap.put(PlayerSource.LISTEN_SDK, FromSource.OTHER.getFromType());
            fromTypeMap.put(PlayerSource.BOOK_DOWNLOAD, FromSource.OTHER.getFromType());
            fromTypeMap.put(PlayerSource.OTHER, FromSource.OTHER.getFromType());
            fromTypeMap.put(PlayerSource.NOTIFICATION_MSG, FromSource.NOTIFICATION_MSG.getFromType());
            fromTypeMap.put(PlayerSource.DYNAMIC_SHORTCUT, FromSource.DYNAMIC_SHORTCUT_TO_PLAYER.getFromType());
            return fromTypeMap;
        }
    };

    private static final String TAG = "Content_Audio_Player_PlayerLogHelper";
    /**
     * Records keyed by chapter id; every read and write of them happens inside a block
     * synchronized on PlayerLogHelper.class.
     */
    public MemoryCache<String, PlayerLog> playerLogs = new MemoryCache<>(3);

    public static PlayerLogHelper instance;

    public static synchronized PlayerLogHelper getInstance() {
        if (null == instance) {
            instance = new PlayerLogHelper();
        }
        return instance;
    }

    /**
     * Returns the chapter's record and drops it in one locked step, so a second call for the same
     * chapter yields null until startPlay or setPlaySrc runs again; an empty id is logged and
     * gives null.
     */
    public PlayerLog getAndRemove(String chapterId) {
        synchronized (PlayerLogHelper.class) {
            if (StringUtils4.isEmpty(chapterId)) {
                AppLog2.warn3(TAG, "getAndRemove: chapterId is empty");
                return null;
            }

            PlayerLog playerLog = playerLogs.get(chapterId);
            playerLogs.remove(chapterId);
            return playerLog;
        }
    }

    /**
     * Reports a V016 voice play event for the current chapter.
     */
    public void sendLog(BookInfo bookInfo, PlayerItem currentPlayItem, @NonNull InterfaceType type) {
        if (bookInfo == null) {
            AppLog2.error5(TAG, "sendLog error bookInfo is null");
            return;
        }

        if (currentPlayItem == null) {
            AppLog2.error5(TAG, "sendLog error currentPlayItem is null");
            return;
        }

        String currentPosition = AudioPlayerUtil.getCurrentPosition(currentPlayItem);
        PlayerSource whichToPlayer = PlayerManager.getInstance().getWhichToPlayer();
        // Themes are joined with "|", e.g. [a, b] becomes "a|b"; with no themes the field stays an
        // empty string.
        String strCspTheme = "";
        if (!CollectionUtils.isEmpty(bookInfo.getTheme())) {
            strCspTheme = ListUtils2.joinOn(bookInfo.getTheme(), "|");
        }

        V016Event event = new V016Event(type.getIfType(), bookInfo.getBookId(), bookInfo.getBookName(), bookInfo.getCategoryType(), strCspTheme);
        event.setChapterId(currentPlayItem.getChapterId());
        event.setChapterName(currentPlayItem.getChapterName());
        // Fetched for every type but only read in the PLAY_EVENT branch, where each id is copied
        // only when it is not blank.
        RecommendEventValue eventValue = ContentCacheManager.getInstance().getRecommendEventValue();

        // The pass type is set only for these two types, and only when the mapper does not return
        // -1.
        if (InterfaceType.ADD_PLAY_RECORD == type || InterfaceType.GET_CONTENT_URL == type) {
            int passType = PurchaseStatusMapper.purchaseStatus2PassType(currentPlayItem.getChapterStatus());
            if (passType != -1) {
                event.setPassType(String.valueOf(passType));
            }
        }

        if (InterfaceType.PLAY_EVENT == type) {
            // Consumes the record; without one the method returns before setting the model or
            // reporting anything.
            PlayerLog playerLog = getAndRemove(AudioPlayerUtil.getChapterId(currentPlayItem));
            if (playerLog == null) {
                AppLog2.warn3(TAG, "sendLog, playerLog is null");
                return;
            }
            // Played position minus start position, e.g. start "5000" and position "65000" give
            // 60000, so the close time becomes the current local time; equal positions give 0 and
            // reuse the open time.
            long duration = FloatUtils.parseLong(currentPosition, 0L) - FloatUtils.parseLong(playerLog.getStartTime(), 0L);
            // Nothing was played: the close time falls back to the open time
            event.setCloseTime(duration <= 0L ? playerLog.getOpenTime() : TimeUtils5.getLocalSystemCurrentTimeStr());

            if (eventValue != null) {
                if (StringUtils4.isNotBlank(eventValue.getAid())) {
                    event.setAid(eventValue.getAid());
                }
                if (StringUtils4.isNotBlank(eventValue.getColumnAid())) {
                    event.setColumnAid(eventValue.getColumnAid());
                }
                if (StringUtils4.isNotBlank(eventValue.getExptId())) {
                    event.setExperiment(eventValue.getExptId());
                }
            }
            event.setOpenTime(playerLog.getOpenTime());
            event.setStartTime(playerLog.getStartTime());
            event.setEndTime(currentPosition);
            // Chapter length is the item duration divided by 1000, turned into a string by
            // concatenating with an empty string.
            event.setChapterLength("" + currentPlayItem.getDuration() / 1000);

            // Default is online playback
            PlayMode vPlaySrc = playerLog.getPlaySrc();
            // If setPlaySrc was never called for this chapter, the record has no source and
            // ONLINE_PLAY is reported.
            event.setPlaySrc(((vPlaySrc != null) ? vPlaySrc : PlayMode.ONLINE_PLAY).value());
            AppLog2.info3(TAG, "sendLog whichToPlayer:" + whichToPlayer);
            if (whichToPlayer != null) {
                // A source missing from the table makes get return null, which is passed on as the
                // from type; with no source at all the field is left unset.
                String v016FromType = fromTypeMapCache.get().get(whichToPlayer);
                AppLog2.info3(TAG, "sendLog v016FromType:" + v016FromType);
                event.setFromType(v016FromType);
            }
        }

        if (AppSignatureChecker.isSelfVersion()) {
            event.setModel("M17");
        } else {
            event.setModel(AnalysisUtil.getHAModel());
        }

        String searchQuery = SearchContext.getHelper().getSearchQuery();
        // The search query is attached only to PLAY_EVENT events and only when one is present.
        if (StringUtils4.isEqual(event.getIfType(), InterfaceType.PLAY_EVENT.getIfType()) && searchQuery != null) {
            event.setSearchQuery(searchQuery);
        }
        AnalysisReporter.onReportV016VoicePlay(event);
    }


    /***
     * Sets the playback source of the given chapter's log entry.
     * @param type playback source
     */
    public void setPlaySrc(String chapterId, PlayMode type) {
        synchronized (PlayerLogHelper.class) {
            // Get-or-create, so setPlaySrc and startPlay can run in either order and fill the same
            // record.
            PlayerLog playerLog = playerLogs.get(chapterId);
            if (playerLog == null) {
                playerLog = new PlayerLog();
                playerLogs.put(chapterId, playerLog);
            }
            playerLog.setPlaySrc(type);
            playerLog.setChapterId(chapterId);
        }
    }

    /***
     * Records the open time and start position of the given chapter.
     * @param startTime start time
     */
    public void startPlay(String chapterId, String startTime) {
        synchronized (PlayerLogHelper.class) {
            PlayerLog playerLog = playerLogs.get(chapterId);
            if (playerLog == null) {
                playerLog = new PlayerLog();
                playerLogs.put(chapterId, playerLog);
            }
            playerLog.setChapterId(chapterId);
            // Each call overwrites the open time with the current local time and replaces the
            // start position.
            playerLog.setOpenTime(TimeUtils5.getLocalSystemCurrentTimeStr());
            playerLog.setStartTime(startTime);
        }
    }
}
