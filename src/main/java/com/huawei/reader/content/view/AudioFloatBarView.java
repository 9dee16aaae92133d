/*
 * Android mini player bar that shows the current audio chapter's cover, name, remaining time and a
 * seek bar, with previous, next, play/pause and close controls. registerPlay creates a
 * PlayUiRegistrar presenter that pushes player events into the bar through the PlayFloatView
 * callbacks (refreshProcess, refreshDataFromPlayer, notifyOnLoadSuccess, setLoadStatus). Control
 * clicks go back to that presenter only once the play list has loaded. Visibility is recomputed
 * from dataInitial, dependViewVisible, minibarVisible, a playing flag and the shared
 * ExitStateManager closed flag. The asc flag, read from PlaySortRepository and mirrored into
 * PlayerManager's audio helper, swaps which direction the previous and next buttons act in.
 */
package com.huawei.reader.content.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.dao.RecordPlaybackOrder;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.common.view.CustomImageView;
import com.huawei.reader.content.service.PlayerService;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import unnamed.BookDetailParams;
import unnamed.BookInfoCallback;
import unnamed.BookShelfPresenter;
import unnamed.CastUtils;
import unnamed.ChapterLoadEvent;
import unnamed.ChapterUtils;
import unnamed.CoverFetchTask;
import unnamed.DatabaseResult;
import com.huawei.reader.utils.base.HRTimeUtils;
import unnamed.JumpToTargetDetailUtils;
import unnamed.ExitStateManager;
import unnamed.FontUtils;
import unnamed.ImageLoadContract.ImageLoadCallback;
import unnamed.ImageLoader;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.LocaleUtils;
import unnamed.ListenSdkUtils;
import unnamed.NetworkUtils2;
import com.huawei.reader.common.player.model.PlayBookInfo;
import unnamed.PlayFloatContract.PlayFloatPresenter;
import unnamed.PlayFloatContract.PlayFloatView;
import unnamed.PlayItem;
import unnamed.PlayListContract.PlayListStatus;
import unnamed.PlayControlUtils;
import unnamed.PlayUiRegistrar;
import unnamed.PlayerInfoConverter2;
import unnamed.PlayerItemList;
import com.huawei.reader.content.service.PlayerManager;
import unnamed.PlaybackOrderCallback;
import unnamed.PlaySortRepository;
import unnamed.PosterUtils;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.view.VipSkinHelper;
import unnamed.ToastUtils;
import com.huawei.reader.utils.tools.Callback;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AudioFloatBarView extends LinearLayout implements PlayFloatView {
    private static final String TAG = "Content_Audio_AudioFloatBarView";
    /**
     * Bit masks tested against PlayControlUtils.getButtonStatus() in setBtnStatus. For example,
     * state 0x03 enables both buttons, and 0x02 enables only next when the order is ascending.
     */
    private static final Integer ENABLE_PLAY_PRE = 0x01;
    private static final Integer ENABLE_PLAY_NEXT = 0x02;

    private Locale locale;

    private CustomImageView coverView;

    private HwTextView bookAndChapterNameView;

    private String bookId;

    private String chapterId;

    /**
     * Last seek bar position in the same millisecond units as the duration. It is sent to
     * presenter.seekTo when a drag ends, and used for the remaining-time text while dragging.
     */
    private int progressValue;

    /**
     * Becomes true on the first matching notifyOnLoadSuccess. Until then canShowAudioFloatBar
     * keeps the bar hidden.
     */
    private boolean dataInitial;

    /**
     * True after a cover image or book info loaded. A control click retries the cover while this
     * is false and the network is up.
     */
    private boolean picLoaded;

    private boolean dependViewVisible;

    // 是否正在拖动
    private boolean dragging;

    // 应用是否在前台
    private boolean foreground;

    /**
     * False by default when ListenSdkUtils.isHwIReaderApp() is true, so in that case the bar stays
     * hidden until setMinibarVisible(true).
     */
    private boolean minibarVisible = !ListenSdkUtils.isHwIReaderApp();

    private HwTextView sumTimeView;

    private FrameLayout playPreLayout;

    private FrameLayout playNextLayout;

    private FrameLayout playControlLayout;

    private FrameLayout closeLayout;

    private CustomizeSeekBar progressBar;

    private ImageView playerStatusIcon, playPreIcon, playNextIcon;

    /**
     * Gates every control click through ensurePlayListLoaded. It is null until the presenter first
     * calls setLoadStatus.
     */
    private PlayListStatus loadStatus;

    private PlayerInfo playerInfo;

    /**
     * Play order. When false, the previous and next buttons and the drag-to-end behaviour run in
     * reverse.
     */
    private boolean asc = true;

    private PlayFloatPresenter presenter;

    /**
     * While true, isShowing reports false even if the view itself is VISIBLE.
     */
    private boolean bottomFloating;

    private ViewPropertyAnimator mBottomFloatingAnimator;
    private Callback<AudioFloatBarView> showOrHideCallback;
    /**
     * Bound to this view. It receives configuration changes and decides whether the close button
     * is handled by the bookshelf flow.
     */
    private BookShelfPresenter configChangeHandler = new BookShelfPresenter(this);
    /**
     * Book used by the close flow. setBookInfo(null) builds it from playerInfo, and
     * CoverLoadCallback replaces it with fetched data.
     */
    private BookInfo bookInfo;
    private boolean audioFloatViewAdded;

    public AudioFloatBarView(Context context) {
        super(context);
        initViews(context);
    }

    public AudioFloatBarView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AudioFloatBarView(Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Without a bookId, the order already held by the player helper is reused. Otherwise the
     * stored order is read asynchronously, and a failure or missing record means ascending. The
     * result is written into the helper before changeBtnStatus runs, because changeBtnStatus
     * re-reads asc from the helper and would otherwise overwrite the stored value.
     */
    private void getAsc() {
        if (StringUtils.isEmpty(bookId)) {
            changeBtnStatus();
        } else {
            PlaySortRepository.getInstance().getPlaySortForBookId(bookId, new PlaybackOrderCallback() {
                @Override
                public void onDatabaseFailure(String error) {
                    Logger.w(TAG, "getAsc onDatabaseFailure");
                    asc = true;
                    PlayerManager.getInstance().getPlayerAudioHelper().setAsc(asc);
                    changeBtnStatus();
                }

                @Override
                public void onDatabaseSuccess(DatabaseResult databaseResult) {
                    RecordPlaybackOrder order = CastUtils.cast(databaseResult.getData(), RecordPlaybackOrder.class);
                    if (order != null) {
                        asc = order.getAsc();
                    } else {
                        asc = true;
                    }
                    PlayerManager.getInstance().getPlayerAudioHelper().setAsc(asc);
                    changeBtnStatus();
                }
            });
        }
    }

    /**
     * The book-level state (playerInfo, cover) is rebuilt only when the list's book id differs
     * from the bound one. Chapter id and name are refreshed on every call. A list with no current
     * item hides the name, because a blank name makes the view INVISIBLE.
     */
    private void refreshUiFromPlayList(PlayerItemList playerItemList) {
        if (playerItemList != null) {
            PlayBookInfo playBookInfo = playerItemList.getPlayBookInfo();
            if (playBookInfo != null) {
                String curBookId = playBookInfo.getBookId();
                if (!StringUtils.isEqual(curBookId, bookId)) {
                    // 当前书籍id不同 需要设置专辑封面
                    bookId = curBookId;
                    playerInfo = PlayerInfoConverter2.convertToPlayerInfo(playerItemList);
                    String posterUrl = PosterUtils.getPosterPic(playBookInfo.getPicture(), false, false).getPicUrl();
                    setCoverImage(posterUrl);
                }
                PlayItem playItem = playerItemList.getCurrentPlayItem();
                if (playItem != null) {
                    chapterId = playItem.getChapterId();
                    setBookAndChapterName(playItem.getChapterName());
                } else {
                    setBookAndChapterName("");
                }
            }
        } else {
            Logger.w(TAG, "refreshUIWithPlayerInfo playerItemList is null");
        }
    }

    /**
     * Remaining seconds are (duration - startTime) / 1000. For example, 300000 and 60000 give 240.
     * The seek bar uses raw milliseconds. The icon ends in the not-playing state until
     * refreshProcess or setPlayBtnViewStatus changes it.
     */
    private void bindPlayerInfo(@NonNull PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        bookId = playerInfo.getBookId();
        chapterId = this.playerInfo.getChapterId();

        setCoverImage(playerInfo.getPicUrl());
        setRemainTime((playerInfo.getDuration() - playerInfo.getStartTime()) / 1000);
        progressBar.setMax(this.playerInfo.getDuration());
        progressBar.setProgress(this.playerInfo.getStartTime());
        setBookAndChapterName(this.playerInfo.getChapterName());

        updatePlayIcon();
    }

    /**
     * 判断是否已经加载成功
     */
    private boolean ensurePlayListLoaded() {
        // Only LOAD_SUCCESS returns true, and it also resets the player's book info. LOADING only
        // shows a toast. Any other status, including null, retries the load when the network is
        // up. The click is still dropped in that case, so the user must tap again after loading
        // completes.
        boolean bResult = false;

        if (PlayListStatus.LOAD_SUCCESS == loadStatus) {
            bResult = true;
            // 加载数据
            PlayControlUtils.resetPlayBookInfo(playerInfo.getBookId());
        } else if (PlayListStatus.LOADING == loadStatus) {
            Logger.w(TAG, "play list is loading...  please wait!");
            ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.content_try_loading));
        } else {
            if (!NetworkUtils2.isNetworkConn()) {
                // 网络不可用
                Logger.w(TAG, "load player list error! but no network");
                ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.content_toast_network_error));
            } else {
                // 再来一次
                if (null != playerInfo) {
                    // Triggers a reload and shows the seek bar spinner. setLoadStatus clears the
                    // spinner when the presenter reports the new status.
                    loadPlayerItemList(playerInfo);
                    setPlayerLoadingStatus(true);

                    Logger.w(TAG, "load player list error! try again");
                } else {
                    Logger.e(TAG, "player info is null!");
                }

                ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.content_try_loading));
            }
        }

        return bResult;
    }

    private void initViews(Context context) {
        // The layout is chosen through VipSkinHelper and attached to this view. The findViewById
        // calls below depend on it being inflated first.
        LayoutInflater.from(context).inflate(VipSkinHelper.getVipLayoutRes(R.layout.content_audio_float_bar), this, true);

        coverView = ViewUtils.findViewById(this, R.id.iv_book_cover);

        int cornerSize = (int) ResourceUtils.getDimension(R.dimen.content_audio_float_bar_cover_size_radius);
        coverView.setCornerRadius(cornerSize);

        coverView.setPressedOverlayColor(ResourceUtils
                .getColor(VipSkinHelper.getVipColorRes(R.color.content_audio_float_bar_image_press)));

        bookAndChapterNameView = ViewUtils.findViewById(this, R.id.book_and_chapter_name);
        sumTimeView = ViewUtils.findViewById(this, R.id.tv_sum_time);
        playPreLayout = ViewUtils.findViewById(this, R.id.fl_play_pre);
        playPreIcon = ViewUtils.findViewById(this, R.id.iv_play_pre);
        playNextLayout = ViewUtils.findViewById(this, R.id.fl_play_next);
        playNextIcon = ViewUtils.findViewById(this, R.id.iv_play_next);
        progressBar = ViewUtils.findViewById(this, R.id.sb_play_progress);
        playControlLayout = ViewUtils.findViewById(this, R.id.fl_play_control);
        playerStatusIcon = ViewUtils.findViewById(this, R.id.iv_player_status);
        closeLayout = ViewUtils.findViewById(this, R.id.fl_player_close);
        FontUtils.setHwChineseMediumFonts(bookAndChapterNameView);
    }

    /**
     * Sets the idle play icon, with a separate drawable when LocaleUtils.isUrdu() is true. It runs
     * again whenever the locale changes.
     */
    private void updatePlayIcon() {
        if (LocaleUtils.isUrdu()) {
            playerStatusIcon
                    .setImageDrawable(ResourceUtils
                            .getDrawable(VipSkinHelper.getVipDrawableRes(R.drawable.content_audio_ic_play_bar_urdu)));
        } else {
            playerStatusIcon
                    .setImageDrawable(ResourceUtils
                            .getDrawable(VipSkinHelper.getVipDrawableRes(R.drawable.content_audio_ic_play_bar)));
        }
    }

    /**
     * A null argument builds a minimal BookInfo from playerInfo, so playerInfo must already be
     * set. Picture precedence is playerInfo's Picture object, then one built from picUrl, then
     * none, which only logs a warning.
     */
    private void setBookInfo(BookInfo bookInfo) {
        if (null == bookInfo) {
            this.bookInfo = new BookInfo();
            this.bookInfo.setBookName(playerInfo.getBookName());
            this.bookInfo.setBookId(playerInfo.getBookId());

            if (null != playerInfo.getPicture()) {
                this.bookInfo.setPicture(playerInfo.getPicture());
            } else if (!StringUtils.isEmpty(playerInfo.getPicUrl())) {
                this.bookInfo.setPicture(PosterUtils.getPicture(playerInfo.getPicUrl(), 0));
            } else {
                Logger.w(TAG, "setBookInfo picUrl is wrong!");
            }
        } else {
            this.bookInfo = bookInfo;
        }
    }

    /**
     * 书籍信息初始化且依赖页面可见 才可显示
     */
    @Override
    public void canShowAudioFloatBar(boolean isPlaying) {
        // The bar is shown only if all five conditions hold. The setters pass foreground as
        // isPlaying, notifyOnLoadSuccess passes true, and closeAudioFloatBar passes false.
        boolean canShowBar = !ExitStateManager.getInstance().isClosed() && dataInitial && dependViewVisible
            && isPlaying && minibarVisible;

        ViewUtils.setVisibility(this, canShowBar);
        // The floating animation gets the inverse flag, so it hides the bar whenever canShowBar is
        // false.
        ExitStateManager.startBottomFloatingAnimate(!canShowBar, this);
        Logger.i(TAG, "canShowAudioFloatBar : " + canShowBar + "isMinibarVisible : " + minibarVisible);
    }

    @Override
    public void cancel() {
        if (presenter != null) {
            presenter.cancel();
        }
    }

    public void changeBtnStatus() {
        // Reads the order from the shared player helper rather than from the local field, so all
        // bars agree with what getAsc stored.
        asc = PlayerManager.getInstance().getPlayerAudioHelper().isAsc();
        setBtnStatus(PlayControlUtils.getButtonStatus());
    }

    @Override
    public void closeAudioFloatBar() {
        // Stops the player service and raises the shared closed flag. That flag makes
        // canShowAudioFloatBar return false for every bar until notifyOnLoadSuccess or
        // refreshDataFromPlayer clears it. Every bar registered with ExitStateManager is then
        // hidden, and null entries are only logged.
        PlayerService.closeService();
        ExitStateManager.getInstance().setClosed(true);

        List<AudioFloatBarView> audioFloatBarViewList = ExitStateManager.getInstance().getAudioFloatBarViewList();
        Logger.i(TAG, "audioFloatBarViewList.size : " + audioFloatBarViewList.size());
        for (AudioFloatBarView audioFloatBarView : audioFloatBarViewList) {
            if (audioFloatBarView == null) {
                Logger.w(TAG, "canShowAudioFloatBar is null");
            } else {
                audioFloatBarView.canShowAudioFloatBar(false);
                Logger.i(TAG, "canShowAudioFloatBar");
            }
        }
    }

    public ViewPropertyAnimator getBottomFloatingAnimator() {
        return mBottomFloatingAnimator;
    }

    @Override
    public void gotoAudioDetailActivity(boolean isNeedPlay) {
        // Opens the detail page for the bound bookId and chapterId, using a BookInfo that carries
        // only the id.
        BookDetailParams bookDetailParams = new BookDetailParams();
        BookBriefInfo bookBriefInfo = new BookInfo();

        bookBriefInfo.setBookId(bookId);
        bookDetailParams.setBookBriefInfo(bookBriefInfo);
        bookDetailParams.setChapterId(chapterId);
        JumpToTargetDetailUtils.launchToDetailActivity(getContext(), bookDetailParams);
    }

    public boolean isAudioFloatViewAdded() {
        return audioFloatViewAdded;
    }

    public boolean isBottomFloatingFlag() {
        return bottomFloating;
    }

    public boolean isDependViewVisible() {
        return dependViewVisible;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isMinibarVisible() {
        return minibarVisible;
    }

    public boolean isPicLoaded() {
        return picLoaded;
    }

    public boolean isShowing() {
        // A VISIBLE bar still counts as not showing while the bottom floating flag is set.
        return getVisibility() == VISIBLE && !bottomFloating;
    }

    @Override
    public void loadPlayerItemList(PlayerInfo playerInfo) {
        if (null != presenter) {
            presenter.loadPlayerItemList(playerInfo);
        }
    }

    @Override
    public void notifyOnLoadSuccess(@NonNull ChapterLoadEvent event) {
        // Load events for a chapter other than the current one are ignored.
        if (!ChapterUtils.isSameChapterId(event.getChapterId())) {
            Logger.w(TAG, "notifyOnLoadSuccess is not same chapterId");
            return;
        }

        // 更新加载状态
        setLoadStatus(PlayListStatus.LOAD_SUCCESS);
        Logger.i(TAG, "notifyOnLoadSuccess");

        // 下次加载成功的时候需要把该标志位置为false
        ExitStateManager.getInstance().setClosed(false);
        // setDataInitial already re-checks visibility with foreground. The next call forces the
        // check with true, so a successful load shows the bar even when foreground is false.
        setDataInitial(true);
        canShowAudioFloatBar(true);
    }

    @Override
    public void onCacheAvailable(int percentsAvailable, int duration) {
        // A non-positive duration is ignored. Otherwise the buffered mark is percent * duration /
        // 100; for example, 40 and 300000 give 120000. While dragging, the buffer mark is not
        // updated, and the remaining time is recomputed from the drag position instead.
        if (duration > 0) {
            if (!dragging) {
                progressBar.setSecondaryProgress(percentsAvailable * duration / 100);
            } else {
                String totalDurationTime = HRTimeUtils.formatPlayerDuration((duration - progressValue) / 1000);
                TextViewUtils.setText(sumTimeView, totalDurationTime);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig != null) {
            Locale curLocale = newConfig.locale; // 获取到实时的locale
            // Locales are compared by reference, so any new Locale instance counts as a change.
            // The first call after construction always refreshes, because locale starts null.
            if (curLocale != locale) {
                locale = curLocale;

                // 刷新Ui
                updatePlayIcon();
            }
        }

        if (configChangeHandler != null) {
            configChangeHandler.onConfigChange();
        }
    }

    // 局部动画结束回调
    public void onFloatingAnimationEnd() {
        // Called by the one-shot layout listener installed in setShowOrHideCallback.
        if (showOrHideCallback != null) {
            showOrHideCallback.callback(this);
        }
    }

    @Override
    public void onPlayUIPause() {
        setForeground(false);
    }

    @Override
    public void onPlayUIResume() {
        // Button states are refreshed before foreground is set, so order changes made while paused
        // are picked up on resume.
        changeBtnStatus();
        setForeground(true);
    }

    public void prepare(@NonNull PlayerInfo playerInfo) {
        bindPlayerInfo(playerInfo);
    }

    @Override
    public void refreshDataFromPlayer(PlayItem playItem, int returnValue) {
        // 下次加载成功的时候需要把该标志位置为false
        ExitStateManager.getInstance().setClosed(false);
        Logger.i(TAG, "refreshDataFromPlayer reset close flag : false");
        if (null != playItem) {
            int duration = playItem.getDuration();
            if (duration > 0) {
                progressBar.setMax(duration);
                progressBar.setProgress(playItem.getStartSec());
                setRemainTime(duration / 1000);
                chapterId = playItem.getChapterId();
            }
        }
        changeBtnStatus();
        refreshUiFromPlayList(PlayerManager.getInstance().getPlayerItemList());
    }

    @Override
    public void refreshPlayerUI(PlayerItemList playerItemList) {
        // Used only until a book is bound. After that, refreshDataFromPlayer drives the list-based
        // refresh.
        if (StringUtils.isEmpty(bookId)) {
            refreshUiFromPlayList(playerItemList);
        }
    }

    @Override
    public void refreshProcess(int curPosition, int duration) {
        // Updates are skipped while not playing, except when the position equals the duration, so
        // the final tick at the end of a chapter still lands.
        if (!PlayerManager.getInstance().isPlaying() && (curPosition != duration)) {
            Logger.w(TAG, "Not playing , not refresh process");
            return;
        }

        // The icon is switched to the playing state before the range check, so even an
        // out-of-range tick updates it.
        playerStatusIcon
                .setImageDrawable(
                        ResourceUtils.getDrawable(VipSkinHelper.getVipDrawableRes(R.drawable.content_audio_ic_stop_bar)));

        if (curPosition < 0 || curPosition > duration) {
            return;
        }

        // For example, duration 300000 and position 120000 show 180 seconds remaining. The thumb
        // is not moved while dragging, so a user drag is not overwritten.
        String totalDurationTime = HRTimeUtils.formatPlayerDuration((duration - curPosition) / 1000);
        TextViewUtils.setText(sumTimeView, totalDurationTime);
        progressBar.setMax(duration);
        if (!dragging) {
            progressBar.setProgress(curPosition);
        }
    }

    public void registerPlay() {
        // Creating the presenter only once makes repeated calls harmless. unRegisterPlay undoes it
        // and allows registering again.
        if (presenter == null) {
            presenter = new PlayUiRegistrar(this);
            presenter.doRegister();
            Logger.i(TAG, "play float bar register");
        }
    }

    public void setAudioFloatViewAdded(boolean audioFloatViewAdded) {
        this.audioFloatViewAdded = audioFloatViewAdded;
    }

    public void setBookAndChapterName(String bookAndChapterName) {
        if (!StringUtils.isBlank(bookAndChapterName)) {
            TextViewUtils.setText(bookAndChapterNameView, bookAndChapterName);
            ViewUtils.setVisibility(bookAndChapterNameView, VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the name's space, so the rest of the bar does not
            // shift.
            ViewUtils.setVisibility(bookAndChapterNameView, INVISIBLE);
        }
    }

    public void setBottomFloatingAnimator(ViewPropertyAnimator bottomFloatingAnimator) {
        this.mBottomFloatingAnimator = bottomFloatingAnimator;
    }

    public void setBottomFloatingFlag(boolean bottomFloatingFlag) {
        this.bottomFloating = bottomFloatingFlag;
    }

    public void setBtnStatus(int state) {
        // In descending order the bits are swapped, because the previous button then calls
        // playNext and the next button calls playPrevious. For example, state 0x01 with asc false
        // enables only the next button.
        if (asc) {
            playPreLayout.setEnabled((state & ENABLE_PLAY_PRE) != 0);

            playPreIcon.setEnabled((state & ENABLE_PLAY_PRE) != 0);

            playNextLayout.setEnabled((state & ENABLE_PLAY_NEXT) != 0);

            playNextIcon.setEnabled((state & ENABLE_PLAY_NEXT) != 0);
        } else {
            playPreLayout.setEnabled((state & ENABLE_PLAY_NEXT) != 0);

            playPreIcon.setEnabled((state & ENABLE_PLAY_NEXT) != 0);

            playNextLayout.setEnabled((state & ENABLE_PLAY_PRE) != 0);

            playNextIcon.setEnabled((state & ENABLE_PLAY_PRE) != 0);
        }
    }

    public void setCoverImage(String coverUrl) {
        // A non-blank URL loads directly and builds the fallback BookInfo from playerInfo. A blank
        // URL fetches book info for bookId, and CoverLoadCallback then loads the picture or the
        // default cover.
        if (StringUtils.isNotBlank(coverUrl)) {
            ImageLoader.loadImage(getContext(), coverView, coverUrl, new CoverImageListener());
            setBookInfo(null);
        } else {
            Logger.i(TAG, "picture is null");
            new CoverFetchTask(bookId, new CoverLoadCallback(bookId, coverView), false).startTask();
        }
    }

    public void setDataInitial(boolean dataInitial) {
        this.dataInitial = dataInitial;
        // The current foreground flag is passed as the playing condition, so a call made while in
        // the background hides the bar. setDependViewVisible and setMinibarVisible behave the same
        // way.
        canShowAudioFloatBar(foreground);
    }

    public void setDependViewVisible(boolean dependViewVisible) {
        this.dependViewVisible = dependViewVisible;
        canShowAudioFloatBar(foreground);
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    @Override
    public void setLoadStatus(PlayListStatus loadStatus) {
        this.loadStatus = loadStatus;
        // Only a successful load reads the play order. The loading spinner is cleared for every
        // status.
        if (PlayListStatus.LOAD_SUCCESS == loadStatus) {
            // 初始化判断列表升降序
            getAsc();
        }
        setPlayerLoadingStatus(false);
    }

    public void setMinibarVisible(boolean minibarVisible) {
        this.minibarVisible = minibarVisible;
        canShowAudioFloatBar(foreground);
    }

    @Override
    public void setPlayBtnViewStatus(boolean isPlaying) {
        // The playing state shows the stop drawable, and anything else falls back to the
        // locale-dependent play icon.
        if (isPlaying) {
            playerStatusIcon
                    .setImageDrawable(ResourceUtils.getDrawable(
                            VipSkinHelper.getVipDrawableRes(R.drawable.content_audio_ic_stop_bar)));
        } else {
            updatePlayIcon();
        }
    }

    /**
     * Must run after initViews. The play/pause, previous and next buttons share one listener that
     * dispatches by view id.
     */
    public void setPlayerControlListener() {
        PlayControlClickListener controlClickListener = new PlayControlClickListener();

        playControlLayout.setOnClickListener(controlClickListener);

        progressBar.setOnSeekBarChangeListener(new ProgressSeekListener());
        playPreLayout.setOnClickListener(controlClickListener);
        playNextLayout.setOnClickListener(controlClickListener);

        coverView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                gotoAudioDetailActivity(false);
            }
        });
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 有书籍信息且未下架时交由书架处理关闭，否则直接关闭
                if (null != bookInfo && !ListenSdkUtils.isHimovieApp() && !configChangeHandler.isOffShelf()) {
                    configChangeHandler.closeAudioFloatBar(new WeakReference<>(getContext()), bookInfo);
                } else {
                    closeAudioFloatBar();
                }
            }
        });
    }

    @Override
    public void setPlayerLoadingStatus(boolean bLoading) {
        progressBar.setLoading(bLoading);
    }

    public void setRemainTime(long duration) {
        TextViewUtils.setText(sumTimeView, HRTimeUtils.formatPlayerDuration(duration));
    }

    public void setShowOrHideCallback(@NonNull Callback<AudioFloatBarView> callback) {
        showOrHideCallback = callback;
        // The listener removes itself on the first layout change, so each call fires the callback
        // once through onFloatingAnimationEnd.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom) {
                removeOnLayoutChangeListener(this);
                onFloatingAnimationEnd();
            }
        });
    }

    public void unRegisterPlay() {
        // Nulling the presenter makes control clicks no-ops and allows a later registerPlay to
        // create a fresh one.
        if (presenter != null) {
            presenter.unregister();
            presenter = null;
            Logger.i(TAG, "play float bar unregister");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 消费触摸事件，避免透传给下层视图
        return true;
    }

    /**
     * Keeps the remaining-time text in step with the thumb. For example, max 300000 and progress
     * 90000 show 210 seconds.
     */
    class ProgressSeekListener implements HwSeekBar.a_2 {

        @Override
        public void onProgressChanged(HwSeekBar seekBar, int progress, boolean fromUser) {
            progressValue = progress;
            String totalDurationTime = HRTimeUtils.formatPlayerDuration((seekBar.getMax() - progressValue) / 1000);
            TextViewUtils.setText(sumTimeView, totalDurationTime);
        }

        @Override
        public void onStartTrackingTouch(HwSeekBar seekBar) {
            // While true, refreshProcess leaves the thumb alone and onCacheAvailable updates the
            // remaining text instead of the buffer mark.
            dragging = true;

            PlayerManager.getInstance().getPlayerProxy().setIsTrackTouch(true);
        }

        @Override
        public void onStopTrackingTouch(HwSeekBar seekBar) {
            if (presenter != null) {
                presenter.seekTo(progressValue);
            }

            // Clearing dragging is delayed by 300 ms, so refreshProcess ticks that arrive in that
            // window do not move the thumb away from the dragged position.
            progressBar.postDelayed(new Runnable() {

                @Override
                public void run() {
                    dragging = false;
                }
            }, 300);

            // A drag to the very end advances in the current play order, and only if a next (or,
            // when descending, previous) item exists.
            if (progressValue == seekBar.getMax() && presenter != null) {
                Logger.i(TAG, "user drag to the end");
                if (asc) {
                    if (PlayControlUtils.hasPlayNext()) {
                        presenter.playNext();
                    }
                } else {
                    if (PlayControlUtils.hasPlayPrevious()) {
                        presenter.playPrevious();
                    }
                }
            }
        }

    }

    class PlayControlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (null == presenter) {
                Logger.w(TAG, "float bar presenter is null");
                return;
            }

            // Clicks before the play list has loaded stop here. ensurePlayListLoaded already shows
            // the toast or triggers the retry.
            if (!ensurePlayListLoaded()) {
                return;
            }

            // A cover that failed to load is retried on the next control click while the network
            // is available, going through the book info fetch.
            if (!isPicLoaded() && NetworkUtils2.isNetworkConn()) {
                setCoverImage(null);
            }

            int id = v.getId();
            if (id == R.id.fl_play_control) {
                presenter.resumeOrPause();
            } else if (id == R.id.fl_play_pre) {
                if (asc) {
                    presenter.playPrevious();
                } else {
                    presenter.playNext();
                }
            } else if (id == R.id.fl_play_next) {
                if (asc) {
                    presenter.playNext();
                } else {
                    presenter.playPrevious();
                }
            } else {
                Logger.w(TAG, "not target view");
            }
        }
    }

    /**
     * Captures the bookId at creation, so a result that arrives after the bar has switched to
     * another book is dropped.
     */
    private class CoverLoadCallback implements BookInfoCallback {
        private CustomImageView coverView;

        private String bookId;

        CoverLoadCallback(String bookId, CustomImageView coverView) {
            this.bookId = bookId;
            this.coverView = coverView;
        }

        /**
         * 获取数据成功
         */
        @Override
        public void onFinish(BookInfo bookInfo) {
            if (!StringUtils.isEqual(bookId, bookInfo.getBookId())) {
                Logger.w(TAG, "not the same book!");
                return;
            }

            setBookInfo(bookInfo);
            String pictureURL = PosterUtils.getPosterPic(bookInfo.getPicture(), false, false).getPicUrl();

            if (StringUtils.isNotBlank(pictureURL)) {
                ImageLoader.loadImage(getContext(), coverView, pictureURL, new CoverImageListener());
            } else {
                AudioFloatBarView.this.coverView
                        .setImageDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
            }

            // picLoaded is set even when the default cover is used for a missing URL. A later
            // CoverImageListener failure resets it to false.
            picLoaded = true;
        }

        @Override
        public void onError(String error) {
            // 获取数据失败
            AudioFloatBarView.this.coverView
                    .setImageDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_square));

            // The fallback BookInfo is built from playerInfo, so the close flow still has a book
            // to work with.
            picLoaded = false;
            setBookInfo(null);
        }

    }

    /**
     * Shared by direct URL loads and by CoverLoadCallback. Only this listener and
     * CoverLoadCallback change picLoaded.
     */
    private class CoverImageListener implements ImageLoadCallback {
        @Override
        public void onFailure() {
            // 加载图片失败
            coverView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
            picLoaded = false;
        }

        @Override
        public void onSuccess(@Nullable Bitmap bitmap) {
            // 加载图片成功
            picLoaded = true;
        }
    }
}
