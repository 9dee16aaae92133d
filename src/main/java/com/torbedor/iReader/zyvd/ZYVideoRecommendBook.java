/*
 * Drives a video player view on top of ZYVideoBase, with the layout video_layout_book_recommend.
 * initView looks up the child views and routes their clicks and touches back to this object.
 * onClick and checkToStartVideo choose between start, pause, replay, retry and network prompts
 * using the inherited numeric state. The onState* overrides then call a changeUi* method, which
 * hands seven visibilities to setAllControlsVisiblity. Two java.util.Timer objects run beside
 * playback: one polls the position every 300 ms for the bottom bar, the other hides the start
 * button 2500 ms after a tap. The mute flag is static, so a toggle in one instance decides the
 * volume every instance applies the next time it enters onStatePlaying.
 */
package com.torbedor.iReader.zyvd;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;
import com.torbedor.iReader.zyvd.util.VideoUtils;

import java.util.ArrayDeque;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fields such as state, screen, startButton, mediaInterface, textureView, notWifiHint and
 * netErrorHint are inherited rather than declared here.
 */
@SuppressWarnings("all") public class ZYVideoRecommendBook extends ZYVideoBase {

    public TextView            replayTextView;
    public OnMuteClickLitener muteClickListener;

    public ViewGroup               textureViewContainer;
    public ImageView               posterImageView;

    public ProgressBar             bottomProgressBar;
    public BallProgressBar         loadingProgressBar;
    public LinearLayout            mRetryLayout;
    public ImageView               mIvMute;
    public ViewStub                vcNotWifiHint;
    public ViewStub                vcNetErrorHint;
    /**
     * Read by updateStartImage in state 7: true shows the restart icon plus the replay text, false
     * shows the plain play icon with the text gone.
     */
    public boolean showReplayIcon = true;

    public    ProgressTimerTask                   mProgressTimerTask;
    public    DismissControlViewTimerTask         mDismissControlViewTimerTask;
    /**
     * Set by onPlayForcePause when a pause is asked for in a state other than 5 or 6.
     * onStatePlaying then pauses as soon as playback begins, onPlayRePlay spends the flag instead
     * of replaying, and reset clears it.
     */
    public    boolean                             mIsForcePause   = false;
    private static final String TAG = "ZYVideo";


    /**
     * Single-tap runnables posted on the surface container; onTouch trims this to the two newest
     * so that a quick second tap can cancel both.
     */
    public ArrayDeque<Runnable> pendingTapTasks = new ArrayDeque<>();
    /**
     * Time of the previous ACTION_UP on the surface container in milliseconds; it is 0 before the
     * first tap, so the first tap never counts as a double tap.
     */
    public long                 lastTapTime =  0;

    /**
     * Two ACTION_UP events closer than this many milliseconds count as a double tap; single-tap
     * handling waits 20 ms longer so a second tap can still cancel it.
     */
    public long doubleClickInterval = 200L;
    /**
     * Static, so all instances share it and it survives reset; it starts true, so playback starts
     * at volume 0 until the user or setMute changes it.
     */
    public static boolean mMute = true;
    public ZYVideoRecommendBook(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZYVideoRecommendBook(Context context) {
        super(context);
    }

    @Override public void setIsShowCoverView(boolean showCoverView) {
    }

    @Override public int getLayoutId() {
        return R.layout.video_layout_book_recommend;
    }

    /**
     * The id comes from the me.ele.uetool R class, and onClick compares against the same id, so
     * the layout must declare its start view with it.
     */
    @Override public ImageView initStartButton() {
        return (ImageView) findViewById(me.ele.uetool.R.id.start);
    }

    /**
     * Every listener points back to this object, so onClick and onTouch tell views apart by id.
     * The surface container gets both listeners, and because onTouch returns false the click still
     * reaches onClick.
     */
    @Override public void initView() {
        textureViewContainer = (ViewGroup) findViewById(R.id.surface_container);
        posterImageView = (ImageView) findViewById(R.id.poster);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progress);
        loadingProgressBar = (BallProgressBar) findViewById(R.id.loading);
        loadingProgressBar.setBallSizeType(BallProgressBar.BallSizeType.CUSTOM);
        mRetryLayout = (LinearLayout) findViewById(R.id.retry_layout);
        mIvMute = (ImageView) findViewById(R.id.ivMute);
        replayTextView = (TextView) findViewById(R.id.replay_text);
        // The icon follows the shared static flag, which another instance may already have
        // changed.
        mIvMute.setImageResource(mMute ? R.drawable.icon_mute : R.drawable.icon_not_mute);
        mRetryLayout.setOnClickListener(this);
        mIvMute.setOnClickListener(this);
        replayTextView.setOnClickListener(this);
        textureViewContainer.setOnClickListener(this);
        textureViewContainer.setOnTouchListener(this);
    }


