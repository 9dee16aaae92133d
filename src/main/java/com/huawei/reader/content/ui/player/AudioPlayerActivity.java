/*
 * Runs the full-screen player for one audio book: it reads a PlayerInfo from the launching intent,
 * creates an AudioPlayPresenter that drives playback, ordering, shelf status and recommendations,
 * and redraws itself through the BookDetailView, ContentDetailCallback and PlayerView callbacks.
 * initView must run before initData and setListener, because both use the views it looks up, and
 * the click handlers also use the presenter and download logic that initData creates. The fields
 * playerInfo, isAsc and themeColor are shared by most methods. playerInfo is replaced by the
 * player's current state on resume and on player refreshes. isAsc swaps the meaning of the
 * previous and next buttons. themeColor is worked out from the cover on a background thread and
 * applied on the main thread.
 */
package com.huawei.reader.content.ui.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.content.dao.RecordPlaybackOrder;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.detail.fragment.AudioPlayerCommentFragment;
import com.huawei.reader.content.view.PlayBtnStatusView;
import com.huawei.reader.content.impl.detail.audio.player.view.SeekBarWithTextThumb;
import com.huawei.reader.content.view.bookdetail.AudioPlayerBookRecommendLayout;
import com.huawei.reader.content.view.bookdetail.BaseDetailTopView;
import com.huawei.reader.content.view.bookdetail.BookCopyrightLayout;
import com.huawei.reader.content.view.bookdetail.BookRecommendLayout;
import com.huawei.reader.hrwidget.activity.BaseManageInstanceActivity;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Picture;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.reader.common.utils.ArtistInfoOperateUtils;
import unnamed.ArtistUtils;
import com.huawei.reader.content.presenter.AudioPlayPresenter;
import com.huawei.reader.content.api.bean.ContentConstant;
import unnamed.BookColorUtils;
import unnamed.BookDetailView;
import com.huawei.reader.content.presenter.book.BookShelfPresenter;
import unnamed.BookshelfHelper;
import unnamed.CastUtils;
import com.huawei.reader.common.player.model.IPlayerInfo;
import unnamed.ChapterUtils;
import unnamed.ContentDetailCallback;
import com.huawei.reader.common.player.listener.ICountTimerListener;
import unnamed.DatabaseResult;
import com.huawei.reader.utils.base.HRTimeUtils;
import unnamed.LoadState;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.BookFavorHelper;
import unnamed.FontUtils;
import com.huawei.reader.utils.img.VSImageBase;
import com.huawei.reader.utils.img.VSImageUtils;
import unnamed.ImmersiveUtils;
import unnamed.ListUtils;
import unnamed.ListenSdkUtils;
import unnamed.LocaleUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MultiWindowUtils;
import unnamed.NavigationBarUtils;
import unnamed.NetworkUtils2;
import unnamed.NightModeUtils;
import unnamed.NumberUtils;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;
import com.huawei.reader.common.player.model.PlayBookInfo;
import unnamed.PlayControlUtils;
import com.huawei.reader.common.player.ICountDownTimer;
import com.huawei.reader.content.model.bean.PlayerItem;
import com.huawei.reader.content.service.PlayerNotifyHelper;
import com.huawei.reader.content.model.bean.NotificationMsg;
import unnamed.PlaySortRepository;
import com.huawei.reader.content.entity.WhichToPlayer;
import unnamed.PlaybackOrderCallback;
import unnamed.AudioPlayerColorUtils;
import com.huawei.reader.content.service.NetworkHelper;
import com.huawei.reader.content.utils.PlayerInfoConverter;
import unnamed.AudioBeanConvertUtil;
import unnamed.PlayerItemList;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.content.ui.api.PlayerView;
import com.huawei.reader.content.service.PlayerStateHelper;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import unnamed.PosterUtils;
import unnamed.ReadTimesFormatter;
import unnamed.ResourceUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.SafeClickListener;
import unnamed.SpHelper;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.ThreadUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * The three interfaces it implements let the presenter and the shelf presenter call back into this
 * screen. The instance key, getMaxSize and the other small overrides near the end are values the
 * base activity and presenters read.
 */
