/*
 * Keeps one media session for the app and forwards headset and media-button key events to a
 * registered MediaButtonReceiver2. registerMediaButtonHandler creates and activates the session
 * with mediaCallback. The callback checks the intent, remaps Enter, tests the key against a fixed
 * set and passes the original KeyEvent on. unregisterMediaButtonHandler deactivates and releases
 * the session and clears both fields. While one particular test package's activity is on top of
 * the running tasks, events are left unhandled.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.List;

/**
 * 控制MediaSession，监听耳机线控点击事件
 *
 */
public final class MediaSessionController {
    public static final MediaSessionController INSTANCE = new MediaSessionController();

    public static final String TAG = "MediaSessionController";

    public static final String HIMOVIE_PACKAGE = "com.huawei.himovie";

    public MediaSessionCompat mediaSession;

    public MediaButtonReceiver2 mediaButtonHandler;

    /**
     * 需要监听的媒体按键码
     */
    private boolean isMediaKeyCode(int keyCode, int keyCode2) {
        return (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
            || keyCode2 == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
            || keyCode == KeyEvent.KEYCODE_HEADSETHOOK);
    }

    public static MediaSessionController getInstance() {
        return INSTANCE;
    }

    /**
     * listen to the media buttons
     * 监听音乐媒体按钮
     * @param context 上下文
     * @param receiver 处理基本音乐事件
     */
    public void registerMediaButtonHandler(Context context, MediaButtonReceiver2 receiver) {
        try {
            // The application context is passed rather than the caller's context.
            mediaSession = new MediaSessionCompat(context.getApplicationContext(), "com.huawei.himovie");
            mediaSession.setFlags(3);
            mediaSession.setCallback(mediaCallback);

            if (!mediaSession.isActive()) {
                LogUtils.e(TAG, " setActive true");
                mediaSession.setActive(true);
            }
            mediaButtonHandler = receiver;
            LogUtils.i(TAG, "registerMediaButtonHandler");
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "MediaSession IllegalArgumentException");
        }
    }

    public final MediaSessionCompat.Callback mediaCallback = new MediaSessionCompat.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent safeIntent) {
            LogUtils.e(TAG, "MediaSessionCompat.Callback onMediaButtonEvent");
            if (isMmiTestActive(MediaSessionController.this)) {
                return false;
            }
            SafeIntent intent = new SafeIntent(safeIntent);
            // A null session means unregister has run, so the event is swallowed.
            if (getMediaSession(MediaSessionController.this) == null) {
                return true;
            }

            if (!"android.intent.action.MEDIA_BUTTON".equals(intent.getAction())) {
                return true;
            }
            KeyEvent event = CastUtils.cast(
                intent.getParcelableExtra("android.intent.extra.KEY_EVENT"),
                KeyEvent.class);

            LogUtils.i(TAG, "onMediaButtonEvent action = " + intent.getAction());
            // An intent without a KeyEvent extra is left to default handling.
            if (event == null) {
                return false;
            }
            int keyCode = event.getKeyCode();

            // 回车键改用其他键码，并保留原始键码用于判断
            int keyCode2 = 0;
            // Example: when Enter arrives, keyCode2 becomes Enter and keyCode the other value, so
            // the filter passes it through keyCode2. The receiver still gets the unchanged event.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                keyCode2 = keyCode;
                keyCode = 137;
            }

            LogUtils.d(TAG,  "MediaSessionCompat.Callback the event.getDownTime() = " + event.getDownTime()
                + " keycode = " + keyCode + " event.getEventTime() = " + event.getEventTime());
            // Keys outside the set are consumed rather than passed to default handling.
            if (!shouldDispatchKey(MediaSessionController.this, keyCode, keyCode2)) {
                return true;
            }
            if (getMediaButtonHandler(MediaSessionController.this) != null) {
                getMediaButtonHandler(MediaSessionController.this).dispatchMediaButtonKeyEvent(event);
            }
            return true;
        }
    };

    /**
     * Tear down the media session
     * 解注册媒体session
     */
    public void unregisterMediaButtonHandler() {
        // Returns at once when nothing was registered or unregister already ran.
        if (mediaSession == null) {
            return;
        }

        if (mediaSession.isActive()) {
            LogUtils.e(TAG, " setActive false");
            mediaSession.setActive(false);
        }

        // Both fields are cleared afterwards, so the callback's checks treat the controller as
        // unregistered.
        mediaSession.release();
        mediaButtonHandler = null;
        mediaSession = null;

        LogUtils.i(TAG, "unregisterMediaButtonHandler");
    }

    /**
     * 栈顶是否为MMI测试应用
     */
    public static boolean isMmiTestActive(MediaSessionController mediaSessionController) {
        return mediaSessionController.isMmiTestTopActivity();
    }

    public static MediaSessionCompat getMediaSession(
        MediaSessionController mediaSessionController) {
        return mediaSessionController.mediaSession;
    }

    public static boolean shouldDispatchKey(
        MediaSessionController mediaSessionController, int keyCode, int keyCode2) {
        return mediaSessionController.isMediaKeyCode(keyCode, keyCode2);
    }

    public static MediaButtonReceiver2 getMediaButtonHandler(MediaSessionController mediaSessionController) {
        return mediaSessionController.mediaButtonHandler;
    }

    /**
     * Asks for at most one running task, the top one. Returns null when the service or the list is
     * missing.
     */
    private ActivityManager.RunningTaskInfo getTopTask() {
        ActivityManager activityManager = SystemServices.getSysService("activity", ActivityManager.class);
        if (activityManager == null) {
            return null;
        }

        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Returns false when the top task or its activity is unknown, so events are then handled
     * normally.
     */
    private boolean isMmiTestTopActivity() {
        ActivityManager.RunningTaskInfo runningTaskInfo = getTopTask();
        if (runningTaskInfo != null && runningTaskInfo.topActivity != null) {
            return "com.huawei.mmitest2".equals(runningTaskInfo.topActivity.getPackageName());
        }
        return false;
    }
}