    /**
     * 添加播放的view
     */
    @Override
    public void addTextureView() {
        LOG.D(TAG,"addTextureView [" + this.hashCode() + "] ");
        // Removing the old view first keeps the container at a single surface; a fresh view is
        // built on every call, on the application context rather than the activity context.
        if (textureView != null) {
            textureViewContainer.removeView(textureView);
        }
        textureView = new ZYTextureView(getContext().getApplicationContext());
        // The media interface receives the surface callbacks of the new view, so it learns when
        // that surface becomes available.
        textureView.setSurfaceTextureListener(mediaInterface);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        textureViewContainer.addView(textureView, layoutParams);
    }

    @Override public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Makes the texture view measure again for the new configuration.
        if (textureView != null) {
            textureView.requestLayout();
        }
    }

    @Override public void onError(int what, int extra) {
        super.onError(what, extra);
    }


    /**
     * 对外提供的播放按钮点击
     */

    public void checkToStartVideo() {
        // Nothing starts without a playable URL: a null source, an empty url map or a null current
        // URL only shows the no_url toast.
        if (ZYDataSource == null || ZYDataSource.urlsMap.isEmpty() || ZYDataSource.getCurrentUrl() == null) {
            PluginRely.showToast( getResources().getString(R.string.no_url));
            return;
        }
        // The mobile-network check runs only when getNetType is not -1, the no-network value per
        // the comments below; when isCheckPhoneNet is true the consume hint is shown instead of
        // acting, whatever the state.
        if(-1 != PluginRely.getNetType()){
            if (isCheckPhoneNet()) {
                showConsumeView();
                return;
            }
        }
        // Dispatch on state: 0 checks the network, fires both listeners and starts; 5 pauses; 6
        // goes through onPlayRePlay; 7 starts again; any other state does nothing.
        if (state == 0) {
            if (-1 == PluginRely.getNetType()) {
                //无网络情况下
                PluginRely.showToast(getResources().getString(R.string.net_error));
                return;
            }
            if (mOnClickAutoScrolllistener != null) {
                mOnClickAutoScrolllistener.AutoScroll(this.mHolder);
            }
            if (mOnClickToPlayVideoListener != null) {
                mOnClickToPlayVideoListener.clickToPlay(this.mHolder);
            }
            startVideo();
        } else if (state == 5) {
           onPlayPause();
        } else if (state == 6) {
            onPlayRePlay();
        } else if (state == 7) {
            startVideo();
        }

    }

    @Override public void onClick(View v) {
        int i = v.getId();
        // The start button and the replay text share the public entry point used by outside
        // callers.
        if (i == me.ele.uetool.R.id.start || i == R.id.replay_text) {
            LOG.D(TAG,"onClick start [" + this.hashCode() + "] ");
            checkToStartVideo();
        } else if (i == R.id.tvContinuePlay) {
            if (ZYDataSource == null || ZYDataSource.urlsMap.isEmpty() || ZYDataSource.getCurrentUrl() == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (-1 == PluginRely.getNetType()) {
                //无网络情况下
                PluginRely.showToast( getResources().getString(R.string.net_error));
                return;
            }

            if(isShowPhoneNet()){
                notWifiHint.setVisibility(View.GONE);
            }
            showedConsumeFlow = true;
            if (state == 0) {
                if (mOnClickAutoScrolllistener != null) {
                    mOnClickAutoScrolllistener.AutoScroll(this.mHolder);
                }
                if (mOnClickToPlayVideoListener != null) { mOnClickToPlayVideoListener.clickToPlay(this.mHolder); }
                startVideo();
            } else if (state == 6) {
                if (mOnClickToPlayVideoListener != null) {
                    mOnClickToPlayVideoListener.clickToPlay(this.mHolder);
                }
                onPlayRePlay();
            } else if (state == 7) {
                if (mOnClickToPlayVideoListener != null) {
                    mOnClickToPlayVideoListener.clickToPlay(this.mHolder);
                }
                startVideo();
            }
        } else if (i == R.id.surface_container) {
            // A plain click on the surface only restarts the hide timer; single-tap and double-tap
            // handling live in onTouch.
            startDismissControlViewTimer();
        } else if (i == R.id.retry_layout) {
            // Retry rebuilds the surface with addTextureView before onStatePreparing, so
            // preparation runs on a fresh texture view. The mobile-network hint takes priority
            // when isCheckPhoneNet is true.
            if (ZYDataSource.urlsMap.isEmpty() || ZYDataSource.getCurrentUrl() == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (-1 == PluginRely.getNetType()) {
                //无网络情况下
                PluginRely.showToast( getResources().getString(R.string.net_error));
                return;
            }
            if (isCheckPhoneNet()) {
                showConsumeView();
                return;
            }
            //外界回调
            if (mOnClickToPlayVideoListener != null) {
                mOnClickToPlayVideoListener.clickToPlay(this.mHolder);
            }
            addTextureView();
            onStatePreparing();
        } else if (i == R.id.ivMute) {
            // Flips the shared flag and applies volume 0 or 1 to this player only, then refreshes
            // the icon and notifies the listener.
            mMute = !mMute;
            setVolume(mMute ? 0.0f : 1.0f);
            mIvMute.setImageResource(mMute ? R.drawable.icon_mute : R.drawable.icon_not_mute);
            if (muteClickListener != null) {
                muteClickListener.muteClick(v);
            }
            // Audio focus is requested only on unmuting while state is 1 to 5; muting does not
            // release it here.
            if (!mMute) {
                if (state == 5 || state == 1 || state == 4
                        || state == 3 || state == 2) {
                    registerAudioFocusListener();
                }
            }
        } else if (i == R.id.vvRetry) {
            if (ZYDataSource.urlsMap.isEmpty() || ZYDataSource.getCurrentUrl() == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (-1 == PluginRely.getNetType()) {
                //无网络情况下
                PluginRely.showToast( getResources().getString(R.string.net_error));
                return;
            }

            //外界回调
            if (mOnClickToPlayVideoListener != null) {
                mOnClickToPlayVideoListener.clickToPlay(this.mHolder);
            }
            addTextureView();
            onStatePreparing();
        } else if (i == R.id.tvSetNet) {
            HWRely.goSystemNetSetting(v.getContext());
        }
    }

    /**
     * Each instance schedules its dismiss task on its own timer, so starting or cancelling the
     * dismiss timer on one view does not affect another.
     */
    private Timer mDismissControlViewTimer;

    /**
     * Single-tap effect: state 1 redraws the preparing layout, and states 5 and 6 switch between
     * the cleared and shown layouts depending on whether the start button is visible; other states
     * ignore the tap.
     */
    public void onClickUiToggle() {
        if (state == 1) {
            changeUiToPreparing();
        } else if (state == 5) {
            if (startButton.getVisibility() == View.VISIBLE) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        } else if (state == 6) {
            if (startButton.getVisibility() == View.VISIBLE) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        }
    }


    /**
     * State 6 is left alone and state 5 pauses at once; any other state only records the request,
     * so onStatePlaying pauses once playback begins.
     */
    public void onPlayForcePause() {
        if (state != 6) {
            if (state != 5) {
                setForcePause(true);
            }else{
                onPlayPause();
            }
        }
    }

    /**
     * 手动点击继续播放
     */
    @Override
    public void onPlayRePlay() {
        // A pending forced pause absorbs one replay request: the flag is cleared and nothing
        // replays, so only the next call reaches the base class.
        if (mIsForcePause) {
            setForcePause(false);
            return;
        }
        super.onPlayRePlay();
    }

    public void setForcePause(boolean mIsForcePause) {
        this.mIsForcePause = mIsForcePause;
    }

    /**
     * Hides start, loading, poster, bottom bar and retry; only screens 0 and 1 react.
     */
    public void changeUiToPlayingClear() {
        if (screen == 0 || screen == 1) {
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                                    View.INVISIBLE, View.INVISIBLE);
        }
    }

    /**
     * Shows only the start button among the controlled views; updateStartImage then picks its icon
     * from the state.
     */
    public void changeUiToPlayingShow() {
        if (screen == 0 || screen == 1) {
            setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
                                    View.INVISIBLE, View.INVISIBLE);
            updateStartImage();
        }
    }

    /**
     * Uses the same visibilities as changeUiToPlayingShow, so the two differ only through the
     * state that updateStartImage reads.
     */
    public void changeUiToPauseShow() {
        if (screen == 0 || screen == 1) {
            setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
                                    View.INVISIBLE, View.INVISIBLE);
            updateStartImage();
        }
    }

    /**
     * Picks the start icon from state. 5 shows the pause icon and 8 hides the button. 7 shows
     * restart or play depending on showReplayIcon and notifies the completion listener on every
     * call made in that state, not only the first. Any other state sets the play icon without
     * changing visibility.
     */
    public void updateStartImage() {
        if (state == 5) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.icon_pause_normal);
            replayTextView.setVisibility(View.GONE);
        } else if (state == 8) {
            startButton.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.GONE);
        } else if (state == 7) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(showReplayIcon ?
                                                R.drawable.icon_restart_normal :
                                                R.drawable.icon_play_normal);
            replayTextView.setVisibility(showReplayIcon ? VISIBLE : GONE);
            if ( playCompleteListener != null){
                playCompleteListener.OnPlayComplete(this.mHolder);
            }
        } else {
            startButton.setImageResource(R.drawable.icon_play_normal);
            replayTextView.setVisibility(View.GONE);
        }
    }

    public void updateMuteIcon() {
        mIvMute.setImageResource(mMute ? R.drawable.icon_mute : R.drawable.icon_not_mute);
    }

    /**
     * Applies the values to start, loading, poster and bottom bar directly. For the retry value:
     * VISIBLE with getNetType -1 shows the network-error hint and leaves the retry layout as it
     * was; otherwise the retry layout takes the value, and a non-VISIBLE value also reaches an
     * inflated network-error hint. The mobile-network hint is always hidden, so showPhoneNetHint
     * must call showConsumeView after this.
     */
    public void setAllControlsVisiblity(int topContainer, int bottomContainer, int startButton,
                                        int loadingProgressBar, int posterImageView, int bottomProgressBar, int mRetryLayout) {
        this.startButton.setVisibility(startButton);
        this.loadingProgressBar.setVisibility(loadingProgressBar);
        this.posterImageView.setVisibility(posterImageView);
        this.bottomProgressBar.setVisibility(bottomProgressBar);
        if (mRetryLayout == View.VISIBLE) {
            if (-1 == PluginRely.getNetType()) {
                showNetErrorView();
            } else {
                if (this.mRetryLayout.getVisibility() != mRetryLayout) {
                    this.mRetryLayout.setVisibility(mRetryLayout);
                }
            }
        } else {
            if (this.mRetryLayout.getVisibility() != mRetryLayout) {
                this.mRetryLayout.setVisibility(mRetryLayout);
            }

            if (netErrorHint != null) {
                if (netErrorHint.getVisibility() != mRetryLayout) {
                    netErrorHint.setVisibility(mRetryLayout);
                }
            }
        }
        if (notWifiHint != null) {
            if (notWifiHint.getVisibility() != View.GONE) {
                notWifiHint.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A new Timer is made on every call because a cancelled java.util.Timer cannot schedule again;
     * cancelling first keeps one poller. Ticks start at once and repeat every 300 ms.
     */
    @Override public void startProgressTimer() {
        LOG.D(TAG,"startProgressTimer:  [" + this.hashCode() + "] ");
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 300);
    }

    /**
     * References stay non-null after cancelling; cancelling an already cancelled Timer or
     * TimerTask again has no effect.
     */
    public void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }

    }

    /**
     * After a manual seek, seekToManulPosition is compared directly with the polled percentage:
     * lower values are dropped so the bar does not jump back, and the first value at or past it
     * resets it to -1. The check is skipped while a finger is down. A progress of 0 never reaches
     * the bar, so clearing it goes through resetProgressAndTime.
     */
    public void onProgress(int progress, long position, long duration) {
        if (!mTouchingProgressBar) {
            if (seekToManulPosition != -1) {
                if (seekToManulPosition > progress) {
                    return;
                }
                seekToManulPosition = -1;
            }
        }
        if (progress != 0) {
            bottomProgressBar.setProgress(progress);
        }
    }

    public class ProgressTimerTask extends TimerTask {
        @Override public void run() {
            // Runs on the Timer thread and only in states 3, 5 and 6; the position and duration
            // are read in a runnable posted to the view's thread.
            if (state == 5 || state == 6 || state == 3) {
                post(new Runnable() {
                    @Override public void run() {
                        long position = getCurrentPositionWhenPlaying();
                        long duration = getDuration();
                        // Percentage computed in long before the cast: position 45000 of duration
                        // 180000 gives 25. A duration of 0 is divided as 1 to avoid division by
                        // zero.
                        int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));
                        onProgress(progress, position, duration);
                    }
                });
            }
        }
    }

    /**
     * One-shot hide after 2500 ms; each call cancels the pending one first, so repeated taps keep
     * pushing the hide back.
     */
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mDismissControlViewTimer = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
        mDismissControlViewTimer.schedule(mDismissControlViewTimerTask, 2500);
    }

    public void cancelDismissControlViewTimer() {
        if (mDismissControlViewTimer != null) {
            mDismissControlViewTimer.cancel();
        }
        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask.cancel();
        }
    }

    @Override public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // State is set to 7 after the base handler, so updateStartImage inside changeUiToComplete
        // sees 7, shows the replay icon and notifies the completion listener. The bar is then
        // pinned to 100 because polling every 300 ms may stop short of it.
        state = 7;
        cancelProgressTimer();
        changeUiToComplete();
        cancelDismissControlViewTimer();
        bottomProgressBar.setProgress(100);
    }

    /**
     * Stops polling and switches to the complete layout before releasing the player. It then drops
     * the keep-screen-on flag and stores 0 as the saved progress for the current URL.
     */
    @Override public void onCompletion() {
        Runtime.getRuntime().gc();
        LOG.D(TAG,"onAutoCompletion  [" + this.hashCode() + "] ");
        cancelProgressTimer();
        onStateAutoComplete();

        mediaInterface.release();
        VideoUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        VideoUtils.saveProgress(getContext(), ZYDataSource.getCurrentUrl(), 0L);
        cancelDismissControlViewTimer();
    }

    /**
     * The error layout is applied only on screen 0; with no network its retry value turns into the
     * network-error hint.
     */
    @Override public void onStateError() {
        super.onStateError();
        cancelProgressTimer();
        changeUiToError();
    }

    public void changeUiToError() {
        if (screen == 0) {
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
                                    View.INVISIBLE, View.VISIBLE);
            updateStartImage();
        }
    }

    /**
     * Shows the start button and poster; updateStartImage then sees state 7 when reached through
     * onStateAutoComplete.
     */
    public void changeUiToComplete() {
        if (screen == 0 || screen == 1) {
            setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                                    View.INVISIBLE, View.INVISIBLE);
            updateStartImage();
        }
    }


    /**
     * 对外接口 prepare
     */
    @Override public void onStatePreparing() {
        super.onStatePreparing();
        // The bar is cleared here because onProgress never writes 0.
        resetProgressAndTime();
        changeUiToPreparing();
    }

    /**
     * The loading indicator replaces the start button; the poster stays hidden.
     */
    public void changeUIToPreparingPlaying() {
        if (screen == 0 || screen == 1) {
            setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
                                    View.INVISIBLE, View.INVISIBLE);
            updateStartImage();
        }
    }

    @Override public void onStatePreparingPlaying() {
        super.onStatePreparingPlaying();
        changeUIToPreparingPlaying();
    }

    @Override public void onStatePreparingChangeUrl() {
        super.onStatePreparingChangeUrl();
        changeUIToPreparingChangeUrl();
    }

    /**
     * Only the loading indicator is shown; unlike changeUiToPreparing, the poster stays hidden
     * while the URL changes.
     */
    public void changeUIToPreparingChangeUrl() {
        if (screen == 0
            || screen == 1
            ) {
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
                                    View.INVISIBLE, View.INVISIBLE);
            updateStartImage();
        }
    }

    @Override public void onStateNormal() {
        super.onStateNormal();
        cancelProgressTimer();
        changeUiToNormal();
    }

    /**
     * Shows poster and start button and hides loading, bottom bar and retry.
     */
    public void changeUiToNormal() {
        if (screen == 0
            || screen == 1
            ) {
            setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                                    View.INVISIBLE, View.INVISIBLE);
            updateStartImage();
        }
    }


    /**
     * Shows loading over the poster and hides the start button.
     */
    public void changeUiToPreparing() {
        if (screen == 0
            || screen == 1
            ) {
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE,
                                    View.INVISIBLE, View.INVISIBLE);
            updateStartImage();
        }
    }

    @Override public void onStatePlaying() {
        // Volume comes from the shared flag before the base handler runs. A pending forced pause
        // is honoured right after playback starts: the flag is cleared, then onPlayPause is
        // called.
        setVolume(mMute ? 0.0f : 1.0f);
        super.onStatePlaying();
        changeUiToPlayingClear();
        if (mIsForcePause) {
            setForcePause(false);
            onPlayPause();
        }
    }

    @Override public void onStatePause() {
        super.onStatePause();
        changeUiToPauseShow();
        // The hide timer is cancelled so the paused controls stay on screen.
        cancelDismissControlViewTimer();
    }

    @Override public void startVideo() {
        super.startVideo();
        // Audio focus is only requested when sound is on; muted playback leaves focus alone.
        if (!mMute) {
            registerAudioFocusListener();
        }
    }

    /**
     * On each ACTION_UP over the container, unless the mobile-network hint is showing, a
     * single-tap runnable is posted for doubleClickInterval plus 20 ms. An up within
     * doubleClickInterval of the previous one removes every queued runnable and, in state 5 or 6,
     * clicks the start button. Example: ups at 1000 and 1150 ms cancel both runnables (due at 1220
     * and 1370) and click start once.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.surface_container) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!isShowPhoneNet()) {
                    startDismissControlViewTimer();
                    if (mChangePosition) {
                        long duration = getDuration();
                        // mSeekTimePosition is turned into a percentage the same way as in
                        // ProgressTimerTask, with a zero duration divided as 1.
                        int progress = (int) (mSeekTimePosition * 100L / (duration == 0 ? 1 : duration));
                        bottomProgressBar.setProgress(progress);
                    }

                    Runnable waitDoubleClick = new Runnable() {
                        @Override public void run() {
                            if (isShowPhoneNet()){
                                return;
                            }
                            // The toggle is skipped while either inherited drag flag is set, and
                            // again if the mobile-network hint appeared during the wait.
                            if (!mChangePosition && !mChangeVolume) {
                                onClickUiToggle();
                            }
                        }
                    };

                    v.postDelayed(waitDoubleClick, doubleClickInterval + 20);
                    pendingTapTasks.add(waitDoubleClick);

                    // Keeps only the two newest runnables, so the cancel loop below covers the
                    // current and the previous tap.
                    while (pendingTapTasks.size() > 2) {
                        pendingTapTasks.pollFirst(); // 移除最早的任务
                    }

                    long currentTime = System.currentTimeMillis();

                    if (currentTime - lastTapTime < doubleClickInterval) {
                        for (Runnable task : pendingTapTasks) {
                            v.removeCallbacks(task);
                        }
                        if (state == 5 || state == 6) {
                            LOG.D(TAG,"doublClick [" + this.hashCode() + "] ");
                            startButton.performClick(); // 双击事件
                        }
                    }

                    lastTapTime = currentTime;
                }
            }
        }
        // Every event goes on to onTouchParent; its false result lets the container still perform
        // its click.
        return onTouchParent(v, event);

    }

    /**
     * Down stores the coordinates and sets mTouchingProgressBar, which makes onProgress skip its
     * seek check. Up clears the flag and restarts the progress timer in any state. Always returns
     * false, so the event is never consumed.
     */
    public boolean onTouchParent(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (v.getId() == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LOG.D(TAG,"onTouch surfaceContainer actionDown [" + this.hashCode() + "] ");
                    mTouchingProgressBar = true;

                    mDownX = x;
                    mDownY = y;

                    break;
                case MotionEvent.ACTION_MOVE:
                    LOG.D(TAG,"onTouch surfaceContainer actionMove [" + this.hashCode() + "] ");

                    break;
                case MotionEvent.ACTION_UP:
                    LOG.D(TAG,"onTouch surfaceContainer actionUp [" + this.hashCode() + "] ");
                    mTouchingProgressBar = false;
                    startProgressTimer();
                    break;
            }
        }
        return false;
    }

    @Override
    public void setIsShowReplayIcon(boolean isShow) {
        this.showReplayIcon = isShow;
    }

    /**
     * The reset listener is called first, then a position is saved in state 5 or 6, before
     * onStateNormal runs. After that the surfaces are removed, audio focus and the screen-on flag
     * are dropped, and the player is released. Finally the timers are cancelled, the wifi listener
     * is unregistered and any forced pause is cleared.
     */
    @Override public void reset() {
        LOG.D(TAG,"reset  [" + this.hashCode() + "] ");
        if (mResetPlayerListener != null) {
            mResetPlayerListener.resetPlayer(this.mHolder);
        }
        if (state == 5 || state == 6) {
            long currentPosition = getCurrentPositionWhenPlaying();
            VideoUtils.saveProgress(getContext(), ZYDataSource.getCurrentUrl(), currentPosition);
        }
        cancelProgressTimer();
        onStateNormal();
        textureViewContainer.removeAllViews();
        unregisterAudioFocusListener();
        VideoUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mediaInterface != null) {
            mediaInterface.release();
        }
        cancelDismissControlViewTimer();
        unregisterWifiListener(getApplicationContext());
        setForcePause(false);
    }

    public void resetProgress() {
        // Stores 0 as the saved progress, only when a current URL exists.
        if (ZYDataSource.getCurrentUrl() != null) {
            VideoUtils.saveProgress(getContext(), ZYDataSource.getCurrentUrl(), 0L);
        }

    }

    public void resetProgressAndTime() {
        // Clears both the played and the secondary progress of the bottom bar.
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);
    }

    @Override
    public int getPlayProgress() {
        // Returns the bottom bar's percentage, or 0 before initView has found the bar.
        if (bottomProgressBar == null) {
            return 0;
        }
        return bottomProgressBar.getProgress();
    }

    @Override
    public boolean isPlaying() {
        // Without a media interface the player reports not playing.
        if (mediaInterface == null) {
            return false;
        }
        return mediaInterface.isPlaying();
    }

    public OnPlayCompleteListener playCompleteListener;

    @Override
    public void setOnPlayCompleteListener(OnPlayCompleteListener onPlayCompleteListener){
        playCompleteListener = onPlayCompleteListener;
    }

    public interface OnMuteClickLitener{
        void muteClick(View view);
    }

    public void setOnMuteClickLitener(OnMuteClickLitener muteClickListener){
        this.muteClickListener = muteClickListener;
    }

    public void setVideoDisplayType(int videoImageDisplayType) {
        // Writes the inherited display-type field named in uppercase.
        VIDEO_IMAGE_DISPLAY_TYPE = videoImageDisplayType;
    }

    /**
     * Same volume and audio-focus effect as tapping the mute icon, but the icon and listener are
     * not touched; call updateMuteIcon to refresh the icon.
     */
    public void setMute(boolean mute) {
        mMute = mute;
        setVolume(mMute ? 0.0f : 1.0f);
        if (!mMute) {
            if (state == 5 || state == 1 || state == 4
                    || state == 3 || state == 2) {
                registerAudioFocusListener();
            }
        }
    }

    public void showNetErrorView(){
        // The ViewStub is inflated only once; a non-null vcNetErrorHint marks it as done, and the
        // first call wires vvRetry and tvSetNet to onClick.
        if (vcNetErrorHint == null){
            vcNetErrorHint = (ViewStub) findViewById(R.id.vcNetErrorHint);
            netErrorHint = vcNetErrorHint.inflate();
            View netErrorChild =  netErrorHint.findViewById(R.id.vvRetry);
            netErrorChild.setOnClickListener(this);
            netErrorChild = netErrorHint.findViewById(R.id.tvSetNet);
            netErrorChild.setOnClickListener(this);
        }
        netErrorHint.setVisibility(View.VISIBLE);
    }

    /**
     * 校验是否需要提供是否使用移动网络继续播放
     */
    @Override
    public void showPhoneNetHint(){
        // When mobile-network confirmation is needed, playback pauses and every control is hidden,
        // then the hint is shown; this order matters because setAllControlsVisiblity hides the
        // hint.
        if (isCheckPhoneNet()) {
            onPlayPause();
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE);

            showConsumeView();
        }
    }

    public void showConsumeView(){
        startButton.setVisibility(View.GONE);
        // Inflated lazily once, like the network-error hint; its continue button is routed to
        // onClick.
        if (vcNotWifiHint == null){
            vcNotWifiHint = (ViewStub) findViewById(R.id.vcNotWifiHint);
            notWifiHint = vcNotWifiHint.inflate();
            TextView tv = (TextView) notWifiHint.findViewById(R.id.tvContinuePlay);
            HWRely.setHwChineseMediumFonts(tv);
            tv.setOnClickListener(this);
        }
        notWifiHint.setVisibility(View.VISIBLE);

    }

    public class DismissControlViewTimerTask extends TimerTask {

        /**
         * Runs on the dismiss Timer thread, so the view changes are posted inside
         * dissmissControlView.
         */
        @Override public void run() {
            dissmissControlView();
        }
    }

    public void dissmissControlView() {
        // The state is read on the timer thread. In states other than 0, 7 and 8 it posts a
        // runnable that hides the start button, and also the bottom bar unless screen is 2.
        if (state != 0
            && state != 8
            && state != 7) {
            post(new Runnable() {
                @Override public void run() {
                    startButton.setVisibility(View.INVISIBLE);
                    if (screen != 2) {
                        bottomProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
}
