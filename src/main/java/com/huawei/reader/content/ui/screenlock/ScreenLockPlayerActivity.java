/*
 * Shows a player over the system lock screen for the chapter currently playing, with a cover and
 * blurred backdrop, book and chapter names, elapsed and total time, a seek bar and previous, play
 * and next controls. onCreate sets the window to appear over the lock screen and finishes unless
 * the device is system-locked; a receiver then finishes the activity on unlock. initView must bind
 * the views before initData creates the presenter and applies its current PlayerInfo to them. The
 * presenter pushes later changes through the ScreenLockView callbacks, and user actions go back to
 * it. The shared tracking flag stops those callbacks from moving the seek bar during a drag. The
 * ascending or descending play order from PlayerManager swaps both the actions of the previous and
 * next buttons and which status bit enables each one.
 */
package com.huawei.reader.content.ui.screenlock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.screenlock.receiver.LockScreenReceiver;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.http.bean.Picture;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import com.huawei.reader.utils.img.VSImageBase;
import com.huawei.reader.utils.img.VSImageUtils;
import unnamed.ImageUtils;
import com.huawei.reader.common.player.model.IPlayerInfo;
import unnamed.ChapterUtils;
import com.huawei.reader.hrwidget.utils.MultiDpiUtils;
import com.huawei.reader.utils.base.HRTimeUtils;
import unnamed.BitmapUtils2;
import unnamed.RtlUtils;
import unnamed.LocaleUtils;
import unnamed.PlayControlUtils;
import com.huawei.reader.content.model.bean.PlayerItem;
import unnamed.PlayerItemList;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.content.presenter.contract.PlayerPresenterContract;
import com.huawei.reader.content.ui.api.ScreenLockView;
import unnamed.PosterInfo;
import unnamed.PosterUtils;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import com.huawei.reader.content.presenter.ScreenLockPlayerPresenter;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.content.service.NetworkHelper;

/**
 * 锁屏播放器的Activity
 */
public class ScreenLockPlayerActivity extends BaseSwipeBackActivity implements ScreenLockView {
    private static final String TAG = "Content_ScreenLockPlayerActivity";

    public HwTextView startTimeText;

    public HwTextView totalTimeText;

    public HwSeekBar progressBar;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; refreshProcess and
     * onCacheAvailable check it so presenter updates leave the thumb where the user holds it.
     */
    public boolean tracking = false;

    public ImageView playStatusIcon;

    public HwTextView bookNameText;

    public HwTextView chapterNameText;

    public LinearLayout needToBuyLayout;

    public ImageView bookImage;

    public LinearLayout playProgressLayout;

    public RelativeLayout bookImageLayout;

    public LockScreenReceiver lockScreenReceiver;

    public PlayerPresenterContract player;

    public FrameLayout preButtonLayout;

    public ImageView preButton;

    public FrameLayout playButtonLayout;

    public FrameLayout nextButtonLayout;

    public ImageView nextButton;

    public HwTextView netStatusText;

    /**
     * Last seek bar value from onProgressChanged; onStopTrackingTouch seeks to it, and
     * onCacheAvailable shows it as the start time while dragging.
     */
    public int progress;

    /**
     * Pixel size read in initData before any cover loads; square covers use it as width and
     * height, and the shadow uses it as width and top margin.
     */
    public int coverSize;

    /**
     * Kept so onConfigurationChanged can reload the same cover.
     */
    public Picture picture;

    public ImageView bookImageShadow;

    public VSImageView blurImage;

    /**
     * 锁屏状态监听
     */
    public LockScreenReceiver.LockScreenListener lockScreenListener = new LockScreenReceiver.LockScreenListener() {
        @Override
        public void unlockScreen() {
            Logger.i(TAG, "unlockScreen");
            finish();
        }

        @Override
        public void screenOff() {
            Logger.i(TAG, "screenOff");
        }

        @Override
        public void screenOn() {
            Logger.i(TAG, "screenOn");
        }
    };

