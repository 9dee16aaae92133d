/*
 * Drives an audio book screen that pairs a detail page and a player page in one bottom sheet: the
 * half-expanded sheet shows the detail page and the collapsed sheet shows the player. Intent
 * extras or saved state supply the chapter id, the source and a PlayerInfo. Once the book views
 * load, readyPlay either uses that PlayerInfo or fetches one, and initPresenter then builds the
 * AudioPlayPresenter that works with the shared PlayerManager. Player callbacks for progress,
 * cache, load, switch and result codes flow back into the seek bar, buttons and chapter labels,
 * mostly only when they match the book or chapter on screen. Book-detail callbacks update the
 * cover, name, play count, order state and chapter-list rights, and playerInfo is swapped for the
 * service's copy whenever that copy describes the same book.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.common.score.UserScoreGuideView;
import com.huawei.reader.content.impl.commonplay.player.PlayerService;
import com.huawei.reader.content.impl.detail.audio.base.view.AudioDetailBottomView;
import com.huawei.reader.content.impl.detail.audio.base.view.BaseDetailAudioTopView;
import com.huawei.reader.content.impl.detail.audio.base.view.BasePlayerView;
import com.huawei.reader.content.impl.detail.audio.base.view.PlayBtnStatusView;
import com.huawei.reader.content.impl.detail.audio.chapter.AudioChapterFragment;
import com.huawei.reader.content.impl.detail.audio.comment.AudioDetailCommentFragment;
import com.huawei.reader.content.impl.detail.audio.intro.AudioIntroFragment;
import com.huawei.reader.content.impl.detail.audio.player.AudioChapterListFragment;
import com.huawei.reader.content.impl.detail.audio.player.view.AudioChapterView;
import com.huawei.reader.content.impl.detail.audio.player.view.AudioPlayerView;
import com.huawei.reader.content.impl.detail.base.BaseCommentFragment;
import com.huawei.reader.content.impl.detail.base.BaseIntroFragment;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.content.impl.detail.base.behavior.AudioChapterBehavior;
import com.huawei.reader.content.impl.detail.base.view.AudioDetailBottomSheetLayout;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.listen.R;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Base for the audio detail screen. Subclasses supply the chapter view, the player view and the
 * play buttons, and this class wires them to the presenter, the shared PlayerManager and the
 * bottom sheet. Most player-view calls assume initView has already created audioPlayerView.
 */
