/*
 * Resolves the PlayerInfo for the audio player and formats artist and layout values for the audio
 * screens. getTargetPlayerInfo and getCurrentPlayerInfo first check the PlayerItemList held by
 * PlayerManager; only when it does not fit do they ask IPlayHistoryNetService, through
 * getHistoryPlayRecord or getRecentRecord, and turn the returned record into a PlayerInfo. Results
 * come back through PlayerInfoCallback or BookInfoCallback2, so a caller must not expect a value
 * on return. The artist helpers filter ArtistBriefInfo lists by role and join names with the
 * format strings in resources. The distance helpers pick pixel sizes from a screen type taken from
 * ScreenUtils.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.http.event.GetBookDetailPageEvent;
import com.huawei.reader.http.response.GetBookDetailPageResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.IPlayHistoryNetService;
import com.huawei.reader.user.api.history.callback.IPlayRecordCallback;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import com.huawei.reader.utils.base.CollectionUtils;

public class AudioBookUtils {

    private static final String TAG = "Content_Audio_Play_AudioBookUtils";

    /**
     * Fetches the history record for the book. If one converts to a PlayerInfo, the record keeps
     * its playback data, but picture URL, authors (role 1001), broadcasters (role 1002) and
     * children lock are overwritten from bookInfo. Otherwise a fresh PlayerInfo is built from
     * bookInfo alone, so the callback always gets a non-null PlayerInfo. The key handed to the
     * callback is the one the record callback returns.
     */
    public static <T extends BookBriefInfo> void getTargetPlayerInfoInner(
            @NonNull final PlayerInfoCallback callback,
            @NonNull final String operationType, @NonNull final T bookInfo) {
        getHistoryPlayRecord((playRecord, key) -> {
            AppLog2.info3(TAG, "getTargetPlayerInfoInner, onFinish!");
            PlayerInfo playerInfo = AudioBeanConvertUtil.convertRecordToPlayerInfo(playRecord);
            if (playerInfo != null) {
                playerInfo.setPicUrl(BookInfoOperateUtils.getPicUrl(bookInfo));
                playerInfo.setAuthors(ArtistUtils.getArtists(bookInfo.getArtist(), 1001));
                playerInfo.setBroadcaster(ArtistUtils.getArtists(bookInfo.getArtist(), 1002));
                playerInfo.setChildrenLock(bookInfo.getChildrenLock());
                callback.onComplete(playerInfo, key);
                return;
            }
            callback.onComplete(buildPlayerInfo(bookInfo), key);
        }, operationType, bookInfo.getBookId());
    }

    /**
     * Copies only book-level fields, so the result carries no chapter or position data.
     */
    public static <T extends BookBriefInfo> PlayerInfo buildPlayerInfo(T bookInfo) {
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setBookId(bookInfo.getBookId());
        playerInfo.setBookName(bookInfo.getBookName());
        playerInfo.setPicture(bookInfo.getPicture());

        playerInfo.setPicUrl(BookInfoOperateUtils.getPicUrl(bookInfo));
        playerInfo.setSum(bookInfo.getSum());
        playerInfo.setAuthors(ArtistUtils.getArtists(bookInfo.getArtist(), 1001));
        playerInfo.setBroadcaster(ArtistUtils.getArtists(bookInfo.getArtist(), 1002));
        playerInfo.setChildrenLock(bookInfo.getChildrenLock());
        return playerInfo;
    }

    /**
     * Joins, one per line, the descriptions of the artists whose role equals artist, skipping
     * blank ones. Returns an empty string when bookInfo is null, when the list is empty, or when
     * nothing matches. Example: role 1001 with descriptions "x", " ", "y" gives "x\ny".
     */
    public static String getArtistDes(BookInfo bookInfo, int artist) {
        if (bookInfo == null) {
            AppLog2.warn3(TAG, "fetchArtistDes bookinfo is empty");
            return "";
        }

        List<ArtistBriefInfo> bookArtist = bookInfo.getArtist();
        if (CollectionUtils.isEmpty(bookArtist)) {
            AppLog2.warn3(TAG, "initBookAuthor artist is empty,start hidden");
            return "";
        }

        StringBuilder fetchArtistDes = new StringBuilder();
        for (ArtistBriefInfo artistInfo : bookArtist) {
            if (artist != artistInfo.getRole() || StringUtils3.isBlank(artistInfo.getArtistDes())) {
                continue;
            }
            // The separator is added only before a non-blank description and after some text
            // exists, so blank descriptions produce no empty or leading line.
            if (StringUtils3.isNotBlank(fetchArtistDes.toString())) {
                fetchArtistDes.append("\n");
            }

            fetchArtistDes.append(artistInfo.getArtistDes());
        }
        return fetchArtistDes.toString();
    }

    /**
     * Sorts by role, highest first, then formats each named artist with the author, broadcaster or
     * translator string for roles 1001, 1002 and 1003, joined with a fullwidth comma. Other roles
     * and blank names are dropped, and null comes back when nothing is left. Example: "A" as 1001
     * and "B" as 1003 gives the translator text for B, then the author text for A.
     */
    public static String getArtists(List<ArtistBriefInfo> artists) {
        if (CollectionUtils.isEmpty(artists)) {
            AppLog2.warn3(TAG, "getArtists, artists in null");
            return null;
        }

        List<ArtistBriefInfo> artistList = CollectionUtils.getNonNullList(artists);
        Collections.sort(artistList, new RoleComparator());
        StringBuilder artistBuilder = new StringBuilder();

        // The three format strings are loaded once, before the loop, not once per artist.
        String authorFormat =
                ResUtils.getString(R.string.content_detail_book_author);
        String broadcasterFormat =
                ResUtils.getString(R.string.content_detail_radio_broadcaster);
        String translatorFormat =
                ResUtils.getString(R.string.content_detail_radio_translator);

        for (ArtistBriefInfo artist : artistList) {
            String name = artist.getArtistName();
            if (!StringUtils3.isNotBlank(name)) {
                continue;
            }

            String format = null;
            if (artist.getRole() == 1001) {
                format = authorFormat;
            } else if (artist.getRole() == 1002) {
                format = broadcasterFormat;
            } else if (artist.getRole() == 1003) {
                format = translatorFormat;
            } else {
                AppLog2.warn3(TAG, "role :" + artist.getRole());
            }
            if (TextUtils.isEmpty(format)) {
                continue;
            }
            if (artistBuilder.length() == 0) {
                artistBuilder.append(String.format(Locale.ROOT, format, name.trim()));
            } else {
                // This separator is the fullwidth comma, unlike the ASCII comma used by
                // getArtistsByType and getBaseArtists.
                artistBuilder.append("，").append(String.format(Locale.ROOT, format, name.trim()));
            }
        }

        if (StringUtils3.isNotBlank(artistBuilder.toString())) {
            return artistBuilder.toString();
        }

        return null;
    }

    /**
     * Defaults reduce to true, so the joined names are wrapped in the role's format string.
     */
    public static String getArtistsByType(List<ArtistBriefInfo> artists, int artistType) {
        return getArtistsByType(artists, artistType, true);
    }

    /**
     * Joins, in list order, the names of artists whose role equals artistType, with ASCII commas
     * and untrimmed names, skipping null entries. Example: [1002 "A", 1001 "B", 1002 "C"] with
     * type 1002 gives "A,C". With reduce false that string comes back as is. With reduce true it
     * is put through the broadcaster format. Null comes back when no name matches, and in reduce
     * mode also for a role other than 1001 to 1003.
     */
    public static String getArtistsByType(List<ArtistBriefInfo> artists, int artistType, boolean reduce) {
        if (CollectionUtils.isEmpty(artists)) {
            AppLog2.warn3(TAG, "getArtistsByType, artists is null");
            return null;
        }

        StringBuilder artistBuilder = new StringBuilder();

        for (ArtistBriefInfo artist : artists) {
            if (artist == null) {
                continue;
            }

            String name = artist.getArtistName();

            if (artist.getRole() != artistType || !StringUtils3.isNotBlank(name)) {
                continue;
            }

            if (artistBuilder.length() > 0) {
                artistBuilder.append(",");
            }
            artistBuilder.append(name);

        }
        if (!reduce) {
            if (StringUtils3.isNotBlank(artistBuilder.toString())) {
                return artistBuilder.toString();
            }

        } else {
            String format = null;
            switch (artistType) {
                case 1001:
                    format = ResUtils.getString(R.string.content_detail_book_author);
                    break;
                case 1002:
                    format = ResUtils.getString(R.string.content_detail_radio_broadcaster);
                    break;
                case 1003:
                    format = ResUtils.getString(R.string.content_detail_radio_translator);
                    break;
                default:
                    break;
            }
            // An unknown artistType leaves format null, which reaches the warning and the final
            // null even when names matched.
            if (!StringUtils3.isEmpty(format)) {
                if (StringUtils3.isNotBlank(artistBuilder.toString())) {
                    return String.format(Locale.ROOT, format, artistBuilder.toString());
                }
                return null;
            } else {
                AppLog2.warn3(TAG, "getArtistsByType, artistInfo is null");
            }
        }
        return null;
    }

    /**
     * Unlike getArtists, this sorts the caller's own list in place with RoleComparator and adds no
     * role labels: trimmed names only, comma-joined, with null when every name is blank.
     */
    public static String getBaseArtists(List<ArtistBriefInfo> artistInfos) {
        StringBuilder artistBuilder = new StringBuilder();
        if (CollectionUtils.isEmpty(artistInfos)) {
            AppLog2.info3(TAG, "getArtists, artists in null");
            return null;
        }
        Collections.sort(artistInfos, new RoleComparator());

        for (ArtistBriefInfo artist : artistInfos) {
            String name = artist.getArtistName();
            if (!StringUtils3.isNotBlank(name)) {
                continue;
            }

            String artistInfo = name.trim();
            if (artistBuilder.length() == 0) {
                artistBuilder.append(artistInfo);
            } else {
                artistBuilder.append(",").append(artistInfo);
            }
        }

        if (StringUtils3.isNotBlank(artistBuilder.toString())) {
            return artistBuilder.toString();
        }

        return null;
    }

    /**
     * Orders by role, descending: roles 1001, 1003, 1002 sort to 1003, 1002, 1001. Ties return 0,
     * so the stable Collections.sort keeps their input order.
     */
    public static final class RoleComparator implements Serializable, Comparator<ArtistBriefInfo> {
        public static final long serialVersionUID = 5468106426108256461L;

        @Override
        public int compare(ArtistBriefInfo source, ArtistBriefInfo other) {
            if (source.getRole() < other.getRole()) {
                return 1;
            }

            if (source.getRole() > other.getRole()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Returns without calling back when callback or bookInfo is null or the book id is blank. When
     * the player's current item list converts to a PlayerInfo for the same book id, that live
     * object is returned at once with the given operationType. Otherwise the slower history lookup
     * runs.
     */
    public static <T extends BookBriefInfo>
    void getTargetPlayerInfo(PlayerInfoCallback callback, String operationType, T bookInfo) {
        if (callback == null) {
            AppLog2.error5(TAG, "getTargetPlayerInfo, callback is null");
            return;
        }
        if (bookInfo == null) {
            AppLog2.error5(TAG, "getTargetPlayerInfo, bookInfo is null");
            return;
        }
        if (StringUtils3.isBlank(bookInfo.getBookId())) {
            AppLog2.error5(TAG, "getTargetPlayerInfo, bookId is blank");
            return;
        }

        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        PlayerInfo playerInfo = AudioBeanConvertUtil.convertToPlayerInfo(playerItemList);
        if (playerInfo != null && StringUtils3.isEqual(playerInfo.getBookId(), bookInfo.getBookId())) {
            callback.onComplete(playerInfo, operationType);
        } else {
            getTargetPlayerInfoInner(callback, operationType, bookInfo);
        }
    }

    /**
     * A non-Activity context leaves screenType at 0. Type 0 gives two thirds of the window width,
     * so 1080 px gives 720. Types 1 and 2 divide ScreenUtils.getWidth(screenType, 2, 3) by 0.7, so
     * 700 gives 1000. Any other type falls back to the minimum cover dimension.
     */
    public static float getBookCoverMax(Context context) {
        Activity activity = null;
        int screenType = 0;
        if (context instanceof android.app.Activity) {
            activity = (android.app.Activity) context;
        }
        if (activity != null) {
            screenType = ScreenUtils.getScreenType(activity);
        }
        switch (screenType) {
            case 0:
                int width = ScreenUtils.getCurrentWindowWidth(context);
                return (width / 3.0f) * 2;
            case 1:
            case 2:
                width = ScreenUtils.getWidth(screenType, 2, 3);
                return ((float) width) / 0.7f;
            default:
                return (float) ResUtils.getDimensionPixelSize(R.dimen.content_audio_player_book_image_min);
        }
    }

    /**
     * Does nothing when either argument is null. With a current item list, its converted
     * PlayerInfo is passed on even when the conversion yields null; only a missing list falls back
     * to the last played record.
     */
    public static void getCurrentPlayerInfo(final PlayerInfoCallback callback, final String operationType) {
        if (callback == null || operationType == null) {
            AppLog2.warn3(TAG, "getCurrentPlayerInfo,callback or operationType is null,return.");
            return;
        }
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null) {
            getRecentRecord(callback, operationType);
        } else {
            callback.onComplete(AudioBeanConvertUtil.convertToPlayerInfo(playerItemList), operationType);
        }
    }

    public static void getCurrentPlayerInfoForShortCut(final PlayerInfoCallback callback, final String operationType) {
        if (callback == null || operationType == null) {
            AppLog2.warn3(TAG, "getCurrentPlayerInfoForShortCut, callback or operationType is null,return.");
            return;
        }
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        // The live player list is used only when its book type equals "2"; a missing list, a
        // missing book or any other type goes to the last played record.
        if (!(playerItemList == null || playerItemList.getPlayBookInfo() == null || !StringUtils3.isEqual(playerItemList.getPlayBookInfo().getBookType(), "2"))) {
            callback.onComplete(AudioBeanConvertUtil.convertToPlayerInfo(playerItemList), operationType);
        } else {
            AppLog2.info3(TAG, "getCurrentPlayerInfoForShortCut, getRecentRecord... ");
            getRecentRecord(callback, operationType);
        }
    }

    /**
     * When the history service is missing, the callback still runs at once with a null record, so
     * getTargetPlayerInfoInner falls back to buildPlayerInfo.
     */
    public static void getHistoryPlayRecord(@NonNull IPlayRecordCallback callback,
            @NonNull String operationType, String bookId) {
        IPlayHistoryNetService playHistoryService = ComponentManager.getService(IPlayHistoryNetService.class);
        if (playHistoryService == null) {
            AppLog2.error5(TAG, "getHistoryPlayRecord, playHistoryNetService is null");
            callback.onFinish(null, operationType);
            return;
        }
        playHistoryService.getPlayHistoryInfo(callback, operationType, bookId);
    }

    /**
     * Asks for the last played record with record type 0. The callback gets null when the service
     * is missing or the record does not convert.
     */
    public static void getRecentRecord(PlayerInfoCallback callback, String operationType) {
        IPlayHistoryNetService playHistoryService = ComponentManager.getService(IPlayHistoryNetService.class);
        if (playHistoryService == null) {
            AppLog2.error5(TAG, "getRecentRecord, playHistoryNetService is null");
            if (callback != null) {
                callback.onComplete(null, operationType);
            }
            return;
        }

        IPlayRecordCallback playRecordCallback = (playRecord, key) -> {
            AppLog2.info3(TAG, "getRecentRecord onFinish!");
            PlayerInfo playerInfo = AudioBeanConvertUtil.convertRecordToPlayerInfo(playRecord);
            if (callback != null) {
                callback.onComplete(playerInfo, key);
            }
        };
        playHistoryService.getLastPlayRecord(playRecordCallback, 0);
    }

    /**
     * Finds the last played record of recordType, then loads its book detail page. A null record
     * or content id reports (null, null). A failed load reports the record with a BookInfo
     * converted from it. A successful load reports the detail from the response, or null. Unlike
     * the other lookups, a missing service returns without calling back.
     */
    public static void getRecentRecordAndBookInfo(BookInfoCallback2 callback, int recordType) {
        IPlayHistoryNetService playHistoryService = ComponentManager.getService(IPlayHistoryNetService.class);
        if (playHistoryService == null) {
            AppLog2.error5(TAG, "getRecentRecordAndBookInfo, playHistoryNetService is null");
            return;
        }

        IPlayRecordCallback getRecordInfo = (playRecord, key) -> {
            AppLog2.info3(TAG, "getRecentRecordAndBookInfo getRecord onFinish!");
            if (playRecord == null || playRecord.getContentId() == null) {
                if (callback != null) {
                    callback.onComplete(null, null);
                }
            } else {
                BookDetailPageHelper.loadBookDetailPage(playRecord.getContentId(), new BookDetailPageHelper.BookDetailCallback() {
                    @Override
                    public void onError(String errCode) {
                        AppLog2.error5(TAG, "getRecentRecordAndBookInfo onError errorCode :  " + errCode);
                        if (callback != null) {
                            BookInfo bookInfo = AudioBeanConvertUtil.convertRecordToBookInfo(playRecord);
                            callback.onComplete(playRecord, bookInfo);
                        }
                    }

                    @Override
                    public void onSuccess(GetBookDetailPageEvent event, GetBookDetailPageResp result) {
                        AppLog2.info3(TAG, "getRecentRecordAndBookInfo getBookInfo onSuccess ");
                        if (callback != null) {
                            callback.onComplete(playRecord, result == null ? null : result.getBookDetail());
                        }
                    }
                });
            }
        };
        playHistoryService.getLastPlayRecord(getRecordInfo, recordType);
    }

    /**
     * Type 0 uses the large reader padding; any other type uses ScreenUtils.getWidth(screenType,
     * 1, 2).
     */
    public static int getPlayerViewDistances(int screenType) {
        return screenType == 0 ? ResUtils.getDimensionPixelSize(R.dimen.reader_padding_l) :
                ScreenUtils.getWidth(screenType, 1, 2);
    }

    /**
     * Only screen type 2 gets a control inset; every other type gets 0.
     */
    public static int getControlDistances(int screenType) {
        if (screenType != 2) {
            return 0;
        }
        return ScreenUtils.getWidth(screenType, 3, 2);
    }

    /**
     * Types 0, 1 and 2 each get their own value; any other type gives 0.
     */
    public static int getBatchDownloadDistances(int screenType) {
        return screenType == 0 ? ResUtils.getDimensionPixelSize(R.dimen.reader_padding_l) :
                screenType == 1 ? ScreenUtils.getWidth(screenType, 1, 2) :
                        screenType == 2 ? ScreenUtils.getWidth(screenType, 2, 3) : 0;
    }

    /**
     * Types 0 and 1 use fixed dimensions. Every other type uses ScreenUtils.getWidth with screen
     * type 2 hard-coded, whatever was passed in.
     */
    public static int getBottomButtonsDistances(int screenType) {
        if (screenType == 0) {
            return ResUtils.getDimensionPixelSize(R.dimen.content_speech_bottom_buttons_between);
        }
        return screenType == 1 ? ResUtils.getDimensionPixelSize(R.dimen.content_speech_bottom_buttons_pad_v_between) :
                ScreenUtils.getWidth(2, 2, 1);
    }

    /**
     * Types 0 and 1 share the reader padding; only the other types scale with
     * ScreenUtils.getWidth.
     */
    public static int getDetailDistances(int screenType) {
        return (screenType == 0 || screenType == 1) ? ResUtils.getDimensionPixelSize(R.dimen.reader_padding_l) :
                ScreenUtils.getWidth(screenType, 1, 2);
    }

    /**
     * Changes the margins only when the view's layout params convert to MarginLayoutParams.
     * Setting them back with setLayoutParams makes the view request a new layout, so the new
     * margins are applied.
     */
    public static void resetLayoutMargin(View layout, int padding) {
        if (layout == null) {
            AppLog2.warn3(TAG, "resetLayoutMargin, targetView is null");
        } else {
            ViewGroup.MarginLayoutParams params = CastUtils.cast(layout.getLayoutParams(), ViewGroup.MarginLayoutParams.class);
            if (params != null) {
                params.rightMargin = padding;
                params.leftMargin = padding;
                layout.setLayoutParams(params);
            }
        }
    }

    public static void resetLayoutPadding(View targetView, int padding) {
        if (targetView == null) {
            AppLog2.warn3(TAG, "resetLayoutPadding, targetView is null");
        } else {
            // Relative padding puts padding on the start and end sides, which follow the layout
            // direction; top and bottom padding are kept.
            targetView.setPaddingRelative(padding, targetView.getPaddingTop(), padding, targetView.getPaddingBottom());
        }
    }

    public static int getChapterViewTopDistances(int type) {
        return type == 0 ? ResUtils.getDimensionPixelSize(R.dimen.reader_padding_l) :
                ResUtils.getDimensionPixelSize(R.dimen.reader_padding_xl);
    }

    /**
     * Returns an empty string for a blank name rather than a formatted empty title.
     */
    public static String getBookName(String bookName) {
        if (StringUtils3.isBlank(bookName)) {
            return "";
        }
        return StringUtils3.formatByUSLocale(ResUtils.getString(R.string.content_audio_player_format_book_name), bookName);
    }

    /**
     * Returns the first SpBookID whose sp id equals the book's own sp id, or null when there is no
     * list or no match.
     */
    public static SpBookID getSpBookId(BookInfo bookInfo) {
        if (bookInfo == null || bookInfo.getSpBookId() == null) {
            return null;
        }

        List<SpBookID> spBookIdList = bookInfo.getSpBookId();
        for (SpBookID item : spBookIdList) {
            if (StringUtils3.isEqual(item.getSpId(), bookInfo.getSpId())) {
                return item;
            }
        }

        return null;
    }

    /**
     * Launches the audio play screen from the quick-play button with the given PlayerInfo. A null
     * PlayerInfo makes run do nothing.
     */
    public static class QuickPlayTask implements Runnable {
        public PlayerInfo playerInfo;
        public Context context;

        public QuickPlayTask(@NonNull Context context, @NonNull PlayerInfo playerInfo) {
            this.context = context;
            this.playerInfo = playerInfo;
        }

        @Override
        public void run() {
            if (playerInfo == null) {
                return;
            }
            // needPlay is cleared before launch, so the screen opens without being told to start
            // playback.
            playerInfo.setNeedPlay(false);
            PlayerNavigator.launcherAudioPlayActivity(this.context, playerInfo, PlayerSource.QUICK_PLAY_BTN.getWhere());
        }
    }


    /**
     * Resolves the current or last played PlayerInfo with operation type "key_click_play" and
     * posts the launch task through ThreadPoolUtil.postToMain.
     */
    public static void startQuickPlay(Context context) {
        getCurrentPlayerInfo(new PlayerInfoCallback() {
            @Override
            public void onComplete(PlayerInfo beanPlayerInfo, String operationType) {
                ThreadPoolUtil.postToMain(new QuickPlayTask(context, beanPlayerInfo));
            }
        }, "key_click_play");

    }
}
