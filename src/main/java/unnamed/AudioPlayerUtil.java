/*
 * Static helpers for the audio player that turn book and chapter data into listen records and
 * answer questions about the playlist held by PlayerManager. The main entry is postPlayRecordMsg.
 * It works out a total rate, updates bookshelf progress, then checks terms, service country and
 * kid mode before calling sendPlayRecordMsg. sendPlayRecordMsg builds the record with
 * buildPlayRecord, runs fillRecordFromCache on a pool thread, and posts the record on the
 * play-record dispatch topic from the main thread. The class keeps no mutable state; the current
 * item list, player status and cache rows live in PlayerManager and the player database.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import unnamed.BookshelfCallbacks2.BookshelfEntityCallback;
import com.huawei.reader.common.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.CommonChapterInfo;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.launch.api.ITermsService;

import java.util.Date;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class AudioPlayerUtil {
    private static final String TAG = "Content_Audio_Player_AudioPlayerUtil";

    /**
     * Returns null when either input is null. Otherwise it copies ids, names and index from both
     * objects, takes position from the chapter's start second, and stamps the finish time from
     * TimeSyncUtils.
     */
    public static ListenRecord buildPlayRecord(BookInfo bookInfo, CommonChapterInfo chapterInfo) {
        if (chapterInfo == null || bookInfo == null) {
            return null;
        }

        ListenRecord record = new ListenRecord();
        record.setBookInfo(bookInfo);
        record.setBookId(bookInfo.getBookId());
        record.setBookName(bookInfo.getBookName());
        record.setChapterId(chapterInfo.getChapterId());
        record.setChapterName(chapterInfo.getChapterName());
        record.setChapterIndex(chapterInfo.getChapterIndex());
        record.setSpBookId(BookInfoOperateUtils.getSpBookId(bookInfo));
        record.setSpChapterId(chapterInfo.getSpChapterId());
        record.setSpId(bookInfo.getSpId());
        record.setCategory(bookInfo.getBookType());

        int currentPosition = chapterInfo.getStartSec();
        record.setPositionSec(currentPosition);
        int duration = chapterInfo.getDuration();
        if (duration == 0) {
            duration = chapterInfo.getDuration();
        }
        // Progress is start seconds as a truncated percentage of duration. For example, start 90
        // and duration 300 give 9000 / 300 = 30. A zero or negative duration gives 0 instead of
        // dividing by zero.
        int progress = (duration <= 0) ? 0 : (currentPosition * 100) / duration;
        record.setPlayProgress(progress);
        record.setCreateTimeUTC(chapterInfo.getCreateTimeUTC());
        String endTime = TimeSyncUtils.getInstance().getSyncedCurrentUtcTime();
        record.setFinishTimeUTC(endTime);
        return record;
    }

    /**
     * The local flag, total rate and play mode are set on the caller's thread. The cache lookup
     * and the post happen later, so callers must not expect the record to be dispatched when this
     * returns. A null record from buildPlayRecord is logged and nothing is posted.
     */
    public static void sendPlayRecordMsg(int totalRate, BookInfo bookInfo, CommonChapterInfo chapterInfo,
        boolean isLocalRecord, int playMode) {
        final ListenRecord currentPlayRecord = buildPlayRecord(bookInfo, chapterInfo);
        if (currentPlayRecord == null) {
            AppLog2.e(TAG, "startPostPlayRecordMsg currentPlayRecord is null");
            return;
        }
        currentPlayRecord.setLocalRecord(isLocalRecord);
        currentPlayRecord.setTotalProgress(totalRate);
        currentPlayRecord.setPlayMode(playMode);

        // fillRecordFromCache queries the player database, so it runs through
        // ThreadPoolUtil.submit instead of on the calling thread.
        ThreadPoolUtil.submit(() -> {
            fillRecordFromCache(currentPlayRecord);
            // Only records with a non-negative position are dispatched; the position is the
            // chapter start second copied in buildPlayRecord.
            if (currentPlayRecord.getPositionSec() >= 0) {
                AppLog2.d(TAG, "postPlayRecordMsg save");
                // Delivery moves back to the main thread. Subscribers on the PLARRECORD topic
                // receive the record through the method name "onPlayRecordNotify", with
                // ListenRecord as its declared class.
                ThreadPoolUtil.postToMain(
                    () -> DispatchManager.getInstance(DispatchManager.TopicType.PLARRECORD)
                        .post(new CallbackInfo.Builder().setMethodName("onPlayRecordNotify")
                            .addMsg(currentPlayRecord)
                            .addMsgClazz(ListenRecord.class)
                            .build()));
            }
        });
    }

    /**
     * Reads the cache row for the record's book and chapter and returns with the record unchanged
     * when none exists. Otherwise it copies the right id and, when parsing succeeds, the category
     * type.
     */
    public static void fillRecordFromCache(final ListenRecord record) {
        CacheInfo cacheInfo = queryCacheInfo(record.getBookId(), record.getChapterId());
        if (cacheInfo == null) {
            return;
        }

        record.setRightId(cacheInfo.getRightId());

        // The cached book is stored as a JSON string; if it does not parse to a BookInfo, the
        // category id stays unset.
        BookInfo bookInfo = JsonUtil2.fromJson(cacheInfo.getBookInfoStr(), BookInfo.class);
        if (bookInfo != null) {
            record.setCategoryId(bookInfo.getCategoryType());
        }
    }

    /**
     * Returns true only when the weak activity reference still resolves, the chapter info has a
     * non-blank book id, and a callback is set. The checks run in that order, and only the first
     * failure is logged.
     */
    public static boolean checkOrderParams(@NonNull AudioOrderHelper.OrderParams orderParams) {
        String msg = null;
        Activity activity = WeakRefUtils.getWeakRefObject(orderParams.getActivityReference());
        if (activity == null) {
            msg = "checkOrderParams activity is null";
        } else if (orderParams.getChapterInfo() == null || StringUtils4.isBlank(orderParams
            .getChapterInfo()
            .getBookId())) {
            msg = "checkOrderParams, playerInfo is null";
        } else if (orderParams.getCallback() == null) {
            msg = "checkOrderParams, callback is null";
        }

        if (msg != null) {
            AppLog2.e(TAG, msg);
            return false;
        }

        return true;
    }

    /**
     * True only when the list's book id equals playerInfo's book id and some item in the list has
     * playerInfo's chapter id. A null playerInfo, a null list or an empty list gives false.
     */
    public static boolean containsPlayItem(PlayerInfo playerInfo, PlayerItemList itemList) {
        if (playerInfo == null) {
            AppLog2.e(TAG, "containsPlayItem playerInfo is null");
            return false;
        }

        if (itemList == null || CollectionUtils.isEmpty(itemList.getPlayerItems())) {
            AppLog2.e(TAG, "containsPlayItem null == itemList || ArrayUtils.isEmpty(itemList.getPlayerItems())");
            return false;
        }

        // getBookId returns an empty string when the list has no PlayBookInfo, so that case is
        // compared as "" against playerInfo's book id.
        if (!StringUtils4.isEqual(playerInfo.getBookId(), getBookId(itemList))) {
            AppLog2.w(TAG, "containsPlayItem not same bookId");
            return false;
        }

        String srcChapterId = playerInfo.getChapterId();
        PlayerItem destChapter = getPlayerItemById(itemList, srcChapterId);

        return destChapter != null;
    }

    /**
     * Builds a snapshot of current playback for host callbacks from PlayerManager's item list.
     * Returns null when the list, its PlayBookInfo or its current item is missing.
     */
    public static ChapterPlayState createAudioPlayInfo() {
        PlayerItemList itemList = PlayerManager.getInstance().getPlayerItemList();
        if (itemList == null) {
            AppLog2.e(TAG, "createAudioPlayInfo playerItemList is null");
            return null;
        }

        PlayBookInfo playBookInfo = itemList.getPlayBookInfo();
        PlayerItem currentPlayItem = itemList.getCurrentPlayItem();
        if (playBookInfo == null || currentPlayItem == null) {
            AppLog2.e(TAG, (playBookInfo == null) ? "playBookInfo is null" : "currentPlayItem is null");
            return null;
        }

        // Prefers the cached book converted to BookInfo2. If that conversion gives null, it falls
        // back to a minimal BookInfo2 with only id, name and pay type taken from PlayBookInfo.
        BookInfo2 bookInfo =
            ListenSdkUtils.convertToAudioBookInfo(ContentCacheManager.getInstance().getBookInfo(playBookInfo.getBookId()));
        if (bookInfo == null) {
            bookInfo = new BookInfo2();
            bookInfo.setBookId(playBookInfo.getBookId());
            bookInfo.setBookName(playBookInfo.getBookName());
            bookInfo.setPayType(playBookInfo.getPayType());
        }

        ChapterPlayState playState = new ChapterPlayState(bookInfo, currentPlayItem.getChapterId(),
            currentPlayItem.getChapterName());

        // Chapter size is scaled by 1024 as a long, so 2048 becomes 2,097,152; the long literal
        // keeps large sizes from overflowing int arithmetic.
        playState.setChapterSize(currentPlayItem.getChapterSize() * 1024L);
        playState.setPlayDuration(currentPlayItem.getDuration());
        playState.setPlayTime(new Date());
        playState.setPlayState(AudioPlayerStateHelper.getInstance().getCurrentPlayerState());
        // Speed is stored in "user_sp" as a float multiplier with a default of 1.0. It is
        // converted to a truncated integer percent, so 1.25 becomes 125.
        playState.setPlaySpeed((int) (SpUtils.getFloat("user_sp", "key_play_speed_setting", 1.0F) * 100.0F));
        playState.setPlayProgress(currentPlayItem.getStartSec());
        int buttonStatus = AudioPlayerUtil.getButtonStatus();
        boolean hasPrev = (buttonStatus & 1) != 0;
        boolean hasNext = (buttonStatus & 2) != 0;
        // When the list is not in play order, the previous and next flags are swapped. For
        // example, status 2 (next only) with isPlayOrder false gives hasPrevChapter true and
        // hasNextChapter false.
        playState.setHasPrevChapter(itemList.isPlayOrder() ? hasPrev : hasNext);
        playState.setHasNextChapter(itemList.isPlayOrder() ? hasNext : hasPrev);
        playState.setChapterIndex(currentPlayItem.getChapterIndex());
        playState.setChapterCount(playBookInfo.getSum());
        playState.setCachedPercent(currentPlayItem.getCachePercent());
        return playState;
    }

    /**
     * Cache rows are keyed by FileNameGenerator applied to "bookId:chapterId" plus ".r".
     * getCacheInfo builds the same key from a PlayerItem, so both must change together.
     */
    public static CacheInfo queryCacheInfo(String bookId, String chapterId) {
        String colomKey = FileNameGenerator.generate(bookId + ":" + chapterId) + ".r";
        return PlayerDbHelper.getPlayerInfoDao().query(colomKey);
    }

    /**
     * Returns null when no IReaderOpenService is registered with ComponentManager.
     */
    public static String getBookBrowserActivityName() {
        IReaderOpenService service = ComponentManager.getService(IReaderOpenService.class);
        if (service == null) {
            AppLog2.w(TAG, "getBookBrowserActivityName, iReaderOpenService is null");
            return null;
        }

        return service.getBookBrowserActivityClassName();
    }

    /**
     * Returns an empty string rather than null when the list or its PlayBookInfo is missing;
     * getBookName and getSpId follow the same rule.
     */
    public static String getBookId(PlayerItemList playerItemList) {
        if (playerItemList == null || playerItemList.getPlayBookInfo() == null) {
            return "";
        }

        return playerItemList.getPlayBookInfo().getBookId();
    }

    public static String getBookName(PlayerItemList itemList) {
        if (itemList == null || itemList.getPlayBookInfo() == null) {
            return "";
        }

        return itemList.getPlayBookInfo().getBookName();
    }

    /**
     * Reads the shared item list on each call. For example, a list with both neighbours returns 1
     * + 2 = 3, and a missing list returns 0.
     */
    public static int getButtonStatus() {
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null) {
            AppLog2.w(TAG, "getButtonStatus playerItemList is null");
            return 0;
        }

        // bit 1: has previous, bit 2: has next
        int buttonStatus = 0;
        if (playerItemList.hasPrevious()) {
            buttonStatus += 1;
        }
        if (playerItemList.hasNext()) {
            buttonStatus += 2;
        }

        return buttonStatus;
    }

    public static CacheInfo getCacheInfo(PlayerItem item) {
        if (item == null) {
            AppLog2.e(TAG, "getCacheInfo item is null");
            return null;
        }

        String colomKey = FileNameGenerator.generate(item.getBookId() + ":" + item.getChapterId()) + ".r";

        return PlayerDbHelper.getPlayerInfoDao().query(colomKey);
    }

    /**
     * Returns null when the reader open service is not registered.
     */
    public static String getCartoonReaderActivityClassName() {
        IReaderOpenService service = ComponentManager.getService(IReaderOpenService.class);
        if (service == null) {
            AppLog2.w(TAG, "getCartoonReaderActivityClassName, iReaderOpenService is null");
            return null;
        }

        return service.getCartoonReaderActivityClassName();
    }

    public static String getChapterId(PlayerItem item) {
        if (item == null) {
            AppLog2.e(TAG, "getChapterId item is null");
            return "";
        }

        return item.getChapterId();
    }

    /**
     * Returns -1 for a null item instead of a chapter index.
     */
    public static int getChapterIndex(PlayerItem item) {
        if (item == null) {
            return -1;
        }
        return item.getChapterIndex();
    }

    public static PlayerItem getCurrentPlayItem(PlayerItemList playerList) {
        if (playerList == null) {
            AppLog2.e(TAG, "getCurrentPlayItem error, playerItemList is null");
            return null;
        }

        return playerList.getCurrentPlayItem();
    }

    /**
     * Returns getStartSec() divided by 1000 with integer truncation, as a decimal string; 12345
     * gives "12". A null item gives an empty string.
     */
    public static String getCurrentPosition(PlayerItem playerItem) {
        if (playerItem == null) {
            AppLog2.e(TAG, "getCurrentPosition error, playerItem is null");
            return "";
        }
        return String.valueOf(playerItem.getStartSec() / 1000);
    }

    /**
     * Builds a lighter snapshot than createAudioPlayInfo, from PlayerManager's current item. It
     * returns null when nothing is playing. The sp book id and pay type are filled only when the
     * item list and its PlayBookInfo exist.
     */
    public static ChapterPlayState getPlayBookInfo() {
        PlayerItem playerItem = PlayerManager.getInstance().getPlayerItem();
        if (playerItem == null) {
            AppLog2.i(TAG, "has no play, it is normal phenomenon");
            return null;
        }

        ChapterPlayState info = new ChapterPlayState(playerItem.getBookId());
        BookInfo2 bookInfo = new BookInfo2();
        bookInfo.setBookName(playerItem.getBookName());
        info.setBookInfo(bookInfo);
        info.setChapterId(playerItem.getChapterId());
        info.setChapterName(playerItem.getChapterName());
        info.setPlayDuration(playerItem.getDuration());

        PlayerItemList playerList = PlayerManager.getInstance().getPlayerItemList();
        if (playerList != null) {
            PlayBookInfo playBookInfo = playerList.getPlayBookInfo();
            if (playBookInfo != null) {
                bookInfo.setSpBookId(BookInfoOperateUtils.getSpBookId(playBookInfo));
                bookInfo.setPayType(playBookInfo.getPayType());
            }
        }

        return info;
    }

    /**
     * method get playerItem  by chapterId
     */
    public static PlayerItem getPlayerItemById(PlayerItemList playerList, String chapterId) {
        if (StringUtils4.isEmpty(chapterId)) {
            AppLog2.w(TAG, "getPlayerItemById, chapterId is empty");
            return null;
        }

        if (playerList == null || CollectionUtils.isEmpty(playerList.getPlayerItems())) {
            AppLog2.w(TAG, "getPlayerItemById, playerList is null or playerItems isEmpty");
            return null;
        }

        // Linear scan that returns the first item whose chapter id matches, so a later duplicate
        // chapter id is never returned.
        for (PlayerItem tmpItem : playerList.getPlayerItems()) {
            if (StringUtils4.isEqual(chapterId, getChapterId(tmpItem))) {
                return tmpItem;
            }
        }
        return null;
    }

    public static String getSpId(PlayerItemList itemList) {
        if (itemList == null || itemList.getPlayBookInfo() == null) {
            return "";
        }
        return itemList.getPlayBookInfo().getSpId();
    }

    /**
     * Returns null when the reader open service is not registered.
     */
    public static List<String> getSupportTtsFloatBarActivityNames() {
        IReaderOpenService service = ComponentManager.getService(IReaderOpenService.class);
        if (service == null) {
            AppLog2.w(TAG, "getBookBrowserActivityName, iReaderOpenService is null");
            return null;
        }
        return service.getSupportTtsFloatBarActivityNames();
    }

    /**
     * True only when bit 2 of getButtonStatus is set, for status 2 or 3.
     */
    public static boolean hasPlayNext() {
        int buttonStatus = getButtonStatus();
        if ((buttonStatus & 2) != 0) {
            return true;
        }
        return false;
    }

    /**
     * INITIALIZED counts as playing along with STARTED; every other PlayerState2 value returns
     * false.
     */
    public static boolean isPlaying() {
        PlayerState2 status = PlayerManager.getInstance().getPlayerStatus();
        return PlayerState2.INITIALIZED == status || PlayerState2.STARTED == status;
    }

    /**
     * Compares against the list's PlayBookInfo book id; a null list or null book info gives false.
     */
    public static boolean isPlayingBook(String bookId, PlayerItemList playerItemList) {
        if (playerItemList == null || playerItemList.getPlayBookInfo() == null) {
            AppLog2.e(TAG, "isPlayingBook  playerItemList or playerItemList.getPlayBookInfo() is null");
            return false;
        }

        String playingBookId = playerItemList.getPlayBookInfo().getBookId();

        return StringUtils4.isEqual(bookId, playingBookId);
    }

    /**
     * False when the list or its current item is null; otherwise true only when the current item's
     * chapter id equals chapterId.
     */
    public static boolean isSamePlayItem(PlayerItemList playerList, String chapterId) {
        if (playerList == null) {
            AppLog2.e(TAG, "isSamePlayItem playerList is null");
            return false;
        }

        PlayerItem tmp = playerList.getCurrentPlayItem();
        if (tmp == null) {
            AppLog2.e(TAG, "isSamePlayItem playerItem is null");
            return false;
        }

        return StringUtils4.isEqual(chapterId, tmp.getChapterId());
    }

    /**
     * Passes from to notifyResultCode under the AUDIO registration type, together with the failed
     * item.
     */
    public static void notifyOnFailed(PlayerItem playerItem, int from) {
        PlayerListenerNotifier.notifyResultCode(PlayerListenerManager.RegisterType.AUDIO, playerItem, from);
    }

    /**
     * Does nothing when there is no host handler. Otherwise it builds a fresh snapshot on each
     * call and passes it along, even when that snapshot is null.
     */
    public static void notifyPlayerLoading(boolean isLoading) {
        HostHandler hostHandler = HostManager.getInstance().getHwHostHandler();
        if (hostHandler != null) {
            hostHandler.onPlayerLoading(isLoading, createAudioPlayInfo());
        }
    }

    /**
     * The skip flag controls whether a rate is computed. The local flag controls whether bookshelf
     * progress is updated. After that, the terms, country and kid-mode checks decide whether a
     * record is sent at all.
     */
    public static void postPlayRecordMsg(BookInfo bookInfo, CommonChapterInfo chapterInfo, boolean isSkipGetProgeress,
        boolean isLocalRecord, int playMode) {
        // "logout_no_local_record" is a one-shot flag: when it is set, it is cleared and this
        // whole call is skipped, including the bookshelf update.
        if (SpUtils.getBoolean("content_sp", "logout_no_local_record", false)) {
            SpUtils.put("content_sp", "logout_no_local_record", false);
            return;
        }

        if (chapterInfo == null) {
            AppLog2.e(TAG, "postPlayRecordMsg.playerItem   is null. ");
            return;
        }

        // The rate stays at 100 when progress lookup is skipped or the book is null.
        int totalRate = 100;
        if (!isSkipGetProgeress && bookInfo != null) {
            int duration = chapterInfo.getDuration();
            int chapterIndex = chapterInfo.getChapterIndex() != 0 ? chapterInfo.getChapterIndex() : 0;
            // The start position is capped at the chapter duration, so start 400 with duration 300
            // is passed as 300 to RateUtils.
            int startSec = Math.min(chapterInfo.getStartSec(), duration);
            totalRate = RateUtils.calcTotalRateToInt(chapterIndex, bookInfo.getSum(), startSec, duration);
        }

        // Bookshelf progress is updated before the terms, country and kid-mode checks, so it
        // happens even when those checks stop the record.
        if (!isLocalRecord) {
            updateReadProcess(bookInfo, totalRate);
        }

        ITermsService iTerms = ComponentManager.getService(ITermsService.class);
        // Stops when terms still need signing, unless the app is in basic service mode.
        if (iTerms != null && iTerms.isNeedSign() && !ServiceModeHelper.getInstance().isBasicServiceMode()) {
            AppLog2.w(TAG, "postPlayRecordMsg, iterm not sign.");
            return;
        }

        if (!CountryManager.getInstance().isInServiceCountry()) {
            AppLog2.w(TAG, "postPlayRecordMsg, not in service country.");
            return;
        }

        if (bookInfo != null) {
            // A true result from the kid-mode check cancels sending; it is evaluated only when a
            // book is present.
            boolean needCancel = KidModeUtils.checkKidModWithoutToast(bookInfo.getChildrenLock());
            AppLog2.d(TAG, "postPlayRecordMsg, check kid mod:" + needCancel + ", cancel to postPlayRecordMsg.");
            if (!needCancel) {
                sendPlayRecordMsg(totalRate, bookInfo, chapterInfo, isLocalRecord, playMode);
            }
        } else {
            sendPlayRecordMsg(totalRate, null, null, isLocalRecord, playMode);
        }
    }

    /**
     * Clears the purchase flag on every item in the list. A null list or an empty list is logged
     * and left as is.
     */
    public static void resetPurchaseStatus(PlayerItemList playerItemList) {
        if (playerItemList == null) {
            AppLog2.e(TAG, "resetPurchaseStatus, playerItemList is null");
            return;
        }

        if (CollectionUtils.isEmpty(playerItemList.getPlayerItems())) {
            AppLog2.e(TAG, "playerItemList.getPlayerItems is empty");
            return;
        }

        for (PlayerItem tmpItem : playerItemList.getPlayerItems()) {
            tmpItem.setPurchase(false);
        }
    }

    /**
     * Does nothing when the bookshelf service is not registered. The update runs asynchronously,
     * and its outcome is only logged.
     */
    public static void updateBookShelfEntity(@NonNull String spBookId) {
        IAddToBookshelfService bookshelfService = ComponentManager.getService(IAddToBookshelfService.class);
        if (bookshelfService != null) {
            // 更新书籍书架列表信息
            bookshelfService.updateBookshelfEntityToFirst(spBookId, true, new BookshelfEntityCallback() {
                @Override
                public void onFailure(String errorCode) {
                    AppLog2.w(TAG, "update bookShelf error :" + errorCode);
                }

                @Override
                public void onSuccess(BookshelfEntity bookshelfEntity) {
                    AppLog2.i(TAG, "update bookShelf success");
                }
            });
        }
    }

    /**
     * Progress is sent as a decimal string, so 57 becomes "57", along with the fixed "2" argument.
     * A null book or a missing service is logged and skipped.
     */
    public static void updateReadProcess(BookInfo bookInfo, int totalRate) {
        AppLog2.i(TAG, "updateReadProcess totalRate:" + totalRate);
        if (bookInfo == null) {
            AppLog2.e(TAG, "updateReadProcess bookInfo is null");
            return;
        }

        IAddToBookshelfService bookshelfService = ComponentManager.getService(IAddToBookshelfService.class);
        if (bookshelfService == null) {
            AppLog2.e(TAG, "updateReadProcess IAddToBookshelfService is null");
            return;
        }

        bookshelfService.updateReadProgress(bookInfo.getBookId(), "2", totalRate + "", new BookshelfEntityCallback() {
            @Override
            public void onFailure(String errorCode) {
                AppLog2.e(TAG, "updateReadProgress onFailure ErrorCode:" + errorCode);
            }

            @Override
            public void onSuccess(BookshelfEntity entity) {
                AppLog2.i(TAG, "updateReadProgress onSuccess");
            }
        });
    }
}
