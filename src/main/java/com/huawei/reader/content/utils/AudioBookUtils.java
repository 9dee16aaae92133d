/*
 * Gathers static helpers for the audio book detail and player screens. PlayerInfo objects are
 * built from BookInfo and ChapterInfo, and artist lists are sorted by role into display strings.
 * The PlayerInfo to show is resolved in two ways: the live list from PlayerManager if one exists,
 * otherwise a play-history record from an IPlayHistoryNetService looked up through XComponent.
 * Results come back through IPlayerInfoCallback, possibly later, so callers must not expect a
 * return value. startQuickPlay chains getCurrentPlayerInfo into a QuickPlayTask posted to the main
 * thread. The rest are layout helpers for tablets, multi-window mode and side margins.
 */
package com.huawei.reader.content.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.CastUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.reader.common.utils.ArtistInfoOperateUtils;
import com.huawei.reader.content.callback.IPlayerInfoCallback;
import com.huawei.reader.content.entity.WhichToPlayer;
import com.huawei.reader.content.impl.R;
import unnamed.BookInfoOperateUtils;
import unnamed.PlayerItemList;
import com.huawei.reader.content.service.PlayerManager;
import unnamed.PlayerNavigator;
import com.huawei.reader.hrwidget.utils.MultiWindowUtils;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.user.api.callback.IPlayRecordCallback;
import com.huawei.reader.user.api.history.IPlayHistoryNetService;
import com.huawei.xcom.scheduler.XComponent;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 音频书籍详情页工具类
 *
 */
public class AudioBookUtils {
    private static final String TAG = "Content_AudioBookUtils";

    /**
     * 比较人员角色，按照角色降序排序
     *
     */
    public static final class RoleSort implements Serializable, Comparator<ArtistBriefInfo> {
        public static final long serialVersionUID = 5468106426108256461L;

        /**
         * Private, yet the enclosing class can still create it, as getArtists and getBaseArtists
         * do.
         */
        private RoleSort() {
        }

