/*
 * Shows one recommended video in a card that is either a big player or a small collapsed row, and
 * turns taps on the card into playback control, an expand or collapse animation, or a request to
 * open the linked book. displayData binds a VideoInfo, loads its images and sets the player URL.
 * The player's callbacks then choose which of six overlay controls are visible, and focus or
 * visibility changes pause playback and schedule a delayed exposure report. digestType holds the
 * current form, and animateToType moves between forms while passing scroll offsets and the final
 * form to the DigestLayoutChangeListener. That listener must be set before any expand or collapse
 * runs.
 */
package com.torbedor.iReader.sign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.sign.helper.VideoInfo;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.zyvd.ZYVideoBase;
import com.torbedor.iReader.zyvd.ZYVideoRecommendBook;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BookshelfRecVideoManager;
import unnamed.BitmapUtil;
import unnamed.HttpEventListener;
import unnamed.BaseHttpRequest;
import unnamed.StringUtil;
import unnamed.CachedHttpRequest;
import unnamed.JsBridge2;
import unnamed.SignHelper;
import unnamed.NetworkUtil;

/**
 * Registers itself in initViews as the listener for its own ShelfVideoView's ZYVideoBase events
 * and for clicks on its overlay controls, so all player and user events for the card arrive at
 * this one object.
 */