public class AudioPlayerActivity extends BaseManageInstanceActivity
        implements BookDetailView, ContentDetailCallback, PlayerView {
    private static final String TAG = "Content_Audio_AudioPlayerActivity";

    /**
     * Divisor that turns the player's millisecond position into whole seconds in refreshProcess.
     */
    private static final int MILLISECOND = 1000;

    /**
     * Delay in milliseconds before isTrackingTouch is cleared after a drag ends. Until then
     * refreshProcess leaves the bar alone, so a position report from before the seek cannot pull
     * the thumb back.
     */
    private static final int FAST_CLICK_INTERVAL = 300;

    /**
     * Preference key under which the chosen speed is stored. It is read when the field playSpeed
     * is built and written again on each speed click.
     */
    private static final String KEY_PLAYER_SPEED = "key_play_speed_setting";

    private static final String KEY_USER_INFO = "user_sp";

    /**
     * Alpha for the normal secondary icons (timing, playlist, order, speed, enabled download).
     * Full-strength icons use 255.
     */
    private static final int PLAY_TIME_COLOR_ALPHA = 204;

    /**
     * Lower alpha for icons showing a state that can't be acted on, such as downloaded,
     * downloading, or already in the shelf.
     */
    private static final int DIVIDE_COLOR_ALPHA = 102;

    /**
     * Step added or taken away by the rewind and forward buttons, in progress-bar units.
     * refreshProcess fills the bar in milliseconds, so this is 15 seconds there.
     */
    private static final int FORWARD_STEP_DEFAULT = 15000;

    /**
     * Key of the PlayerInfo extra. It is used both in the launching intent and in the saved
     * instance state.
     */
    private static final String BUNDLE_BOOK_INFO = "playerInfo";

    private static final String BUNDLE_FROM_INFO = "fromWhere";

    /**
     * Passed negated to setSwipeBackEnable in onResume, so swipe-to-go-back stays off on this
     * screen.
     */
    private static final boolean IS_FORBID_SCROLL = true;

    public ImageView backButton;

    public ImageView backgroundImage;

    public VSImageView coverImage;

    public EmptyLayoutView emptyLayout;

    public TextView titleView;

    public TextView commentTitleView;

    public FrameLayout parentView;

    public FrameLayout playTitleLayout;

    public NestedScrollView scrollView;

    public TextView chapterNameView;

    public HwTextView authorView;

    public HwTextView bookNameView;

    public HwTextView playTimesView;

    /**
     * Last play count shown. onLocaleChange reformats it from this value without a new request.
     */
    public long playTimes = 0;

    public ImageView downloadButton;

    public ImageView playlistButton;

    public TextView timingText;

    public ImageView timingButton;

    public ImageView orderButton;

    public ImageView speedButton;

    public ImageView prevButton;

    public ImageView nextButton;

    public ImageView bookShelfButton;

    public ImageView rewindButton;

    public ImageView forwardButton;

    public PlayBtnStatusView playBtnView;

    public SeekBarWithTextThumb progressBar;

    public LinearLayout progressLayout;

    public BookCopyrightLayout mCopyrightLayout;

    public PlayerInfo playerInfo;

    /**
     * True while the user drags the seek bar and for FAST_CLICK_INTERVAL after release.
     * refreshProcess and onCacheAvailable check it so they don't move the thumb under the finger.
     */
    public volatile boolean isTrackingTouch;

    /**
     * Latest bar value reported by SeekBarChangeListener. It is the target of presenter.seekTo
     * when the drag stops.
     */
    public int seekProgress;

    public boolean isInBookShelf;

    public BookShelfPresenter bookShelfPresenter = new BookShelfPresenter(this);

    public boolean isCollected;

    /**
     * Play order for this book, loaded in setAsc. When false, the previous and next buttons, their
     * enabled bits and the drag-to-end jump all work in reverse.
     */
    public boolean isAsc = true;

    public String fromWhere;

    public ScrollHelper scrollHelper;

    /**
     * Set in initData when the listen SDK is active but can't add to the shelf. The shelf button
     * then saves or favours the book instead of shelving it.
     */
    public boolean isBookSaveMode;

    public ViewGroup timingLayout;

    /**
     * Icons by speedIndex 0 to 4, in the same order as the speeds 0.75, 1, 1.25, 1.5 and 2 used by
     * getSpeedIconResId and updatePlaySpeedFromIndex.
     */
    public int[] speedIcons = {
            R.drawable.content_audio_ic_075xspeed,
            R.drawable.content_audio_ic_1xspeed, R.drawable.content_audio_ic_125xspeed,
            R.drawable.content_audio_ic_15xspeed, R.drawable.content_audio_ic_2xspeed};

    public int speedIndex = 0;

    public PlaylistBottomDialogFragment playlistDialog;

    /**
     * Starts at the stored speed, or 1.0 when none is stored. initView uses it to pick the first
     * speed icon.
     */
    public float playSpeed = SpHelper.getFloat(KEY_USER_INFO, KEY_PLAYER_SPEED, 1.0F);

    /**
     * Text and icon colour taken from the cover by CoverColorLoader. It stays 0 until the first
     * load finishes, which showContentView checks before tinting the back button.
     */
    public int themeColor;

    /**
     * Background colour from the same pass. applyColorTheme uses it together with themeColor to
     * tint the progress bar.
     */
    public int backgroundColor;

    public TimerCountDownDialog countDownDialog;

    public AudioDownLoadLogic downloadLogic;

    public AudioPlayPresenter presenter;

    public AudioPlayerCommentFragment commentFragment;

    /**
     * Download state of the current chapter. It starts INVALID, which updateDownloadButton shows
     * as an enabled download button.
     */
    public LoadState downloadStatus = LoadState.INVALID;

    public AudioPlayerBookRecommendLayout recommendLayout;

    public String mCopyrightName;

    public NavBarVisibilityListener navBarListener;

    /**
     * Attached to the whole timing area by setTimingListener. countDownDialog can be null or
     * replaced here, because it is rebuilt on font, locale, orientation and configuration changes.
     */
    public View.OnClickListener timingClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // click timing icon show TimerCountDownDialog
            if (countDownDialog != null && !countDownDialog.isShow()) {
                countDownDialog.show(AudioPlayerActivity.this);
            }
        }
    };

    /**
     * Registered with the player's count-down timer under getTimerKey in setTimingListener, and
     * removed in onDestroy. It keeps the dialog, the remaining-time text and the selected state of
     * the timing icon in step with the timer.
     */
    public ICountTimerListener countTimerListener = new ICountTimerListener() {
        @Override
        public void onCountTimerFinish() {
            if (countDownDialog != null) {
                countDownDialog.setTimeFinish();
            }
            ViewUtils.setVisibility(timingText, View.INVISIBLE);
            timingButton.setSelected(false);
        }

        // l is the time left. It is formatted for the small label next to the icon, and the icon
        // is marked selected only if it isn't already.
        @Override
        public void onCountTimerTick(long l) {
            if (countDownDialog != null) {
                countDownDialog.setTimeRemaining(l);
            }
            TextViewUtils.setText(timingText, HRTimeUtils.formatPlayerDuration(l));
            ViewUtils.setVisibility(timingText, View.VISIBLE);
            if (!timingButton.isSelected()) {
                timingButton.setSelected(true);
            }
        }

        @Override
        public void onCountTimerCancel() {
            ViewUtils.setVisibility(timingText, View.INVISIBLE);
            timingButton.setSelected(false);
        }
    };

    /**
     * Identity hash of this activity instance as a string. setTimingListener adds the timer
     * listener under it and onDestroy removes it, so both calls must use the same instance.
     */
    private String getTimerKey() {
        return String.valueOf(this.hashCode());
    }

    /**
     * Runs on the back button and the back key. A screen with no data, or one showing the error
     * page, closes at once. So does one whose book is already shelved, has the shelf prompt
     * showing, is off the shelf, has incomplete info, or runs inside the himovie app. Otherwise
     * the activity stays open and bookShelfPresenter.isInBookShelf decides what happens next.
     */
    private void finishWithCheck() {
        if (playerInfo == null || ViewUtils.isVisibility(emptyLayout)) {
            Logger.e(TAG, "mPlayerInfo is null or emptyLayoutView visibility");
            AudioPlayerActivity.this.finish();
        } else {
            if (isInBookShelf || bookShelfPresenter.isShow()
                    || ListenSdkUtils.isHimovieApp() || bookShelfPresenter.isOffShelf()
                    || isBookInfoIncomplete()) {
                Logger.i(TAG, "second finish");
                AudioPlayerActivity.this.finish();
            } else {
                BookInfo bookInfo = new BookInfo();
                bookInfo.setBookId(playerInfo.getBookId());
                bookShelfPresenter.isInBookShelf(new WeakReference<>(AudioPlayerActivity.this), bookInfo);
            }
        }
    }

    /**
     * The book of this page as the shelf, favourite and comment calls take it: its id only.
     */
    private static BookInfo bookInfoOf(String bookId) {
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookId(bookId);
        return bookInfo;
    }

    /**
     * True when the book id, name or cover picture is missing. Callers must have checked that
     * playerInfo is not null.
     */
    private boolean isBookInfoIncomplete() {
        return StringUtils.isEmpty(playerInfo.getBookId())
                || StringUtils.isEmpty(playerInfo.getBookName())
                || playerInfo.getPicture() == null;
    }

    /**
     * isFitsSystemWindows returns false, so the content draws under the status bar. The cover,
     * title and back button are therefore pushed down by the status bar height, and the bottom
     * gets the navigation bar as padding. The listener keeps that padding current. addTopMargin
     * adds to the existing margin, so this must run only once per view tree, as initView does.
     */
    private void initStatusBarLayout() {
        int statusHeight = NightModeUtils.getStatusBarHeight();
        updateNavBarPadding(MultiWindowUtils.isInMultiWindowMode());

        addTopMargin(coverImage, statusHeight);
        addTopMargin(titleView, statusHeight);
        addTopMargin(backButton, statusHeight);
        navBarListener = new NavBarVisibilityListener(this);
        NavigationBarUtils.getInstance().addListener(navBarListener);
    }

    /**
     * The tablet layout applies only on a tablet that is not in landscape multi-window mode.
     * onConfigurationChanged runs this again, so every listed view switches together.
     */
    private void resetTabletLayoutParams() {
        boolean isForPad = NightModeUtils.isTablet() && !MultiWindowUtils.isLandInMultiWindowMode();
        ArtistUtils.resetLayoutParams(
                ViewUtils.findViewById(this, R.id.content_audio_play_operation_id), isForPad);
        ArtistUtils.resetLayoutParams(ViewUtils.findViewById(this,
                R.id.tv_chapter_name), isForPad);
        ArtistUtils.resetLayoutParams(ViewUtils.findViewById(this,
                R.id.ll_book_info), isForPad);
        ArtistUtils.resetLayoutParams(ViewUtils.findViewById(this,
                R.id.content_audio_progressbar_id), isForPad);
        ArtistUtils.resetLayoutParams(ViewUtils.findViewById(this,
                R.id.content_audio_control_id), isForPad);
        ArtistUtils.resetLayoutParams(ViewUtils.findViewById(this, R.id.fl_comment),
                isForPad);
        ArtistUtils.resetLayoutParams(recommendLayout, isForPad);
        ArtistUtils.resetLayoutParams(commentTitleView, isForPad);
        ArtistUtils.resetLayoutParams(mCopyrightLayout, isForPad);
        ArtistUtils.resetLayoutParams(titleView, isForPad);
    }

    /**
     * Returns false when the intent has no extras, no PlayerInfo, or a PlayerInfo with an empty
     * book id. initData then finishes the activity. fromWhere is read before these checks, so it
     * is set even when parsing fails.
     */
    private boolean parseIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            Logger.e(TAG, "bundle is null");
            return false;
        }
        SafeBundle safeBundle = new SafeBundle(bundle);
        fromWhere = safeBundle.getString(BUNDLE_FROM_INFO);
        Logger.i(TAG, "Launch from : " + fromWhere);

        playerInfo = CastUtils.cast(safeIntent.getSerializableExtra(BUNDLE_BOOK_INFO), PlayerInfo.class);
        if (playerInfo == null) {
            Logger.e(TAG, "playerInfo is null or bookId is null");
            return false;
        }
        if (StringUtils.isEmpty(playerInfo.getBookId())) {
            Logger.e(TAG, "playerInfo is null or bookId is null");
            return false;
        }
        return true;
    }

    /**
     * Wires up every control. The handlers use presenter, downloadLogic and playerInfo, which
     * exist only after initData has run.
     */
    @Override
    public void setListener() {
        setCoverClickListener();
        setBackClickListener();
        setPlaylistClickListener();
        setDownloadClickListener();
        setPlayerControlListeners();
        setTimingListener();
        setNetworkRefreshListener();
        setSpeedClickListener();
        setOrderListener();
        setBookShelfClickListener();
    }

    private void setOrderListener() {
        orderButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The fixed order type string goes to the presenter as the kind of purchase to
                // start.
                presenter.doOrder("PayAllChapterType");
            }
        });
    }

    private void setNetworkRefreshListener() {
        emptyLayout.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Retrying from the error page runs presenter.init again with the same book and
                // source that failed.
                presenter.init(playerInfo, fromWhere);
            }
        });
    }

    private void setCoverClickListener() {
        coverImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                presenter.jumpToTargetDetail(playerInfo.getBookId());
            }
        });
    }

    /**
     * Clicks without a book id do nothing. Save mode passes the full converted book to
     * addToBookSave. Shelf mode passes only the id to addToBookShelf. The result comes back
     * through onCollect or showBookShelfStatus.
     */
    private void setBookShelfClickListener() {
        bookShelfButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (playerInfo == null || !StringUtils.isNotBlank(playerInfo.getBookId())) {
                    return;
                }
                BookInfo bookInfo = AudioBeanConvertUtil.convert2PlayBookInfo(playerInfo);
                if (isBookSaveMode) {
                    presenter.addToBookSave(bookInfo);
                } else {
                    presenter.addToBookShelf(bookInfoOf(playerInfo.getBookId()));
                }
            }
        });
    }

    private void setBackClickListener() {
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finishWithCheck();
            }
        });
    }

    /**
     * The playlist opens only when the player has a list with book info and a current item. It
     * opens in downloaded-books mode when this screen was launched from downloads or when there is
     * no network. downloadLogic receives the dialog's callbacks.
     */
    private void setPlaylistClickListener() {
        playlistButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
                if (playerItemList == null || playerItemList.getPlayBookInfo() == null
                        || playerItemList.getCurrentPlayItem() == null) {
                    Logger.w(TAG, "onSafeClick data error do not show playlist");
                    return;
                }
                boolean isDownloadBooks =
                        StringUtils.isEqual(fromWhere, WhichToPlayer.BOOK_DOWNLOAD.getPlaySource())
                                || !NetworkUtils2.isNetworkConn();
                playlistDialog = PlaylistBottomDialogFragment
                        .newInstance(isDownloadBooks, playerInfo.getBookId());
                playlistDialog.setCallback(downloadLogic);
                playlistDialog.show(getSupportFragmentManager(), TAG);
            }
        });
    }

    /**
     * Starting a download needs a network connection. Without one the user gets a short toast and
     * nothing is queued.
     */
    private void setDownloadClickListener() {
        downloadButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (NetworkUtils2.isNetworkConn()) {
                    downloadLogic.checkDownload(playerInfo.getBookId());
                } else {
                    ToastUtils.toastShortMsg(R.string.content_toast_network_error);
                }
            }
        });
    }

    /**
     * The count-down listener is attached only if the player has a timer. The dialog is created
     * here and then rebuilt by recreateCountDownDialog on configuration changes.
     */
    private void setTimingListener() {
        timingLayout.setOnClickListener(timingClickListener);
        ICountDownTimer countDownTimer = PlayerManager.getInstance().getCountDownTimer();
        if (countDownTimer != null) {
            countDownTimer.addCountTimerListener(getTimerKey(), countTimerListener);
        }
        countDownDialog = new TimerCountDownDialog(this);
    }

    /**
     * Each click steps to the next speed and wraps from 2x back to 0.75x. At index 4, speedIndex
     * becomes -1 and the pre-increment makes it 0. From 1.5x (index 3) the next click gives index
     * 4, which is 2.0x. The new speed goes to the presenter, the preferences and
     * PlayerStateHelper. Below Android M the speed can't change, and only a toast is shown.
     */
    private void setSpeedClickListener() {
        speedButton.setOnClickListener(new View.OnClickListener() {
            public boolean clickable = true;

            @Override
            public void onClick(View view) {
                if (!clickable) {
                    return;
                }
                clickable = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (speedIndex >= 4) {
                        speedIndex = -1;
                    }
                    Logger.i(TAG, "counts: " + speedIndex);
                    speedButton.setImageResource(speedIcons[++speedIndex]);
                    playSpeed = updatePlaySpeedFromIndex();
                    presenter.setPlaySpeed(playSpeed);
                    SpHelper.put(KEY_USER_INFO, KEY_PLAYER_SPEED, playSpeed);
                    PlayerStateHelper.getInstance().setPlayerSpeed(playSpeed);
                    Logger.i(TAG, "play speed is: " + playSpeed);
                } else {
                    ToastUtils.toastLongMsg(ResourceUtils.getString(R.string.content_play_speed_prompt));
                }
                clickable = true;
            }
        });
    }

    /**
     * True when the player's current item has chapter info and belongs to the same book id as this
     * screen. It doesn't check whether playback is running.
     */
    private boolean isCurrentBookPlaying() {
        PlayerItem playItem = PlayerManager.getInstance().getPlayerItem();
        if (playItem != null && playItem.getChapterInfo() != null && playerInfo != null) {
            if (playerInfo.getBookId() != null
                    && StringUtils.isEqual(playItem.getBookId(), playerInfo.getBookId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Redraws chapter name, download state, progress and prev/next enablement from playerInfo.
     * setAsc calls it after the play order loads, so the button enablement uses the loaded order.
     */
    private void refreshPlayInfo() {
        if (playerInfo == null) {
            Logger.w(TAG, "playerInfo is null");
            return;
        }
        setChapterName(playerInfo.getChapterName());
        startDownloadCheck(playerInfo);
        updateProgress(playerInfo.getStartTime(), playerInfo.getDuration());
        updatePlayButtonStatus(PlayControlUtils.getButtonStatus());
    }

    /**
     * Authors and broadcaster are formatted separately and then joined. A blank result leaves
     * whatever text the view already had.
     */
    private void refreshAuthorName() {
        String artists = ArtistInfoOperateUtils.generateFormatArtists(
                ArtistInfoOperateUtils.getFormatArtist(playerInfo.getAuthors(), 1001),
                ArtistInfoOperateUtils.getFormatArtist(playerInfo.getBroadcaster(), 1002));
        if (StringUtils.isNotBlank(artists)) {
            TextViewUtils.setText(authorView, artists);
        } else {
            Logger.w(TAG, "refreshAuthorName, artists is null");
        }
    }

    /**
     * Converts the player's current list. Callers must allow a null result: refreshDataFromPlayer
     * keeps the old playerInfo when it gets one.
     */
    private PlayerInfo buildPlayerInfoFromService() {
        return PlayerInfoConverter.convertToPlayerInfo(PlayerManager.getInstance().getPlayerItemList());
    }

    /**
     * Sets speedIndex from playSpeed by exact float comparison, because the difference must be 0.
     * For example, 1.25 gives index 2. A stored speed outside the five values leaves speedIndex as
     * it was, which is 0 at start, so the 0.75x icon shows.
     */
    private int getSpeedIconResId() {
        if (Math.abs(this.playSpeed - 0.75F) <= 0.0F) {
            this.speedIndex = 0;
        } else if (Math.abs(this.playSpeed - 1.0F) <= 0.0F) {
            this.speedIndex = 1;
        } else if (Math.abs(this.playSpeed - 1.25F) <= 0.0F) {
            this.speedIndex = 2;
        } else if (Math.abs(this.playSpeed - 1.5F) <= 0.0F) {
            this.speedIndex = 3;
        } else if (Math.abs(this.playSpeed - 2.0F) <= 0.0F) {
            this.speedIndex = 4;
        }

        return this.speedIcons[this.speedIndex];
    }

    /**
     * The reverse of the speedIndex mapping. An index outside 0 to 4 leaves playSpeed unchanged.
     */
    private float updatePlaySpeedFromIndex() {
        if (speedIndex == 0) {
            playSpeed = 0.75F;
        } else if (speedIndex == 1) {
            playSpeed = 1.0F;
        } else if (speedIndex == 2) {
            playSpeed = 1.25F;
        } else if (speedIndex == 3) {
            playSpeed = 1.5F;
        } else if (speedIndex == 4) {
            playSpeed = 2.0F;
        }
        return playSpeed;
    }

    /**
     * Dismisses the current timer dialog and builds a fresh one, so it picks up new font, locale,
     * orientation or configuration resources. countTimerListener writes to whichever instance is
     * current.
     */
    private void recreateCountDownDialog() {
        if (countDownDialog != null) {
            // configuration changed ,destroy old dialog
            Logger.i(TAG, "configChanged recreate dialog");
            countDownDialog.dismiss();
        }
        countDownDialog = new TimerCountDownDialog(this);
    }

    /**
     * An empty or null name is replaced by a single space rather than left empty.
     */
    private void setChapterName(String chapterName) {
        if (StringUtils.isNotEmpty(chapterName)) {
            TextViewUtils.setText(chapterNameView, chapterName);
        } else {
            TextViewUtils.setText(chapterNameView, " ");
            Logger.i(TAG, "chapterName is null");
        }
    }

    /**
     * A blank name hides the view. Otherwise the text is passed through ArtistUtils.getBookName
     * before it is shown.
     */
    private void setBookName(String bookName) {
        if (!StringUtils.isBlank(bookName)) {
            TextViewUtils.setText(bookNameView, ArtistUtils.getBookName(bookName));
            ViewUtils.setVisibility(bookNameView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(bookNameView, View.GONE);
        }
    }

    /**
     * A negative start, or a start past the duration, is logged and ignored so the bar keeps its
     * last state. Max is set before progress, so the new position is measured against the new
     * length. For example, 30000 of 300000 puts the thumb one tenth of the way along.
     */
    private void updateProgress(int startTime, int durationTime) {
        if (startTime < 0) {
            Logger.e(TAG, "startTime < 0");
            return;
        }
        if (startTime > durationTime) {
            Logger.e(TAG, "startTime max than duration");
            return;
        }
        progressBar.setMax(durationTime);
        progressBar.setProgress(startTime);
        progressBar.updateThumbText(startTime, durationTime);
    }

    /**
     * The fragment is created and committed only once. Later calls just hand it the new book id.
     * commitAllowingStateLoss lets the commit go through even if this callback arrives after the
     * state has been saved.
     */
    private void loadCommentFragment(String bookId) {
        if (commentFragment == null) {
            commentFragment = new AudioPlayerCommentFragment();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.replace(R.id.fl_comment, commentFragment);
            beginTransaction.commitAllowingStateLoss();
        }
        commentFragment.setBookInfo(bookInfoOf(bookId));
    }

    /**
     * Without a URL the default square cover is shown, and the colour loader runs straight away
     * with no bitmap. The theme is still computed, from the default colours.
     */
    private void loadCoverImage(String coverUrl) {
        if (StringUtils.isNotEmpty(coverUrl)) {
            VSImageUtils.loadImage(this, coverImage,
                    coverUrl, new AudioPlayerActivity.CoverColorLoader(this));
        } else {
            Logger.w(TAG, "book cover url is null");
            coverImage.setImageResource(R.drawable.hrwidget_default_cover_square);
            ThreadUtils.submit(new AudioPlayerActivity.CoverColorLoader(this));
        }
    }

    private void showCopyrightMsg(String spName) {
        if (StringUtils.isBlank(spName)) {
            Logger.i(TAG, "showCopyRightMsg spName is blank");
            ViewUtils.setVisibility(mCopyrightLayout, View.GONE);
        } else {
            Logger.i(TAG, "showCopyRightMsg spName is not blank");
            ViewUtils.setVisibility(mCopyrightLayout, View.VISIBLE);
            this.mCopyrightName = spName;
            String copyrightMsg = ResourceUtils.getString(R.string.content_audio_detail_disclaimer_content, spName);
            mCopyrightLayout.setCopyrightTitle(copyrightMsg);
        }
    }

    /**
     * Runs on the main thread from BackgroundApplyTask. The colours are stored before
     * applyColorTheme, because it and later icon updates read themeColor and backgroundColor.
     */
    private void applyBackground(Drawable background, int bgColor, int textColor) {
        backgroundImage.setImageDrawable(background);
        playTitleLayout.setBackgroundColor(bgColor);
        themeColor = textColor;
        backgroundColor = bgColor;
        applyColorTheme();
    }

    /**
     * Also runs again from onNewIntent and onRestoreInstanceState, so it starts by releasing any
     * previous presenter before registering a new one. The last block turns on the play button's
     * loading state from isNeedPlay. That happens when the player has no usable list or item, or
     * when checkPlayItem accepts the current item.
     */
    @Override
    public void initData() {
        boolean isConform = parseIntent();
        if (!isConform) {
            Logger.e(TAG, "check intent error");
            finish();
            return;
        }
        playBtnView.bindData(playerInfo.getBookId());
        // The comment title joins the recommendation titles, so ScrollHelper treats them as one
        // group.
        recommendLayout.getTitleViews().add(new WeakReference<>(commentTitleView));
        scrollHelper = new ScrollHelper(this, parentView,
                scrollView, playTitleLayout, titleView, recommendLayout.getTitleViews());
        if (presenter != null) {
            presenter.release();
        }
        presenter = new AudioPlayPresenter(this);
        presenter.doRegister();
        downloadLogic = new AudioDownLoadLogic(this);
        presenter.refreshBookMsgFromService(playerInfo.getBookId());
        presenter.bindNetworkConnStatus(playerInfo.getBookId());
        presenter.init(playerInfo, fromWhere);
        // Stops any fling still running and jumps back to the top. This matters when a new intent
        // reuses the activity for another book.
        scrollView.fling(0);
        scrollView.scrollTo(0, 0);
        isBookSaveMode = ListenSdkUtils.isListenSDK() && !ListenSdkUtils.isSupportAddShelf();
        presenter.refreshBookShelfOrSaveStatus(bookInfoOf(playerInfo.getBookId()));
        presenter.loadRecommendData(playerInfo.getBookId());
        PlayerItem mPlayItem = PlayerManager.getInstance().getPlayerItem();
        PlayerItemList currentPlayerItemList = PlayerManager.getInstance().getPlayerItemList();
        boolean noNeedCheck = (currentPlayerItemList == null || mPlayItem == null
                || currentPlayerItemList.getPlayBookInfo() == null
                || PlayControlUtils.checkPlayItem(currentPlayerItemList,
                        CastUtils.cast(mPlayItem.getChapterInfo(),
                                com.huawei.reader.common.player.model.PlayerItem.class)));
        if (noNeedCheck) {
            playBtnView.setPlayerLoadingStatus(playerInfo.isNeedPlay());
        }
    }

    /**
     * Looks up every view. It must run before initData and setListener. The speed icon is chosen
     * here from the stored speed, which also sets speedIndex for later clicks.
     */
    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.iv_down_back);
        coverImage = (VSImageView) findViewById(R.id.iv_book_image);
        parentView = (FrameLayout) findViewById(R.id.parent_view);
        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        backgroundImage = (ImageView) findViewById(R.id.iv_player_bg);
        chapterNameView = findViewById(R.id.tv_chapter_name);
        FontUtils.setHwChineseMediumFonts(chapterNameView);

        authorView = (HwTextView) findViewById(R.id.tv_author_name);
        bookNameView = (HwTextView) findViewById(R.id.tv_book_name);
        downloadButton = (ImageView) findViewById(R.id.iv_audio_download);
        playlistButton = (ImageView) findViewById(R.id.iv_play_audio_list);
        timingLayout = (ViewGroup) findViewById(R.id.fl_timing);
        timingText = (TextView) findViewById(R.id.iv_timing_txt);
        timingButton = (ImageView) findViewById(R.id.iv_timing);
        orderButton = (ImageView) findViewById(R.id.iv_order);
        speedButton = (ImageView) findViewById(R.id.iv_speed);
        prevButton = (ImageView) findViewById(R.id.iv_pre);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        bookShelfButton = (ImageView) findViewById(R.id.iv_book_shelf);
        playBtnView = (PlayBtnStatusView) findViewById(R.id.cb_player_status);
        progressBar = (SeekBarWithTextThumb) findViewById(R.id.content_audio_play_progress);
        progressLayout = (LinearLayout) findViewById(R.id.content_audio_progressbar_id);
        rewindButton = (ImageView) findViewById(R.id.content_audio_rewind);
        forwardButton = (ImageView) findViewById(R.id.content_audio_forward);
        emptyLayout = (EmptyLayoutView) findViewById(R.id.empty_layout_view);
        speedButton.setImageResource(getSpeedIconResId());
        recommendLayout = (AudioPlayerBookRecommendLayout) findViewById(R.id.book_detail_recommend_layout);
        recommendLayout.setRecommendFromType(BookRecommendLayout.RecommendFromType.RECOMMEND_FROM_AUDIO_PLAYER);
        mCopyrightLayout = (BookCopyrightLayout) findViewById(R.id.audio_book_copyright_layout);
        commentTitleView = findViewById(R.id.tv_comment_title);
        titleView = findViewById(R.id.tv_title);
        playTitleLayout = findViewById(R.id.fl_playAudioTitle);
        // Selecting the chapter text view is what lets a marquee-ellipsized TextView scroll.
        chapterNameView.setSelected(true);
        playTimesView = (HwTextView) findViewById(R.id.content_play_time);
        initStatusBarLayout();
        resetTabletLayoutParams();
        applyLayoutDirection();
        CurvedScreenUtils.offsetViewEdge(false, backButton);
    }

    /**
     * The activity draws under the system bars. initStatusBarLayout and updateNavBarPadding add
     * the spacing by hand.
     */
    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public String getInstanceKey() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The bundle goes through ListenSdkUtils before super.onCreate sees it.
        ListenSdkUtils.removeSaveInstanceState(bundle);
        super.onCreate(bundle);
        ImmersiveUtils.setWindowFlag(this);
        setContentView(R.layout.content_activity_audio_player);
        // Any purchase dialog still open is closed when this screen is created.
        AudioPlayPresenter.closePurchaseOrderDialog();
    }

    /**
     * Unregisters everything this instance added to shared singletons: the timer listener, the
     * presenter and the navigation listener. It also closes the player's dialog and posts
     * refresh_play_sort, so listeners reload the play order. super is called last.
     */
    @Override
    public void onDestroy() {
        ICountDownTimer countDownTimer = PlayerManager.getInstance().getCountDownTimer();
        if (countDownTimer != null) {
            // remove count down listener
            countDownTimer.removeCountTimerListener(getTimerKey());
        }
        if (presenter != null) {
            presenter.release();
        }
        PlayerManager.getInstance().cancelDialog();
        NavigationBarUtils.getInstance().removeListener(navBarListener);
        EventMessage eventMessage = new EventMessage("refresh_play_sort");
        EventBus2.getInstance().getPublisher().post(eventMessage);
        super.onDestroy();
    }

    /**
     * Closing uses a slide-down animation unless ScrollHelper reports the page has already been
     * scrolled out, in which case no transition is set.
     */
    @Override
    public void finish() {
        super.finish();
        if (scrollHelper != null && scrollHelper.isScrollOut()) {
            Logger.i(TAG, "is scroll out, don't pending transition animation");
            return;
        }
        overridePendingTransition(0, R.anim.content_out_to_down);
    }

    /**
     * Back goes through the same shelf check as the back button, and the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithCheck();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dialogs sized for the old font scale are dismissed or rebuilt. The playlist is dismissed
     * rather than resized.
     */
    @Override
    public void onFontScaleChange(float fontScale) {
        super.onFontScaleChange(fontScale);

        NetworkHelper.getInstance().dismissDialog();

        AudioPlayPresenter.closePurchaseOrderDialog();
        recreateCountDownDialog();

        if (playlistDialog != null && playlistDialog.isVisible()) {
            playlistDialog.dismiss();
        }
    }

    @Override
    public void onLocaleChange(Locale locale) {
        super.onLocaleChange(locale);
        recreateCountDownDialog();
        if (mCopyrightName != null) {
            showCopyrightMsg(mCopyrightName);
        }
        TextViewUtils.setText(commentTitleView, ResourceUtils.
                getString(R.string.content_audio_player_comment_title));
        applyColorFilters();
        updatePlayTimes(playTimes);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration config) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, config);
        updateNavBarPadding(isInMultiWindowMode);
    }

    /**
     * No bottom padding in multi-window mode, otherwise the navigation bar height.
     */
    private void updateNavBarPadding(boolean isMultiWindowMode) {
        int paddingBottom = isMultiWindowMode ? 0 : ScreenUtils.loadNaviBarHeight();
        parentView.setPaddingRelative(0, 0, 0, paddingBottom);
    }

    /**
     * The tablet layout and the shelf presenter are refreshed, because a configuration change can
     * alter the size class.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recreateCountDownDialog();
        resetTabletLayoutParams();
        BookShelfPresenter bookShelf = this.bookShelfPresenter;
        if (bookShelf != null) {
            bookShelf.onConfigChange();
        }
    }

    @Override
    public void onOrientationChange(int orientation) {
        super.onOrientationChange(orientation);
        recreateCountDownDialog();
        if (playlistDialog != null && playlistDialog.isVisible()) {
            playlistDialog.onOrientationChange();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initData, because parseIntent reads getIntent.
        setIntent(intent);
        initData();
        AudioPlayPresenter.closePurchaseOrderDialog();
    }

    /**
     * Before refreshing, playerInfo is swapped for the player's current book and chapter when
     * there is one, so the screen follows any track change made while it was hidden. setAsc then
     * loads the play order and redraws.
     */
    @Override
    public void onResume() {
        super.onResume();
        setSwipeBackEnable(!IS_FORBID_SCROLL);

        PlayerInfo info = PlayerInfoConverter.convertToPlayerInfo(PlayerManager.getInstance().getPlayerItemList());
        if (info != null) {
            playerInfo = info;
        }
        presenter.onActivityStart();
        setAsc();
    }

    /**
     * Releases the download logic and tells the presenter the screen has stopped. onResume then
     * restarts the presenter through onActivityStart.
     */
    @Override
    public void onPause() {
        super.onPause();
        downloadLogic.release();
        presenter.onActivityStop();
    }

    /**
     * Saves what the player is actually on, not the playerInfo field, with needPlay set from
     * whether it is playing now. If the player has no list, null is stored under the key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString(BUNDLE_FROM_INFO, fromWhere);
            PlayerInfo playerInfoFromService =
                    PlayerInfoConverter.convertToPlayerInfo(PlayerManager.getInstance().getPlayerItemList());
            if (playerInfoFromService != null) {
                playerInfoFromService.setNeedPlay(PlayerManager.getInstance().isPlaying());
            } else {
                Logger.e(TAG, "onSaveInstanceState playerInfo is null");
            }
            outState.putSerializable(BUNDLE_BOOK_INFO, playerInfoFromService);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reads back the saved source and book, then runs initData.
        fromWhere = savedInstanceState.getString(BUNDLE_FROM_INFO);
        playerInfo = CastUtils.cast(savedInstanceState.getSerializable(BUNDLE_BOOK_INFO), PlayerInfo.class);
        initData();
    }

    /**
     * Only the picture and name come from the shelf copy. They are written into playerInfo, so
     * later checks such as isBookInfoIncomplete see them.
     */
    @Override
    public void refreshBookMsgFromBookShelf(@NonNull PlayBookInfo playBookInfo) {
        playerInfo.setPicture(playBookInfo.getPicture());
        playerInfo.setBookName(playBookInfo.getBookName());
        loadCover(playBookInfo.getPicture());
        setBookName(playBookInfo.getBookName());
    }

    @Override
    public void refreshBookMsgFromService(@NonNull PlayBookInfo playBookInfo) {
        Logger.i(TAG, "refreshBookMsgFromService");
        playerInfo.setPicture(playBookInfo.getPicture());
        playerInfo.setAuthors(playBookInfo.getAnchor());
        playerInfo.setBroadcaster(playBookInfo.getLecture());
        playerInfo.setBookName(playBookInfo.getBookName());
        loadCover(playBookInfo.getPicture());
        long playTimes = NumberUtils.parseLong(String.valueOf(playBookInfo.getExt("playNum")), 0L);
        updatePlayTimes(playTimes);
        setBookName(playBookInfo.getBookName());
        refreshAuthorName();
        showCopyrightMsg(playBookInfo.getExt("spName") == null ? null
                : String.valueOf(playBookInfo.getExt("spName")));
        refreshOrderBar();
        loadCommentFragment(playBookInfo.getBookId());
    }

    /**
     * The divider above the recommendations shows only when the list has entries.
     */
    @Override
    public void fetchRecommendDataSuccess(@NonNull List<Column> recommendDataList) {
        recommendLayout.setData(recommendDataList);
        ViewUtils.setVisibility(ViewUtils.findViewById(this, R.id.view_divide),
                ListUtils.isNotEmpty(recommendDataList));
    }

    @Override
    public void notifyOnLoadSuccess(@NonNull IPlayerInfo loadEvent) {
        playBtnView.setPlayBtnViewStatus(true);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    /**
     * Runs the order only when the foreground activity is this player class, compared by class
     * name. This stops a purchase flow from opening over another screen.
     */
    @Override
    public void doOrder(PlayerInfo info, String bookType, IGetUserBookRightCallBack orderOption) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            Logger.e(TAG, "doOrder, topActivity is null");
            return;
        }
        ComponentName componentName = topActivity.getComponentName();
        if (componentName == null) {
            Logger.e(TAG, "doOrder, topComponentName is null");
            return;
        }
        if (!StringUtils.isEqual(componentName.getClassName(), AudioPlayerActivity.class.getName())) {
            Logger.e(TAG, "doOrder, the foreground activity is not play activity");
            return;
        }
        presenter.doOrderWithBookType(info, orderOption, bookType);
    }

    /**
     * Download events count only when the task id equals the current chapter id. Events for other
     * chapters are logged and dropped.
     */
    @Override
    public void refreshDownload(LoadState downloadStatus, String taskId) {
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null) {
            Logger.w(TAG, "refreshDownload : playerItemList is null or is downLoad mode");
            return;
        }
        com.huawei.reader.common.player.model.PlayerItem playItem = playerItemList.getCurrentPlayItem();
        if (playItem == null) {
            Logger.w(TAG, "refreshDownload : currentPlayItem is null");
            return;
        }
        if (StringUtils.isEqual(taskId, playItem.getChapterId())) {
            this.downloadStatus = downloadStatus;
            updateDownloadButton();
        } else {
            Logger.w(TAG, "not the same chapter");
        }
    }

    /**
     * COMPLETE shows the downloaded icon. FAILED, PENDING, PAUSE and STARTING show the greyed
     * icon. Both are disabled and dimmed. Every other state, including the starting INVALID, shows
     * an enabled button at normal alpha.
     */
    private void updateDownloadButton() {
        switch (downloadStatus) {
            case COMPLETE:
                downloadButton.setImageResource(R.drawable.content_audio_ic_downloaded);
                downloadButton.setEnabled(false);
                AudioPlayerColorUtils.setColorFilter(downloadButton, DIVIDE_COLOR_ALPHA, themeColor);
                break;
            case FAILED:
            case PENDING:
            case PAUSE:
            case STARTING:
                downloadButton.setImageResource(R.drawable.content_ic_download_enable_false);
                downloadButton.setEnabled(false);
                AudioPlayerColorUtils.setColorFilter(downloadButton, DIVIDE_COLOR_ALPHA, themeColor);
                break;
            default:
                downloadButton.setImageResource(R.drawable.content_audio_ic_download);
                downloadButton.setEnabled(true);
                AudioPlayerColorUtils.setColorFilter(downloadButton, PLAY_TIME_COLOR_ALPHA, themeColor);
                break;
        }
    }

    /**
     * Forces FAILED, which updateDownloadButton shows as a disabled button.
     */
    @Override
    public void disableDownload() {
        downloadStatus = LoadState.FAILED;
        updateDownloadButton();
    }

    @Override
    public void refreshOrderBar() {
        presenter.queryUserBookRight(this.fromWhere);
    }

    @Override
    public void onCollect(boolean isCollect, int responseCode) {
        Logger.i(getInstanceKey(), "update collect status, need collect: " + responseCode);
        // isCollected is kept so that applyColorFilters, which repaints the shelf button, keeps
        // the favourite state shown after a theme or locale change.
        isCollected = isCollect;
        updateBookShelfButton(isCollect);
        BookFavorHelper.showFavoriteToast(responseCode);
    }

    /**
     * A null item is ignored. The download check passes null, so it queries the player's current
     * chapter. playerInfo is replaced afterwards only if the player has a list to convert.
     */
    @Override
    public void refreshDataFromPlayer(PlayerItem playItem, int buttonStatus) {
        if (playItem == null) {
            Logger.w(TAG, "PlayerItem is null");
            return;
        }
        setChapterName(playItem.getChapterName());
        startDownloadCheck(null);
        refreshOrderBar();
        updateProgress(playItem.getStartSec(), playItem.getDuration());
        updatePlayButtonStatus(buttonStatus);

        PlayerInfo temp = buildPlayerInfoFromService();
        if (temp != null) {
            playerInfo = temp;
        }
    }

    @Override
    public void setPlayerLoadingStatus(boolean isPlaying) {
        playBtnView.setPlayerLoadingStatus(isPlaying);
    }

    /**
     * Redraws only when the list has both book info and a current item. The shelf status query
     * uses the book id from playerInfo.
     */
    @Override
    public void refreshPlayerUI(PlayerItemList playerItemList) {
        if (playerItemList == null) {
            Logger.w(TAG, "itemList is null");
            return;
        }
        PlayBookInfo book = playerItemList.getPlayBookInfo();
        com.huawei.reader.common.player.model.PlayerItem item = playerItemList.getCurrentPlayItem();
        if (book != null && item != null) {
            loadCover(book.getPicture());
            long playTimes = NumberUtils.parseLong(String.valueOf(book.getExt("playNum")), 0L);
            updatePlayTimes(playTimes);
            setChapterName(item.getChapterName());
            setBookName(book.getBookName());
            refreshAuthorName();
            startDownloadCheck(null);
            presenter.refreshBookShelfOrSaveStatus(bookInfoOf(playerInfo.getBookId()));
            updateProgress(item.getStartSec(), item.getDuration());
            updatePlayButtonStatus(PlayControlUtils.getButtonStatus());
        }
    }

    @Override
    public void setPlayBtnViewStatus(boolean isPlaying) {
        playBtnView.setPlayBtnViewStatus(isPlaying);
    }

    /**
     * cacheProgress is a percentage of durationTime. 40 percent of 300000 gives a secondary
     * progress of 120000. The product is an int, so it stays exact only while cacheProgress times
     * durationTime fits in one. While the user is dragging, the bar is redrawn at seekProgress
     * instead.
     */
    @Override
    public void onCacheAvailable(int cacheProgress, int durationTime) {
        if (durationTime > 0) {
            if (!isTrackingTouch) {
                progressBar.setSecondaryProgress(cacheProgress * durationTime / 100);
            } else {
                updateProgress(seekProgress, durationTime);
            }
        }
    }

    /**
     * Ignored unless the player is playing. The bar first takes the exact millisecond position,
     * and updateProgress then moves it to the whole second. 4321 becomes 4000, and anything under
     * 1000 becomes 1000. If that rounded value passes totalTime, updateProgress rejects it and the
     * exact position stays.
     */
    @Override
    public void refreshProcess(int currentTime, int totalTime) {
        if (!PlayerManager.getInstance().isPlaying()) {
            Logger.w(TAG, "Not playing and forced refresh");
            return;
        }
        int startTime = currentTime / MILLISECOND;  //ms -> s
        startTime = (startTime == 0) ? 1 : startTime;
        if (totalTime > 0) {
            progressBar.setMax(totalTime);
            if (!isTrackingTouch) {
                progressBar.setProgress(currentTime);
                updateProgress(startTime * MILLISECOND, totalTime);
            }
        }
    }

    /**
     * Hides the content and the order button and shows the error page. Network, off-shelf and
     * offline errors get their own message, and every other type gets the generic one.
     */
    @Override
    public void showDataError(@NonNull ContentConstant.UIErrorType errorType) {
        ViewUtils.setVisibility(scrollView, View.GONE);
        ViewUtils.setVisibility(orderButton, View.GONE);
        ViewUtils.setVisibility(emptyLayout, View.VISIBLE);

        switch (errorType) {
            case NO_NETWORK:
                emptyLayout.showNetworkError();
                break;
            case OFF_SHElF:
                emptyLayout.showCustomLocalNoData(R.drawable.hrwidget_img_empty_noinfo,
                        R.string.hrwidget_book_on_off_shelf);
                break;
            case OFFLINE:
                emptyLayout.showCustomLocalNoData(R.drawable.hrwidget_img_empty_noinfo,
                        R.string.hrwidget_book_on_offline);
                break;
            default:
                emptyLayout.showDataGetError();
                break;
        }
    }

    /**
     * The back button is tinted here only once a theme colour exists, because applyColorTheme
     * skips it while the error page is visible.
     */
    @Override
    public void showContentView() {
        ViewUtils.setVisibility(scrollView, View.VISIBLE);
        ViewUtils.setVisibility(emptyLayout, View.GONE);
        if (themeColor != 0) {
            AudioPlayerColorUtils.setColorFilter(backButton, 255, themeColor);
        }
    }

    @Override
    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
        if (playlistDialog != null) {
            playlistDialog.scrollToTop();
        }
    }

    /**
     * The timing area gets one side margin when the order button is shown and another when it is
     * hidden, so the row stays spaced.
     */
    @Override
    public void setOrderBarVisibility(boolean isVisible, boolean isShowOrderBtn) {
        ViewGroup.MarginLayoutParams marginLayoutParams =
                ViewUtils.getLayoutParams(timingLayout, ViewGroup.MarginLayoutParams.class);
        if (marginLayoutParams != null) {
            int sideDe = isVisible ? R.dimen.custom_audio_player_img_margin
                    : R.dimen.custom_audio_player_img_margin2;
            marginLayoutParams.setMarginStart(ResourceUtils.getDimensionPixelSize(sideDe));
            marginLayoutParams.setMarginEnd(ResourceUtils.getDimensionPixelSize(sideDe));
            timingLayout.setLayoutParams(marginLayoutParams);
        } else {
            Logger.e(TAG, "flTiming params is null");
        }

        ViewUtils.setVisibility(orderButton, isVisible);
    }

    @Override
    public boolean enableShowOrderDialog() {
        return true;
    }

    @Override
    public boolean enableShowNetNote() {
        return true;
    }

    /**
     * Serves as both the image-load callback and the background job. Success and failure each
     * submit run to a worker thread, and failure leaves cover null. The activity is held weakly,
     * so slow image or colour work does not keep a closed screen alive.
     */
    public static class CoverColorLoader implements VSImageBase.LoadImageCallBack, Runnable {
        public WeakReference<AudioPlayerActivity> activityRef;

        public Bitmap cover;

        public CoverColorLoader(AudioPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(@Nullable Bitmap bitmap) {
            Logger.i(TAG, "load picture success");
            cover = bitmap;
            ThreadUtils.submit(this);
        }

        @Override
        public void onFailure() {
            Logger.w(TAG, "load book cover fail");
            ThreadUtils.submit(this);
        }

        @Override
        public void run() {
            int mainColor = ViewUtils.getDomainColor(cover);
            // A main colour of 0 means no colour was found, so the default text colour is used.
            // Otherwise the text colour comes from the main colour.
            int texColor = mainColor == 0 ? ResourceUtils.getColor(R.color.audio_player_default_button_text_color) :
                    AudioPlayerColorUtils.getButtonTextColor(mainColor);
            // The background is made from the cover's main colour (its hue, or gray), not from another pass over the cover.
            float[] hsv = new float[3];
            // The contrast flag passes to whichever builder makes the background, gray or primary.
            boolean isDark = AudioPlayerColorUtils.isHighContrastColor(mainColor);
            int playerColor = mainColor == 0 ? ResourceUtils.getColor(R.color.audio_player_default_background_color) :
                    AudioPlayerColorUtils.isNearBlackOrGray(mainColor, hsv) ? AudioPlayerColorUtils.buildGrayColor(hsv, isDark)
                            : AudioPlayerColorUtils.buildPrimaryColor(hsv, isDark);

            // The activity is checked only after the colour work, because the blur and drawable
            // resources need it.
            AudioPlayerActivity activity = activityRef == null ? null : activityRef.get();
            if (activity == null) {
                Logger.w(TAG, "activity is destroy when process color");
                return;
            }

            // The background is the blurred cover, with a top-to-bottom gradient built from
            // playerColor drawn over it.
            LayerDrawable bgDrawable = new LayerDrawable(new Drawable[]
                    {new BitmapDrawable(activity.getResources(),
                            ViewUtils.blur(cover, activity)),
                            new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                    AudioPlayerColorUtils.getAlphaColor(playerColor))});
            ThreadUtils.postToMain(new BackgroundApplyTask(activity, bgDrawable, playerColor, texColor));
        }
    }

    /**
     * Applies the finished background and colours on the main thread. It holds the activity
     * strongly only while it waits in the main queue.
     */
    public static class BackgroundApplyTask implements Runnable {
        public final AudioPlayerActivity activity;

        public final Drawable background;

        public final int bgColor;

        public final int textColor;

        public BackgroundApplyTask(AudioPlayerActivity activity, Drawable background, int bgColor, int textColor) {
            this.activity = activity;
            this.background = background;
            this.bgColor = bgColor;
            this.textColor = textColor;
        }

        @Override
        public void run() {
            activity.applyBackground(background, bgColor, textColor);
        }
    }

    /**
     * Holds the chapter a download query was made for. A result whose book or chapter differs,
     * such as one that arrives after a track change, is dropped. A matching result is passed to
     * the download logic on the main thread.
     */
    public static class DownloadQueryCallback implements AudioDownLoadLogic.QueryResultListener {
        public PlayerInfo playerInfo;

        public AudioDownLoadLogic downloadLogic;

        public DownloadQueryCallback(@NonNull PlayerInfo playerInfo,
                              @NonNull AudioDownLoadLogic downLoadLogic) {
            this.playerInfo = playerInfo;
            this.downloadLogic = downLoadLogic;
        }

        @Override
        public void onQueryResult(LoadState downloadStatus, PlayerInfo temPlayerInfo) {
            if (playerInfo == null) {
                Logger.e(TAG, "tPlayerInfo is null");
                return;
            }
            if (StringUtils.isEqual(playerInfo.getBookId(), temPlayerInfo.getBookId())
                    && StringUtils.isEqual(playerInfo.getChapterId(), temPlayerInfo.getChapterId())) {
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        downloadLogic.refreshDownloadStatus(downloadStatus, temPlayerInfo);
                    }
                });
            }
        }
    }

    /**
     * In descending order the previous and next buttons swap. Rewind and forward stay within zero
     * and the bar's max. At progress 10000, rewind seeks to 0, not -5000.
     */
    public class PlaybackControlListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (presenter == null) {
                Logger.e(TAG, "audioPlayPresenter is null ,return");
                return;
            }
            int viewId = view.getId();
            if (viewId == R.id.iv_pre) {
                if (isAsc) {
                    presenter.playPrevious();
                } else {
                    presenter.playNext();
                }
            } else if (viewId == R.id.iv_next) {
                if (isAsc) {
                    presenter.playNext();
                } else {
                    presenter.playPrevious();
                }
            } else if (viewId == R.id.content_audio_rewind) {
                presenter.seekTo(Math.max(0, progressBar.getProgress() - FORWARD_STEP_DEFAULT));
            } else if (viewId == R.id.content_audio_forward) {
                presenter.seekTo(Math.min(progressBar.getMax(), progressBar.getProgress() + FORWARD_STEP_DEFAULT));
            } else {
                Logger.i(TAG, "no view click");
            }
        }
    }

    /**
     * onProgressChanged ignores fromUser, so seekProgress and the thumb text follow every change,
     * including programmatic ones. On release it seeks, keeps isTrackingTouch set for
     * FAST_CLICK_INTERVAL, and moves on if the user dragged to the very end. That goes to the next
     * chapter in ascending order, or the previous one in descending order, when one exists.
     */
    public class SeekBarChangeListener implements HwSeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(HwSeekBar hwSeekBar, int progress, boolean fromUser) {
            setSeekProgress(progress);
            updateProgress(progress, hwSeekBar.getMax());
        }

        @Override
        public void onStartTrackingTouch(HwSeekBar hwSeekBar) {
            Logger.i(TAG, "onStartTrackingTouch");
            isTrackingTouch = true;
            // The player proxy is told about the drag as well, as the matching false flag never
            // reaches it from this class.
            PlayerManager.getInstance().getPlayerProxy().setIsTrackTouch(true);
        }

        @Override
        public void onStopTrackingTouch(HwSeekBar hwSeekBar) {
            Logger.i(TAG, "onStopTrackingTouch :" + seekProgress);
            presenter.seekTo(seekProgress);
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isTrackingTouch = false;
                }
            }, FAST_CLICK_INTERVAL);
            if (seekProgress == hwSeekBar.getMax()) {
                Logger.i(TAG, "user drag to the end");
                if (isAsc) {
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

    /**
     * One PlaybackControlListener instance serves all four transport buttons and tells them apart
     * by view id.
     */
    private void setPlayerControlListeners() {
        PlaybackControlListener playerControlListener = new PlaybackControlListener();
        progressBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        prevButton.setOnClickListener(playerControlListener);
        nextButton.setOnClickListener(playerControlListener);
        rewindButton.setOnClickListener(playerControlListener);
        forwardButton.setOnClickListener(playerControlListener);
    }

    private void setSeekProgress(int seekProgress) {
        this.seekProgress = seekProgress;
    }

    /**
     * Registered with the NavigationBarUtils singleton in initStatusBarLayout and removed in
     * onDestroy. The weak reference avoids keeping a finished activity. Showing and hiding the bar
     * both recompute the bottom padding.
     */
    public static class NavBarVisibilityListener implements NavigationBarUtils.NavigationListener {
        public WeakReference<AudioPlayerActivity> activityRef;

        public NavBarVisibilityListener(AudioPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onShowUp() {
            AudioPlayerActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateNavBarPadding(MultiWindowUtils.isInMultiWindowMode());
            }
        }

        @Override
        public void onHide() {
            AudioPlayerActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateNavBarPadding(MultiWindowUtils.isInMultiWindowMode());
            }
        }
    }

    /**
     * Adds to the current top margin instead of replacing it, so repeated calls pile up. The view
     * must have MarginLayoutParams.
     */
    private void addTopMargin(View view, int marginTop) {
        ViewGroup.MarginLayoutParams params = ViewUtils.getLayoutParams(view, ViewGroup.MarginLayoutParams.class);
        params.topMargin += marginTop;
        view.setLayoutParams(params);
    }

    /**
     * In save mode the icon switches between empty and filled. In shelf mode the icon stays the
     * same and is only dimmed once the book is shelved.
     */
    private void updateBookShelfButton(boolean isInBookRack) {
        if (isBookSaveMode) {
            int bookShelfIcon = isInBookRack ? R.drawable.content_ic_collection_yes : R.drawable.content_ic_collection;
            bookShelfButton.setImageResource(bookShelfIcon);
            AudioPlayerColorUtils.setColorFilter(bookShelfButton, PLAY_TIME_COLOR_ALPHA, themeColor);
        } else {
            bookShelfButton.setImageResource(R.drawable.content_ic_add_bookcase);
            AudioPlayerColorUtils.setColorFilter(bookShelfButton,
                    isInBookRack ? DIVIDE_COLOR_ALPHA : PLAY_TIME_COLOR_ALPHA, themeColor);
        }
    }

    /**
     * Shelving can't be undone from here, so the button is disabled once the book is in the shelf.
     */
    @Override
    public void showBookShelfStatus(boolean isInBookShelf, int responseCode) {
        Logger.i(getInstanceKey(), "update bookshelf status : " + isInBookShelf);
        this.isInBookShelf = isInBookShelf;
        bookShelfButton.setEnabled(!isInBookShelf);
        updateBookShelfButton(isInBookShelf);
        BookshelfHelper.showAddBookshelfToast(responseCode);
    }

    @Override
    public String getActivityUniqueTag() {
        return getInstanceKey();
    }

    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }

    @Override
    public int getMaxSize() {
        return 1;
    }

    /**
     * The chapter name is fully opaque. Book name, author and timer text use alpha 153. The back
     * button is tinted only when the error page is hidden. The last two calls repaint the
     * download, order, transport, speed and shelf icons in the new colour.
     */
    private void applyColorTheme() {
        int textColor = AudioPlayerColorUtils.getAlphaColor(themeColor, 255);
        int siderColor = AudioPlayerColorUtils.getAlphaColor(themeColor, 153);
        TextViewUtils.setTextColor(chapterNameView, textColor);
        TextViewUtils.setTextColor(bookNameView, siderColor);
        TextViewUtils.setTextColor(authorView, siderColor);
        TextViewUtils.setTextColor(timingText, siderColor);
        AudioPlayerColorUtils.setColorFilter(rewindButton, 255, themeColor);
        AudioPlayerColorUtils.setColorFilter(forwardButton, 255, themeColor);
        if (!ViewUtils.isVisibility(emptyLayout)) {
            AudioPlayerColorUtils.setColorFilter(backButton, 255, themeColor);
        }
        AudioPlayerColorUtils.setColorFilter(timingButton, PLAY_TIME_COLOR_ALPHA, themeColor);
        AudioPlayerColorUtils.setColorFilter(playlistButton, PLAY_TIME_COLOR_ALPHA, themeColor);
        BookColorUtils.setProgressBarColorFilter(progressBar, themeColor, backgroundColor);
        updateDownloadButton();
        applyColorFilters();
    }

    /**
     * Also called from onLocaleChange. The shelf icon counts as done if the book is either shelved
     * or favoured.
     */
    private void applyColorFilters() {
        AudioPlayerColorUtils.setColorFilter(orderButton, PLAY_TIME_COLOR_ALPHA, themeColor);
        AudioPlayerColorUtils.setColorFilter(prevButton, 255, themeColor);
        AudioPlayerColorUtils.setColorFilter(nextButton, 255, themeColor);
        AudioPlayerColorUtils.setColorFilter(speedButton, PLAY_TIME_COLOR_ALPHA, themeColor);
        updateBookShelfButton(isInBookShelf || isCollected);
        applyLayoutDirection();
    }

    /**
     * Urdu keeps the progress row left-to-right. The play button gets its Urdu drawable with the
     * current theme colour.
     */
    private void applyLayoutDirection() {
        if (LocaleUtils.isUrdu()) {
            progressLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            // 根据当前语言动态设置布局方向
            int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
            progressLayout.setLayoutDirection(layoutDirection);
        }

        playBtnView.resetUrduDrawable(themeColor);
    }

    /**
     * The count is stored even when it is 0 or negative, so a locale change keeps the view hidden.
     * Positive counts are formatted with the same text ids as the detail page.
     */
    private void updatePlayTimes(long count) {
        playTimes = count;

        if (count <= 0) {
            ViewUtils.setVisibility(playTimesView, View.GONE);
            return;
        }

        String timesStr = ReadTimesFormatter.formatReadTimes(count, BaseDetailTopView.getPlayTimesIdList());
        TextViewUtils.setText(playTimesView, timesStr);
        ViewUtils.setVisibility(playTimesView, View.VISIBLE);
    }

    /**
     * Picks the poster URL from the book picture and loads it. The colour pass follows from
     * loadCoverImage.
     */
    private void loadCover(Picture picture) {
        String playImgUrl = PosterUtils.getPosterPic(picture, true, true).getPicUrl();
        loadCoverImage(playImgUrl);
    }

    /**
     * Bit 1 of buttonStatus means a previous chapter exists and bit 2 means a next one exists. In
     * descending order they swap. A status of 2 in descending order enables previous and disables
     * next.
     */
    private void updatePlayButtonStatus(int buttonStatus) {
        if (isAsc) {
            prevButton.setEnabled((buttonStatus & 1) != 0);
            nextButton.setEnabled((buttonStatus & 2) != 0);
        } else {
            prevButton.setEnabled((buttonStatus & 2) != 0);
            nextButton.setEnabled((buttonStatus & 1) != 0);
        }
    }

    /**
     * Does nothing until initData has created downloadLogic. A null info means the player's
     * current chapter is queried.
     */
    private void startDownloadCheck(PlayerInfo info) {
        if (downloadLogic == null) {
            Logger.e(TAG, "download logic is null");
            return;
        }
        if (info == null) {
            info = buildPlayerInfoFromService();
        }
        downloadLogic.queryDownloadStatus(info, new DownloadQueryCallback(info, downloadLogic));
    }

    /**
     * Loads the stored play order for this book from the database, then redraws so prev/next
     * enablement matches it. No stored record keeps the current isAsc. If this book is the
     * player's current one, the order is also pushed to the audio helper and the notification is
     * refreshed. A failed lookup still redraws with the old order.
     */
    public void setAsc() {
        if (playerInfo != null && !StringUtils.isEmpty(playerInfo.getBookId())) {
            PlaybackOrderCallback callback = new PlaybackOrderCallback() {
                @Override
                public void onDatabaseSuccess(DatabaseResult result) {
                    RecordPlaybackOrder order = CastUtils.cast(result.getData(), RecordPlaybackOrder.class);
                    if (order != null) {
                        isAsc = order.getAsc();
                    }

                    refreshPlayInfo();
                    boolean isPlaying = isCurrentBookPlaying();
                    if (isPlaying) {
                        PlayerManager.getInstance().getPlayerAudioHelper().setAsc(isAsc);
                        PlayerNotifyHelper.showNotify(PlayerManager.getInstance().isPlaying(), "",
                                NotificationMsg.MsgType.NORMAL_NOTE);
                    }
                }

                @Override
                public void onDatabaseFailure(String errorMessage) {
                    Logger.w(TAG, "setAsc onDatabaseFailure");
                    refreshPlayInfo();
                }
            };
            PlaySortRepository.getInstance().getPlaySortForBookId(playerInfo.getBookId(), callback);
        } else {
            Logger.w(TAG, "setAsc mPlayerInfo or bookId null");
        }
    }
}