    /**
     * 控制条点击事件
     */
    public View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When the order is ascending, the previous button plays the previous chapter and next
            // plays the next; when descending, the two are mirrored. The play button only toggles
            // and leaves the seek bar as it is.
            int viewId = view.getId();
            if (viewId == R.id.fl_pre_screen_lock_player) {
                if (PlayerManager.getInstance().getPlayerAudioHelper().isAsc()) {
                    player.playPrevious();
                } else {
                    player.playNext();
                }
                // Clears both primary and secondary progress so the bar starts at zero for the
                // newly selected chapter.
                resetSeekBar();
            } else if (viewId == R.id.fl_control_screen_lock_player) {
                player.resumeOrPause();
            } else if (viewId == R.id.fl_next_screen_lock_player) {
                if (PlayerManager.getInstance().getPlayerAudioHelper().isAsc()) {
                    player.playNext();
                } else {
                    player.playPrevious();
                }
                resetSeekBar();
            }
        }
    };

    /**
     * Opens the full player without the login flag; it is bound to the book name, chapter name and
     * cover.
     */
    public SafeClickListener audioPlayerClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            gotoAudioPlayerActivity(false);
        }
    };

    /**
     * Bound to the purchase hint. It does nothing without network; otherwise it sets the
     * show-login flag in PlayerManager before navigating with toLogin true.
     */
    public SafeClickListener netCheckClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if (player.isHasNet()) {
                PlayerManager.getInstance().setShowLoginPage(true);
                gotoAudioPlayerActivity(true);
            }
        }
    };

    /**
     * 启动锁屏播放器
     *
     * @param activity activity
     */
    public static void startScreenLockPlayerActivity(Context activity) {
        // A null context is ignored. NEW_TASK lets a non-activity context start the activity, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recent tasks list.
        if (activity != null) {
            Intent intent = new Intent(activity, ScreenLockPlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(new SafeIntent(intent));
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(MultiDpiUtils.getDefaultDisplayContext(context));
    }

    @Override
    public boolean canSwipeBack() {
        // Swiping is the gesture exit, because onBackPressed swallows the back key.
        return true;
    }

    @Override
    public void setPlayBtnViewStatus(boolean isPlay) {
        // While playing, the button shows the stop icon; otherwise it shows the play icon, with a
        // separate drawable for Urdu.
        if (isPlay) {
            playStatusIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.content_audio_ic_stop));
        } else {
            playStatusIcon.setImageDrawable(ResourceUtils
                .getDrawable(
                    LocaleUtils.isUrdu() ? R.drawable.content_audio_ic_play_for_urdu : R.drawable.content_audio_ic_play));
        }
    }

    @Override
    public void setPurchaseState(boolean needPurchase) {
        ViewUtils.setVisibility(needToBuyLayout, needPurchase);
    }

    @Override
    public void gotoAudioPlayerActivity(boolean toLogin) {
        player.gotoAudioPlayerActivity(this, toLogin);
    }

    @Override
    public int getBackgroundColor() {
        // No background resource: the lock screen shows through.
        return Color.TRANSPARENT;
    }

    @Override
    public void initData() {
        coverSize = getResources().getDimensionPixelSize(R.dimen.content_screen_lock_book_square_image_size);
        player = new ScreenLockPlayerPresenter(this);
        player.doRegister();
        applyPlayerInfo(player.getPlayerInfo());
    }

    @Override
    public void refreshPlayerUI(PlayerItemList items) {
        Logger.i(TAG, "refreshPlayerUI");
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public void refreshDataFromPlayer(PlayerItem item, int playListStatus) {
        if (item == null) {
            Logger.e(TAG, "playerInfo is null");
            return;
        }
        updatePlayButtonsEnabled(playListStatus);
        TextViewUtils.setText(chapterNameText, item.getChapterName());
        setTimeTexts(item.getStartSec(), item.getDuration());
        setProgressRange(item.getStartSec(), item.getDuration());
    }

    @Override
    public void playerStopHint(@StringRes int stopReason) {
        // Shows the given string resource in the network status line.
        netStatusText.setVisibility(View.VISIBLE);
        netStatusText.setText(stopReason);
    }

    @Override
    public void onCacheAvailable(int percent, int duration) {
        if (duration > 0) {
            progressBar.setMax(duration);
            if (!tracking) {
                progressBar.setSecondaryProgress(percent * duration / 100);
            } else {
                String tmpTime = HRTimeUtils.formatPlayerDuration(progress / 1000);
                startTimeText.setText(tmpTime);
            }
        }
    }

    @Override
    public void initView() {
        bookImageLayout = findViewById(R.id.rl_book_image_screen_lock_player);
        bookImage = findViewById(R.id.iv_book_image_screen_lock_player);
        bookImageShadow = findViewById(R.id.iv_book_image_shadow_screen_lock_player);
        blurImage = findViewById(R.id.iv_book_image_blurEffect_screen_lock_player);
        bookNameText = findViewById(R.id.tv_book_name_screen_lock_player);
        chapterNameText = findViewById(R.id.tv_chapter_name_screen_lock_player);
        startTimeText = findViewById(R.id.tv_start_time_screen_lock_player);
        totalTimeText = findViewById(R.id.tv_total_time_screen_lock_player);
        progressBar = findViewById(R.id.sb_progress_screen_lock_player);
        needToBuyLayout = findViewById(R.id.ll_need_to_buy_screen_lock_player);
        playProgressLayout = findViewById(R.id.ll_play_progress_screen_lock_player);
        preButtonLayout = findViewById(R.id.fl_pre_screen_lock_player);
        preButton = findViewById(R.id.iv_pre_screen_lock_player);
        playButtonLayout = findViewById(R.id.fl_control_screen_lock_player);
        playStatusIcon = findViewById(R.id.iv_player_status_screen_lock_player);
        nextButtonLayout = findViewById(R.id.fl_next_screen_lock_player);
        nextButton = findViewById(R.id.iv_next_screen_lock_player);
        netStatusText = findViewById(R.id.tv_net_status_screen_lock_player);
        FontUtils.setHwChineseMediumFonts(bookNameText);
        setupSwipeBack();
        fixLayoutDirection();
    }

    @Override
    public void setListener() {
        bindControlListeners();
        bindTitleClickListeners();
        progressBar.setOnSeekBarChangeListener(new ProgressListener());
    }

    @Override
    public void refreshProcess(final int startTime, final int duration) {
        if (!PlayerManager.getInstance().isPlaying()) {
            Logger.w(TAG, "player is stop");
            return;
        }
        playStatusIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.content_audio_ic_stop));
        String tmpStartTime = HRTimeUtils.formatDuration(startTime);
        startTimeText.setText(tmpStartTime);
        if (duration > 0) {
            totalTimeText.setText(HRTimeUtils.formatDuration(duration));
            progressBar.setMax(duration);
            if (!tracking) {
                progressBar.setProgress(startTime);
            }
        }
    }

    @Override
    public void setPlayerLoadingStatus(boolean isShow) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The window flags are set before the lock check. When the device is not system-locked,
        // the activity finishes before inflating its layout or registering the receiver.
        setupWindowFlags();
        if (!ChapterUtils.isSystemLock(this)) {
            finish();
            return;
        }
        setContentView(R.layout.content_screen_lock_player);
        registerLockScreenReceiver();
    }

    @Override
    public void onResume() {
        // Each return to the foreground re-reads the presenter's start and duration and
        // PlayerManager's playing state, so the bar and icon match current playback.
        super.onResume();
        PlayerInfo playerInfo = player.getPlayerInfo();
        if (playerInfo != null) {
            setProgressRange(playerInfo.getStartTime(), playerInfo.getDuration());
        }
        setPlayBtnViewStatus(PlayerManager.getInstance().isPlaying());
    }

    @Override
    public void onBackPressed() {
        // Back is consumed and only logged; the screen closes by swiping, by unlocking or by
        // navigating to the full player.
        Logger.i(TAG, "no backPressed");
    }

    @Override
    public void onDestroy() {
        // Both are null-checked: player is set only in initData, and the receiver is registered
        // only when onCreate passes the lock check.
        super.onDestroy();
        if (player != null) {
            player.unregister();
        }
        if (lockScreenReceiver != null) {
            lockScreenReceiver.unregister();
        }
    }

    @Override
    public void notifyOnLoadSuccess(@NonNull IPlayerInfo loadEvent) {
        Logger.i(TAG, "notifyOnLoadSuccess");
    }

    @Override
    public void netChange(NetworkHelper.NetStatus netType) {
        if (netType == NetworkHelper.NetStatus.WIFI) {
            netStatusText.setVisibility(View.INVISIBLE);
        } else if (netType == NetworkHelper.NetStatus.MOBILE) {
            if (PlayerManager.getInstance().isPlaying()) {
                netStatusText.setVisibility(View.VISIBLE);
                netStatusText.setText("");
            }
        } else {
            // 非播放状态下，提示网络不可用
            if (PlayerManager.getInstance().isPlaying()) {
                netStatusText.setVisibility(View.INVISIBLE);
            } else {
                netStatusText.setVisibility(View.VISIBLE);
                netStatusText
                    .setText(ResourceUtils.getString(R.string.content_screen_lock_player_net_error));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.i(TAG, "onConfigurationChanged");
        if (picture != null) {
            loadPicture(picture);
        }
    }

    private void applyPlayerInfo(PlayerInfo info) {
        if (info == null) {
            Logger.w(TAG, "playerInfo is null");
            finish();
            return;
        }
        // The picture is stored before loading so later configuration changes can repeat the load.
        picture = info.getPicture();
        loadPicture(info.getPicture());
        setProgressRange(info.getStartTime(), info.getDuration());
        TextViewUtils.setText(bookNameText, info.getBookName());
        TextViewUtils.setText(chapterNameText, info.getChapterName());
        setTimeTexts(info.getStartTime(), info.getDuration());
        setPlayBtnViewStatus(info.isPlayStatus());
        updatePlayButtonsEnabled(PlayControlUtils.getButtonStatus());
    }

    private void loadPicture(Picture playerPic) {
        // For a square poster, the cover is resized to coverSize by coverSize, and the shadow
        // takes the same width with a top margin of coverSize, which places it directly below the
        // cover. This only happens when the views sit in a RelativeLayout. Other shapes keep their
        // layout sizes. Both the sharp and blurred views load the same poster.
        PosterInfo poster = PosterUtils.getPosterPic(playerPic, false, false);
        if (poster.getShapes() == PosterInfo.PosterShape.SQUARE) {
            if (bookImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (bookImage.getLayoutParams());
                layoutParams.height = coverSize;
                layoutParams.width = coverSize;
                bookImage.setLayoutParams(layoutParams);
                if (bookImageShadow.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams shadowParams = (RelativeLayout.LayoutParams) (bookImageShadow
                        .getLayoutParams());
                    shadowParams.width = coverSize;
                    shadowParams.topMargin = coverSize;
                    bookImageShadow.setLayoutParams(shadowParams);
                }
            }
        }
        loadCover(bookImage, poster);
        loadCover(blurImage, poster);
    }

    private void loadCover(ImageView view, @NonNull PosterInfo poster) {
        String coverUrl = poster.getPicUrl();
        boolean isSquare = poster.getShapes() == PosterInfo.PosterShape.SQUARE;
        VSImageUtils.loadImage(this, view, StringUtils.isEmpty(coverUrl)
            ? "res:///" + (isSquare ? R.drawable.hrwidget_default_cover_square
                : R.drawable.hrwidget_default_cover_vertical)
            : coverUrl,
            new CoverLoadCallback(bookImageLayout, view, bookImageShadow, isSquare));
    }

    private void registerLockScreenReceiver() {
        // The receiver is created once with the application context and reused on later
        // registrations.
        if (lockScreenReceiver == null) {
            lockScreenReceiver = new LockScreenReceiver(getApplicationContext(), lockScreenListener);
        }
        lockScreenReceiver.register();
    }

    private void bindTitleClickListeners() {
        needToBuyLayout.setOnClickListener(netCheckClickListener);
        bookNameText.setOnClickListener(audioPlayerClickListener);
        chapterNameText.setOnClickListener(audioPlayerClickListener);
        bookImage.setOnClickListener(audioPlayerClickListener);
    }

    private void resetSeekBar() {
        progressBar.setSecondaryProgress(0);
        progressBar.setProgress(0);
    }

    private void setupWindowFlags() {
        // A null window leaves the flags unset. API 27 and later use the activity methods for
        // showing over the lock screen and turning the screen on, while older levels add the
        // matching window flags. Every level adds the wallpaper and layout-in-screen flags.
        Window window = getWindow();
        if (window == null) {
            Logger.w(TAG, "window is null");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        View decorView = window.getDecorView();
        // Hides navigation in immersive mode and lays content out fullscreen, and the transparent
        // decor lets the lock screen wallpaper show behind the layout.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        decorView.setBackgroundColor(Color.TRANSPARENT);
    }

    private void setupSwipeBack() {
        // Uses a transparent swipe shadow whose edge argument depends on RTL, and a scroll
        // threshold of 0.25f.
        getSwipeBackLayout().setShadow(new ColorDrawable(Color.TRANSPARENT), isRtl() ? 2 : 1);
        getSwipeBackLayout().setScrollThresHold(0.25f);
    }

    private boolean isRtl() {
        return RtlUtils.isDirectionRTL();
    }

    private void fixLayoutDirection() {
        // For Urdu, the progress row is forced left to right, so the start time, bar and total
        // keep their left-to-right order.
        if (LocaleUtils.isUrdu()) {
            playProgressLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * A position and a duration can be shown when neither is negative, the duration is set and the
     * position lies within it.
     */
    private static boolean isTimeAvailable(int startSec, int duration) {
        // For example, (20, 20) passes, while (30, 20), (0, 0) and (-1, 60) fail.
        return startSec >= 0 && duration > 0 && startSec <= duration;
    }

    private void setTimeTexts(int startSec, int duration) {
        // A pair that fails the check leaves the previous texts on screen.
        if (isTimeAvailable(startSec, duration)) {
            String startTime = HRTimeUtils.formatDuration(startSec);
            TextViewUtils.setText(startTimeText, startTime);
            TextViewUtils.setText(totalTimeText, HRTimeUtils.formatDuration(duration));
        }
    }

    private void setProgressRange(int startSec, int duration) {
        // Like setTimeTexts, an invalid pair leaves the current max and progress untouched.
        if (isTimeAvailable(startSec, duration)) {
            progressBar.setMax(duration);
            progressBar.setProgress(startSec);
        }
    }

    private void bindControlListeners() {
        preButtonLayout.setOnClickListener(controlClickListener);
        nextButtonLayout.setOnClickListener(controlClickListener);
        playButtonLayout.setOnClickListener(controlClickListener);
    }

    private void updatePlayButtonsEnabled(int buttonStatus) {
        // Each button's frame and icon are enabled together. With buttonStatus 1 in ascending
        // order, previous is enabled and next is disabled; in descending order, the same value
        // enables next and disables previous, which matches the swapped actions in
        // controlClickListener.
        boolean isAsc = PlayerManager.getInstance().getPlayerAudioHelper().isAsc();
        if (isAsc) {
            preButtonLayout.setEnabled((buttonStatus & 0x1) != 0);
            preButton.setEnabled((buttonStatus & 0x1) != 0);
            nextButtonLayout.setEnabled((buttonStatus & 0x2) != 0);
            nextButton.setEnabled((buttonStatus & 0x2) != 0);
        } else {
            preButtonLayout.setEnabled((buttonStatus & 0x2) != 0);
            preButton.setEnabled((buttonStatus & 0x2) != 0);
            nextButtonLayout.setEnabled((buttonStatus & 0x1) != 0);
            nextButton.setEnabled((buttonStatus & 0x1) != 0);
        }
    }

    /**
     * 滑动监听器
     */
    public class ProgressListener implements HwSeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(HwSeekBar seekBar, int statProgress, boolean isFromUser) {
            String tmpTime;
            progress = statProgress;
            tmpTime = HRTimeUtils.formatPlayerDuration(progress / 1000);
            startTimeText.setText(tmpTime);
        }

        @Override
        public void onStartTrackingTouch(HwSeekBar seekBar) {
            // Sets both the local flag and the player proxy's track-touch flag.
            tracking = true;
            PlayerManager.getInstance().getPlayerProxy().setIsTrackTouch(true);
        }

        @Override
        public void onStopTrackingTouch(HwSeekBar seekBar) {
            // Seeks to the dropped position. Only when the drop lands exactly on max does it
            // advance, in the current order, if a chapter exists there: with max 300000, a drop at
            // 300000 in ascending order calls playNext after seekTo.
            tracking = false;
            player.seekTo(progress);
            Logger.i(TAG, "onStopTrackingTouch:touch progress is :" + progress);
            // 判断拖动进度后的内容是否超出界限
            if (progress == seekBar.getMax()) {
                Logger.i(TAG, "user drag to the end");
                boolean isAsc = PlayerManager.getInstance().getPlayerAudioHelper().isAsc();
                if (isAsc) {
                    // 根据播放器是否能够播放下一章，进行下一章切换
                    if (PlayControlUtils.hasPlayNext()) {
                        player.playNext();
                    }
                } else {
                    // 根据播放器是否能够播放上一章，进行上一章切换
                    if (PlayControlUtils.hasPlayPrevious()) {
                        player.playPrevious();
                    }
                }
            }
        }
    }

    /**
     * Shared by the cover and blur loads; the result is applied according to the target view's id.
     */
    public static class CoverLoadCallback implements VSImageBase.LoadImageCallBack {
        public RelativeLayout layout;
        public ImageView coverView;
        public ImageView shadowView;

        public boolean isSquare;

        /**
         * Holds the cover's parent layout, the target view, the shadow view and the shape chosen
         * in loadCover.
         */
        public CoverLoadCallback(@NonNull RelativeLayout layout, @NonNull ImageView coverView,
            @NonNull ImageView shadowView, boolean isSquare) {
            this.layout = layout;
            this.coverView = coverView;
            this.shadowView = shadowView;
            this.isSquare = isSquare;
        }

        @Override
        public void onFailure() {
            // On failure, either view gets the default drawable for the poster shape.
            coverView.setImageDrawable(ResourceUtils
                .getDrawable(isSquare ? R.drawable.hrwidget_default_cover_square : R.drawable
                    .hrwidget_default_cover_vertical));
        }

        @Override
        public void onSuccess(@Nullable Bitmap resource) {
            Logger.i(TAG, "load picture success");
            if (coverView.getId() == R.id.iv_book_image_screen_lock_player) {
                coverView.setImageBitmap(ImageUtils.getRoundedCornerBitmap(resource,
                    ResourceUtils.getDimension(R.dimen.content_audio_player_book_image_corner_radius)));
                ViewUtils.makeShadow(layout, shadowView,
                    (int) ResourceUtils.getDimension(R.dimen.content_detail_top_view_blur_height));
            } else if (coverView.getId() == R.id.iv_book_image_blurEffect_screen_lock_player) {
                coverView.setImageBitmap(BitmapUtils2.blur(resource, 3f, 20f));
            } else {
                Logger.i(TAG, "other vsImageView");
            }
        }
    }
}