public abstract class BaseAudioBookDetailActivity extends BaseBookLoader<BaseDetailAudioTopView, AudioDetailBottomView>
        implements TagNameProvider, NetNoteActivity, OrderDialogSwitch, BasePlayerView.PlayerViewCallback,
        PlayBookContract.PlayBookView {

    /**
     * Log tag for every message in this class, and also the tag under which the chapter list
     * dialog is shown.
     */
    private static final String TAG = "Content_Audio_Play_BaseAudioBookDetailActivity";

    /**
     * 来源参数
     */
    private static final String KEY_FROM_WHERE = "fromWhere";

    /**
     * 章节ID参数
     */
    private static final String KEY_CHAPTER_ID = "chapterId";

    /**
     * 播放页的view
     */
    public AudioPlayerView audioPlayerView;

    /**
     * 播放按钮
     */
    public PlayBtnStatusView[] playBtnStatusViews;

    /**
     * Header view on the player page that shows the book name, chapter name and author line. Every
     * setter in this class checks it for null first.
     */
    public AudioChapterView audioChapterView;

    /**
     * 来源路径
     */
    public String fromWhere;

    /**
     * 章节列表
     */
    public AudioChapterFragment chapterFragment;

    /**
     * 此书的音频信息，用于播放服务的第一次初始化
     */
    public PlayerInfo playerInfo;

    /**
     * Pop-up chapter list dialog. A new one is made on each showChapterListFragment call and kept
     * here so that rights updates, configuration changes and scrollToTop can reach it.
     */
    public AudioChapterListFragment audioChapterFragment;

    /**
     * Null until initPresenter runs. isPresenterAvailable guards most calls, but onPlayerResume
     * and onPlayerLoadSuccess use it directly.
     */
    public AudioPlayPresenter audioPlayPresenter;

    /**
     * 当前正在播放的章节ID
     */
    public String chapterId;

    /**
     * True only on a first creation while nothing is playing. Error views clear it, and
     * initPresenter turns it into the need-play flag on playerInfo.
     */
    public boolean needAutoPlay;

    /**
     * 从书架更新过书籍信息
     */
    public boolean refreshedFromBookShelf;

    /**
     * 播放器初始加载的时间戳
     */
    public long playerLoadTime;

    /**
     * 标记播放器是否加载过，播放 - 暂停 的过程不再调用。
     */
    public boolean isPlayerAlreadyLoad;

    /**
     * 标记本地章节下载状态
     */
    public LoadState downloadStatus = LoadState.INVALID;

    /**
     * 已检测评分引导的章节ID
     */
    public String scoreChapterId;

    /**
     * 标记是否强制显示详情页
     */
    public boolean isForceShowDetail;

    /**
     * True between onResume and onPause. The score guide is only shown while it is true.
     */
    public boolean isResumed;

    public BaseAudioBookDetailActivity(@NonNull ActivityHost activityHost,
            @NonNull BookBriefInfo.TemplateType templateType) {
        super(activityHost, templateType);
    }

    /**
     * True for both bookshelf sources. It compares against the fromWhere field, so a null field
     * gives false.
     */
    private boolean isFromBookShelf() {
        return PlayerSource.BOOKSHELF.getWhere().equals(fromWhere) || PlayerSource.BOOKSHELF_RECOMMEND.getWhere().equals(
                fromWhere);
    }

    /**
     * Joins the formatted author and broadcaster names into one line. It sets that line only when
     * the result is not blank and the header view exists, otherwise it only logs. Its one caller
     * has already checked playerInfo for null.
     */
    private void refreshAuthorName() {
        String authorArtist = ArtistInfoUtils.getFormatArtist(playerInfo.getAuthors(), 1001);
        String readerArtist = ArtistInfoUtils.getFormatArtist(playerInfo.getBroadcaster(), 1002);
        String authorName = ArtistInfoUtils.generateFormatArtists(authorArtist, readerArtist);
        if (StringUtils.isNotBlank(authorName) && audioChapterView != null) {
            audioChapterView.setAuthorName(authorName);
        } else {
            Logger.w(TAG, "refreshAuthorName, artists is null");
        }
    }

    /**
     * Fills the cover and name from playerInfo only while the network is not connected, and only
     * once. With a connection, presumably the book detail request refreshes them instead. A
     * picture object is preferred and the picture URL is used only when it is absent.
     */
    private void refreshFromBookShelf() {
        if (NetworkChangeMonitor.isNetworkConn()) {
            Logger.i(TAG, "network is conn, don't refresh from BookShelf");
            return;
        }
        if (playerInfo == null || refreshedFromBookShelf) {
            return;
        }
        if (playerInfo.getPicture() != null) {
            refreshCoverPicture(playerInfo.getPicture());
        } else {
            refreshPictureUrl(playerInfo.getPicUrl());
        }

        setBookName(playerInfo.getBookName());
        refreshedFromBookShelf = true;
    }

    /**
     * Builds a PlayerInfo from the service's current list. playStatus becomes true only if
     * playerInfo names the book the service holds and playback is running, and the need-play flag
     * is copied from the current playerInfo so that swapping copies does not lose a pending play.
     * Returns null when the conversion yields nothing.
     */
    private PlayerInfo buildPlayerInfoFromService() {
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        PlayerInfo tempPlayerInfo = AudioBeanConvertUtil.convertToPlayerInfo(playerItemList);
        if (tempPlayerInfo != null) {
            boolean isSameBook = AudioPlayerUtils.isSameBook(playerInfo);
            tempPlayerInfo.setPlayStatus(isSameBook && AudioPlayerUtil.isPlaying());
            if (playerInfo != null) {
                tempPlayerInfo.setNeedPlay(playerInfo.isNeedPlay());
            }
        }
        return tempPlayerInfo;
    }

    private boolean isPresenterAvailable() {
        if (audioPlayPresenter != null) {
            return true;
        }
        Logger.w(TAG, "isPresentAvailable, audioPlayPresenter is null");
        return false;
    }

    /**
     * Lookup order: the chapter id from the intent or saved state, then the chapter id of
     * playerInfo, then an empty string when neither exists.
     */
    private String getChapterIdToPlay() {
        if (StringUtils.isNotBlank(chapterId)) {
            return chapterId;
        } else if (playerInfo != null) {
            return playerInfo.getChapterId();
        }

        return "";
    }

    /**
     * Returns the first item of the service's play list, and only when the service holds the same
     * book as the loaded detail. PlayerItem is returned as a ChapterInfo, so it is a subtype of
     * it.
     */
    private ChapterInfo getFirstPlayerChapter() {
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null || presenter.getBookInfo() == null || !StringUtils.isEqual(
                PlayerManager.getInstance().getPlayBookId(), presenter.getBookInfo().getBookId())) {
            return null;
        }

        List<PlayerItem> playerItems = playerItemList.getPlayerItems();
        // Also returns null for an empty list or a null first item.
        if (!CollectionUtils.isNotEmpty(playerItems) || playerItems.get(0) == null) {
            return null;
        }

        return playerItems.get(0);
    }

    /**
     * 标记一些条件，比如直接进入详情页也需要强制显示详情页
     */
    private void markForceShowDetailPage() {
        // Set before scrolling so that a later collapseBottomSheet keeps the detail page.
        isForceShowDetail = true;
        scroll2DetailPage();
    }

    /**
     * 重置缓冲进度和试听信息
     */
    private void resetSeekBar() {
        // Clears both the buffered bar and the trial marker so that values from the previous item
        // do not linger after a switch.
        audioPlayerView.getHwSeekBar().setSecondaryProgress(0);
        audioPlayerView.getHwSeekBar().setTrialMsg(0, 0);
    }

    /**
     * 更新播放器的书架图标
     */
    private void refreshBookShelfIcon(boolean isBookInShelf) {
        audioPlayerView.getIvBookShelf().setImageResource(isBookInShelf
                ? R.drawable.content_ic_added_bookcase : R.drawable.content_ic_add_bookcase);
        // The alpha-like argument differs between the added state and the add state, and the tint
        // follows the cover's dominant color.
        BookColorUtils.setColorFilter(audioPlayerView.getIvBookShelf(), isBookInShelf ? 97 : 230, dominantColor);
    }

    /**
     * Reapplies the player drawables in the dominant color. The flag passes the layout-direction
     * case on to the view.
     */
    private void resetPlayerDrawable2(boolean isUrdu) {
        if (audioPlayerView != null) {
            audioPlayerView.resetPlayerDrawable(dominantColor, isUrdu);
        }
    }

    /*
     * 刷新播放页相关的书籍信息，如书籍名称，书籍封面
     */
    private void refreshBookInfo(BookInfo result) {
        // Returns early when the conversion fails, which leaves both the service list and
        // playerInfo unchanged.
        PlayBookInfo playBookInfo = AudioBeanConvertUtil.convert2PlayBookInfo(result);
        if (playBookInfo == null) {
            Logger.w(TAG, "refreshBookMsgFromService, playBookInfo is null");
            return;
        }

        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        // The service list is only updated when it is playing this same book, so the book info of
        // another book being played is never overwritten.
        if (playerItemList != null && StringUtils.isEqual(result.getBookId(), PlayerManager.getInstance()
                .getPlayBookId())) {
            playerItemList.setPlayBookInfo(playBookInfo);
        }

        // 直接刷新播放页的书籍信息
        if (playerInfo != null) {
            playerInfo.setPicture(playBookInfo.getPicture());
            playerInfo.setAuthors(playBookInfo.getAnchor());
            playerInfo.setBroadcaster(playBookInfo.getLecture());
            playerInfo.setBookName(playBookInfo.getBookName());
            playerInfo.setChildrenLock(playBookInfo.getChildrenLock());
        }
        refreshCoverPicture(playBookInfo.getPicture());
        // An empty name is skipped so that a name already shown is kept.
        if (StringUtils.isNotEmpty(playBookInfo.getBookName())) {
            setBookName(playBookInfo.getBookName());
        }
    }

    @Override
    public boolean enableShowNetNote() {
        return true;
    }

    @Override
    public boolean enableShowOrderDialog() {
        return true;
    }

    /**
     * Falls back to the brief info from launch until the presenter has loaded the full book info.
     */
    @Override
    public BookBriefInfo getCurrentShowBookInfo() {
        if (presenter.getBookInfo() == null) {
            return bookBriefInfo;
        }
        return presenter.getBookInfo();
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public String getTagName() {
        return TagNameHelper.getTagName(this);
    }

    public void gotoTargetPage(int targetPage) {
        if (bottomSheetLayout != null) {
            bottomSheetLayout.gotoTargetPage(targetPage);
        }
    }

    /**
     * Picks the chapter id used for adding to the bookshelf. Order: the chapter delivered by the
     * chapter tab, then the first cached chapter of this book, then the chapter of playerInfo. If
     * none is found it logs and returns an empty string.
     */
    @Override
    public String getChapterId3() {
        String to3ChapterId = "";
        if (chapterInfo != null) {
            to3ChapterId = chapterInfo.getChapterId();
        } else {
            List<ChapterInfo> chapterInfos = ContentCacheManager.getInstance().getChapters(bookBriefInfo.getBookId());
            if (CollectionUtils.isNotEmpty(chapterInfos) && chapterInfos.get(0) != null) {
                to3ChapterId = chapterInfos.get(0).getChapterId();
            } else if (playerInfo != null && StringUtils.isNotBlank(playerInfo.getChapterId())) {
                to3ChapterId = playerInfo.getChapterId();
            } else {
                Logger.e(TAG, "addToBookshelf, mPlayerInfo or mPlayerInfo.getChapterId() is null");
            }
        }

        return to3ChapterId;
    }

    @Override
    public boolean isFullScreen(int type) {
        // Only type 6 counts as full screen.
        return type == 6;
    }

    @Override
    public boolean isPlaying() {
        if (isPresenterAvailable()) {
            return audioPlayPresenter.isPlaying();
        }

        return false;
    }

    @Override
    public void registerActions(@NonNull ActionRegistry registry) {
        super.registerActions(registry);
        registry.addAction("reset_pre_next_btn_event_bus");
    }

    /**
     * The player page is chosen only when the launching intent names a source, the detail page has
     * not been forced, and the source is not the open-ability-to-detail one. Example: launched
     * from the bookshelf with no error, it collapses to the player. Launched with no source, or
     * after an error view, it opens the detail page.
     */
    @Override
    public void collapseBottomSheet() {
        // getFromWhere rereads the current intent rather than the fromWhere field, so a value
        // restored from saved state does not count here.
        if (StringUtils.isNotBlank(getFromWhere()) && !isForceShowDetail && !StringUtils.isEqual(getFromWhere(),
                PlayerSource.OPEN_ABILITY_TO_DETAIL.getWhere())) {
            scroll2PlayerPage();
        } else {
            scroll2DetailPage();
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs once the optional bookshelf dialog has answered, whatever
        // the answer was.
        showBookShelfDialogThen(this::finishAfterDialog);
    }

    @Override
    public void onBookInfoRefresh(BookInfo result) {
        refreshBookInfo(result);
    }

    /**
     * Passes the new rights to the order icon, to the chapter list dialog if it exists, and to the
     * chapter tab.
     */
    @Override
    public void onBookRightUpdate(BookDetailPageWrapper bookDetailPageWrapper) {
        super.onBookRightUpdate(bookDetailPageWrapper);
        if (bookDetailPageWrapper != null) {
            showOrderView(bookDetailPageWrapper.getBookPayStatus());
            if (audioChapterFragment != null) {
                audioChapterFragment.setFreeBook(bookDetailPageWrapper.isFreeBook());
                audioChapterFragment.setVipFree(bookDetailPageWrapper.isVipFree());
                audioChapterFragment.setUserBookRight(bookDetailPageWrapper.getUserBookRight());
            }
        }
        updateChapterFragmentRight(bookDetailPageWrapper);
    }

    @Override
    public void onCollect(boolean isCollected, int errorCode) {
        super.onCollect(isCollected, errorCode);
        // Both the icon and the accessibility text follow the collect state. The text names the
        // action a tap would take next.
        audioPlayerView.getIvCollect().setImageResource(isCollected ? R.drawable.content_ic_collection_yes
                : R.drawable.content_ic_collection);
        audioPlayerView.getIvCollect().setContentDescription(ResUtils.getString(getContext(),
                isCollected ? R.string.content_collection_cancel : R.string.content_collection));
    }

    @Override
    public void onComplete(BookDetailPageWrapper bookDetailPageWrapper) {
        super.onComplete(bookDetailPageWrapper);

        // 设置图书信息
        if (bookDetailPageWrapper == null || bookDetailPageWrapper.getBookDetail() == null) {
            return;
        }

        BookInfo bookInfo = presenter.getBookInfo();
        refreshBookInfo(bookInfo);
        // 显示播放次数
        refreshPlayTimes(bookDetailPageWrapper.getBookDetail().getPlayNum());
        showOrderView(bookDetailPageWrapper.getBookPayStatus());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Dialogs tied to the old layout are closed after the base class has handled the change.
        super.onConfigurationChanged(newConfig);
        // 配置变化时关闭弹窗
        NetworkDialogHelper.getInstance().dismissDialog();
        PlayTimesIdUtils.closePurchaseOrderDialog();
        if (audioChapterFragment != null && audioChapterFragment.isVisible()) {
            audioChapterFragment.dismiss();
        }

        // 在不同屏幕下，切换列表显示效果
        if (audioChapterFragment != null && audioChapterFragment.isVisible()) {
            audioChapterFragment.onOrientationChange();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // 首次创建且当前未在播放时自动播放
        needAutoPlay = savedInstanceState == null && !CommonPlayerProxy.getInstance().isPlaying();

        super.onCreate(savedInstanceState, intent);
        Logger.i(TAG, "onCreate");

        // 关闭购买弹窗
        PlayTimesIdUtils.closePurchaseOrderDialog();
    }

    /**
     * Ignores lists with no book info and lists for a book other than playerInfo. isRefresh is
     * passed on as the book-change flag.
     */
    @Override
    public void onDataSuccess(boolean isRefresh, CommonPlayerInfo playerItemList) {
        Logger.i(TAG, "onDataSuccess, isRefresh : " + isRefresh);
        if (playerItemList == null || playerItemList.getPlayBookInfo() == null) {
            Logger.e(TAG, "onGetPlayerItemListBack playerItemList or playBookInfo is null");
            return;
        }

        if (playerInfo == null || !StringUtils.isEqual(playerInfo.getBookId(),
                playerItemList.getPlayBookInfo().getBookId())) {
            Logger.i(TAG, "mPlayerInfo is null or onGetPlayerItemListBack is not same book");
            return;
        }

        onGetPlayerItemListBack(playerItemList, isRefresh);
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
        // 关闭弹窗
        NetworkDialogHelper.getInstance().dismissDialog();
        // The presenter is registered on every resume and on creation. It is unregistered here
        // and when initPresenter replaces it.
        if (audioPlayPresenter != null) {
            audioPlayPresenter.unregister();
        }
        super.onDestroy();
    }

    /**
     * The drawable and the stored state change only for the chapter of playerInfo. The
     * add-to-bookshelf step runs for any chapter whose download starts while the book is not on
     * the shelf.
     */
    @Override
    public void onDownloadStatus(LoadState downLoadStatus, String chapterId3) {
        Logger.i(TAG, "onDownloadStatus, downLoadStatus : " + downLoadStatus);
        if (AudioPlayerUtils.isSameChapterId(playerInfo, chapterId3)) {
            this.downloadStatus = downLoadStatus;
            AudioPlayerUtils.resetDownloadDrawable(downLoadStatus, audioPlayerView, bookBriefInfo.getBookId());
        } else {
            Logger.e(TAG, "onDownloadStatus, is not same chapter");
        }

        if (downLoadStatus == LoadState.STARTING && !bookshelfState) {
            // 下载时自动加入书架
            addBookShelf();
        }
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        super.onEventMessageReceive(eventMessage);
        // The action name must match the one added in registerActions, or this event never
        // arrives.
        if ("reset_pre_next_btn_event_bus".equals(eventMessage.getAction())) {
            // 刷新播放按钮状态
            Logger.i(TAG, "onEventMessageReceive, reset pre or next player button status");
            refreshButtonStatus();
        }
    }

    /**
     * A new intent reloads the book views, which runs readyPlay again. Fields parsed from the old
     * intent are not reparsed here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Logger.i(TAG, "onNewIntent");
        loadBookViews();

        // 关闭购买弹窗
        PlayTimesIdUtils.closePurchaseOrderDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(TAG, "onPause");
        isResumed = false;
    }

    /**
     * Ignores items whose duration is not positive. While the user drags the thumb, only the thumb
     * text is refreshed at the touch position.
     */
    @Override
    public void onPlayerCacheAvailable(@NonNull PlayerItem currentItem, int cachePercent) {
        if (currentItem.getDuration() > 0) {
            if (!audioPlayerView.getPlayerViewData().isTrackTouch()) {
                // The buffered bar is a share of the duration. For example, 40 percent of 300000
                // gives a secondary progress of 120000.
                audioPlayerView.getHwSeekBar().setSecondaryProgress(cachePercent * currentItem.getDuration() / 100);
            } else {
                audioPlayerView.refreshThumbText(audioPlayerView.getPlayerViewData().getTouchProgress(),
                        currentItem.getDuration());
            }
        }
    }

    /**
     * For the current, non-trial chapter, progress is forced to the full duration so that the bar
     * ends full. The buttons are disabled in every case.
     */
    @Override
    public void onPlayerCompleted(@NonNull PlayerItem currentItem) {
        Logger.i(TAG, "onPlayerCompleted");
        PlayerItem playerItem = PlayerManager.getInstance().getPlayerItem();
        if (ChapterUtils.isSameChapterId(currentItem.getChapterId()) && playerItem != null && !TrialPlayUtil.isTrial(
                currentItem)) {
            refreshProgress(PlayerManager.getInstance().getDuration(), PlayerManager.getInstance().getDuration(), true);
            onPlayerCacheAvailable(playerItem, playerItem.getCachePercent());
        }
        setPlayerButtonsEnabled(false);
    }

    /**
     * Runs on every load, including resumes after a pause. The view enables and the load time are
     * refreshed each time, while the steps after the guard run only on the first load.
     */
    @Override
    public void onPlayerLoadSuccess(@NonNull PlayerItem currentItem) {
        audioPlayerView.setViewEnable(true);
        // Download stays disabled once the chapter is already downloaded.
        audioPlayerView.setDownloadEnable(!audioPlayerView.getPlayerViewData().isDownload());
        audioPlayerView.setProgressViewEnable(true);
        playerLoadTime = TimeUtils5.getCurrentTime();
        refreshButtonStatus();
        setPlayerButtonsEnabled(audioPlayPresenter.isPlaying());

        // isPlayerAlreadyLoad 标记播放器是否初次加载过，播放-暂停的过程不再调用。
        if (isPlayerAlreadyLoad) {
            Logger.i(TAG, "onPlayerLoadSuccess isNotifyOnLoadSuccess");
            return;
        }

        isPlayerAlreadyLoad = true;
        if (playerInfo != null) {
            // 已加载完播放器内容，播放标记初始化为false
            playerInfo.setNeedPlay(false);
        }
    }

    @Override
    public void onPlayerLoadingStatus(boolean isLoading) {
        // Loading spinners for another book are ignored.
        if (bookBriefInfo != null && AudioPlayerUtils.isSameBook(bookBriefInfo.getBookId())) {
            audioPlayerView.setPlayerLoadingStatus(isLoading);
        }
    }

    @Override
    public void onPlayerPause(PlayerItem currentItem) {
        Logger.i(TAG, "onPlayerPause");
        setPlayerButtonsEnabled(false);
    }

    /**
     * Only progress for the service's current chapter is applied. The trial marker, position and
     * buffer are refreshed before the score guide check.
     */
    @Override
    public void onPlayerProgress(PlayerItem currentItem, int progress, int total) {
        PlayerItem playerItem = PlayerManager.getInstance().getPlayerItem();
        if (ChapterUtils.isSameChapterId(currentItem.getChapterId()) && playerItem != null) {
            refreshTrialMsg(currentItem);
            refreshProgress(progress, PlayerManager.getInstance().getDuration(), false);
            onPlayerCacheAvailable(playerItem, playerItem.getCachePercent());

            // Remaining playback is total minus progress. For example, total 300000 and progress
            // 292000 leave 8000.
            handleScoreGuide(total - progress);
        }
    }

    /**
     * The first two codes are handled only when they belong to the current play item. The first
     * refreshes the trial marker and the second forces the bar to the item's start; both leave the
     * buttons enabled. Code 40020733 is ignored completely.
     */
    @Override
    public void onPlayerResultCode(@NonNull PlayerItem currentItem, int errorCode) {
        if (errorCode == 40020731 && AudioPlayerUtil.isSamePlayItem(
                PlayerManager.getInstance().getPlayerItemList(), currentItem.getChapterId())) {
            Logger.i(TAG, "onPlayerResultCode: trial duration = " + currentItem.getTrialDuration());
            refreshTrialMsg(currentItem);
            return;
        }

        if (errorCode == 40020730 && AudioPlayerUtil.isSamePlayItem(
                PlayerManager.getInstance().getPlayerItemList(), currentItem.getChapterId())) {
            refreshProgress(currentItem.getStartSec(), currentItem.getDuration(), true);
            return;
        }

        if (errorCode == 40020733) {
            return;
        }

        // 播放失败时，改成不可用状态
        setPlayerButtonsEnabled(false);
        // 用户取消上次操作时，不置为不可用状态
        if (errorCode == 40020710) {
            Logger.w(TAG, "onPlayerResultCode user cancel last operation, no need unable play view");
            return;
        }

        if (!isPlaying()) {
            audioPlayerView.setProgressViewEnable(false);
        }
    }

    /**
     * Treated as a pause of the service's current item.
     */
    @Override
    public void onPlayerServiceClose() {
        onPlayerPause(PlayerManager.getInstance().getPlayerItem());
        // 下载未完成时禁用下载按钮
        if (downloadStatus != LoadState.COMPLETE) {
            audioPlayerView.setDownloadEnable(false);
        }
    }

    /**
     * Order matters: the old buffer and trial values are cleared first, then the forced progress
     * at the new item's start, the data refresh and finally the new buffer.
     */
    @Override
    public void onPlayerSwitchNotify(@NonNull PlayerItem currentItem) {
        resetSeekBar();
        refreshProgress(currentItem.getStartSec(), PlayerManager.getInstance().getDuration(), true);
        refreshDataFromPlayerItem(currentItem);
        currentItem.setCachePercent(currentItem.getCachePercent());
        onPlayerCacheAvailable(currentItem, currentItem.getCachePercent());
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Restores the same keys that onSaveInstanceState writes, before the base class restores
        // its own state.
        chapterId = savedInstanceState.getString(KEY_CHAPTER_ID, null);
        fromWhere = savedInstanceState.getString(KEY_FROM_WHERE);
        playerInfo = CastUtils.cast(savedInstanceState.getSerializable("playerInfo"), PlayerInfo.class);
        if (playerInfo != null) {
            // 恢复时不自动播放
            playerInfo.setNeedPlay(false);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");
        // Without a presenter (before initPresenter has run), resuming neither registers nor
        // refreshes from the service.
        if (audioPlayPresenter != null) {
            audioPlayPresenter.register();
            onPlayerResume();
        }

        isResumed = true;

        // Syncs the float bar with the sheet state, which may have changed while the screen was
        // hidden.
        showFloatBarView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CHAPTER_ID, chapterId);
        outState.putString(KEY_FROM_WHERE, fromWhere);
        outState.putSerializable("playerInfo", playerInfo);
    }

    @Override
    public void onSwipeBack(Runnable runnable) {
        // The base swipe-back handling runs whatever the dialog result was.
        showBookShelfDialogThen(result -> onSwipeBackDialogResult(runnable, result));
    }

    @Override
    public void order() {
        // The argument is passed straight to the base presenter's order call.
        presenter.doOrder(false);
    }

    @Override
    public void refreshCoverColor() {
        // Tints every player control with the cover's dominant and accent colors once the base
        // class has computed them.
        super.refreshCoverColor();

        audioPlayerView.setButtonTextColor(dominantColor);
        audioChapterView.setButtonTextColor(dominantColor);
        BookColorUtils.setProgressBarColorFilter(audioPlayerView.getHwSeekBar(), dominantColor, accentColor);
        if (topView != null) {
            BookColorUtils.resetPlayTimeColorFilter(topView.getPlayerTimes(), dominantColor, accentColor);
        }

        AudioPlayerUtils.resetDownloadDrawable(downloadStatus, audioPlayerView, bookBriefInfo.getBookId());
        refreshColorFilters();
    }

    @Override
    public void playForward(int sequence, int taskId) {
        if (isPresenterAvailable()) {
            // Skips ahead by a fixed 15000 from the seek bar's current progress, passing the bar
            // maximum as the limit.
            audioPlayPresenter.playForward(15000, audioPlayerView.getHwSeekBar()
                    .getProgress(), audioPlayerView.getHwSeekBar().getMax());
        }
    }

    /**
     * When the service holds no item or another book, the list is built first with the need-play
     * flag set, so that init starts playback rather than moving to a next chapter. Otherwise it
     * simply moves on. playPrevious follows the same pattern.
     */
    @Override
    public void playNext() {
        if (! isPresenterAvailable()) {
            return;
        }

        if (PlayerManager.getInstance().getPlayerItem() == null || !StringUtils.isEqual(
                playerInfo.getBookId(), PlayerManager.getInstance().getPlayerItem().getBookId())) {
            // 播放列表未初始化时，先初始化播放列表
            Logger.i(TAG, "playNext, init play list");
            playerInfo.setNeedPlay(true);
            audioPlayPresenter.init(playerInfo, fromWhere);
        } else {
            audioPlayPresenter.playNext();
        }
    }

    @Override
    public void playOrPause(View view) {
        // The checked state is read before the presenter toggles playback. Only a checked button
        // whose tag is true also opens the player page.
        CheckBox checkBox = CastUtils.cast(view, CheckBox.class);
        boolean isPlayBtn = checkBox != null && checkBox.isChecked();
        if (isPresenterAvailable()) {
            audioPlayPresenter.resumeOrPause(playerInfo, fromWhere);
        }

        // 按钮标记需要时，开始播放后展开播放界面
        if (isPlayBtn && CastUtils.castToBoolean(view.getTag())) {
            scroll2PlayerPage();
        }
    }

    @Override
    public void playPrevious() {
        if (! isPresenterAvailable()) {
            return;
        }

        if (PlayerManager.getInstance().getPlayerItem() == null || !StringUtils.isEqual(
                playerInfo.getBookId(), PlayerManager.getInstance().getPlayerItem().getBookId())) {
            // 播放列表未初始化时，先初始化播放列表
            Logger.i(TAG, "playPrevious, init play list");
            playerInfo.setNeedPlay(true);
            audioPlayPresenter.init(playerInfo, fromWhere);
        } else {
            audioPlayPresenter.playPrevious();
        }
    }

    @Override
    public void playRewind(int sequence) {
        if (isPresenterAvailable()) {
            // Goes back by a fixed 15000 from the seek bar's current progress.
            audioPlayPresenter.playRewind(15000, audioPlayerView.getHwSeekBar()
                    .getProgress());
        }
    }

    /**
     * The chapter header gets a behavior bound to the player view. A sheet callback keeps the
     * float bar in step with every state change.
     */
    @Override
    public void setupCoverBehavior() {
        super.setupCoverBehavior();
        if (audioChapterView != null) {
            CoordinatorLayout.LayoutParams layoutParams = CastUtils.cast(audioChapterView.getLayoutParams(),
                    CoordinatorLayout.LayoutParams.class);
            if (layoutParams != null) {
                layoutParams.setBehavior(new AudioChapterBehavior(audioPlayerView));
                audioChapterView.setLayoutParams(layoutParams);
            }
        }
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    showFloatBarView();
                }
            });
        }
    }

    /**
     * Starts playback with the book detail source rather than the launch source, then opens the
     * player page. Without a presenter or playerInfo it only logs.
     */
    @Override
    public void showKidModeDenied() {
        if ((playerInfo != null) && (isPresenterAvailable())) {
            playerInfo.setNeedPlay(true);
            audioPlayPresenter.init(playerInfo, PlayerSource.BOOK_DETAIL.getWhere());
            scroll2PlayerPage();
        } else {
            Logger.e(TAG, "goToDetailActivity, audioPlayPresenter is null");
        }
    }

    /* ************************************PlayBookView*****************************************/

    @Override
    public void refreshData(CommonPlayerInfo<PlayBookInfo, PlayerItem> playerItemList, int loopTimes) {
        // Applies a fresh play list from the service. Button status is refreshed before the null
        // checks, so it updates even when the book info or current item is missing.
        if (playerItemList == null) {
            Logger.w(TAG, "refreshData, PlayerItemList is null");
            return;
        }

        Logger.i(TAG, "refreshData, PlayerItemList");
        PlayBookInfo playBookInfo = CastUtils.cast(playerItemList.getPlayBookInfo(), PlayBookInfo.class);
        PlayerItem currentPlayerItem = playerItemList.getCurrentPlayItem();
        refreshButtonStatus();
        if (playBookInfo == null || currentPlayerItem == null) {
            return;
        }

        // The seek bar maximum and thumb text are set only for a positive duration, which avoids a
        // zero maximum.
        if (currentPlayerItem.getDuration() > 0) {
            audioPlayerView.getHwSeekBar().setMax(currentPlayerItem.getDuration());
            audioPlayerView.refreshThumbText(currentPlayerItem.getStartSec(), currentPlayerItem.getDuration());
        }

        setChapterName(currentPlayerItem.getChapterName());
        // Only the concrete list type is converted through buildPlayerInfoFromService to query the
        // download state.
        if (playerItemList instanceof PlayerItemList) {
            PlayerInfo tempPlayerInfo = buildPlayerInfoFromService();
            if ((tempPlayerInfo != null) && isPresenterAvailable()) {
                audioPlayPresenter.queryChapterDownloadStatus(tempPlayerInfo);
            }
        }

        if (StringUtils.isNotEmpty(playBookInfo.getBookName())) {
            setBookName(playBookInfo.getBookName());
        }

        refreshFromBookShelf();
        Object ext = playBookInfo.getExt("playNum");
        // The play count is read from an extra field and parsed with 0 as the fallback. For
        // example, a missing field gives the text "null", which parses to 0, and refreshPlayTimes
        // then clears the label.
        refreshPlayTimes(FloatUtils.parseLong(String.valueOf(ext), 0L));
    }

    /* *****************************PlayBookView***************************** */

    /**
     * 创建播放器按钮
     *
     * @return 按钮的数组
     */
    @Nullable
    public abstract PlayBtnStatusView[] createPlayButtons();

    /**
     * 切换到详情页面
     */
    public void scroll2DetailPage() {
        // Half-expanded is the sheet state that shows the detail page.
        Logger.i(TAG, "scroll2DetailPage");
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        }
    }

    /**
     * 切换到播放页面
     */
    public void scroll2PlayerPage() {
        // Collapsed is the sheet state that shows the player page. The float bar, the score guide
        // and the play-count visibility all test for it.
        Logger.i(TAG, "scroll2PlayerPage");
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void scrollToTop() {
        // 滑动到章节列表顶部
        if (audioChapterFragment != null && audioChapterFragment.isVisible()) {
            audioChapterFragment.scrollToTop();
        }
    }

    @Override
    public void seekTo(int progress, int max) {
        if (!isPresenterAvailable()) {
            return;
        }

        // Dropping the thumb at the very end moves to the next chapter when there is one. For
        // example, with a max of 300000 and progress of 300000, playNext runs instead of a seek.
        if (progress == max && AudioPlayerUtil.hasPlayNext()) {
            Logger.i(TAG, "seekTo, user drag to the end");
            audioPlayPresenter.playNext();
        } else {
            audioPlayPresenter.seekTo(progress);
        }
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (isPresenterAvailable()) {
            audioPlayPresenter.setPlaySpeed(speed);
        }
    }

    @Override
    public void showChapterListFragment() {
        // Needs both the book info and the page wrapper from the presenter. Each call builds a
        // fresh dialog with the current rights.
        if (presenter.getBookInfo() == null) {
            Logger.e(TAG, "bookInfo is null when click ivPlay");
            return;
        }
        FragmentActivity activity = getFragmentActivity();
        if (activity == null) {
            return;
        }

        audioChapterFragment = AudioChapterListFragment.newInstance(presenter.getBookInfo(), presenter
                .getBookDetailPageWrapper().getUserBookRight(), presenter.getBookDetailPageWrapper().isFreeBook(),
                presenter.getBookDetailPageWrapper().isVipFree());

        audioChapterFragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public void showDataErrorView() {
        // Load errors stop any pending autoplay and keep the detail page in view.
        super.showDataErrorView();
        // 失败时不自动播放
        needAutoPlay = false;
        markForceShowDetailPage();
    }

    @Override
    public void showDataRegionUnavailable() {
        // Unlike the error views, this one and showOffline leave needAutoPlay as it is.
        super.showDataRegionUnavailable();
        markForceShowDetailPage();
    }

    /**
     * The float bar is shown only while the sheet is not collapsed, meaning not on the player
     * page. It is not touched when its visibility already matches.
     */
    public void showFloatBarView() {
        boolean isFloatBar = (bottomSheetBehavior != null) && (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED);
        View floatBarView = FloatBarUtil.getFloatBarView(getActivity());
        if (floatBarView == null) {
            Logger.w(TAG, "showFloatBarView, floatBarView is null");
            return;
        }

        if (ViewUtils.isVisibility(floatBarView) == isFloatBar) {
            return;
        }

        ViewUtils.setVisibility(floatBarView, isFloatBar);
    }

    @Override
    public void showNetworkErrorView() {
        super.showNetworkErrorView();
        // 失败时不自动播放
        needAutoPlay = false;
        markForceShowDetailPage();
    }

    @Override
    public void showOffline() {
        super.showOffline();
        markForceShowDetailPage();
    }

    public abstract AudioChapterView createChapterView();

    @Override
    public void loadBookViews() {
        super.loadBookViews();
        readyPlay(bookBriefInfo);
    }

    @NonNull
    public abstract AudioPlayerView createPlayerView();

    /**
     * Returns false when the base parsing fails or the intent has no extras. playerInfo comes from
     * the object container by the id passed as a long extra, with 0 when the extra is missing.
     */
    @Override
    public boolean parseIntentArgs(Bundle argBundle, Intent intent) {
        if (!super.parseIntentArgs(argBundle, intent)) {
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            Logger.e(TAG, "checkIntent, bundle is null");
            return false;
        }

        SafeBundle safeBundle = new SafeBundle(bundle);
        chapterId = safeBundle.getString(KEY_CHAPTER_ID, null);
        fromWhere = safeBundle.getString(KEY_FROM_WHERE);
        playerInfo = ObjectContainer.get(safeIntent.getLongExtra("playerInfo", 0L), PlayerInfo.class);
        Logger.i(TAG, "checkIntent, Launch from : " + fromWhere);
        return true;
    }

    /**
     * view的初始化
     */
    @Override
    public void initView() {
        Logger.i(TAG, "initView");
        // Both views are created before super.initView, so they already exist when the base class
        // builds the layout.
        audioChapterView = createChapterView();
        audioPlayerView = createPlayerView();
        super.initView();

        if (audioPlayerView != null) {
            // Player touches stay blocked until initPresenter makes the view touchable.
            audioPlayerView.setTouchable(false);
        }

        if (bottomSheetLayout != null) {
            bottomSheetLayout.isShowArrow(true);
        }

        playBtnStatusViews = createPlayButtons();
        if (audioPlayerView != null) {
            audioPlayerView.addPlayerButtons(playBtnStatusViews);
            resetPlayerDrawable2(LocaleUtils.isUrdu());

            // Controls start enabled only when the service is playing this same book.
            if (AudioPlayerUtils.isSameBook(bookBriefInfo.getBookId()) && PlayerManager.getInstance().isPlaying()) {
                audioPlayerView.setViewEnable(true);
            } else {
                audioPlayerView.setViewEnable(false);
            }

            // Default colors are used until refreshCoverColor applies the cover's colors.
            BookColorUtils.setProgressBarColorFilter(audioPlayerView.getHwSeekBar(),
                    ResUtils.getColor(getContext(), R.color.audio_player_default_button_text_color),
                    ResUtils.getColor(getContext(), R.color.audio_player_default_background_color));
            BookColorUtils.setColorFilter(audioPlayerView.getIvTiming(), 230,
                    ResUtils.getColor(getContext(), R.color.audio_player_default_button_text_color));
            audioPlayerView.setPlayerViewCallback(this);
        }

        // 设置底部页签的Fragment提供者
        if (bottomSheetLayout instanceof AudioDetailBottomSheetLayout) {
            ((AudioDetailBottomSheetLayout) bottomSheetLayout).setFragmentProvider(
                    new AudioDetailBottomSheetLayout.FragmentProvider() {
                        @Override
                        public Fragment createChapterFragment(@NonNull BookDetailPageWrapper bookDetailPageWrapper) {
                            return createChapterFragment2(bookDetailPageWrapper);
                        }

                        @Override
                        public BaseCommentFragment generateBaseDetailCommentFragment(@NonNull BookDetailPageWrapper bookDetailPageWrapper) {
                            return new AudioDetailCommentFragment();
                        }

                        @Override
                        public BaseIntroFragment generateBaseDetailFragment(@NonNull BookDetailPageWrapper bookDetailPageWrapper) {
                            return new AudioIntroFragment();
                        }
                    });
        }
    }

    /**
     * Returns null when the wrapper has no book detail. Otherwise the fragment is kept so that
     * rights updates and initPresenter's scroll can reach it, and it is opened at the chapter from
     * getChapterIdToPlay.
     */
    public Fragment createChapterFragment2(@NonNull BookDetailPageWrapper bookDetailPageWrapper) {
        if (bookDetailPageWrapper.getBookDetail() != null) {
            // 章节列表
            chapterFragment = AudioChapterFragment.newInstance(bookDetailPageWrapper.getBookDetail(),
                    bookDetailPageWrapper.getUserBookRight(), bookDetailPageWrapper.isFreeBook(), bookDetailPageWrapper
                            .isVipFree(), getChapterIdToPlay());
            chapterFragment.setOnGetFirstChapterCallback(this::onFirstChapterLoaded);
            chapterFragment.setOnItemClickListener(this::onClickScrollToPlayer);
            return chapterFragment;
        }
        return null;
    }

    @Override
    public void updateBookshelfStatus(boolean newBookshelfState) {
        // Once the book is on the shelf the button is disabled, so it cannot add the book twice.
        super.updateBookshelfStatus(newBookshelfState);

        Logger.i(TAG, "refreshBookshelfStatus, bookshelf status : " + newBookshelfState);
        refreshBookShelfIcon(newBookshelfState);
        // 加入书架后，按钮不可用
        audioPlayerView.getIvBookShelf().setEnabled(!newBookshelfState);
    }

    @Override
    public void handleOffShelf(boolean isOffShelf) {
        super.handleOffShelf(isOffShelf);
        // Forces the detail page when the book is not off the shelf.
        if (!isOffShelf) {
            markForceShowDetailPage();
        }
    }

    @Override
    public void cancelProgressMsg() {
        // Marks the shared player as being dragged. refreshProgress and onPlayerCacheAvailable
        // check the view's own track-touch flag for this state.
        PlayerManager.getInstance().setIsTrackTouch(true);
    }

    @Override
    public void downloadChapter() {
        if (isPresenterAvailable()) {
            // Needs the presenter's page wrapper for the user's rights and pay status.
            audioPlayPresenter.downloadChapter(getFragmentActivity(), presenter.getBookDetailPageWrapper()
                    .getUserBookRight(), presenter.getBookDetailPageWrapper().getBookPayStatus(), playerInfo);
        }
    }

    /**
     * 收听权限状态更新后的UI状态更新
     */
    private void showOrderView(BookDetailPageWrapper.PayStatus bookPayStatus) {
        if (bookPayStatus != null) {
            Logger.i(TAG, "showOrderView, bookPayStatus : " + bookPayStatus.getStatus());
        }

        // Three cases: all chapters ordered shows the order icon but disables it; any right or the
        // pass flag hides it; everything else shows it enabled.
        if (BookDetailPageWrapper.PayStatus.ALL_CHAPTERS_ORDERED == bookPayStatus) {
            ViewUtils.setVisibility(audioPlayerView.getIvOrder(), true);
            ViewUtils.setViewEnabled(audioPlayerView.getIvOrder(), false);
        } else if (CommonPlayerUtil.isHasRight(bookPayStatus)
                || bookPayStatus == BookDetailPageWrapper.PayStatus.PASS_FLAG) {
            ViewUtils.setVisibility(audioPlayerView.getIvOrder(), false);
            ViewUtils.setViewEnabled(audioPlayerView.getIvOrder(), false);
        } else {
            ViewUtils.setVisibility(audioPlayerView.getIvOrder(), true);
            ViewUtils.setViewEnabled(audioPlayerView.getIvOrder(), true);
        }
    }

    /*
     * 获取目标播放信息后的回调
     */
    private void onPlayerInfoComplete(PlayerInfo tempPlayerInfo, String errorCode) {
        // A fetched PlayerInfo never asks for playback by itself; initPresenter may still set the
        // flag from needAutoPlay. Assigning playerInfo before initPresenter meets that method's
        // need for a non-null value.
        Logger.i(TAG, "onComplete!");
        if (tempPlayerInfo != null) {
            tempPlayerInfo.setNeedPlay(false);
            playerInfo = tempPlayerInfo;
            initPresenter();
            changeButtonStatusByIndex(tempPlayerInfo.getChapterIndex());
        } else {
            Logger.w(TAG, "onComplete, playerInfo is null");
        }
    }

    /**
     * On a confirmed dialog the book is marked for the shelf and added before the caller's
     * callback runs.
     */
    private void onBookShelfDialogResult(ResultCallback11<Boolean> callback, Boolean isBookShelfResult) {
        if (isBookShelfResult) {
            // inBookshelf is what addBookShelf hands on and onDestroy reads; only this dialog sets it.
            inBookshelf = true;
            addBookShelf();
        }
        callback.callback(isBookShelfResult);
    }

    private void onSwipeBackDialogResult(Runnable runnable, Boolean isConfirmed) {
        super.onSwipeBack(runnable);
    }

    /**
     * 设置书籍名称
     *
     * @param bookName 书籍名称
     */
    private void setBookName(String bookName) {
        if (audioChapterView != null) {
            audioChapterView.setBookName(AudioBookUtils.getBookName(bookName));
        }
    }

    /**
     * Skipped unless playing or forced. The maximum and thumb text need a positive duration, and
     * the thumb position is left alone while the user drags it.
     */
    private void refreshProgress(int progress, int duration, boolean forceRefresh) {
        boolean isPlaying = PlayerManager.getInstance().isPlaying();
        if (!isPlaying && !forceRefresh) {
            Logger.w(TAG, "refreshProcess, Not playing and forced refresh");
            return;
        }

        audioPlayerView.setPlayerButtonsStatus(isPlaying);
        if (duration > 0) {
            audioPlayerView.getHwSeekBar().setMax(duration);
            if (!audioPlayerView.getPlayerViewData().isTrackTouch()) {
                audioPlayerView.getHwSeekBar().setProgress(progress);
            }
            audioPlayerView.refreshThumbText(progress, duration);
        }
    }

    /**
     * 刷新视图页相关的信息，播放章节名称，播放进度
     */
    private void refreshDataFromPlayerItem(PlayerItem playerItem) {
        if (playerItem == null) {
            Logger.w(TAG, "refreshData, PlayerItem is null");
            return;
        }

        if (audioChapterView != null) {
            audioChapterView.setChapterName(playerItem.getChapterName());
        }
        refreshButtonStatus();
        audioPlayerView.getHwSeekBar().setMax(playerItem.getDuration());

        PlayerInfo tempPlayerInfo = buildPlayerInfoFromService();
        // 播放的书籍已切换时，刷新书名和封面
        if (playerInfo != null && !StringUtils.isEqual(playerItem.getBookId(), playerInfo.getBookId())) {
            if (tempPlayerInfo != null) {
                if (StringUtils.isNotEmpty(tempPlayerInfo.getBookName())) {
                    setBookName(tempPlayerInfo.getBookName());
                }
                refreshCoverPicture(tempPlayerInfo.getPicture());
            } else {
                Logger.e(TAG, "refreshData, tempPlayerInfo is null");
            }
        }
        if (tempPlayerInfo != null) {
            playerInfo = tempPlayerInfo;
        }
        refreshSeekBarProgress(playerInfo);
        // The download state is queried only while the service holds a list.
        if (PlayerManager.getInstance().getPlayerItemList() != null) {
            if (isPresenterAvailable()) {
                audioPlayPresenter.queryChapterDownloadStatus(playerInfo);
            }
        }

        refreshFromBookShelf();
    }

    /**
     * Closes the player service when the list is empty or the book info is missing. A book change
     * triggers a full refresh, and anything else only refreshes the buttons.
     */
    private void onGetPlayerItemListBack(CommonPlayerInfo playerItemList, boolean isBookChange) {
        if (playerItemList == null
                || !CollectionUtils.isNotEmpty(playerItemList.getPlayerItems())
                || getCurrentShowBookInfo() == null
                || playerItemList.getPlayBookInfo() == null) {
            PlayerService.closeService();
            Logger.w(TAG, "onGetPlayerItemListBack, playerItemList maybe null!");
        } else if (isBookChange) {
            refreshData(playerItemList, AudioPlayerUtil.getButtonStatus());
        } else {
            refreshButtonStatus();
        }
    }

    /**
     * 点击章节后切换到播放页面
     */
    private void onClickScrollToPlayer(View view) {
        scroll2PlayerPage();
    }

    private void changeButtonStatusByIndex(int chapterIndex) {
        // Indexes up to 1 give status 2 and larger ones give 3. For example, index 1 gives 2 and
        // index 5 gives 3.
        int buttonStatus = chapterIndex <= 1 ? 2 : 3;
        audioPlayerView.changeButtonStatus(buttonStatus);
    }

    /**
     * Needs all of these at once: the player page showing, a chapter not yet checked, at least
     * 10000 elapsed since the last load, and at most 10000 remaining. The chapter is recorded
     * before the resumed and eligibility checks, so a skipped chapter is not checked again.
     */
    private void handleScoreGuide(int remainingTime) {
        long playerDuration = TimeUtils5.getCurrentTime() - playerLoadTime;
        boolean isPlayingPage = bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED;
        if (isPlayingPage && !StringUtils.isEqual(scoreChapterId, PlayerManager.getInstance().getPlayerItem()
                .getChapterId()) && playerDuration >= 10 * 1000 && remainingTime <= 10 * 1000) {
            Logger.i(TAG, "handleScoreGuide");
            scoreChapterId = PlayerManager.getInstance().getPlayerItem().getChapterId();
            if (isResumed && presenter.getBookInfo() != null && ScoreUtil.getInstance().isShowScoreGuide(
                    presenter.getBookInfo().getSum(), PlayerManager.getInstance().getPlayerItem().getChapterIndex())) {
                Logger.i(TAG, "handleScoreGuide, show score guide");
                // The guide is shown from the query callback only when the user has no score yet.
                ScoreUtil.getInstance().queryScore(presenter.getBookInfo().getBookId(),
                        (isHave, errCode) -> showScoreGuideIfNeeded(isHave, errCode));
            }
        }
    }

    private void setChapterName(String chapterName) {
        if (audioChapterView != null) {
            audioChapterView.setChapterName(chapterName);
        }
    }

    private void refreshTrialMsg(@NonNull PlayerItem currentItem) {
        // The trial length is zeroed once the trial chapter has been ordered, so the marker
        // disappears.
        int trial = TrialPlayUtil.isTrialChapterOrdered(currentItem) ? 0 : currentItem.getTrial();
        audioPlayerView.getHwSeekBar().setTrialMsg(trial, currentItem.getTrialDuration());
    }

    /*
     * 获取第一个章节后的回调
     */
    private void onFirstChapterLoaded(ChapterInfo chapterInfo) {
        // When the chapter tab delivers nothing, the service's first item for this book is used.
        // The result feeds getChapterId3.
        if (chapterInfo == null) {
            chapterInfo = getFirstPlayerChapter();
        }

        this.chapterInfo = chapterInfo;
    }

    /**
     * Only sets the button status. It is used when playerInfo exists but has no chapter index.
     */
    private void onReadyPlayInfo(PlayerInfo playerInfo, String errorCode) {
        if (playerInfo != null) {
            changeButtonStatusByIndex(playerInfo.getChapterIndex());
        } else {
            Logger.w(TAG, "readyPlay, playerInfo is null");
        }
    }

    /**
     * Replaces any earlier presenter, unregistering it first so the old one stops receiving
     * events. Both callers make sure playerInfo is set, which the need-play steps below rely on.
     */
    private void initPresenter() {
        Logger.i(TAG, "initPresenter");
        if (bookBriefInfo == null) {
            Logger.e(TAG, "bookInfo is null when initPresenter");
            return;
        }

        if (audioPlayPresenter != null) {
            audioPlayPresenter.unregister();
        }
        audioPlayPresenter = new AudioPlayPresenter(this);
        audioPlayPresenter.setBookInfo(bookBriefInfo);
        audioPlayPresenter.register();
        audioPlayerView.setTouchable(true);
        audioPlayPresenter.bindNetworkConnStatus(bookBriefInfo.getBookId());
        // Autoplay turns into the need-play flag, so the check below starts playback.
        if (needAutoPlay) {
            playerInfo.setNeedPlay(true);
        }

        if (playerInfo.isNeedPlay()) {
            // The shared player is marked as started from this screen before init runs.
            PlayerManager.getInstance().setStartToAudioActivity(true);
            audioPlayPresenter.init(playerInfo, fromWhere);
        }

        if (chapterFragment != null) {
            chapterFragment.scrollChapter(getChapterIdToPlay());
        }
        // Ends by syncing with the service, which also calls initUiWithPlayerInfo.
        onPlayerResume();
    }

    /**
     * Applied only for a positive duration. The start time becomes the bar position.
     */
    private void refreshSeekBarProgress(PlayerInfo playerInfo) {
        if ((playerInfo != null) && (playerInfo.getDuration() > 0)) {
            audioPlayerView.getHwSeekBar().setMax(playerInfo.getDuration());
            audioPlayerView.getHwSeekBar().setProgress(playerInfo.getStartTime());
        }
    }

    /**
     * 播放器加载过时弹出加入书架对话框，否则直接回调
     *
     * @param onClickListener 对话框的回调
     */
    private void showBookShelfDialogThen(ResultCallback11<Boolean> onClickListener) {
        // Until the player has loaded once, the callback gets false at once and no dialog is
        // shown.
        if (!isPlayerAlreadyLoad) {
            // 播放器未加载过，不出弹窗
            onClickListener.callback(Boolean.FALSE);
        } else {
            BookShelfDialogUtils.showBookShelfDialog(getFragmentActivity(), bookshelfState, pictureUrl,
                    R.drawable.hrwidget_default_cover_square, "2",
                    result -> onBookShelfDialogResult(onClickListener, result));
        }
    }

    private void finishAfterDialog(Boolean isConfirmed) {
        super.onBackPressed();
    }

    private void showScoreGuideIfNeeded(boolean isHasScore, int errCode) {
        if (!isHasScore) {
            UserScoreGuideView scoreGuide = new UserScoreGuideView(getContext(), presenter.getBookInfo(), null);
            scoreGuide.show(getFragmentActivity());
        }
    }

    /**
     * A count of 0 or below clears the label. The label's visibility follows whether the player
     * page is showing.
     */
    private void refreshPlayTimes(long playTimes) {
        if (topView == null) {
            Logger.e(TAG, "bookCoverLayout is null when refreshPlayTimes");
            return;
        }

        if (playTimes <= 0) {
            TextViewUtils.setText(topView.getPlayerTimes(), null);
        } else {
            TextViewUtils.setText(topView.getPlayerTimes(), ReadCountFormatter.formatReadTimes(playTimes,
                    topView.getPlayTimesIdList()));
        }
        // 根据当前页面刷新播放次数的显示
        if (bottomSheetBehavior != null) {
            topView.resetPlayerTimesVisibility(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * 所有内容就绪后准备播放
     *
     * @param bookBriefInfo 书籍消息
     */
    private void readyPlay(@NonNull BookBriefInfo bookBriefInfo) {
        Logger.i(TAG, "readyPlay, all is ready");
        // With a playerInfo already present, the presenter starts at once. Index -1 means there is
        // no chapter index yet, so a target info is fetched only for the button status.
        if (playerInfo != null) {
            // 已经读取了播放列表
            initPresenter();
            if (playerInfo.getChapterIndex() == -1) {
                AudioBookUtils.getTargetPlayerInfo(this::onReadyPlayInfo, "key_go_to_play", bookBriefInfo);
            } else {
                changeButtonStatusByIndex(playerInfo.getChapterIndex());
            }
        } else {
            // 未读取播放列表的时候，先获取目标播放信息
            AudioBookUtils.getTargetPlayerInfo(this::onPlayerInfoComplete, "key_go_to_play", bookBriefInfo);
        }
    }

    /**
     * Reads from the loader's current intent rather than the fromWhere field. It returns null when
     * there are no extras.
     */
    private String getFromWhere() {
        Intent intent = getLoaderFunction().getIntent();
        Bundle bundle = new SafeIntent(intent).getExtras();
        if (bundle == null) {
            Logger.e(TAG, "getFromWhere, bundle is null");
            return null;
        }

        SafeBundle safeBundle = new SafeBundle(bundle);
        return safeBundle.getString(KEY_FROM_WHERE);
    }

    /**
     * Only callers with a presenter reach here. The service copy wins for the same book; for
     * another book the local copy is marked as not playing so the buttons show the stopped state.
     */
    private void onPlayerResume() {
        Logger.i(TAG, "playerResume");
        PlayerInfo tempPlayerInfo = buildPlayerInfoFromService();
        if (tempPlayerInfo != null && playerInfo != null && StringUtils.isEqual(tempPlayerInfo.getBookId(), playerInfo.getBookId())) {
            playerInfo = tempPlayerInfo;
        } else {
            if (playerInfo != null) {
                // 与当前播放的书籍不一致时，置为未播放状态
                playerInfo.setPlayStatus(false);
            }
        }

        if (playerInfo != null) {
            audioPlayPresenter.queryChapterDownloadStatus(playerInfo);
        }

        initUiWithPlayerInfo();
    }

    /**
     * Tints the order, previous, next and speed icons and redraws the shelf icon and player
     * drawables in the current dominant color.
     */
    private void refreshColorFilters() {
        BookColorUtils.setColorFilter(audioPlayerView.getIvOrder(), 230, dominantColor);
        BookColorUtils.setColorFilter(audioPlayerView.getIvPre(), 230, dominantColor);
        BookColorUtils.setColorFilter(audioPlayerView.getIvNext(), 230, dominantColor);
        BookColorUtils.setColorFilter(audioPlayerView.getIvSpeed(), 230, dominantColor);
        refreshBookShelfIcon(bookshelfState);
        resetPlayerDrawable2(LocaleUtils.isUrdu());
    }

    /**
     * Leaves the buttons untouched while the service plays another book, so they never reflect
     * another book's queue.
     */
    private void refreshButtonStatus() {
        if (playerInfo == null || !StringUtils.isEqual(playerInfo.getBookId(), PlayerManager.getInstance()
                .getPlayBookId())) {
            Logger.w(TAG, "changeButtonStatus is not same book");
            return;
        }

        int buttonStatus = AudioPlayerUtil.getButtonStatus();
        Logger.i(TAG, "changeButtonStatus, buttonStatus : " + buttonStatus);
        audioPlayerView.changeButtonStatus(buttonStatus);
    }

    /**
     * For bookshelf launches of the same book with a presenter, the service's full list replaces
     * playerInfo before the labels and bar are filled.
     */
    private void initUiWithPlayerInfo() {
        Logger.i(TAG, "initUiWithPlayerInfo fromWhere:" + fromWhere);
        if (playerInfo == null) {
            Logger.w(TAG, "initUiWithPlayerInfo, playerInfo is null");
            return;
        }

        if (isFromBookShelf() && audioPlayPresenter != null && AudioPlayerUtils.isSameBook(playerInfo)) {
            PlayerItemList playFullList = PlayerManager.getInstance().getPlayerItemList();
            PlayerInfo storeInfo = AudioBeanConvertUtil.convertToPlayerInfo(playFullList);
            if (storeInfo != null) {
                playerInfo = storeInfo;
            }
        }
        refreshSeekBarProgress(playerInfo);
        refreshAuthorName();
        setBookName(playerInfo.getBookName());
        if (audioChapterView != null) {
            audioChapterView.setChapterName(playerInfo.getChapterName());
        }

        audioPlayerView.getHwSeekBar().setMax(playerInfo.getDuration());
        audioPlayerView.refreshThumbText(playerInfo.getStartTime(), playerInfo.getDuration());
        // 按钮和文本根据信息状态，置为可用和不可用
        setPlayerButtonsEnabled(playerInfo.isPlayStatus());
        refreshButtonStatus();
        refreshFromBookShelf();
    }

    private void setPlayerButtonsEnabled(boolean isEnabled) {
        audioPlayerView.setPlayerButtonsStatus(isEnabled);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // The intercept listener receives touches while the player view is still untouchable.
        audioPlayerView.setAllPlayerListener();
        audioPlayerView.setInterceptTouchListener(this::onInterceptPlayerTouch);
        // The collect click is wired only when the collect feature is on.
        if (FeatureToggles.enableCollect()) {
            audioPlayerView.getIvCollect().setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    presenter.doCollect();
                }
            });
        }
    }

    /**
     * A touch the player view took over while still untouchable: initView blocks it and initPresenter,
     * run once the book info has loaded, frees it. Nothing is played before then (rests on the name
     * and the call site).
     */
    private void onInterceptPlayerTouch() {
        Logger.i(TAG, "onInterceptPlayerTouch, player is not ready, bookInfo loaded: " + (bookBriefInfo != null));
    }

    @Override
    public void setBookDetail2(BookInfo bookInfo) {
        super.setBookDetail2(bookInfo);
        // The chapter tab gets the rights from the presenter's current wrapper once the detail is
        // set.
        updateChapterFragmentRight(presenter.getBookDetailPageWrapper());
    }

    @Override
    public void applyLayoutDistances() {
        super.applyLayoutDistances();
        if (audioPlayerView != null) {
            // The player view's layout follows the screen type the base class computed.
            audioPlayerView.resetLayoutParams(screenType);
        }
    }

    /**
     * Does nothing until the chapter tab exists or when there is no wrapper.
     */
    private void updateChapterFragmentRight(BookDetailPageWrapper bookDetailPageWrapper) {
        if (chapterFragment != null && bookDetailPageWrapper != null) {
            chapterFragment.setFreeBook(bookDetailPageWrapper.isFreeBook());
            chapterFragment.setVipFree(bookDetailPageWrapper.isVipFree());
            chapterFragment.setUserBookRight(bookDetailPageWrapper.getUserBookRight());
        }
    }
}
