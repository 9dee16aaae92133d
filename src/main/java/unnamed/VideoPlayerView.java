/*
 * Embeds a video player over a given parent view at a fixed rectangle, with a popup control bar,
 * pinch and button switching between that rectangle and full screen, and handling for audio focus
 * and headset unplugging. Playback starts in showVideo, which may ask for confirmation on a
 * network path, then prepareAndPlay, which routes the path through a local proxy, builds the inner
 * and outer layouts once and wires the MediaView listeners. The controller and its popup are
 * created lazily by buildVideoController, and only once the video view is shown. A main-looper
 * Handler carries two messages: one dismisses the popup, the other re-posts itself every 100 ms to
 * refresh the played time in full screen. enterFullVideo and exitFullVideo resize the layouts,
 * flip the controller's full flag and start or stop the orientation listener, and stopVideo
 * detaches everything and reports onPlayExit.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.IreaderVideoControler;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.iReader.ui.extension.view.MediaView;
import com.torbedor.iReader.ui.extension.view.MediaView.VideoShowHideListener;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

public class VideoPlayerView {

    /**
     * Handler message codes: MSG_HIDE_CONTROLLER dismisses the popup, MSG_UPDATE_PROGRESS drives
     * the self-repeating 100 ms progress loop in the handler callback.
     */
    public static final int     MSG_HIDE_CONTROLLER     = 1;
    public static final int     MSG_UPDATE_PROGRESS     = 2;
    /**
     * Delay in milliseconds before the control popup hides by itself; hideVideoControler uses this
     * value for any positive time argument.
     */
    public static final int     HIDE_DELAY_MS           = 5000;

    /**
     * Progress overlay laid over the video on the first prepareAndPlay; loadingShown is true while
     * it is visible, and during that time a tap on the player does not open the controls.
     */
    public View                 loadingView;
    public boolean              loadingShown;

    /**
     * Container that receives outerLayout; stopVideo removes outerLayout from it again.
     */
    public ViewGroup            parentView;

    public Activity             activity;
    public BaseBook             mediaSource;
    /**
     * Copy of the rectangle the inline player occupies; its width sizes the popup and innerLayout,
     * and its left and top become innerLayout's margins inside outerLayout.
     */
    public Rect                 playerBounds;
    public MediaView            videoView               = null;
    public Handler              handler;
    /**
     * Created by buildVideoController and stays null until the video view is shown, so users
     * either check it for null or call that method first.
     */
    public IreaderVideoControler videoControler          = null;
    /**
     * Created in the same step as videoControler, so whenever videoControler is non-null this
     * popup is too.
     */
    public PopupWindow          controllerPopup         = null;
    public AudioManager         audioManager;
    /**
     * Listener passed to every requestAudioFocus and abandonAudioFocus call; the same instance
     * must be used for both so focus is released.
     */
    public AudioFocusHandler    audioFocusHandler;
    /**
     * Optional callbacks for start, pause and exit; null is allowed and every call site checks it.
     */
    public PlayStateListener    playListener;
    // 0 竖屏，1 横屏，-1 未确定
    public int                  orientationState        = -1;
    /**
     * Distance in pixels (30 dp) by which the popup is placed above the bottom of the player
     * rectangle or of the full-screen layout.
     */
    public int                  controlsMargin          = Util.dipToPixel(APP.getAppContext(), 30);
    /**
     * outerLayout is attached to parentView and holds innerLayout; innerLayout holds the video and
     * the loading view, and its layout params switch between the bounds rectangle and the full
     * parent size.
     */
    public RelativeLayout       innerLayout             = null;
    public RelativeLayout       outerLayout             = null;
    /**
     * Set to false right after the headset receiver is registered, so the first
     * ACTION_HEADSET_PLUG broadcast, which reports the current sticky state, is skipped instead of
     * pausing.
     */
    public boolean              pausedByHeadset         = false;
    public OrientationEventListener orientationListener;
    /**
     * Pinch state shared between touch events: touchDistance is the pointer spread at the second
     * touch, gestureActive marks that a pinch was armed.
     */
    public boolean              gestureActive        = false;
    public float                touchDistance;
    /**
     * Music stream volume saved before ducking; -1 means there is nothing to restore.
     */
    public int                  savedVolume             = -1;
    /**
     * Built once on the first onShow and reused; registered on every show and unregistered on
     * every hide.
     */
    public BroadcastReceiver    headsetReceiver             = null;
    public AdVideoCacheServer proxySource;
    public LocalProxyServer proxyServer;

    /**
     * Only builds objects; nothing is attached to the view tree until prepareAndPlay, and the
     * bounds are copied so later changes to the caller's Rect do not move the player.
     */
    public VideoPlayerView(Activity activity, BaseBook mediaSource, ViewGroup parentView, Rect bounds) {
        this.activity = activity;
        this.mediaSource = mediaSource;
        this.parentView = parentView;
        this.playerBounds = new Rect(bounds);
        audioManager = (AudioManager) APP.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        audioFocusHandler = new AudioFocusHandler();

        outerLayout = new RelativeLayout(this.activity);
        innerLayout = new RelativeLayout(this.activity);
        innerLayout.setBackgroundColor(Color.BLACK);
        videoView = new MediaView(this.activity);

        // Runs on the activity's main looper so the hide and progress messages touch views on the
        // UI thread; returning false lets the Handler fall through to its own handleMessage, which
        // does nothing.
        handler = new Handler(this.activity.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_HIDE_CONTROLLER:
                        if (isPopupShowing()) {
                            controllerPopup.dismiss();
                        }
                        break;
                    case MSG_UPDATE_PROGRESS:
                        // The loop keeps re-posting itself every 100 ms while the video view is
                        // shown but only refreshes time and seek bar in full screen; once isPlay()
                        // is false the loop ends and has to be restarted by sending the message
                        // again.
                        if (isPlay()) {
                            if (!isFull()) {
                                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 100);
                            } else {
                                refreshPlayedTime();
                                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 100);
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    private boolean isPopupShowing() {
        return controllerPopup != null && controllerPopup.isShowing();
    }

    @SuppressLint("DefaultLocale")
    private void buildVideoController() {
        // Builds only once: it returns early when a controller exists or when the video view is
        // missing or not shown, so callers must still check videoControler afterwards.
        if (videoControler != null || videoView == null || !videoView.isShown()) {
            return;
        }
        videoControler = new IreaderVideoControler(activity);

        // seek bar
        final int duration = videoView.getDuration();
        videoControler.videoSeekbar.setMax(duration);
        videoControler.videoSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                // Seeking happens only when the drag ends; the auto-hide and progress loop stopped
                // in onStartTrackingTouch are restarted here.
                videoView.seekTo(s.getProgress());
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
                handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
                // While dragging, both the pending hide and the progress loop are removed so the
                // loop does not move the thumb under the finger and the bar stays visible.
                handler.removeMessages(MSG_HIDE_CONTROLLER);
                handler.removeMessages(MSG_UPDATE_PROGRESS);
            }

            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
            }
        });
        videoControler.videoSeekbar.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // set the duration time
        int totalSeconds = duration / 1000;
        int totalMins = totalSeconds / 60;
        int hours = totalMins / 60;
        int seconds = totalSeconds % 60;
        int mins = totalMins % 60;
        if (hours == 0) {
            videoControler.setDurationTime(String.format("%02d:%02d", mins, seconds));
        } else {
            videoControler.setDurationTime(String.format("%02d:%02d:%02d", hours, mins, seconds));
        }
        videoControler.setIsFull(false);

        videoControler.videoPlayButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles play and pause; resuming goes through beginPlayback so audio focus is
                // requested again, and every tap re-arms the auto-hide.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoControler.videoPlayButton.setImageResource(R.drawable.book_video_controler_play);
                } else {
                    beginPlayback();
                }
                hideVideoControler(HIDE_DELAY_MS);
            }
        });
        videoControler.videoFixButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The controller's full flag decides the direction, so it must be kept in step by
                // enterFullVideo, exitFullVideo and stopVideo.
                Boolean full = videoControler.getIsFull();
                if (full) {
                    exitFullVideo();
                } else {
                    enterFullVideo();
                }
            }
        });
        // Matches the button icon to the current playback state when the controller is first
        // built.
        if (videoView.isPlaying()) {
            videoControler.videoPlayButton.setImageResource(R.drawable.book_video_controler_pause);
        } else {
            videoControler.videoPlayButton.setImageResource(R.drawable.book_video_controler_play);
        }
        // Sized to the inline player width; showVideoControler sets the width again each time it
        // shows the popup.
        controllerPopup = new PopupWindow(videoControler, playerBounds.right - playerBounds.left, LayoutParams.WRAP_CONTENT);
    }

    /**
     * OrientationEventListener监听屏幕旋转控制 视频横竖屏
     */
    private final void startOrientationListener() {
        // The listener is created once; on later calls, if the last sensed state was landscape and
        // the player is full screen, landscape is requested at once instead of waiting for the
        // next sensor change.
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(activity) {

                @Override
                public void onOrientationChanged(int orientation) {
                    // Sensor events are ignored until the video is shown and the controller
                    // exists.
                    if (videoView == null || !videoView.isShown() || videoControler == null) {
                        return;
                    }
                    // The unknown reading -1 stays -1 after % 360 and matches neither branch, so a
                    // device lying flat changes nothing.
                    orientation = orientation % 360;
                    // Within 45 degrees of upright or upside down counts as portrait: 30 or 200
                    // gives portrait, 90 or 270 gives landscape. A request is made only when the
                    // state flips, and only while the player is full screen.
                    if (orientation >= 0 && orientation <= 45 || orientation >= 315 || orientation >= 135 && orientation <= 225) {
                        if (orientationState == 1 || orientationState == -1) {
                            orientationState = 0;
                            if (videoControler.getIsFull()) {
                                // Activity_BookBrowser_TXT receives the request through
                                // setRequestedOrientationBySuper; any other activity gets the
                                // plain setRequestedOrientation.
                                if (activity instanceof Activity_BookBrowser_TXT) {
                                    ((Activity_BookBrowser_TXT) activity).setRequestedOrientationBySuper(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                } else {
                                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                }
                            }
                        }
                    } else if ((orientation > 225 && orientation < 315) || (orientation > 45 && orientation < 135)) {
                        if (orientationState == 0 || orientationState == -1) {
                            orientationState = 1;
                            if (videoControler.getIsFull()) {
                                if (activity instanceof Activity_BookBrowser_TXT) {
                                    ((Activity_BookBrowser_TXT) activity).setRequestedOrientationBySuper(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                } else {
                                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                }
                            }
                        }
                    }
                }
            };
        } else {
            if (orientationState == 1) {
                if (videoView == null || !videoView.isShown() || videoControler == null) {
                    return;
                }
                if (videoControler.getIsFull()) {
                    if (activity instanceof Activity_BookBrowser_TXT) {
                        ((Activity_BookBrowser_TXT) activity).setRequestedOrientationBySuper(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                }
            }
        }
        // Enabling the listener also starts the progress loop, which is how full screen gets its
        // played-time updates.
        orientationListener.enable();
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    /**
     * 停止重力感应控制，重置方向状态
     */
    private final void disableOrientationListener() {
        // Resets the state to portrait (0) rather than undetermined, and ends the progress loop;
        // the listener object is kept for the next enable.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationState = 0;
        handler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * 开始播放视频，并重置控制栏控件
     */
    private void beginPlayback() {
        if (videoView == null || !videoView.isShown()) {
            return;
        }
        // Focus is requested on every resume; if it is not granted a toast is shown and the video
        // stays paused.
        int audioFocusResult = (audioManager.requestAudioFocus(audioFocusHandler, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN));
        if (audioFocusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            APP.showToast(R.string.book_video_trun_off_other);
            return;
        }
        videoView.start();
        // Relies on the controller existing, which holds when this is reached from its own play
        // button.
        videoControler.videoPlayButton.setImageResource(R.drawable.book_video_controler_pause);
    }

    /**
     * Called from every prepareAndPlay, so each call replaces the previous touch, click and
     * show/hide listeners.
     */
    private void bindTouchListeners() {
        // 在innerLayout添加touch和click事件用于两指放大功能
        innerLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int motionType = (event.getAction()) & MotionEvent.ACTION_MASK;
                int pointCount = event.getPointerCount();
                switch (motionType) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // 记录两触点按下时的距离
                        touchDistance = measurePointerDistance(event);
                        if (touchDistance > 10) {
                            gestureActive = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Only a pointer lift with exactly two pointers decides the pinch;
                        // ACTION_UP and ACTION_CANCEL with one pointer just disarm it. Example:
                        // armed at 200 px, lifting at 230 px enters full screen, at 170 px exits,
                        // and anywhere from 180 to 220 does nothing.
                        if (gestureActive == true) {
                            // 双指手势
                            if (pointCount == 2) {
                                // 比较当前两触点距离与按下时的距离，判断放大还是缩小
                                if (measurePointerDistance(event) > touchDistance + 20) {
                                    // 放大操作的动作实现
                                    enterFullVideo();
                                } else if (measurePointerDistance(event) < touchDistance - 20) {
                                    // 缩小操作的动作实现
                                    exitFullVideo();
                                }
                            }
                            gestureActive = false;
                        }
                        break;
                }
                // Returning false lets innerLayout's own touch handling run, so the click listener
                // below still fires on a tap.
                return false;
            }
        });
        innerLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // A tap toggles the popup, building the controller on the first tap; while the
                // loading view is shown a tap never opens it.
                buildVideoController();
                if (isPopupShowing()) {
                    try {
                        if (controllerPopup != null && controllerPopup.isShowing()) {
                            controllerPopup.dismiss();
                        }
                    }catch (Throwable ignored){
                    }
                } else if(!loadingShown){
                    showVideoControler();
                }
            }
        });
        videoView.setVideoShowHideListener(new VideoShowHideListener() {
            
            @Override
            public void onShow() {
                if (headsetReceiver == null) {
                    headsetReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (intent!= null) {
                                String action = intent.getAction();
                                
                                if(TextUtils.isEmpty(action)) {
                                    return;
                                }
                                
                                if(action.equals(Intent.ACTION_HEADSET_PLUG)) {
                                    // The first broadcast after registration carries the current
                                    // sticky headset state and is only used to clear this flag;
                                    // later broadcasts with state 0 pause the video.
                                    if(pausedByHeadset == false) {
                                        pausedByHeadset = true;
                                        return;
                                    }
                                    // state stays -1 when the extra is missing or reading it
                                    // fails, so only an explicit 0 pauses.
                                    int state = -1;
                                    try {
                                        state = intent.getIntExtra("state", -1);
                                    }catch(Throwable e) {
                                        LOG.e(e);
                                    }
                                    switch (state) {
                                    case 0:
                                        pauseVideo();
                                        break;
                                    }
                                }
                            }
                        }
                    };
                }
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
                APP.getAppContext().registerReceiver(headsetReceiver, intentFilter);
                // Reset after every registration, so the sticky broadcast delivered on that
                // registration is the one skipped.
                pausedByHeadset = false;
            }
            
            @Override
            public void onHide() {
                // Stops orientation handling and its progress loop, restores the reader's
                // configured screen direction and unregisters the receiver registered in onShow.
                disableOrientationListener();
                activity.setRequestedOrientation(ConfigMgr.getInstance().getReadConfig().mScreenDirection);
                APP.getAppContext().unregisterReceiver(headsetReceiver);
            }
        });
    }

    private void prepareAndPlay(String path) {

        AdStorage.init(activity);

        Uri uri = Uri.parse(path);

        if (proxyServer == null) {
            proxyServer = LocalProxyServer.getInstance();
        }

        // A path with a host counts as network: an http URL takes the first branch, a plain file
        // path with no host takes the local branch.
        boolean isNetWork = !TextUtils.isEmpty(uri.getHost());
        if(isNetWork){
            if(DeviceInfor.getNetType(activity) == -1){//-1表示无网络
                APP.showToast(R.string.video_network_error);
                // stopVideo does nothing here if the player view was never shown, so on a first
                // attempt only the toast is seen.
                stopVideo();
                return;
            }
            // The cache server and proxy are started only when proxySource is first created, and
            // in that same call the URI is rewritten to the proxy's address with the original path
            // URL-encoded as the path parameter.
            if (proxySource == null){
                proxySource = new AdVideoCacheServer(new NetworkTypeProvider(){
                    @Override
                    public int getNetWorkType() {
                        return DeviceInfor.getNetType(activity);
                    }
                });
                LocalProxyServer.getInstance().start(proxySource, 0);
                uri = Uri.parse(LocalProxyServer.getInstance().getHttpAddr() + "/app?path=" + Util.urlEncode(path));
            }
        }else {
            // Local media is read from mediaSource's stream by the proxy, and the player loads it
            // through the proxy's HTTP address with the path URL-encoded.
            proxyServer.start(mediaSource.getMediaStream(), 0);
            uri = Uri.parse(proxyServer.getHttpAddr() + "/?path=" + Util.urlEncode(path));
        }

        loadingShown = false;

        // Focus is requested before any view is added; if it is refused the method returns with
        // nothing attached and no listener notified.
        int audioFocusResult = (audioManager.requestAudioFocus(audioFocusHandler, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN));
        if (audioFocusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            APP.showToast(R.string.book_video_trun_off_other);
            return;
        }
        // 生成innerLayout 布局对象
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(playerBounds.right - playerBounds.left, playerBounds.bottom
                - playerBounds.top);
        // innerLayout is placed at the bounds rectangle by using its left and top as margins
        // inside outerLayout.
        innerParams
                .setMargins(playerBounds.left, playerBounds.top, 0, 0);

        // 设置添加surfaceView的子View到InnerLayout的（居中）布局
        RelativeLayout.LayoutParams SurfaceViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        SurfaceViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        try {
            FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // Places the video surface above the window and makes it translucent so the activity's
            // content does not cover it.
            videoView.setZOrderOnTop(true);
            videoView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            videoView.setOnPreparedListener(new OnPreparedListener() {

                @SuppressLint("DefaultLocale")
                @Override
                public void onPrepared(MediaPlayer mp) {
                // video准备好后 停止加载动画 播放视频
                    if (videoControler != null) {
                        int duration = videoView.getDuration();
                        videoControler.videoSeekbar.setMax(duration);
                        int totalSeconds = duration / 1000;
                        int totalMins = totalSeconds / 60;
                        int hours = totalMins / 60;
                        int seconds = totalSeconds % 60;
                        int mins = totalMins % 60;
                        if (hours == 0) {
                            videoControler.setDurationTime(String.format("%02d:%02d", mins, seconds));
                        } else {
                            videoControler.setDurationTime(String.format("%02d:%02d:%02d", hours, mins, seconds));
                        }
                        videoControler.videoPlayButton.setImageResource(R.drawable.book_video_controler_pause);
                    }
                    loadingView.setVisibility(View.GONE);
                    loadingShown = false;
                    mp.start();
                }
            });
            videoView.setVideoURI(uri);
            videoView.setOnCompletionListener(new OnCompletionListener() {
                
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // End of playback tears the player down the same way as the back key, and
                    // notifies onPlayExit.
                    stopVideo();
                }
            });
            videoView.setOnErrorListener(new OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Clears the loading flag, tears the player down and shows a failure toast;
                    // returning false leaves the player's default error handling in place.
                    loadingShown = false;
                    stopVideo();
                    APP.showToast(APP.getString(R.string.book_video_failure));
                    return false;
                }
            });
            bindTouchListeners();
            // First call only: the video is added, then the loading view over it, then innerLayout
            // into outerLayout; later calls keep those children and only reset the video's layout
            // params.
            if (innerLayout.getChildCount() == 0) {
                innerLayout.addView(videoView, SurfaceViewParams);
                RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                loadingView = View.inflate(activity, R.layout.base_text_progress, null);
                if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(activity)) {
                    loadingView.setBackgroundResource(R.drawable.pop_list_shadow_dark);
                } else {
                    loadingView.setBackgroundResource(R.drawable.pop_list_shadow);
                }
                MaterialProgressBar progressBar = loadingView.findViewById(R.id.alert_progressBar_id);
                progressBar.setProgressColor(Util.getNightColor(ThemeManager.getInstance().getColor(R.color.theme_color_font)));
                loadingView.setBackgroundColor(Color.BLACK);
                TextView tv = loadingView.findViewById(R.id.alert_text_show_id);
                tv.setTextColor(Util.getNightColor(APP.getResources().getColor(R.color.color_common_window_background)));
                tv.setText(APP.getString(R.string.dealing_tip));
                innerLayout.addView(loadingView, loadingParams);
                loadingView.setVisibility(View.VISIBLE);
                loadingShown = true;
                outerLayout.addView(innerLayout, innerParams);
            } else {
                videoView.setLayoutParams(SurfaceViewParams);
            }
            // outerLayout is attached only when it has no parent, so repeated calls do not add it
            // twice.
            if (outerLayout.getParent() == null) {
                parentView.addView(outerLayout, parms);
            }
            videoView.start();
            videoView.requestFocus();
            if (playListener != null) {
                playListener.onPlayStart();
            }
        } catch (Exception e) {
            // Any exception during setup is only logged, and playListener is not notified of a
            // start.
            LOG.e(e);
        }
    }

    /**
     * Straight-line distance in pixels between pointers 0 and 1; the event must carry at least two
     * pointers.
     */
    private float measurePointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @SuppressLint("DefaultLocale")
    private void refreshPlayedTime() {
        // Called only by the progress loop in full screen, where the controller exists. Example:
        // 65000 ms gives 65 s, 1 min, shown as 01:05.
        int playedMs = videoView.getCurrentPosition();

        // 更新seek bar
        videoControler.setProgress(playedMs);

        int playedSeconds = playedMs / 1000;
        int playedMins = playedSeconds / 60;
        int hours = playedMins / 60;
        int seconds = playedSeconds % 60;
        int mins = playedMins % 60;
        if (hours == 0) {
            videoControler.setPlayedTime(String.format("%02d:%02d", mins, seconds));
        } else {
            videoControler.setPlayedTime(String.format("%02d:%02d:%02d", hours, mins, seconds));
        }
    }

    public void enterFullVideo() {
        // innerLayout is made to fill its parent, then the video is scaled to fit the display
        // while keeping its aspect ratio.
        buildVideoController();
        if (isPopupShowing()) {
            controllerPopup.dismiss();
        }
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        innerLayout.setLayoutParams(parms);
        int aw = videoView.getVideoWidth();
        int ah = videoView.getVideoHeight();
        int dw = 0;
        int dh = 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (display != null) {
            dw = display.getWidth();
            dh = display.getHeight();
            if (aw > 0 && ah > 0) {
                // Cross products compare ratios without division. Example: a 1280x720 video on a
                // 1080x2340 display gives 1280*2340 > 1080*720, so the height becomes
                // 1080*720/1280 = 607 and the video is 1080x607. An unknown video size uses the
                // whole display.
                if (aw * dh > dw * ah) {
                    dh = dw * ah / aw;
                } else if (aw * dh < dw * ah) {
                    dw = dh * aw / ah;
                }
                videoView.setVideoScale(dw, dh);
            } else {
                videoView.setVideoScale(dw, dh);
            }
        }
        // The flag is set before the popup is reshown 100 ms later, so showVideoControler picks
        // the full-screen placement; the orientation listener then starts sensor rotation and the
        // progress loop.
        videoControler.setIsFull(true);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showVideoControler();
            }
        }, 100);
        startOrientationListener();
    }

    public void exitFullVideo() {
        buildVideoController();
        if (isPopupShowing()) {
            controllerPopup.dismiss();
        }
        // 视频全屏模式与正常模式下切换居中显示大小
        RelativeLayout.LayoutParams SurfaceViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        SurfaceViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(playerBounds.right - playerBounds.left, playerBounds.bottom
                - playerBounds.top);
        innerParams
                .setMargins(playerBounds.left, playerBounds.top, 0, 0);
        innerLayout.setLayoutParams(innerParams);
        videoView.setLayoutParams(SurfaceViewParams);
        videoControler.setIsFull(false);
        activity.setRequestedOrientation(ConfigMgr.getInstance().getReadConfig().mScreenDirection);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showVideoControler();
            }
        }, 200);
        disableOrientationListener();
    }

    public void hideVideoControler(int time) {
        // Any positive time replaces a pending hide with one after HIDE_DELAY_MS; zero or a
        // negative value hides right away through the handler.
        if (time > 0) {
            handler.removeMessages(MSG_HIDE_CONTROLLER);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
        } else {
            handler.removeMessages(MSG_HIDE_CONTROLLER);
            handler.sendEmptyMessage(MSG_HIDE_CONTROLLER);
        }
    }

    public boolean isFull() {
        return (videoControler != null) && videoControler.getIsFull();
    }

    /**
     * True while the video view is shown, not only while it is playing, so a paused video still
     * counts.
     */
    public boolean isPlay() {
        return videoView != null && videoView.isShown();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back first leaves full screen; a second back stops the inline video; when no video
            // is shown it falls through and returns false so the activity handles it.
            case KeyEvent.KEYCODE_BACK:
                // 如果是全屏状态变为半屏
                if (isFull()) {
                    exitFullVideo();
                    return true;
                }
                if (isPlay()) {
                    stopVideo();
                    return true;
                }
                break;
            // Volume keys adjust the music stream with the system volume UI only while the video
            // view is shown; otherwise the activity gets them.
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (isPlay()) {
                    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (isPlay()) {
                    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    return true;
                }
                break;
            // Search is always consumed, and menu toggles the popup, even when no video is shown.
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            case KeyEvent.KEYCODE_MENU:
                if (isPopupShowing()) {
                    hideVideoControler(0);
                } else {
                    showVideoControler();
                }
                return true;
            default:
                break;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes every key-up, including keys that onKeyDown left to the activity.
        return true;
    }

    public void pauseVideo() {
        if (videoView == null || !videoView.isShown()) {
            return;
        }
        // Pauses and notifies onPlayPause only when actually playing; the controls are shown
        // either way so the user can resume.
        if (videoView.isPlaying()) {
            videoView.pause();
            if (playListener != null) {
                playListener.onPlayPause();
            }
        }
        showVideoControler();
    }

    /**
     * 重置视频播放器的尺寸
     */
    public void resetViewSize() {
        // Acts only in full screen with a shown video, recomputing the fit for the current display
        // size.
        if (videoView != null && videoView.isShown() && videoControler != null && videoControler.getIsFull()) {
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            innerLayout.setLayoutParams(parms);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            videoView.setLayoutParams(lp);
            int videoWidth = videoView.getVideoWidth();
            int videoHeight = videoView.getVideoHeight();
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
            int vW = 0;
            int vH = 0;
            if (videoWidth > 0 && videoHeight > 0) {
                // Example: a 1280x720 video on a 2340x1080 display gives 1280*1080 < 2340*720, so
                // the height is 1080 and the width 1080*1280/720 = 1920. Equal ratios or an
                // unknown video size use the full display.
                if (videoWidth * screenHeight > screenWidth * videoHeight) {
                    vW = screenWidth;
                    vH = screenWidth * videoHeight / videoWidth;
                } else if (videoWidth * screenHeight < screenWidth * videoHeight) {
                    vH = screenHeight;
                    vW = screenHeight * videoWidth / videoHeight;
                } else {
                    vW = screenWidth;
                    vH = screenHeight;
                }
            } else {
                vW = screenWidth;
                vH = screenHeight;
            }
            videoView.setVideoScale(vW, vH);
            // Safe to dereference here because the guard above requires videoControler, which is
            // created together with the popup.
            controllerPopup.dismiss();
            showVideoControler();
        }
    }

    public void setVideoPlayListener(PlayStateListener playListener) {
        this.playListener = playListener;
    }

    public void showVideo(final String path) {
        boolean isNetworkPlay = false;
        // A path with a host is treated as a network video.
        if (!TextUtils.isEmpty(Uri.parse(path).getHost())) {
            isNetworkPlay = true;
            Uri.parse(Util.urlEncode(path));
        }

        if (isNetworkPlay) {
            // A network path with a network type other than -1 and 3 first asks for confirmation;
            // which == 0xb plays and any other answer stops. Other cases go straight to
            // prepareAndPlay, which handles the no-network case itself.
            if (DeviceInfor.getNetType(activity) != -1 && DeviceInfor.getNetType(activity) != 3) {
                APP.showDialog_custom(APP.getString(R.string.play_tip), APP.getString(R.string.video_network_not_wifi), R.array.alert_btn_d, new IDefaultFooterListener() {

                    @Override
                    public void onEvent(int which, Object obj) {
                        if (which == 0xb) {
                            prepareAndPlay(path);
                        } else {
                            stopVideo();
                        }
                    }
                }, false, null);
            } else {
                prepareAndPlay(path);
            }
        } else {
            prepareAndPlay(path);
        }
    }

    /**
     * 显示视频播放器的控制栏
     */
    @SuppressLint("RtlHardcoded")
    public void showVideoControler() {
        try {
            if (videoView == null || !videoView.isShown()) {
                return;
            }
            // Builds the controller on demand and returns quietly if the video view is not yet
            // shown.
            buildVideoController();
            if (videoControler == null) {
                return;
            }
            if (videoControler.getIsFull()) {
                if (videoView.isPlaying()) {
                    videoControler.videoPlayButton.setImageResource(R.drawable.book_video_controler_pause);
                } else {
                    videoControler.videoPlayButton.setImageResource(R.drawable.book_video_controler_play);
                }

                // Full screen: the popup goes controlsMargin above outerLayout's bottom, moved
                // down by the status bar height when the reader shows system bars and
                // APP.isInMultiWindowBottom is false.
                int yPos = outerLayout.getBottom() - controlsMargin + (ConfigMgr.getInstance().getReadConfig().enableShowSysBar() && !APP.isInMultiWindowBottom ? Util.getStatusBarHeight() : 0);
                // 减去DecorView的mFrameOffsets底部偏移
                try {
                    Window window = activity.getWindow();
                    View decorView = window.getDecorView();
                    // Reads DecorView's private mFrameOffsets by reflection; its bottom is
                    // subtracted only when outerLayout reaches the decor's bottom, and on failure
                    // the offset is skipped and the error logged.
                    Rect mFrameOffsets = (Rect) Util.getField(decorView, "mFrameOffsets");
                    if (outerLayout.getBottom() == decorView.getBottom() &&
                            mFrameOffsets != null) {
                        yPos -= mFrameOffsets.bottom;
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }

                int notchHeight = 0;
                // When DiffShapeScreenUtil.mIsDiffScreen is set, the status bar height is the
                // inset kept clear on each side.
                if (DiffShapeScreenUtil.mIsDiffScreen) {
                    notchHeight = Util.getStatusBarHeight();
                }

                // Centres the bar under the video: innerLayout 2340 wide and video 1920 wide gives
                // xPos 210; an inset of 80 leaves it at 210, while an inset larger than xPos moves
                // it to the inset.
                int xPos = innerLayout.getWidth() / 2 - videoView.getWidth() / 2;
                int width = videoView.getWidth();

                // 挖孔屏、刘海屏适配
                if (notchHeight > 0) {
                    xPos = notchHeight > xPos ?  notchHeight : xPos;
                    width = notchHeight > xPos ? innerLayout.getWidth() : videoView.getWidth();
                }

                controllerPopup.setWidth(videoView.getWidth());
                // Shown first at x 0, then moved and resized by update; the final width is the
                // video width minus the inset on both sides, e.g. 1920 - 2*80 = 1760.
                controllerPopup.showAtLocation(innerLayout, Gravity.NO_GRAVITY, 0, yPos);

                // EMUI 10 及以上控制栏上移
                if (Utils.isAboveEmui10()){
                    // When Utils.isAboveEmui10() is true the bar is raised by 100 px, applied only
                    // through update.
                    yPos = yPos - 100;
                }
                controllerPopup.update(xPos, yPos, videoView.getWidth() - notchHeight * 2, controllerPopup.getHeight());

            } else {
                if (videoView.isPlaying()) {
                    videoControler.videoPlayButton.setImageResource(R.drawable.book_video_controler_pause);
                } else {
                    videoControler.videoPlayButton.setImageResource(R.drawable.book_video_controler_play);
                }
                // Inline: the popup sits at the bounds' left edge, controlsMargin above their
                // bottom, moved down by the status bar under the same condition as full screen.
                int yPos = playerBounds.bottom - controlsMargin;
                if(ConfigMgr.getInstance().getReadConfig().enableShowSysBar()&&(!APP.isInMultiWindowBottom)) {
                    yPos += Util.getStatusBarHeight();
                }
                controllerPopup.setWidth(playerBounds.right - playerBounds.left);
                controllerPopup.showAtLocation(innerLayout, Gravity.NO_GRAVITY, playerBounds.left, yPos);
            }
            // Every show re-arms the auto-hide after HIDE_DELAY_MS.
            hideVideoControler(HIDE_DELAY_MS);
        } catch (Throwable ignored) {

        }
    }

    public void stopVideo() {
        if (videoView == null || !videoView.isShown()) {
            return;
        }
        // Does nothing unless the video view is shown. The ducked volume is restored before focus
        // is abandoned, so the stream is not left at half.
        videoView.stopPlayback();
        if (savedVolume != -1) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            savedVolume = -1;
        }
        audioManager.abandonAudioFocus(audioFocusHandler);
        if (controllerPopup != null && controllerPopup.isShowing()) {
            controllerPopup.dismiss();
        }
        // outerLayout keeps its children after removal, so the next prepareAndPlay reattaches it
        // and skips rebuilding the video and loading views.
        parentView.removeView(outerLayout);
        if (videoControler != null) {
            videoControler.setIsFull(false);
        }
        // Clearing the full flag and stopping orientation handling also ends the progress loop
        // before the listener is told about the exit.
        disableOrientationListener();
        if (playListener != null) {
            playListener.onPlayExit();
        }
    }

    /**
     * Inner class so it can share savedVolume, audioManager and pauseVideo with the player.
     */
    public class AudioFocusHandler implements OnAudioFocusChangeListener {

        public AudioFocusHandler() {
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Regaining focus restores the volume saved by ducking and clears the saved
                    // value.
                    if (savedVolume != -1) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                        savedVolume = -1;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                // Permanent or transient loss pauses the video and shows the controls.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pauseVideo();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    // Ducking halves the music volume only while playing: 10 becomes 5 with 10
                    // saved, and integer division turns 1 into 0.
                    if (videoView.isPlaying()) {
                        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume / 2, 0);
                    }
                    break;
            }
        }
    }
}
