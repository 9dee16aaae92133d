/*
 * Implements the abstract base of an embeddable video view: a FrameLayout that inflates a subclass
 * layout, builds a ZYMediaInterface backend by reflection and tracks playback through integer
 * state and screen codes. setUp stores the data source, screen mode and backend class. startVideo
 * then makes this view the static current player, creates the backend, adds the texture view,
 * keeps the screen on and listens for connectivity changes. Backend callbacks (onInfo, onError,
 * onPrepared) drive the onState* handlers, which subclasses extend to update their UI. Going
 * fullscreen moves this view into the window decor view and pushes its old container on
 * CONTAINER_LIST, so gotoScreenNormal or backPress can put it back.
 */
package com.torbedor.iReader.zyvd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.apm.applog.R;
import com.google.android.exoplayercommon.analytics.DefaultAnalyticsListener;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.MultiWindowUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.zyvd.CustomMedia.ZYMediaExo;
import com.torbedor.iReader.zyvd.util.VideoUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.Timer;

import unnamed.StatusBarHelper;

public abstract class ZYVideoBase extends FrameLayout
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    public static final String TAG = "ZYVideo";
    public static final int THRESHOLD = 80;

    /**
     * Values for screen; onMeasure keeps the width/height ratio only in SCREEN_NORMAL, while
     * fullscreen and tiny measure as a plain FrameLayout.
     */
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    public static final int SCREEN_TINY = 2;

    /**
     * Scaling modes that the static VIDEO_IMAGE_DISPLAY_TYPE may hold; that field starts at
     * VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER (0).
     */
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER = 0;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT = 1;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP = 2;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL = 3;

    public static final int VIDEO_HIDE_PHONE_NET_VIEW = 0;

    /**
     * Playback states held in state. setState maps each one to its onState* handler. STATE_IDLE is
     * the value before setUp, and STATE_PREPARED is set here only by onPrepared, so setState has
     * no case for it.
     */
    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARING_CHANGE_URL = 2;
    public static final int STATE_PREPARING_PLAYING = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_AUTO_COMPLETE = 7;
    public static final int STATE_ERROR = 8;

    public static final int STATE_DEFAULT = -1;

    /**
     * Stack of containers this view was lifted out of when going fullscreen. gotoScreenFullscreen
     * adds to the end, and gotoScreenNormal reattaches the view to getLast() and then calls pop().
     * backPress treats a non-empty list as a lifted view to restore.
     */
    public static LinkedList<ViewGroup> CONTAINER_LIST = new LinkedList<>();
    /**
     * The single active player across all instances. setCurrentZYVideoBase resets the previous one
     * before replacing it, and releaseAllVideos and clearFloatScreen set it back to null.
     */
    public static ZYVideoBase currentZYVideoBase;
    public static boolean TOOL_BAR_EXIST = true;
    /**
     * Orientations requested when entering and leaving fullscreen; checkFullScreenUi also compares
     * the activity's requested orientation against FULLSCREEN_ORIENTATION.
     */
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static boolean SAVE_PROGRESS = true;
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;
    /**
     * Read and written only by autoQuitFullscreen, which lets automatic exits happen at least 2000
     * ms apart.
     */
    public static long lastAutoFullscreenTime = 0;
    public static int ON_PLAY_PAUSE_TMP_STATE = 0;
    public static boolean mScreenDirectionChange = false;
    /**
     * State saved when buffering starts (onInfo 701) and restored when it ends (702); -1 means
     * nothing is saved. The field is static, so every instance shares it.
     */
    public static int backUpBufferState = -1;


    /**
     * Position applied once by onStatePlaying when playback starts from STATE_PREPARED; zero means
     * there is no pending seek, and the field is cleared after use.
     */
    public long seekToInAdvance = 0;

    /**
     * Both start at -1, meaning STATE_IDLE and no screen mode, until setUp assigns them.
     */
    public int state = -1;
    public int screen = -1;
    public String mPageName;

    public ZYMediaInterface mediaInterface;
    /**
     * Aspect ratio applied by onMeasure in normal screen; if either value is 0, default
     * FrameLayout measurement is used instead.
     */
    public int widthRatio = 0;
    public int heightRatio = 0;
    public int positionInList = -1;

    /**
     * Backend class that startVideo instantiates through its (ZYVideoBase) constructor; the setUp
     * overloads without a class use ZYMediaExo.
     */
    public Class mediaInterfaceClass;
    public ZYTextureView textureView;
    public ImageView startButton;
    public View netErrorHint;
    public View notWifiHint;

    /**
     * startVideo needs this source to have a non-empty urlsMap and a non-null current URL before
     * it plays anything.
     */
    public ZYDataSource ZYDataSource;
    public AudioManager mAudioManager;
    public Timer UPDATE_PROGRESS_TIMER;
    public float mDownX;
    public float mDownY;
    public boolean mChangeVolume;
    public boolean mChangePosition;
    public boolean mChangeBrightness;
    public int mGestureDownVolume;
    public long mGestureDownPosition;
    public float mGestureDownBrightness;
    public long mSeekTimePosition;
    public int mScreenWidth;
    public int mScreenHeight;

    /**
     * Context of the container the view had before going fullscreen. gotoScreenNormal uses it to
     * find the activity, so gotoScreenFullscreen must have set it first.
     */
    public Context jzvdContext;

    public boolean mTouchingProgressBar;

    /**
     * Applied to the texture view by onVideoSizeChanged, but only when nonzero.
     */
    public int videoRotation = 0;

    public boolean isNeedToastConsumeFlow = false;

    /**
     * mCheckWifi turns on the mobile-network checks in isShowPhoneNet and isCheckPhoneNet. mIsWifi
     * is the last known wifi status: registerWifiListener sets it and wifiReceiver updates it.
     */
    public boolean mCheckWifi = false;
    public boolean mIsWifi;


    public OnClickAutoScrolllistener mOnClickAutoScrolllistener;


    public Object mVideoData;

    /**
     * Last progress value the user dragged the seek bar to, recorded in onStopTrackingTouch; -1
     * until the first drag.
     */
    public int seekToManulPosition = -1;


    public OnStartPlayListener mStartPlayListener;
    public RecyclerView.ViewHolder mHolder;

    public OnResetPlayerListener mResetPlayerListener;

    public OnFullScreenListener mFullScreenListener;

    public OnClickToPlayVideoListener mOnClickToPlayVideoListener;
    public static boolean showedToastConsumeFlow = false;

    /**
     * Static, so once it is true isCheckPhoneNet returns false for every instance.
     */
    public static boolean showedConsumeFlow = false;

    public OnFullScreenShareListener mFullScreenShareListener;

    public OnStateErrorListener mStateErrorListener;

    public OnPlayingVideoInterruptedListener mOnPlayingVideoInterruptedListener;

    /**
     * Stamped with currentTimeMillis when leaving and entering fullscreen.
     */
    public long gobakFullscreenTime = 0;
    public long gotoFullscreenTime = 0;
    public OnUIStateListener mOnUIStateListener;


    /**
     * Attached to each backend that startVideo creates, so it has to be set before startVideo to
     * take effect.
     */
    public DefaultAnalyticsListener analyticsListener;

    /**
     * Layout inflated into this view by init. init runs inside the constructor, before subclass
     * field initializers have run.
     */
    public abstract int getLayoutId();

    /**
     * Called by init after the layout is inflated and the start button is wired.
     */
    public abstract void initView();

    /**
     * Called by startVideo after the backend is created and before the state moves to
     * STATE_PREPARING.
     */
    public abstract void addTextureView();

    public abstract void setIsShowCoverView(boolean mode);

    public abstract void setIsShowReplayIcon(boolean isShowReplayIcon);
    /**
     * Called on the outgoing player by setCurrentZYVideoBase and by releaseAllVideos.
     */
    public abstract void reset();

    /**
     * Called by wifiReceiver when wifi is lost while the player is preparing or playing.
     */
    public abstract void showPhoneNetHint();

    /**
     * Must return a non-null view: init sets its click listener at once, and the audio-focus
     * listener clicks it on transient focus loss.
     */
    public abstract ImageView initStartButton();

    /**
     * True only while the checks are on and the not-wifi hint view exists and is visible.
     */
    public boolean isShowPhoneNet() {
        return mCheckWifi && notWifiHint != null &&
                notWifiHint.getVisibility() == VISIBLE;
    }

    /**
     * True when a mobile-data warning is due. That needs checks on, no warning shown yet, a
     * current URL starting with neither "file" nor "/", and no wifi. For example, "/sdcard/a.mp4"
     * gives false. ZYDataSource and its current URL must be non-null.
     */
    public boolean isCheckPhoneNet() {
        return mCheckWifi && !showedConsumeFlow && !ZYDataSource.getCurrentUrl().toString().startsWith("file")
                && !ZYDataSource.getCurrentUrl().toString().startsWith("/") && !VideoUtils.isWifiConnected(getContext());
    }

    public ZYVideoBase(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end in init, so the subclass layout and views exist once construction
     * returns.
     */
    public ZYVideoBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this view, wires the start button to onClick and lets the subclass
     * find its views. It then caches the display size in pixels and puts state back to STATE_IDLE.
     */
    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        startButton = initStartButton();
        startButton.setOnClickListener(this);

        initView();

        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        state = -1;
    }

    /**
     * Every setUp overload ends in the three-argument form; the overloads without a backend class
     * pass ZYMediaExo.
     */
    public void setUp(String url, String title) {
        setUp(new ZYDataSource(url, title), SCREEN_NORMAL);
    }

    public void setUp(String url, String title, int screen) {
        setUp(new ZYDataSource(url, title), screen);
    }

    public void setUp(String url, String title, int screen, String mPageName) {
        this.mPageName = mPageName;
        setUp(new ZYDataSource(url, title), screen);

    }

    public void setUp(ZYDataSource ZYDataSource, int screen) {
        setUp(ZYDataSource, screen, ZYMediaExo.class);
    }

    public void setUp(String url, String title, int screen, Class mediaInterfaceClass) {
        setUp(new ZYDataSource(url, title), screen, mediaInterfaceClass);
    }

    /**
     * Stores source and screen, then runs onStateNormal, which sets STATE_NORMAL and releases any
     * existing backend. The backend class is stored last and is read by startVideo.
     */
    public void setUp(ZYDataSource ZYDataSource, int screen, Class mediaInterfaceClass) {
        this.ZYDataSource = ZYDataSource;
        this.screen = screen;
        onStateNormal();
        this.mediaInterfaceClass = mediaInterfaceClass;
    }

    /**
     * Plays only when the source has at least one URL and a current URL; otherwise it shows a
     * no-URL toast. setCurrentZYVideoBase runs first, so a previously active player is reset
     * before this one builds its backend.
     */
    public void startVideo() {
        if (ZYDataSource != null && !ZYDataSource.urlsMap.isEmpty() && ZYDataSource.getCurrentUrl() != null) {
            LOG.D(TAG, "startVideo [" + this.hashCode() + "] ");
            setCurrentZYVideoBase(this);
            try {
                // The backend class needs a public constructor taking a ZYVideoBase. Reflection
                // failures are only logged, and in that case mediaInterface keeps whatever value
                // it held before.
                Constructor<ZYMediaInterface> constructor = mediaInterfaceClass.getConstructor(ZYVideoBase.class);
                this.mediaInterface = constructor.newInstance(this);
            } catch (NoSuchMethodException e) {
                LOG.e(e);
            } catch (IllegalAccessException e) {
                LOG.e(e);
            } catch (InstantiationException e) {
                LOG.e(e);
            } catch (InvocationTargetException e) {
                LOG.e(e);
            }
            if (mediaInterface != null && analyticsListener != null) {
                mediaInterface.addAnalyticsListener(analyticsListener);
            }

            addTextureView();

            // Taken from the application context; registerAudioFocusListener and
            // unregisterAudioFocusListener do nothing until this is set.
            mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Keeps the screen on for the activity that hosts this view.
            VideoUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            onStatePreparing();
            // registerWifiListener records the current wifi status before listening, so
            // wifiReceiver can detect a later switch from wifi to mobile.
            registerWifiListener(getApplicationContext());
            // mHolder is passed as stored; it is null unless setViewholder was called.
            if (mStartPlayListener != null) {
                mStartPlayListener.startPlay(mHolder);
            }
        } else {
            PluginRely.showToast(getResources().getString(com.huawei.hwireader.R.string.no_url));
        }
    }

    /**
     * Reapplies fullscreen layout only when a current activity exists and requests
     * FULLSCREEN_ORIENTATION. It clears the padding and, for an ActivityBase, sets the status bar
     * mode in a posted task that runs after the current pass.
     */
    public void checkFullScreenUi() {
        if (APP.getCurrActivity() == null) {
            return;
        }
        if (APP.getCurrActivity().getRequestedOrientation() != FULLSCREEN_ORIENTATION) {
            return;
        }
        setPadding(0, 0, 0, 0);
        Activity currActivity = APP.getCurrActivity();
        if (currActivity instanceof ActivityBase) {
            final ActivityBase baseActivity = (ActivityBase) currActivity;
            post(new Runnable() {

                @Override
                public void run() {
                    baseActivity.getCoverFragmentManager().setStatusBarMode(true);
                }
            });

        }

    }

    /**
     * Moves this view from its container into the activity decor view. A fresh copy made by
     * cloneAJzvd takes its place in the container, and the container is pushed on CONTAINER_LIST
     * so gotoScreenNormal can return the view. The view must have a ViewGroup parent.
     */
    public void gotoScreenFullscreen() {
        if (mFullScreenListener != null) {
            mFullScreenListener.onFullScreen(true);
        }
        gotoFullscreenTime = System.currentTimeMillis();
        ViewGroup vg = (ViewGroup) getParent();
        // Saved for gotoScreenNormal, which finds the activity through it.
        jzvdContext = vg.getContext();
        vg = (ViewGroup) getParent();
        // The copy fills the slot this view leaves. gotoScreenNormal later empties the container
        // with removeAllViews before reattaching this view.
        vg.removeView(this);
        cloneAJzvd(vg);
        CONTAINER_LIST.add(vg);
        Activity activity = VideoUtils.scanForActivity(jzvdContext);
        if (activity != null) {
            mScreenDirectionChange = true;
            ViewGroup vp = (ViewGroup) (activity).getWindow().getDecorView();
            final FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // notch screen outside multi-window mode: pad for the status bar
            if (DiffShapeScreenUtil.hasNotchInScreen(jzvdContext) && !MultiWindowUtil.isInMultiWindowMode) {
                setBackgroundResource(R.color.black);
                setPadding(Util.getStatusBarHeight(), 0, 0, 0);
            }

            // addView throws IllegalStateException if the child still has a parent, so any
            // remaining parent is detached first.
            if (getParent() != null && (getParent() instanceof ViewGroup)) {
                ((ViewGroup) getParent()).removeView(this);
            }

            vp.addView(this, lp);

            setScreenFullscreen();

            VideoUtils.hideStatusBar(jzvdContext);
            VideoUtils.setRequestedOrientation(jzvdContext, FULLSCREEN_ORIENTATION);

            // Outside multi-window the system UI is hidden. In multi-window only the status bar
            // mode is changed, in a posted task after layout.
            if (!PluginRely.isInMultiWindowMode()) {
                VideoUtils.hideSystemUI(jzvdContext);
            } else {
                post(new Runnable() {

                    @Override
                    public void run() {
                        StatusBarHelper.setStatusBarMode(APP.getCurrActivity(), false);
                    }
                });
            }
        }
    }

    /**
     * Reverses gotoScreenFullscreen. It detaches from the decor view, clears the saved container
     * (the copy included) and reattaches this view full-size. It then pops the stack and restores
     * the status bar, NORMAL_ORIENTATION and the system UI. CONTAINER_LIST must be non-empty, or
     * getLast throws NoSuchElementException.
     */
    public void gotoScreenNormal() {
        if (mFullScreenListener != null) {
            mFullScreenListener.onFullScreen(false);
        }
        gobakFullscreenTime = System.currentTimeMillis();
        //退出fullscreen
        Activity activity = VideoUtils.scanForActivity(jzvdContext);
        if (activity != null && activity.getWindow() != null) {
            ViewGroup vp = (ViewGroup) (activity).getWindow().getDecorView();
            if (vp != null) {
                vp.removeView(this);
            }
        }
        // Undoes the black background and status-bar padding that fullscreen may have applied.
        setBackgroundResource(com.huawei.hwireader.R.color.transparent);
        setPadding(0, 0, 0, 0);
        CONTAINER_LIST.getLast().removeAllViews();
        if (getParent() != null && (getParent() instanceof ViewGroup)) {
            ((ViewGroup) getParent()).removeView(this);
        }
        CONTAINER_LIST.getLast().addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        CONTAINER_LIST.pop();
        setScreenNormal();

        VideoUtils.showStatusBar(jzvdContext);
        VideoUtils.setRequestedOrientation(jzvdContext, NORMAL_ORIENTATION);
        VideoUtils.showSystemUI(jzvdContext);
    }

    /**
     * Hook called on entering playing or pause and after a seek-bar drag; it is empty here.
     */
    public void startProgressTimer() {

    }

    /**
     * Sends a state code to its handler. Codes with no case, such as STATE_IDLE or STATE_PREPARED,
     * are ignored and leave state unchanged.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_NORMAL:
                onStateNormal();
                break;
            case STATE_PREPARING:
                onStatePreparing();
                break;
            case STATE_PREPARING_CHANGE_URL:
                onStatePreparingChangeUrl();
                break;
            case STATE_PREPARING_PLAYING:
                onStatePreparingPlaying();
                break;
            case STATE_PLAYING:
                onStatePlaying();
                break;
            case STATE_PAUSE:
                onStatePause();
                break;
            case STATE_AUTO_COMPLETE:
                onStateAutoComplete();
                break;
            case STATE_ERROR:
                onStateError();
                break;
            default:
                break;
        }
    }

    /**
     * Releases the backend if there is one; the mediaInterface reference itself stays set.
     */
    public void onStateNormal() {
        LOG.D(TAG, "onStateNormal  [" + this.hashCode() + "] ");
        state = STATE_NORMAL;
        if (mediaInterface != null) {
            mediaInterface.release();
        }
    }

    public void onStatePreparing() {
        LOG.D(TAG, "onStatePreparing  [" + this.hashCode() + "] ");
        state = STATE_PREPARING;
    }

    /**
     * Releases the current player through releaseAllVideos, which resets currentZYVideoBase
     * (possibly this view), then starts again from the current source. When startVideo succeeds,
     * its onStatePreparing replaces the value set here with STATE_PREPARING.
     */
    public void onStatePreparingChangeUrl() {
        LOG.D(TAG, "onStatePreparingChangeUrl  [" + this.hashCode() + "] ");
        state = STATE_PREPARING_CHANGE_URL;
        releaseAllVideos();
        startVideo();

    }

    public void onStatePreparingPlaying() {
        LOG.D(TAG, "onStatePreparingPlaying  [" + this.hashCode() + "] ");
        state = STATE_PREPARING_PLAYING;
    }

    /**
     * A pending seekToInAdvance is applied only on the move out of STATE_PREPARED, not when
     * resuming from pause.
     */
    public void onStatePlaying() {
        LOG.D(TAG, "onStatePlaying  [" + this.hashCode() + "] ");

        if (state == STATE_PREPARED && seekToInAdvance != 0) {
            mediaInterface.seekTo(seekToInAdvance);
            seekToInAdvance = 0;
        }
        state = STATE_PLAYING;
        startProgressTimer();
    }

    public void onStatePause() {
        LOG.D(TAG, "onStatePause  [" + this.hashCode() + "] ");
        state = STATE_PAUSE;
        this.startProgressTimer();
        // Reports progress to the interrupted-playback listener, if one is set.
        playingVideoInterrupted();
    }

    public void onStateError() {
        LOG.D(TAG, "onStateError  [" + this.hashCode() + "] ");
        state = STATE_ERROR;
        if (mStateErrorListener != null) {
            mStateErrorListener.onStateError();
        }

    }

    /**
     * Only logs; state is left unchanged here.
     */
    public void onStateAutoComplete() {
        LOG.D(TAG, "onStateAutoComplete  [" + this.hashCode() + "] ");

    }

    /**
     * Maps backend info codes onto states. Code 3 moves to playing only from STATE_PREPARED or
     * STATE_PREPARING_CHANGE_URL. Code 701 saves the state and enters STATE_PREPARING_PLAYING, and
     * 702 restores it through setState and clears the backup. Example: playing (5), then 701 saves
     * 5 and sets 3, then 702 calls onStatePlaying and resets the backup to -1. A saved
     * STATE_PREPARED has no setState case, so state would stay STATE_PREPARING_PLAYING.
     */
    public void onInfo(int what, int extra) {
        LOG.D(TAG, "onInfo what - " + what + " extra - " + extra);
        if (what == 3) {
            LOG.D(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
            if (state == STATE_PREPARED || state == STATE_PREPARING_CHANGE_URL) {
                this.onStatePlaying();
            }
        } else if (what == 701) {
            LOG.D(TAG, "MEDIA_INFO_BUFFERING_START");

            backUpBufferState = state;

            setState(STATE_PREPARING_PLAYING);

        } else if (what == 702) {
            LOG.D(TAG, "MEDIA_INFO_BUFFERING_END");
            if (backUpBufferState != -1) {

                setState(backUpBufferState);

                backUpBufferState = -1;
            }
        }
    }

    /**
     * Errors whose what or extra equals any of the listed codes are ignored. Otherwise, when
     * getNetType returns -1, the position is saved for the current URL. This happens before
     * onStateError because getCurrentPosition returns 0 once state is STATE_ERROR. The backend is
     * then released, so mediaInterface must be non-null.
     */
    public void onError(int what, int extra) {
        LOG.D(TAG, "onError " + what + " - " + extra + " [" + this.hashCode() + "] ");
        if (what != 38 && extra != -38 && what != -38 && extra != 38 && extra != -19) {
            if (-1 == PluginRely.getNetType()) {
                long position = getCurrentPosition();
                VideoUtils.saveProgress(getContext(), ZYDataSource.getCurrentUrl(), position);
            }
            onStateError();

            mediaInterface.release();
        }
    }

    /**
     * Only records STATE_PREPARED; onInfo moves the view to playing when rendering starts.
     */
    public void onPrepared() {
        state = STATE_PREPARED;
    }

    public void onCompletion() {
    }

    public void onSeekComplete() {
    }

    /**
     * In normal screen with both ratios set, the height comes from the width. Example: width 1080
     * at 16:9 gives 1080f*9/16 = 607.5, truncated to 607. Only the first child, which must exist,
     * is measured exactly to that size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (screen == SCREEN_FULLSCREEN || screen == SCREEN_TINY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // in normal screen, keep the given width/height ratio
        if (widthRatio != 0 && heightRatio != 0) {
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            int specHeight = (int) ((float) specWidth * heightRatio / widthRatio);
            setMeasuredDimension(specWidth, specHeight);
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.EXACTLY);
            getChildAt(0).measure(childWidthMeasureSpec, childHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LOG.D(TAG, "bottomProgress onStartTrackingTouch [" + this.hashCode() + "] ");
        ViewParent vpdown = getParent();
        while (vpdown != null) {
            vpdown.requestDisallowInterceptTouchEvent(true);
            vpdown = vpdown.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LOG.D(TAG, "bottomProgress onStopTrackingTouch [" + this.hashCode() + "] ");
        startProgressTimer();
        ViewParent vpup = getParent();
        while (vpup != null) {
            vpup.requestDisallowInterceptTouchEvent(false);
            vpup = vpup.getParent();
        }
        // Seeks only while playing or paused; in any other state the drag changes nothing in
        // playback.
        if (state != STATE_PLAYING &&
                state != STATE_PAUSE) return;

        // Treats progress as a percentage of 100. Example: progress 25 with a 200000 ms duration
        // seeks to 50000 ms. The int times long product is computed as a long.
        long time = seekBar.getProgress() * getDuration() / 100;
        seekToManulPosition = seekBar.getProgress();
        mediaInterface.seekTo(time);
        LOG.D(TAG, "seekTo " + time + " [" + this.hashCode() + "] ");

    }

    /**
     * Codes other than the three screen modes are ignored.
     */
    public void setScreen(int screen) {
        switch (screen) {
            case SCREEN_NORMAL:
                setScreenNormal();
                break;
            case SCREEN_FULLSCREEN:
                setScreenFullscreen();
                break;
            case SCREEN_TINY:
                setScreenTiny();
                break;
            default:
                break;
        }
    }

    public void setScreenNormal() {
        screen = SCREEN_NORMAL;
    }

    public void setScreenFullscreen() {
        screen = SCREEN_FULLSCREEN;
    }

    public void setScreenTiny() {
        screen = SCREEN_TINY;
    }

    /**
     * Pauses only from STATE_PLAYING and only when a backend exists.
     */
    public void onPlayPause() {
        if (state != STATE_PLAYING) {
            return;
        }
        if (mediaInterface != null) {
            LOG.D(TAG, "pauseVideo [" + this.hashCode() + "] ");
            mediaInterface.pause();
            onStatePause();
        }
    }

    /**
     * Resumes the existing backend without checking state and does not reload the source; state is
     * then set to playing.
     */
    public void onPlayRePlay() {
        if (mediaInterface != null) {
            LOG.D(TAG, "rePlayVideo [" + this.hashCode() + "] ");

            mediaInterface.start();
            onStatePlaying();
            if (mStartPlayListener != null) {
                mStartPlayListener.startPlay(mHolder);
            }
        }
    }

    /**
     * Applies the same volume to the left and right channels.
     */
    public void setVolume(float volume) {
        if (mediaInterface != null) {
            LOG.D(TAG, "setVolume [" + this.hashCode() + "] ");
            mediaInterface.setVolume(volume, volume);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public boolean isCheckWifi() {
        return mCheckWifi;
    }

    public void setCheckWifi(boolean checkWifi) {
        this.mCheckWifi = checkWifi;
    }

    /**
     * Empty hooks for subclass dialogs and hints; this class calls none of them.
     */
    public void showProgressDialog(float deltaX,
                                   String seekTime, long seekTimePosition,
                                   String totalTime, long totalTimeDuration) {
    }

    public void dismissProgressDialog() {

    }

    public void showVolumeDialog(float deltaY, int volumePercent) {
    }

    public void showWifiDialog() {
    }

    public void hideFlowHint() {
    }

    public void dismissVolumeDialog() {

    }

    public void showBrightnessDialog(int brightnessPercent) {
    }

    public void dismissBrightnessDialog() {

    }

    public void setBufferProgress(int bufferProgress) {

    }

    /**
     * Nothing happens while textureView is null. Otherwise the rotation is applied only when
     * nonzero, and then the video size is passed on.
     */
    public void onVideoSizeChanged(int width, int height) {
        LOG.D(TAG, "onVideoSizeChanged  [" + this.hashCode() + "] ");
        if (textureView != null) {
            if (videoRotation != 0) {
                textureView.setRotation(videoRotation);
            }
            textureView.setVideoSize(width, height);
        }
    }

    /**
     * Leaves a non-normal screen mode that has no entry in CONTAINER_LIST, such as a player from
     * startFullscreenDirectly. It restores the system UI and orientation, removes the view from
     * the decor view, releases the backend and clears the current player without calling reset().
     */
    public void clearFloatScreen() {
        if (mFullScreenListener != null) {
            mFullScreenListener.onFullScreen(false);
        }
        VideoUtils.showStatusBar(getContext());
        VideoUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        VideoUtils.showSystemUI(getContext());

        ViewGroup vp = (ViewGroup) (VideoUtils.scanForActivity(getContext())).getWindow().getDecorView();
        vp.removeView(this);
        if (mediaInterface != null) {
            mediaInterface.release();
        }

        currentZYVideoBase = null;
    }

    /**
     * Returns true when it has handled the back press. A non-empty CONTAINER_LIST restores a view
     * lifted by gotoScreenFullscreen. An empty list with a current player not in SCREEN_NORMAL
     * tears that player down. Otherwise it returns false, so the caller handles back itself.
     */
    public static boolean backPress() {
        LOG.D(TAG, "backPress");
        mScreenDirectionChange = true;
        if (CONTAINER_LIST.size() != 0 && currentZYVideoBase != null) {
            LOG.D(TAG, "屏幕变化: gotoScreenNormal");
            currentZYVideoBase.gotoScreenNormal();
            return true;
        } else if (CONTAINER_LIST.size() == 0 && currentZYVideoBase != null && currentZYVideoBase.screen != SCREEN_NORMAL) {
            currentZYVideoBase.clearFloatScreen();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets and forgets the current player; does nothing but clear the flag when there is none.
     */
    public static void releaseAllVideos() {
        LOG.D(TAG, "releaseAllVideos");
        mScreenDirectionChange = false;
        if (currentZYVideoBase != null) {
            currentZYVideoBase.reset();
            currentZYVideoBase = null;
        }
    }

    /**
     * Shared by all instances. Permanent loss releases the current player. Transient loss while
     * playing simulates a tap on its start button, logging any IllegalStateException. Gaining
     * focus does nothing.
     */
    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    releaseAllVideos();
                    LOG.D(TAG, "AUDIOFOCUS_LOSS [" + this.hashCode() + "]");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (currentZYVideoBase != null && currentZYVideoBase.state == STATE_PLAYING) {
                        try {
                            currentZYVideoBase.startButton.performClick();
                        } catch (IllegalStateException e) {
                            LOG.e(e);
                        }
                    }
                    LOG.D(TAG, "AUDIOFOCUS_LOSS_TRANSIENT [" + this.hashCode() + "]");
                    break;
            }
        }
    };

    /**
     * Requests transient focus on the music stream; does nothing until startVideo has set
     * mAudioManager.
     */
    public void registerAudioFocusListener() {
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void unregisterAudioFocusListener() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }


    /**
     * Also wipes every position stored by VideoUtils.saveProgress.
     */
    public static void releaseAllVideosAndClearAllSavedProgress() {
        releaseAllVideos();
        VideoUtils.clearAllSavedProgress();
    }


    /**
     * Prefers the application context and falls back to the view context when that is null.
     * unregisterWifiListener should get the same context as registerWifiListener. Otherwise
     * unregisterReceiver throws IllegalArgumentException, which is logged.
     */
    public Context getApplicationContext() {
        Context context = getContext();
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                return appContext;
            }
        }
        return context;
    }


    /**
     * On each connectivity change, shows the mobile-network hint when all of these hold: the last
     * known status was wifi, wifi is now gone, the player is preparing or playing (not paused) and
     * getNetType is not -1. The stored flag is updated only when getNetType is not -1. So a
     * reading of -1 keeps the old value, and a later mobile connection still counts as leaving
     * wifi.
     */
    public BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                boolean currentIsWifi = VideoUtils.isWifiConnected(context);

                if (getIsWifi(ZYVideoBase.this) && !currentIsWifi) {
                    if (state == ZYVideoBase.STATE_PLAYING || state == ZYVideoBase.STATE_PREPARING ||
                            state == ZYVideoBase.STATE_PREPARED || state == ZYVideoBase.STATE_PREPARING_PLAYING ||
                            state == ZYVideoBase.STATE_PREPARING_CHANGE_URL) {

                        if (-1 != PluginRely.getNetType()) {
                            showPhoneNetHint();
                        }
                    }
                }
                if (-1 != PluginRely.getNetType()) {
                    setIsWifi(ZYVideoBase.this, currentIsWifi);
                }

            }
        }
    };

    public static boolean getIsWifi(ZYVideoBase zyVideoBase) {
        return zyVideoBase.mIsWifi;
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setIsWifi(ZYVideoBase zyVideoBase, boolean b) {
        return zyVideoBase.mIsWifi = b;
    }

    /**
     * Takes a snapshot of the wifi status before registering, so the first broadcast is compared
     * against it.
     */
    public void registerWifiListener(Context context) {
        if (context == null) {
            return;
        }
        mIsWifi = VideoUtils.isWifiConnected(context);
        LOG.D("netChange/////", "registerWifiListener///mIsWifi///" + mIsWifi);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(wifiReceiver, filter);
    }

    public void unregisterWifiListener(Context context) {
        LOG.D("netChange//////////", "unregisterWifiListener");
        if (context == null) {
            return;
        }

        // An IllegalArgumentException for a receiver not registered with this context is logged,
        // so a second call just logs.
        try {
            context.unregisterReceiver(wifiReceiver);
        } catch (IllegalArgumentException e) {
            LOG.e(e);
        }

    }

    /**
     * Resets the previous current player even when it is the same view being set again, as happens
     * when startVideo runs twice on one view.
     */
    public static void setCurrentZYVideoBase(ZYVideoBase zyVideoBase) {

        if (currentZYVideoBase != null) {
            currentZYVideoBase.reset();
        }
        currentZYVideoBase = zyVideoBase;
    }

    /**
     * Goes fullscreen from normal screen only while playing or paused and some player is current.
     * x > 0 requests landscape and anything else reverse landscape. gotoScreenFullscreen then
     * requests FULLSCREEN_ORIENTATION.
     */
    public void autoFullscreen(float x) {
        if (currentZYVideoBase != null &&
                (state == STATE_PLAYING ||
                        state == STATE_PAUSE) &&
                screen != SCREEN_FULLSCREEN &&
                screen != SCREEN_TINY) {

            if (x > 0) {
                VideoUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                VideoUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }

            gotoScreenFullscreen();
        }
    }

    /**
     * Builds a new instance of this view's runtime class through its public (Context) constructor
     * and gives it the same id. It adds the instance to the container and sets it up in
     * SCREEN_NORMAL with a copy of the data source and the same backend class. Reflection failures
     * are logged and leave the container without the copy.
     */
    public void cloneAJzvd(ViewGroup viewGroup) {
        try {
            Constructor<ZYVideoBase> constructor = (Constructor<ZYVideoBase>) ZYVideoBase.this.getClass().getConstructor(Context.class);
            ZYVideoBase ZYVideo = constructor.newInstance(getContext());
            ZYVideo.setId(getId());
            viewGroup.addView(ZYVideo);
            ZYVideo.setUp(ZYDataSource.cloneMe(), SCREEN_NORMAL, mediaInterfaceClass);

        } catch (IllegalAccessException e) {
            LOG.e(e);
        } catch (InstantiationException e) {
            LOG.e(e);
        } catch (InvocationTargetException e) {
            LOG.e(e);
        } catch (NoSuchMethodException e) {
            LOG.e(e);
        }
    }

    /**
     * Exits fullscreen through backPress only while playing in fullscreen and more than 2000 ms
     * after the previous automatic exit. Example: one exit at 10000 ms, then a call at 11500 ms
     * does nothing, while a call at 12500 ms exits.
     */
    public void autoQuitFullscreen() {
        if ((System.currentTimeMillis() - lastAutoFullscreenTime) > 2000
                && state == STATE_PLAYING && screen == SCREEN_FULLSCREEN) {
            lastAutoFullscreenTime = System.currentTimeMillis();
            backPress();
        }
    }

    /**
     * Creates a player of the given class directly in the decor view, without a CONTAINER_LIST
     * entry, so backPress later exits it through clearFloatScreen. The class needs a public
     * (Context) constructor; failures are logged.
     */
    public static void startFullscreenDirectly(Context context, Class _class, ZYDataSource ZYDataSource) {
        VideoUtils.hideStatusBar(context);
        VideoUtils.setRequestedOrientation(context, FULLSCREEN_ORIENTATION);
        VideoUtils.hideSystemUI(context);

        ViewGroup vp = (ViewGroup) (VideoUtils.scanForActivity(context)).getWindow().getDecorView();
        try {
            Constructor<ZYVideoBase> constructor = _class.getConstructor(Context.class);
            final ZYVideoBase ZYVideo = constructor.newInstance(context);
            vp.addView(ZYVideo, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ZYVideo.setUp(ZYDataSource, SCREEN_FULLSCREEN);
            ZYVideo.startVideo();

        } catch (InstantiationException e) {
            LOG.e(e);
        } catch (Exception e) {
            LOG.e(e);
        }
    }


    public abstract void setOnPlayCompleteListener(OnPlayCompleteListener onPlayCompleteListener);

    public interface OnPlayCompleteListener {
        void OnPlayComplete(RecyclerView.ViewHolder viewHolder);
    }

    public interface OnClickAutoScrolllistener {
        void AutoScroll(RecyclerView.ViewHolder viewHolder);
    }


    @Deprecated
    public void setOnClickAutoScrolllistener(OnClickAutoScrolllistener onClickAutoScrolllistener) {
        mOnClickAutoScrolllistener = onClickAutoScrolllistener;
    }

    /**
     * Holder that startVideo and onPlayRePlay pass to the start-play listener.
     */
    public RecyclerView.ViewHolder getViewholder() {
        return mHolder;
    }

    public void setViewholder(RecyclerView.ViewHolder holder) {
        this.mHolder = holder;
    }

    public interface OnResetPlayerListener {
        void resetPlayer(RecyclerView.ViewHolder viewHolder);
    }

    public void setOnResetPlayerListener(OnResetPlayerListener listener) {
        this.mResetPlayerListener = listener;
    }

    public interface OnStartPlayListener {
        void startPlay(RecyclerView.ViewHolder viewHolder);
    }

    public void setOnStartPlayListener(OnStartPlayListener listener) {
        this.mStartPlayListener = listener;
    }

    public void setOnClickToPlayVideoListener(OnClickToPlayVideoListener onClickToPlayVideoListener) {
        mOnClickToPlayVideoListener = onClickToPlayVideoListener;
    }

    public interface OnClickToPlayVideoListener {
        void clickToPlay(RecyclerView.ViewHolder viewHolder);
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        this.mFullScreenListener = listener;
    }

    public interface OnFullScreenListener {
        void onFullScreen(boolean fullscreen);
    }

    public void setOnFullScreenShareListener(OnFullScreenShareListener listener) {
        this.mFullScreenShareListener = listener;
    }

    public interface OnFullScreenShareListener {
        void fullScreenShare(RecyclerView.ViewHolder viewHolder);
    }

    public interface OnStateErrorListener {
        void onStateError();
    }

    public void setOnStateErrorListener(OnStateErrorListener stateErrorListener) {
        this.mStateErrorListener = stateErrorListener;
    }

    public interface OnPlayingVideoInterruptedListener {
        void playingVideoInterrupted(int position, int duration, Object videoData);
    }

    public void setOnPlayingVideoInterruptedListener(OnPlayingVideoInterruptedListener listener) {
        this.mOnPlayingVideoInterruptedListener = listener;
    }

    public void addAnalyticsListener(DefaultAnalyticsListener listener) {
        analyticsListener = listener;
    }

    /**
     * Turns percent progress into seconds: duration in ms times progress, divided by 100 and then
     * by 1000, truncated. Example: 200000 ms at 25 gives 50. The percent goes in the listener's
     * first argument and the seconds in the second, along with mVideoData.
     */
    public void playingVideoInterrupted() {
        if (mOnPlayingVideoInterruptedListener != null) {
            int progress = getPlayProgress();
            long duration = getDuration();
            int currPosition = (int) (duration * progress / 100.0 / 1000.0);
            mOnPlayingVideoInterruptedListener.playingVideoInterrupted(progress, currPosition, mVideoData);
        }
    }

    /**
     * Returns 0 here; playingVideoInterrupted treats the value as a percentage, so subclasses
     * supply the real figure.
     */
    public int getPlayProgress() {
        return 0;
    }

    /**
     * Asks the backend for its duration and returns 0 on IllegalStateException; a backend must
     * exist.
     */
    public long getDuration() {
        try {
            return mediaInterface.getDuration();
        } catch (IllegalStateException e) {
            LOG.e(e);
        }
        return 0;
    }

    /**
     * Reads the backend only while playing, paused, preparing-playing or preparing. Any other
     * state, or an IllegalStateException, gives 0.
     */
    public long getCurrentPosition() {
        long position = 0;
        if (state == STATE_PLAYING || state == STATE_PAUSE || state == STATE_PREPARING_PLAYING || state == STATE_PREPARING) {
            try {
                position = mediaInterface.getCurrentPosition();
            } catch (IllegalStateException e) {
                LOG.e(e);
                return 0;
            }
        }
        return position;
    }

    /**
     * Same as getCurrentPosition but also returns 0 in STATE_PREPARING.
     */
    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        if (state == STATE_PLAYING || state == STATE_PAUSE || state == STATE_PREPARING_PLAYING) {
            try {
                position = mediaInterface.getCurrentPosition();
            } catch (IllegalStateException e) {
                LOG.e(e);
                return 0;
            }
        }
        return position;
    }

    public interface OnUIStateListener {
        void onUIState(int state);
    }

    public void setOnUIStateListener(OnUIStateListener listener) {
        this.mOnUIStateListener = listener;
    }

    public Object getVideoData() {
        return mVideoData;
    }

    public void setVideoData(Object videoData) {
        mVideoData = videoData;
    }


    /**
     * Asks the backend; false when none has been created.
     */
    public boolean isPlaying() {
        if (null != mediaInterface) {
            return mediaInterface.isPlaying();
        }
        return false;
    }

}