public class DigestVideoLayout extends RelativeLayout implements OnThemeChangedListener, ZYVideoBase.OnPlayCompleteListener, View.OnClickListener, ZYVideoBase.OnStartPlayListener, ZYVideoBase.OnResetPlayerListener, ZYVideoBase.OnClickToPlayVideoListener,
        ZYVideoBase.OnFullScreenShareListener, ZYVideoBase.OnFullScreenListener, ZYVideoBase.OnPlayingVideoInterruptedListener, ZYVideoBase.OnStateErrorListener, ZYVideoRecommendBook.OnMuteClickLitener {
    /**
     * Tag used by the LOG.I calls in the player callbacks and in openBook.
     */
    public static final  String          TAG                  = "DigestVideoLayout";
    /**
     * Duration in milliseconds of the whole expand or collapse AnimatorSet; every animator in the
     * set shares it.
     */
    public static final  long            ANIMATION_DURATION   = 250;
    /**
     * Delay in milliseconds between becoming shown and the deferred exposure report, which is sent
     * only if the card is still shown then.
     */
    public static final  long            SCROLL_DELAY         = 1000;
    public               View            videoRoot;
    public               ShelfVideoView  videoLayout;
    public               View            startShelfLayout;
    public               TextView        rightMuteView, rightCollapseView, rightReadText;
    public               ImageView       leftStartView;
    public               TextView        leftReplayText;
    public               ImageView       centerStartView;
    public               TextView        topTipsText;
    public               View            bookPauseInfo;
    public               ImageView       bookCoverView;
    public               TextView        bookNameText, bookAuthorText, bookReadButton;
    public               View            smallBookRoot;
    public               TextView        smallVideoStart;
    public               ImageView       smallVideoCover;
    public               TextView        smallBookNameText;
    public               TextView        smallReadText;

    public VideoInfo videoInfo;

    /**
     * Translation that videoRoot reaches when collapsing, 12dp right and 8dp down; expanding
     * animates both back to 0.
     */
    public int     translateXOffset;
    public int     translateYOffset;
    /**
     * True from the start of animateToType until onAnimationEnd; onClick ignores every tap while
     * it is set.
     */
    public boolean animating    = false;
    /**
     * Set while openBook's request is in flight; it makes onPlayPause a no-op so the progress
     * dialog does not pause playback.
     */
    public boolean isLoadingBook;
    /**
     * Direction of the most recent animateToType; the running animator callbacks read it on every
     * frame.
     */
    public boolean toBig;
    /**
     * Cleared by clickToPlay; until the user has tapped play, hiding the card leaves playback
     * alone.
     */
    public boolean notClickedToPlay = true;
    /**
     * Latest window-focus or visibility result, read by the delayed exposure runnable to decide
     * whether to report.
     */
    public boolean shown            = false;
    /**
     * True while one delayed exposure runnable is queued, so further show events add no second
     * one.
     */
    public boolean autoScrollPending;

    /**
     * Full height of videoRoot in big form, taken in the constructor from the same source as
     * videoSignHeight.
     */
    public int expandedHeight;
    /**
     * bottomHeight and minLayoutHeight are used only to compute the animation distance and the
     * scroll-report thresholds.
     */
    public int bottomHeight      = getResources().getDimensionPixelSize(R.dimen.sign_layout_bottom_height);
    public int minLayoutHeight   = Util.dipToPixel2(40);
    public int videoSignHeight   = BookshelfRecVideoManager.getVideoSignHeight();
    public int digestType;

    public DigestLayout.DigestLayoutChangeListener changeListener;

    public DigestVideoLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Field initializers have already run here, so resources and videoSignHeight are ready before
     * initViews; the card starts in big form (digestType 2, toBig true).
     */
    public DigestVideoLayout(@NonNull Context context, AttributeSet attr) {
        super(context, attr);
        toBig = true;
        digestType = 2;
        expandedHeight = BookshelfRecVideoManager.getVideoSignHeight();
        initViews(context);
    }

    /**
     * Inflates the layout into this view, sizes videoRoot and sets the player up muted, with a
     * default poster and a Wi-Fi check. It then binds every child view, registers the listeners
     * and applies the current theme. Every later method relies on the fields bound here.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.shelf_video, this, true).setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        translateXOffset = Util.dipToPixel2(12);
        translateYOffset = Util.dipToPixel2(8);
        videoRoot = findViewById(R.id.rl_video_root);
        videoRoot.getLayoutParams().height = videoSignHeight;

        smallBookRoot = findViewById(R.id.ll_small_book_root);
        // The small row starts invisible because the card starts in big form; animateToType fades
        // it in and out.
        smallBookRoot.setAlpha(0);

        videoLayout = findViewById(R.id.id_video_layout);
        videoLayout.setVideoDisplayType(1);
        videoLayout.setMute(true);
        // Default poster chosen by dark mode; loadImage replaces it once the real picture arrives.
        videoLayout.posterImageView.setImageBitmap(VolleyLoader.getInstance().get(context, Util.isDarkMode() ? R.drawable.ic_video_default_night : R.drawable.ic_video_default));
        videoLayout.setCheckWifi(true);
        videoLayout.updateMuteIcon();
        videoLayout.setIsShowCoverView(true);
        startShelfLayout = findViewById(R.id.start_shelf_layout);
        rightReadText = findViewById(R.id.tv_video_right_read);
        rightMuteView = findViewById(R.id.iv_right_mute);
        rightCollapseView = findViewById(R.id.iv_right_collapse);
        leftStartView = findViewById(R.id.iv_left_start);
        leftReplayText = findViewById(R.id.tv_left_replay_text);
        topTipsText = findViewById(R.id.tv_top_tips);
        centerStartView = findViewById(R.id.iv_center_start);
        bookPauseInfo = findViewById(R.id.rl_video_book_pause_info);
        bookCoverView = findViewById(R.id.iv_book_cover);
        bookNameText = findViewById(R.id.tv_book_name);
        bookAuthorText = findViewById(R.id.tv_book_author);
        bookReadButton = findViewById(R.id.bt_book_read);
        smallVideoStart = findViewById(R.id.iv_round_small_video_start);
        smallVideoCover = findViewById(R.id.iv_round_small_video_cover);
        smallBookNameText = findViewById(R.id.tv_small_book_name);
        smallReadText = findViewById(R.id.tv_small_read);
        HWRely.setHwChineseMediumFonts(rightReadText);
        HWRely.setHwChineseMediumFonts(smallReadText);

        // Book name and author get one size step larger when the font mode is not standard, for
        // example 15sp instead of 14sp.
        boolean isStandard = Util.isStandardFontmode();
        bookNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isStandard ? 14 : 15);
        bookAuthorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isStandard ? 12 : 13);

        smallVideoCover.setImageBitmap(VolleyLoader.getInstance().get(context, Util.isDarkMode() ? R.drawable.ic_video_default_night : R.drawable.ic_video_default));

        videoLayout.setOnClickToPlayVideoListener(this);
        videoLayout.setOnStartPlayListener(this);
        videoLayout.setOnResetPlayerListener(this);
        videoLayout.setOnFullScreenShareListener(this);
        videoLayout.setOnFullScreenListener(this);
        videoLayout.setOnPlayingVideoInterruptedListener(this);
        videoLayout.setOnPlayCompleteListener(this);
        videoLayout.setOnStateErrorListener(this);
        videoLayout.setOnMuteClickLitener(this);

        startShelfLayout.setOnClickListener(this);
        rightMuteView.setOnClickListener(this);
        rightCollapseView.setOnClickListener(this);
        rightReadText.setOnClickListener(this);
        smallVideoCover.setOnClickListener(this);
        bookReadButton.setOnClickListener(this);
        smallReadText.setOnClickListener(this);
        smallBookNameText.setOnClickListener(this);
        bookCoverView.setOnClickListener(this);

        // Applies the theme with themeChanged true so colors and the arrow drawable are set before
        // the first display.
        updateLeftImage();
        onThemeChanged(true);
    }

    // digest type 2 is the big video card, 1 the small one
    private boolean isBigType() {
        return digestType == 2;
    }

    /**
     * No-op when already small. Clears a visible network error hint and rebinds the current URL
     * with setUp rather than the auto-play variant, then hides the pause info and animates to form
     * 1.
     */
    private void switchToSmall() {
        if (!isBigType()){
          return;
        }
        if (videoLayout.netErrorHint != null) {
            if (videoLayout.netErrorHint.getVisibility() == View.VISIBLE) {
                videoLayout.netErrorHint.setVisibility(GONE);
            }
        }

        // Rebinding only happens when the player already has a current URL, so a card that never
        // got data is not touched.
        if (videoLayout != null && videoLayout.ZYDataSource != null && videoLayout.ZYDataSource.getCurrentUrl() != null) {
            setUpPlayUrl(false);
        }

        JsBridge2.setVisibility(bookPauseInfo, false);
        animateToType(1);
    }

    /**
     * No-op when already big; otherwise animates to form 2, and onAnimationEnd restarts the video.
     */
    private void switchToBig() {
        if (isBigType()){
          return;
        }
        animateToType(2);
    }

    private boolean isLayoutShown() {
        return shown;
    }

    /**
     * Returns early when already in the target form. It sets digestType at once, then plays ten
     * animators together linearly: videoRoot size, its two translations and eight alpha fades.
     * When the set ends, the listener is told the new form.
     */
    private void animateToType(int type) {
        if (digestType == type) {
            return;
        }
        digestType = type;
        animating = true;
        toBig = type == 2;
        // When expanding, videoRoot must be visible before it starts growing; when collapsing, it
        // is hidden only in onAnimationEnd.
        if (toBig) {
            videoRoot.setVisibility(VISIBLE);
            smallVideoCover.setVisibility(GONE);
        }
        // Example with videoSignHeight 400, minLayoutHeight 40 and bottomHeight 100: distance =
        // 360 - 30 = 330, so the animated value runs 0..330 and the height changes by 330 pixels
        // in either direction.
        final int distance = Math.abs(videoSignHeight - minLayoutHeight) - (bottomHeight - minLayoutHeight) / 2;
        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, distance);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int intValue = (int) animation.getAnimatedValue();
                // On folding screens and pads the width is a fixed dimension; when expanding, the
                // height jumps straight to the dimension height, and only collapsing shrinks it
                // frame by frame.
                if (HwPadHelper.isFoldingScreenOrPad()) {
                    int width = APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.video_layout_width);
                    int height = APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.video_layout_height);
                    int h = !DigestVideoLayout.this.toBig ? expandedHeight - intValue : height;
                    videoRoot.getLayoutParams().height = h;
                    videoRoot.getLayoutParams().width = width;
                } else {
                    // When expanding, height grows from the collapsed height back up to
                    // expandedHeight. When collapsing, it shrinks from expandedHeight down by
                    // the same distance.
                    int h = toBig ? expandedHeight - distance + intValue : expandedHeight - intValue;
                    // Width follows height at a 312:175.5 ratio; a height of 351 gives 351 * 312 /
                    // 175.5 = 624.
                    int w = (int) (h * 312 / 175.5);
                    videoRoot.getLayoutParams().height = h;
                    videoRoot.getLayoutParams().width = w;
                }
                videoRoot.requestLayout();
                // Using the example numbers, expanding reports scroll offsets only once the value
                // reaches 30, passing 0..300. Collapsing reports the raw value while it is at most
                // 360 - 60 = 300.
                if (toBig) {
                    if (intValue >= (bottomHeight - minLayoutHeight) / 2) {
                        changeListener.onDigestLayoutScroll(false, intValue - (bottomHeight - minLayoutHeight) / 2);
                    }
                } else {
                    if (intValue <= Math.abs(videoSignHeight - minLayoutHeight) - (bottomHeight - minLayoutHeight)) {
                        changeListener.onDigestLayoutScroll(true, intValue);
                    }
                }

            }
        });
        // Collapsing shifts videoRoot by the offsets; expanding returns it to 0. Only an end value
        // is given, so each animator starts from the current translation.
        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(videoRoot, "translationX", toBig ? 0 : translateXOffset);
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(videoRoot, "translationY", toBig ? 0 : translateYOffset);
        // The right-side controls, top title and start layout fade out on collapse and back in on
        // expand.
        ObjectAnimator rightViewAnimator = ObjectAnimator.ofFloat(rightReadText, "alpha", toBig ? 0 : 1, toBig ? 1 : 0);
        ObjectAnimator rightMuteAnimator = ObjectAnimator.ofFloat(rightMuteView, "alpha", toBig ? 0 : 1, toBig ? 1 : 0);
        ObjectAnimator rightCollapseAnimator = ObjectAnimator.ofFloat(rightCollapseView, "alpha", toBig ? 0 : 1, toBig ? 1 : 0);
        ObjectAnimator topTipsAnimator = ObjectAnimator.ofFloat(topTipsText, "alpha", toBig ? 0 : 1, toBig ? 1 : 0);
        ObjectAnimator startShelfAnimator = ObjectAnimator.ofFloat(startShelfLayout, "alpha", toBig ? 0 : 1, toBig ? 1 : 0);
        // The small book row and the small start icon fade in the opposite direction.
        ObjectAnimator smallBookAnimator = ObjectAnimator.ofFloat(smallBookRoot, "alpha", toBig ? 1 : 0, toBig ? 0 : 1);
        ObjectAnimator smallStartAnimator = ObjectAnimator.ofFloat(smallVideoStart, "alpha", toBig ? 1 : 0, toBig ? 0 : 1);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIMATION_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                animating = false;
                changeListener.onDigestLayoutChange(true, type);
                if (toBig) {
                    // Expanding restarts the video; collapsing swaps videoRoot for the static
                    // small cover, which becomes the tap target for expanding again.
                    videoLayout.reStartVideo();
                } else {
                    videoRoot.setVisibility(GONE);
                    smallVideoCover.setVisibility(VISIBLE);
                }

            }
        });
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(heightAnimator, translateXAnimator, translateYAnimator, rightViewAnimator, rightMuteAnimator, rightCollapseAnimator,
                topTipsAnimator, startShelfAnimator, smallBookAnimator, smallStartAnimator);
        set.start();
    }

    /**
     * Ignores null or invalid info, and info whose videoId equals the one shown, so a repeat call
     * does not restart playback. It forces the big form, tells the listener, loads the pictures,
     * binds the URL with auto-play and reports an exposure.
     */
    public void displayData(VideoInfo info) {
        if (info == null || !info.isValid()) {
            return;
        }
        if (this.videoInfo != null && this.videoInfo.videoId == info.videoId) {
            return;
        }
        // From the small form the layout is snapped back without animation; in big form only the
        // overlay controls are reset.
        if (digestType == 1) {
            restoreBigLayout();
        } else {
            setAllControlsVisibility(VISIBLE, VISIBLE, GONE, VISIBLE, VISIBLE, GONE);
        }
        digestType = 2;
        if (changeListener != null) {
            changeListener.onDigestLayoutChange(false, digestType);
        }
        videoInfo = info;
        loadImage(videoLayout.posterImageView, videoInfo.videoHeadPic);
        // digestType is already 2, so this takes the auto-play branch of setUpPlayUrl.
        setUpPlayUrl(true);
        topTipsText.setText(videoInfo.videoTitle);
        updateSmallCard();
        updateBookInfo();
        reportExposure();
    }

    /**
     * An empty or null URL leaves the player untouched. Auto-play is used only when asked for and
     * the card is big; otherwise the URL is bound with setUp.
     */
    private void setUpPlayUrl(boolean playAfterSetUp) {
        if (!StringUtil.isEmptyNull(videoInfo.videoOnlineUrl)) {
            if (playAfterSetUp && isBigType()) {
                videoLayout.setUpWithWifiAutoPlay(videoInfo.videoOnlineUrl, videoInfo.videoTitle);
            } else {
                videoLayout.setUp(videoInfo.videoOnlineUrl, videoInfo.videoTitle);
            }
        }
    }

    /**
     * Instantly puts every view into the state an expand animation ends in: full size, no
     * translation, big controls opaque and small ones transparent.
     */
    private void restoreBigLayout() {
        if (videoLayout == null) {
            return;
        }
        setAllControlsVisibility(VISIBLE, VISIBLE, GONE, VISIBLE, VISIBLE, GONE);
        videoRoot.getLayoutParams().height = expandedHeight;
        if (HwPadHelper.isFoldingScreenOrPad()) {
            videoRoot.getLayoutParams().width = APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.video_layout_width);
        } else {
            // Same 312:175.5 ratio as the animation, so the snapped size matches the animated end
            // size.
            videoRoot.getLayoutParams().width = (int) (expandedHeight * 312 / 175.5);
        }
        videoRoot.requestLayout();
        videoRoot.setTranslationX(0);
        videoRoot.setTranslationY(0);
        videoRoot.setVisibility(VISIBLE);
        smallVideoCover.setVisibility(GONE);
        rightReadText.setAlpha(1);
        rightMuteView.setAlpha(1);
        rightCollapseView.setAlpha(1);
        topTipsText.setAlpha(1);
        startShelfLayout.setAlpha(1);
        smallBookRoot.setAlpha(0);
        smallVideoStart.setAlpha(0);
        digestType = 2;
    }

    /**
     * Fills the collapsed row from the current videoInfo; it does nothing before data is bound.
     */
    private void updateSmallCard() {
        if (videoInfo == null) {
            return;
        }
        loadImage(smallVideoCover, videoInfo.videoHeadPic);
        smallBookNameText.setText(videoInfo.bookName);
    }

    /**
     * Fills the pause overlay's book cover, name and author from videoInfo; it does nothing before
     * data is bound.
     */
    private void updateBookInfo() {
        if (videoInfo == null) {
            return;
        }
        loadImage(bookCoverView, videoInfo.bookCover);
        bookNameText.setText(videoInfo.bookName);
        bookAuthorText.setText(videoInfo.bookAuthor);
    }

    /**
     * A null view or an empty URL leaves the current image as it is. Errors and recycled bitmaps
     * fall back to applyDefaultPoster, and exceptions thrown while starting the request go to
     * CrashHandler.
     */
    private void loadImage(ImageView coverView, String videoHeadPic) {
        if (coverView == null || StringUtil.isEmptyNull(videoHeadPic)) {
            return;
        }
        try {
            VolleyLoader.getInstance().get(videoHeadPic, "", (new ImageListener() {
                @Override
                public void onErrorResponse(ErrorVolley error) {
                    applyDefaultPoster(coverView);
                }

                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    // A recycled bitmap cannot be drawn, so it is treated like a failed load.
                    if (!BitmapUtil.isRecycle(response.mBitmap)) {
                        coverView.setImageBitmap(response.mBitmap);
                    } else {
                        applyDefaultPoster(coverView);
                    }
                }
            }));
        } catch (Exception e) {
            CrashHandler.throwCustomCrash(e);
        }
    }

    /**
     * Maps the player state to a label (5, 6 and 7 each get their own, any other state the
     * default) and sends it with the video id and book id as the CLM5 exposure event.
     */
    private void reportExposure() {
        if (videoInfo == null) {
            return;
        }
        if (videoLayout == null) {
            return;
        }
        String status;
        switch (videoLayout.state) {
            case 6:
                status = "播放暂停";
                break;
            case 7:
                status = "播放结束";
                break;
            case 5:
                status = "播放中";
                break;
            default:
                status = "播放前";
                break;
        }
        SignHelper.onExposureEvent("CLM5", videoInfo.videoId+ "|" + status, String.valueOf(videoInfo.bookId), "1");
    }

    /**
     * Uses the same state-to-label mapping as reportExposure, but takes the state as a parameter
     * and sends click event 62 with the video title added.
     */
    private void reportPlayClick(int state) {
        if (videoInfo == null) {
            return;
        }
        String status;
        if (state==6){
             status = "播放暂停";
        }else  if (state==7){
             status = "播放结束";
        }else  if (state==5){
             status = "播放中";
        }else {
             status = "播放前";
        }
        SignHelper.onClickEvent("62", String.valueOf(videoInfo.bookId), videoInfo.videoId + "|" + status, videoInfo.videoTitle + "|" + status);
    }
    /**
     * Only the small cover and the player poster get the default image; any other view, such as
     * the book cover, keeps what it had.
     */
    private void applyDefaultPoster(ImageView coverView) {
        if (coverView == null) {
            return;
        }
        if (coverView.getId() == R.id.iv_round_small_video_cover) {
            coverView.setImageBitmap(VolleyLoader.getInstance().get(getContext().getApplicationContext(), Util.isDarkMode() ? R.drawable.ic_video_default_night : R.drawable.ic_video_default));
        } else if (coverView.getId() == R.id.poster) {//视频封面
            coverView.setImageBitmap(VolleyLoader.getInstance().get(getContext().getApplicationContext(), Util.isDarkMode() ? R.drawable.ic_video_default_night : R.drawable.ic_video_default));
        }
    }

    /**
     * Argument order is center start, top title, pause info, right read, right mute, start layout.
     * The player callbacks pass fixed patterns, for example GONE, GONE, VISIBLE, GONE, VISIBLE,
     * VISIBLE after an interruption or completion.
     */
    public void setAllControlsVisibility(int startCenterVisible, int topText, int bookPause, int rightRead, int rightMute, int startShelf) {
        centerStartView.setVisibility(startCenterVisible);
        topTipsText.setVisibility(topText);
        bookPauseInfo.setVisibility(bookPause);
        rightReadText.setVisibility(rightRead);
        rightMuteView.setVisibility(rightMute);
        startShelfLayout.setVisibility(startShelf);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        shown = hasWindowFocus;
        if (!hasWindowFocus) {
            onPlayPause();
        }
        scheduleExposureReport(hasWindowFocus);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        shown = visibility == VISIBLE;
        scheduleExposureReport(visibility == VISIBLE);
        if (visibility != VISIBLE && !notClickedToPlay && isBigType()) {
            if (videoLayout.state == 1) {
                if (videoLayout != null && videoLayout.ZYDataSource != null && videoLayout.ZYDataSource.getCurrentUrl() != null) {
                    setUpPlayUrl(false);
                    setAllControlsVisibility(GONE, GONE, VISIBLE, GONE, VISIBLE, VISIBLE);
                }
            } else {
                if (ZYVideoBase.currentZYVideoBase != null) {
                    ZYVideoBase.currentZYVideoBase.onPlayPause();
                }
            }
        }
    }

    /**
     * Queues at most one report. For example, shown at 0 ms gives a check at 1000 ms, which
     * reports only if shown is still true. Show events before then are dropped, and nothing is
     * queued in small form.
     */
    private void scheduleExposureReport(boolean show) {
        if (autoScrollPending) {
            return;
        }

        if (show && isBigType()) {
            autoScrollPending = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoScrollPending = false;
                    if (isLayoutShown()) {
                        reportExposure();
                    }
                }
            }, SCROLL_DELAY);
        }
    }

    @Override
    public void onThemeChanged(boolean themeChanged) {
        if (smallBookNameText != null) {
            smallBookNameText.setTextColor(Util.getColor(R.color.color_E6000000));
        }
        if (smallReadText != null) {
            smallReadText.setTextColor(getResources().getColor(Util.isDarkMode() ? R.color.color_80FFFFFF : R.color.color_99000000));
        }
        // setCompoundDrawables draws using the drawable's bounds, so they are set to the intrinsic
        // size first.
        Drawable drawableEnd = getResources().getDrawable(Util.isDarkMode() ? R.drawable.hw_sign_arrow_next_dark : R.drawable.hw_sign_arrow_next);
        drawableEnd.setBounds(0, 0, drawableEnd.getIntrinsicWidth(), drawableEnd.getIntrinsicHeight());
        smallReadText.setCompoundDrawables(null, null, drawableEnd, null);
        videoLayout.onThemeChanged(themeChanged);
    }

    @Override
    public void onClick(View v) {
        if (animating) {
            return;
        }
        switch (v.getId()) {
            case R.id.start_shelf_layout: {
                // Overlay buttons forward to the player's own start and mute buttons, so the
                // player's handlers run.
                videoLayout.startButton.performClick();
                break;
            }
            case R.id.iv_right_mute: {
                videoLayout.mIvMute.performClick();
                break;
            }
            case R.id.iv_right_collapse: {
                switchToSmall();
                break;
            }
            case R.id.iv_round_small_video_cover:
            case R.id.tv_small_book_name: {
                switchToBig();
                break;
            }
            case R.id.tv_video_right_read:
            case R.id.bt_book_read: {
                openBook();
                break;
            }
            case R.id.tv_small_read: {
                // The small read text is only faded out, and views at alpha 0 still receive
                // clicks, so taps in big form are dropped here.
                if (isBigType()){
                    return;
                }
                openBook();
                break;
            }
        }

    }

    /**
     * Needs videoInfo with a non-null jumpUrl and a network connection; otherwise a toast is shown
     * or nothing happens. It shows a progress dialog and requests the book's index URL for the
     * bound book id. The response can lead to onBookReadCommand.
     */
    private void openBook() {
        if (videoInfo != null && videoInfo.jumpUrl != null) {
            if (!NetworkUtil.isNetworkAvailable()) {
                PluginRely.showToast(R.string.open_book_drm_no_net);
                return;
            }
            isLoadingBook = true;
            PluginRely.showProgressDialog(getContext().getString(R.string.dealing_tip));
            CachedHttpRequest mHttpRequest = new CachedHttpRequest();
            mHttpRequest.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest sender, int event, Object param) {
                    // The dialog is hidden for every event; within this listener isLoadingBook is
                    // cleared only for event 0, and onFragmentPause also clears it.
                    PluginRely.hideProgressDialog();
                    switch (event) {
                        case 0:
                            isLoadingBook = false;
                            break;
                        case 5:
                            try {
                                JSONObject jo = new JSONObject((String) param);
                                int code = jo.optInt("code");

                                BookshelfRecVideoManager.LOG("code : " + code);

                                // Code 0 with a body carrying a non-empty cmd goes on to
                                // onBookReadCommand; a missing body ends handling silently.
                                if (code == 0) {
                                    JSONObject body = jo.optJSONObject("body");
                                    if (body == null) {
                                        return;
                                    }
                                    String cmd = body.optString("cmd");
                                    if (!StringUtil.isEmptyNull(cmd)) {
                                        onBookReadCommand(cmd);
                                    }
                                } else if (code == 53400) {
                                    PluginRely.showToast(R.string.video_book_error);
                                    BookshelfRecVideoManager.clearVideo(videoInfo.videoId);
                                    BookshelfRecVideoManager.updateVideoFromCache();
                                } else {
                                    PluginRely.showToast(R.string.tip_openbook_fail);
                                }
                            } catch (JSONException e) {
                                LOG.e(e);
                            }
                            break;
                    }
                }

            });
            // Query parameters are bid, type 100, usr, the sign parameters and check 1. They are
            // appended to the bookshelf index URL, which then gets the common URL parameters.
            StringBuilder urlBuf = new StringBuilder(URL.URL_BOOKSHELF_DOWN_INDEX);
            HashMap<String, String> paramHash = new HashMap<>();

            paramHash.put("bid", String.valueOf(videoInfo.bookId));
            paramHash.put("type", "100");
            paramHash.put("usr", PluginRely.getUserName());
            PluginRely.addSignParam(paramHash);
            paramHash.put("check", "1");
            urlBuf.append(Util.getUrledParamStr(paramHash, "usr"));
            String bookUrl = urlBuf.toString();
            bookUrl = URL.appendURLParam(bookUrl);
            LOG.I(TAG, "url  = " + bookUrl);
            mHttpRequest.getUrlString(bookUrl, 2, 1);
        }
    }

    /**
     * Stops on a quick repeat click or when the book is still downloading. Only commands
     * containing "Action" are passed to the JavaScript bridge, and the play click is reported with
     * the player's state at that moment.
     */
    private void onBookReadCommand(String cmd) {
        if (PluginRely.inQuickClick()) {
            return;
        }

        String mBookId = PluginRely.getBookItemFile(videoInfo.bookId);

        if (PluginRely.isBookItemDownloading(mBookId, getContext().getString(R.string.book_download_complete_tip))) {
            return;
        }

        if (!StringUtil.isEmptyNull(cmd)) {
            if (cmd.contains("Action")) {
                PluginRely.invokeJavascriptActionDoCommend(cmd);
            }
        }
        reportPlayClick(videoLayout.state);
    }


    /**
     * 2 for big and 1 for small; it changes as soon as an animation starts, not when it ends.
     */
    public int getCurrentDigestType() {
        return digestType;
    }

    /**
     * Clears the loading flag so onPlayPause works again after the page pauses.
     */
    public void onFragmentPause() {
        isLoadingBook = false;
    }

    @Override
    public void playingVideoInterrupted(int interruptType, int whatCode, Object dataObject) {
        LOG.I(TAG, "playingVideoInterrupted : + state = " + videoLayout.state);
        updateLeftImage();
        setAllControlsVisibility(GONE, GONE, VISIBLE, GONE, VISIBLE, VISIBLE);
        reportExposure();
    }

    @Override
    public void OnPlayComplete(RecyclerView.ViewHolder holder) {
        LOG.I(TAG, "OnPlayComplete : + state = " + videoLayout.state);
        BookshelfRecVideoManager.clearVideo(videoInfo.videoId);
        updateLeftImage();
        setAllControlsVisibility(GONE, GONE, VISIBLE, GONE, VISIBLE, VISIBLE);
        reportExposure();
    }

    @Override
    public void clickToPlay(RecyclerView.ViewHolder holder) {
        LOG.I(TAG, "clickToPlay : + state = " + videoLayout.state);
        notClickedToPlay = false;
        setAllControlsVisibility(GONE, GONE, GONE, VISIBLE, VISIBLE, GONE);
    }

    @Override
    public void fullScreenShare(RecyclerView.ViewHolder holder) {
        LOG.I(TAG, "fullScreenShare : + state = " + videoLayout.state);
    }

    @Override
    public void resetPlayer(RecyclerView.ViewHolder holder) {
        LOG.I(TAG, "resetPlayer : + state = " + videoLayout.state);
    }

    @Override
    public void onFullScreen(boolean isPortrait) {
        LOG.I(TAG, "onFullScreen : + state = " + videoLayout.state);
    }

    @Override
    public void onStateError() {
        LOG.I(TAG, "onStateError : + state = " + videoLayout.state);
        updateLeftImage();
        setAllControlsVisibility(GONE, GONE, GONE, GONE, GONE, GONE);
    }

    @Override
    public void startPlay(RecyclerView.ViewHolder holder) {
        LOG.I(TAG, "startPlay : + state = " + videoLayout.state);
        updateLeftImage();
        setAllControlsVisibility(GONE, GONE, GONE, VISIBLE, VISIBLE, GONE);
    }

    /**
     * State 7 shows the restart icon with the replay text and state 6 the play icon with the
     * continue text; any other state leaves both unchanged.
     */
    public void updateLeftImage() {
        int state = videoLayout.state;
        if (state == 7) {
            leftStartView.setImageResource(R.drawable.icon_restart_shelf_normal);
            leftReplayText.setText(R.string.replay);
        } else if (state == 6) {
            leftStartView.setImageResource(R.drawable.icon_play_shelf_normal);
            leftReplayText.setText(R.string.continue_play);
        }
    }

    @Override
    public void muteClick(View view) {
        rightMuteView.setBackgroundResource(ZYVideoRecommendBook.mMute ? R.drawable.icon_mute : R.drawable.icon_not_mute);
    }

    /**
     * Must be set before animateToType runs, since the animation calls it on every frame and at
     * the end.
     */
    public void setDigestLayoutChangeListener(DigestLayout.DigestLayoutChangeListener mDigestLayoutChangeListener) {
        this.changeListener = mDigestLayoutChangeListener;
    }

    /**
     * Treats a pause request as the card being hidden, unless a book is loading.
     */
    public void onPlayPause() {
        if (isLoadingBook) {
            return;
        }
        onVisibilityChanged(this, GONE);
    }

    /**
     * Static helper that logs at error level under a fixed tag.
     */
    public static void LOG(String msg) {
        LOG.E("书架视频推荐", msg);
    }

    /**
     * True after an expand started, false after a collapse started, true before any animation.
     */
    public boolean getToBig() {
        return toBig;
    }

}