        @Override
        public int compare(ArtistBriefInfo o1, ArtistBriefInfo o2) {
            // Sorts in descending role order. Example: roles 1001 and 1002 sort as 1002 first,
            // then 1001. Equal roles return 0, and Collections.sort is stable, so they keep their
            // input order.
            if (o1.getRole() < o2.getRole()) {
                return 1;
            } else if (o1.getRole() > o2.getRole()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * 转换成播放信息的bean
     *
     * @param info 书籍信息
     * @param cptInfo 章节信息
     * @return 播放信息
     */
    public static PlayerInfo buildPlayerInfo(BookInfo info, ChapterInfo cptInfo) {
        // info is used without a null check and must be non-null. cptInfo may be null, in which
        // case no chapter id is set. Role 1001 fills authors and role 1002 fills broadcaster.
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setBookId(info.getBookId());
        playerInfo.setBookName(info.getBookName());
        playerInfo.setPicture(info.getPicture());
        playerInfo.setPicUrl(BookInfoOperateUtils.getPicUrl(info));
        playerInfo.setSum(info.getSum());
        playerInfo.setAuthors(ArtistInfoOperateUtils.getArtists(info.getArtist(), 1001));
        playerInfo.setBroadcaster(ArtistInfoOperateUtils.getArtists(info.getArtist(), 1002));
        if (cptInfo != null) {
            playerInfo.setChapterId(cptInfo.getChapterId());
        }
        return playerInfo;
    }

    /**
     * 转换成默认的播放信息的bean
     *
     * @param info 书籍信息
     * @param cptInfo 章节信息
     * @return 播放信息
     */
    public static PlayerInfo buildDefaultPlayerInfo(BookInfo info, ChapterInfo cptInfo) {
        // Gives the same result as buildPlayerInfo; setTargetPlayerInfo uses it when no history
        // record is found.
        PlayerInfo playerInfo = buildPlayerInfo(info, cptInfo);
        return playerInfo;
    }

    /**
     * 获取指定角色的人员描述
     *
     * @param bookInfo 书籍信息
     * @param role 人员角色
     * @return 人员描述，多个时以换行分隔
     */
    public static String getArtistDes(BookInfo bookInfo, int role) {
        if (bookInfo == null) {
            Logger.w(TAG, "fetchArtistDes bookinfo is empty");
            return "";
        }
        List<ArtistBriefInfo> artist = bookInfo.getArtist();
        if (CollectionUtils.isEmpty(artist)) {
            Logger.w(TAG, "initBookAuthor artist is empty,start hidden");
            return "";
        }
        // The newline is added only before a non-blank description, so the first entry gets no
        // leading newline.
        StringBuilder artisDesStr = new StringBuilder();
        for (ArtistBriefInfo artistBriefInfo : artist) {
            // Entries with another role or a blank description are skipped. Example: descriptions
            // "A", blank and "B" for the role join to "A\nB".
            if (role == artistBriefInfo.getRole() && StringUtils.isNotBlank(artistBriefInfo.getArtistDes())) {
                if (StringUtils.isNotBlank(artisDesStr.toString())) {
                    artisDesStr.append("\n");
                }
                artisDesStr.append(artistBriefInfo.getArtistDes());
            }
        }
        return artisDesStr.toString();
    }

    /**
     * 获取人员字符串
     *
     * @param artists 人员列表
     * @return 人员信息的字符串
     */
    public static String getArtists(List<ArtistBriefInfo> artists) {
        StringBuilder artistNames = new StringBuilder();
        String authorformat = ResUtils.getString(R.string.content_detail_book_author);
        String hostformat = ResUtils.getString(R.string.content_detail_radio_broadcaster);
        if (CollectionUtils.isEmpty(artists)) {
            Logger.i(TAG, "artists in null");
            return null;
        }
        // Sorts the caller's list in place, so its order changes. An unmodifiable list would make
        // Collections.sort throw UnsupportedOperationException.
        Collections.sort(artists, new RoleSort());
        for (ArtistBriefInfo briefInfo : artists) {
            String name = briefInfo.getArtistName();
            if (!StringUtils.isNotBlank(name)) {
                continue;
            }
            name = name.trim();
            String format = null;
            // Only roles 1001 and 1002 get a format; other roles are logged and dropped. Example:
            // role 1001 "A" and role 1002 "B" sort to B then A, giving host-format(B), a
            // full-width comma, then author-format(A).
            if (briefInfo.getRole() == 1001) {
                format = authorformat;
            } else if (briefInfo.getRole() == 1002) {
                format = hostformat;
            } else {
                Logger.w(TAG, "role :" + briefInfo.getRole());
            }

            // Also skips the artist when the resource string for its role is empty.
            if (TextUtils.isEmpty(format)) {
                continue;
            }
            if (artistNames.length() != 0) {
                artistNames.append("，");
            }
            // Locale.ROOT keeps the formatting the same whatever the device locale.
            artistNames.append(String.format(Locale.ROOT, format, name));
        }
        // Returns null, not an empty string, when every artist was skipped.
        if (StringUtils.isNotBlank(artistNames.toString())) {
            return artistNames.toString();
        }
        return null;
    }

    /**
     * 获取人员字符串
     *
     * @param artists 人员列表
     * @return 人员信息的字符串
     */
    public static String getBaseArtists(List<ArtistBriefInfo> artists) {
        StringBuilder artistNames = new StringBuilder();
        if (CollectionUtils.isEmpty(artists)) {
            Logger.i(TAG, "artists in null");
            return null;
        }
        // Also sorts in place, but keeps every role with no format and joins the names with an
        // ASCII comma. Example: " A " with role 1001 and "B" with role 1002 give "B,A".
        Collections.sort(artists, new RoleSort());
        for (ArtistBriefInfo briefInfo : artists) {
            String name = briefInfo.getArtistName();
            if (!StringUtils.isNotBlank(name)) {
                continue;
            }
            name = name.trim();
            if (artistNames.length() != 0) {
                artistNames.append(",");
            }
            artistNames.append(name);
        }
        if (StringUtils.isNotBlank(artistNames.toString())) {
            return artistNames.toString();
        }
        return null;
    }

    /**
     * 获取语言格式化的书籍名称
     *
     * @param bookName 书籍的名称
     * @return 格式化后的书籍名称，名称为空时返回空串
     */
    public static String getBookName(String bookName) {
        if (StringUtils.isBlank(bookName)) {
            return "";
        }
        String format = StringUtils.formatByUSLocale(
                ResUtils.getString(R.string.content_audio_player_format_book_name), bookName);
        return format;
    }

    /**
     * 获取当前的播放信息
     *
     * @param callback 回调
     * @param operationType 获取操作类型
     */
    public static void getCurrentPlayerInfo(IPlayerInfoCallback callback, String operationType) {
        if (callback == null || operationType == null) {
            Logger.w(TAG, "getCurrentPlayerInfo,callback or operationType is null,return.");
            return;
        }
        // A live player list takes priority. History is queried only when PlayerManager has none,
        // and the callback may then complete later.
        PlayerItemList playList = PlayerManager.getInstance().getPlayerItemList();
        if (playList == null) {
            getRecentRecord(callback, operationType);
            return;
        }
        PlayerInfo playerInfo = PlayerInfoConverter.convertToPlayerInfo(playList);
        callback.onComplete(playerInfo, operationType);
    }

    /**
     * 获取当前记录
     *
     * @param callback 回调函数
     * @param defaultOperationType 操作类型
     */
    public static void getRecentRecord(IPlayerInfoCallback callback, String defaultOperationType) {
        // The callback is not null-checked here; getCurrentPlayerInfo checks it before delegating.
        IPlayHistoryNetService playHistoryNetService = XComponent.getService(IPlayHistoryNetService.class);
        if (playHistoryNetService == null) {
            Logger.e(TAG, "playHistoryNetService is null");
            // A missing service still completes the callback, with null info, so the caller is not
            // left waiting.
            callback.onComplete(null, defaultOperationType);
            return;
        }
        playHistoryNetService.getPlayHistoryRecent((PlayRecord record, String operationType) -> {
            Logger.i(TAG, "getRecentRecord onFinish!");
            // The operation type passed on is the one the service reports back, not necessarily
            // defaultOperationType.
            callback.onComplete(PlayerInfoConverter.convertRecordToPlayerInfo(record), operationType);
        }, defaultOperationType);
    }

    /**
     * 获取与书籍供应商匹配的供应商书籍信息
     *
     * @param bookInfo 书籍信息
     * @return 匹配的供应商书籍信息，没有时返回null
     */
    public static SpBookID getSpBookId(BookInfo bookInfo) {
        if (bookInfo == null || bookInfo.getSpBookId() == null) {
            return null;
        }
        // Returns the first entry whose spId equals the book's own spId; a book without a matching
        // entry gives null.
        for (SpBookID spBookID : bookInfo.getSpBookId()) {
            if (StringUtils.isEqual(spBookID.getSpId(), bookInfo.getSpId())) {
                return spBookID;
            }
        }
        return null;
    }

    /**
     * 获取目标播放信息
     *
     * @param callback 回调
     * @param bookInfo 书籍信息
     * @param defaultOperationType 默认的操作类型
     * @param cptInfo 章节信息
     */
    public static void getTargetPlayerInfo(IPlayerInfoCallback callback, String defaultOperationType, BookInfo bookInfo,
        ChapterInfo cptInfo) {
        // Each invalid input only logs and returns, and the callback is never invoked in these
        // cases.
        if (callback == null) {
            Logger.e(TAG, "callback is null");
            return;
        }
        if (bookInfo == null) {
            Logger.e(TAG, "bookInfo is null");
            return;
        }
        if (StringUtils.isBlank(bookInfo.getBookId())) {
            Logger.e(TAG, "bookid is blank");
            return;
        }
        if (cptInfo == null) {
            Logger.e(TAG, "chapterInfo is null");
            return;
        }
        if (StringUtils.isBlank(cptInfo.getChapterId())) {
            Logger.e(TAG, "chapterId is blank");
            return;
        }
        PlayerInfo playerInfo = PlayerInfoConverter
            .convertToPlayerInfo(PlayerManager.getInstance().getPlayerItemList());
        // The live player is reused only when it plays the same book. Example: player on book X
        // and request for book Y leads to a history lookup via setTargetPlayerInfo.
        if (playerInfo == null || !StringUtils.isEqual(playerInfo.getBookId(), bookInfo.getBookId())) {
            setTargetPlayerInfo(callback, defaultOperationType, bookInfo, cptInfo);
        } else {
            callback.onComplete(playerInfo, defaultOperationType);
        }
    }

    /**
     * 设置目标播放器信息
     *
     * @param bookInfo 书籍信息
     * @param chapterInfo 章节信息
     * @param callback 回调
     * @param defaultOperationType 默认的操作类型
     */
    public static void setTargetPlayerInfo(@NonNull IPlayerInfoCallback callback,
        @NonNull String defaultOperationType, @NonNull BookInfo bookInfo, @NonNull ChapterInfo chapterInfo) {
        getHistoryPlayRecord(new IPlayRecordCallback() {
            @Override
            public void onFinish(PlayRecord result, String operationType) {
                Logger.i(TAG, "setTargetPlayerInfo, onFinish!");
                // For a found record, the converted info gets its cover URL, authors (1001) and
                // broadcaster (1002) taken from the given bookInfo.
                if (result != null) {
                    PlayerInfo playerInfo = PlayerInfoConverter.convertRecordToPlayerInfo(result);
                    playerInfo.setPicUrl(BookInfoOperateUtils.getPicUrl(bookInfo));
                    playerInfo.setAuthors(ArtistInfoOperateUtils.getArtists(bookInfo.getArtist(), 1001));
                    playerInfo.setBroadcaster(ArtistInfoOperateUtils.getArtists(bookInfo.getArtist(), 1002));
                    callback.onComplete(playerInfo, operationType);
                } else {
                    // With no record, or with a null result from a missing service, defaults are
                    // built from bookInfo and chapterInfo; this is the only use of chapterInfo
                    // here.
                    PlayerInfo playerInfo = buildDefaultPlayerInfo(bookInfo, chapterInfo);
                    callback.onComplete(playerInfo, operationType);
                }
            }
        }, defaultOperationType, bookInfo.getBookId());
    }

    /**
     * 获取历史的播放记录
     *
     * @param callback 回调函数
     * @param defaultOperationType 操作类型
     * @param bookId 书籍的ID
     */
    public static void getHistoryPlayRecord(@NonNull IPlayRecordCallback callback,
        @NonNull String defaultOperationType, String bookId) {
        IPlayHistoryNetService playHistoryNetService = XComponent.getService(IPlayHistoryNetService.class);
        if (playHistoryNetService == null) {
            Logger.e(TAG, "playHistoryNetService is null");
            // Completes with null instead of querying, which setTargetPlayerInfo turns into
            // default player info.
            callback.onFinish(null, defaultOperationType);
            return;
        }
        playHistoryNetService.getPlayHistoryInfo(callback, defaultOperationType, bookId);
    }

    /**
     * 判定当前是否是平板
     *
     * @return true 表示平板
     */
    public static boolean isTablet() {
        boolean isPad = ScreenUtils.isTablet();
        if (isPad && MultiWindowUtils.isInMultiWindowMode()) {
            // In multi-window mode a tablet still counts only if width times 2 exceeds height.
            // Example: 600x1000 gives 1200 > 1000, true; 400x1000 gives false. A non-tablet stays
            // false.
            if ((ScreenUtils.getMultiWindowWidth() * 2) > ScreenUtils.getMultiWindowHeight()) {
                isPad = true;
            } else {
                isPad = false;
            }
        }
        Logger.i(TAG, "isTablet:" + isPad);
        return isPad;
    }

    /**
     * 重置下布局参数，主要针对屏幕横的情况进行的处理
     *
     * @param targetView 目标的view,如果layoutparam是MarginLayoutParams子类才会重置
     * @param isChange 是否要重置
     */
    public static void resetLayoutParams(View targetView, boolean isChange) {
        if (targetView == null) {
            Logger.w(TAG, "targetView is null");
            return;
        }
        // Views whose layout params are not MarginLayoutParams are left unchanged.
        ViewGroup.MarginLayoutParams params = CastUtils.cast(targetView.getLayoutParams(),
            ViewGroup.MarginLayoutParams.class);
        if (params != null) {
            int margin = 0;
            if (isChange) {
                int pannelWidth = ScreenUtils.isPortrait() ? ScreenUtils.getCacheDisplayWidth()
                    : ScreenUtils.getCacheDisplayHeight();
                // Margin is one eighth of the cached display width in portrait, or of the height
                // otherwise. Example: 1080 gives 135 per side. With isChange false, both margins
                // reset to 0.
                margin = pannelWidth / 8;
            }
            params.rightMargin = margin;
            params.leftMargin = margin;
            targetView.setLayoutParams(params);
        }
    }

    /**
     * 快速播放
     *
     * @param context 上下文
     */
    public static void startQuickPlay(Context context) {
        getCurrentPlayerInfo(new IPlayerInfoCallback() {
            @Override
            public void onComplete(PlayerInfo resultInfo, String callbackOperationType) {
                // resultInfo is null when the history service is missing or returns no record;
                // run() then launches nothing.
                Runnable task = new QuickPlayTask(context, resultInfo);
                // Posting to the main thread keeps the activity launch there, whichever thread
                // delivered the callback.
                ThreadPoolUtil.postToMain(task);
            }
        }, "key_click_play");
    }

    public static class QuickPlayTask implements Runnable {
        public Context context;

        public PlayerInfo playerInfo;

        public QuickPlayTask(@NonNull Context context, @NonNull PlayerInfo playerInfo) {
            this.context = context;
            this.playerInfo = playerInfo;
        }

        @Override
        public void run() {
            if (playerInfo != null) {
                // needPlay is set to false on the shared PlayerInfo before the player activity is
                // launched with the quick-play source.
                playerInfo.setNeedPlay(false);
                PlayerNavigator.launcherAudioPlayActivity(context, playerInfo,
                    WhichToPlayer.QUICK_PLAY_BTN.getPlaySource());
            }
        }
    }

    /**
     * 判定是否是免费章节
     *
     * @param payType 支付类型，0表示是免费章节
     * @return true表示免费章节
     */
    public static boolean isFreeChapter(int payType) {
        // Only 0 means free. ChapterDetails.getChapterSerials treats only pay type 1 as buyable.
        return payType == 0;
    }

    /**
     * 获取布局的宽度
     *
     * @return 多窗口模式下为窗口宽度，否则为屏幕宽度
     */
    public static int getLayoutWidth() {
        // Multi-window mode uses the window width, so layouts size to the split window rather than
        // the full screen.
        if (MultiWindowUtils.isInMultiWindowMode()) {
            return ScreenUtils.getMultiWindowWidth();
        }
        return ScreenUtils.getCacheDisplayWidth();
    }

}
