/*
 * Shows a small image button that plays a looping frame animation while audio is playing, shows a
 * default image otherwise, and opens the audio player when tapped. Attaching builds the animator
 * and registers the view on three dispatch topics and an event-bus subscriber; detaching reverses
 * all of it. Player callbacks only start or stop the animation, or reveal the view. Player info is
 * fetched asynchronously and handled on the main thread by PlayRunnable, where the request key
 * decides between restoring the button state and launching the player. The animator drives
 * playIndex through PlayIndexProperty, and an update listener turns that index into a drawable.
 */
package com.huawei.reader.content.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.PlayerInfo;

import java.lang.ref.WeakReference;

import unnamed.ArtistUtils;
import unnamed.AudioPlayLauncher;
import unnamed.CacheAvailableListener;
import unnamed.CatalogFragmentContract;
import unnamed.ChapterLoadEvent;
import unnamed.ClickBindable;
import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.EventSubscriber;
import com.huawei.reader.content.api.IQuickPlayView;
import unnamed.ListenerScope;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PlayControlUtils;
import unnamed.PlayItem;
import unnamed.PlayerInfoCallback;
import unnamed.PlayerManager;
import unnamed.PlayerStateListener;
import unnamed.PlaySource;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import unnamed.ThreadUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * QuickPlayImage
 *
 */
public class QuickPlayImageView extends AppCompatImageView implements PlayerStateListener, CacheAvailableListener, ClickBindable, IQuickPlayView {
    private static final String TAG = "Content_QuickPlayImageView";

    /**
     * Animation frames shown in array order; the animator's index runs from 0 up to this array's
     * length, one past the last frame.
     */
    private static final int[] PLAY_FRAMES = {R.drawable.content_audio_quick_playing_1,
            R.drawable.content_audio_quick_playing_2, R.drawable.content_audio_quick_playing_3,
            R.drawable.content_audio_quick_playing_4, R.drawable.content_audio_quick_playing_5,
            R.drawable.content_audio_quick_playing_6, R.drawable.content_audio_quick_playing_7,
            R.drawable.content_audio_quick_playing_8, R.drawable.content_audio_quick_playing_9,
            R.drawable.content_audio_quick_playing_10, R.drawable.content_audio_quick_playing_11,
            R.drawable.content_audio_quick_playing_12, R.drawable.content_audio_quick_playing_13,
            R.drawable.content_audio_quick_playing_14, R.drawable.content_audio_quick_playing_15,
            R.drawable.content_audio_quick_playing_16, R.drawable.content_audio_quick_playing_17,
            R.drawable.content_audio_quick_playing_18};

    /**
     * 动画执行时间，单位毫秒
     */
    private static final int ANIMATION_DURATION = 500;

    /**
     * Built in initAnimation on attach and set to null on detach; while null, startAnimation and
     * stopAnimation do nothing.
     */
    private ObjectAnimator animator;

    /**
     * Current frame index, written by the animator through PlayIndexProperty and read by
     * PlayIndexUpdateListener.
     */
    private int playIndex;

    /**
     * Event-bus subscriber waiting for the history sync action; null when not registered.
     */
    private EventSubscriber subscriber;

    public QuickPlayImageView(Context context) {
        super(context);
        initView();
    }

    public QuickPlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuickPlayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onSwitchNotify(PlayItem playItem) {
        setVisibility(true);
    }

    @Override
    public void notifyOnBufferUpdate(@NonNull ChapterLoadEvent event, int percent, int max) {
        // A buffer update alone is not taken as playback; the animation starts only when the
        // player reports that it is playing.
        if (PlayerManager.getInstance().isPlaying()) {
            startAnimation();
        }
    }

    @Override
    public void notifyOnCompletion(@NonNull ChapterLoadEvent event) {
        // If another chapter follows, the animation keeps running through the switch instead of
        // flickering back to the default image.
        if (!PlayControlUtils.hasPlayNext()) {
            stopAnimation();
        }
    }

    @Override
    public void notifyOnPause(@NonNull ChapterLoadEvent event) {
        stopAnimation();
    }

    @Override
    public void notifyOnFailed(@NonNull ChapterLoadEvent event, int errorMsg) {
        stopAnimation();
    }

    @Override
    public void notifyOnLoadSuccess(@NonNull ChapterLoadEvent event) {
        setVisibility(true);
        startAnimation();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While playing, the animator keeps replacing the image, so the default image is restored
        // only when nothing is playing.
        if (!PlayerManager.getInstance().isPlaying()) {
            setImageDrawable(ResourceUtils.getDrawable(R.drawable.content_audio_quick_playing_default));
        }
    }

    @Override
    public void onServiceClosed() {
        stopAnimation();
    }

    @Override
    public void setClickListener(final WeakReference<Activity> weakReference) {
        // The activity is held only weakly; the click passes the reference on so the launch can be
        // skipped if the activity has gone.
        ViewUtils.setSafeClickListener(this, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                sendClickPlayEvent(weakReference);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator is created before the listeners are registered, so callbacks arriving after
        // registration have something to start.
        initAnimation();
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).register(ListenerScope.MAIN, this);
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYSWITCH).register(ListenerScope.MAIN, this);
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER_SERVICE).register(ListenerScope.MAIN, this);
        registerSubscriber();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).unregister(this);
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYSWITCH).unregister(this);
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER_SERVICE).unregister(this);
        // Ends the animation and restores the default image, then drops the animator so the next
        // attach builds a fresh one.
        stopAnimation();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        unregisterSubscriber();
    }

    /**
     * Cache progress does not change the button, so nothing is done here.
     */
    @Override
    public void onCacheAvailable(@NonNull ChapterLoadEvent event, int cacheTime) {
    }

    private void sendClickPlayEvent(WeakReference<Activity> weakReference) {
        // Any key other than "key_last" makes PlayRunnable take the launch branch.
        requestPlayerInfo("key_click_play", weakReference);
    }

    private void initView() {
        setBackground(ResourceUtils.getDrawable(R.drawable.hrwidget_selector_top_press_color));
        setScaleType(ScaleType.CENTER_INSIDE);
        setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.content_play_image_margin_middle), 0, 0, 0);
    }

    /**
     * The callback hands the key back, and the work is posted to the main thread because
     * PlayRunnable changes views and starts an activity.
     */
    private void requestPlayerInfo(String key, final WeakReference<Activity> weakReference) {
        ArtistUtils.getCurrentPlayerInfo(new PlayerInfoCallback() {
            @Override
            public void onComplete(PlayerInfo playerInfo, String key) {
                ThreadUtils.postToMain(new PlayRunnable(playerInfo, key, weakReference));
            }
        }, key);
    }

    private void setVisibility(boolean flag) {
        ViewUtils.setVisibility(this, flag);
    }

    private class PlayRunnable implements Runnable {
        private PlayerInfo playerInfo;

        private String key;

        private WeakReference<Activity> weakReference;

        public PlayRunnable(PlayerInfo playerInfo, String key, WeakReference<Activity> weakReference) {
            this.playerInfo = playerInfo;
            this.key = key;
            this.weakReference = weakReference;
        }

        @Override
        public void run() {
            // Status restore: sync the animation with the player and hide the button when there is
            // no current player info.
            if (StringUtils.isEqual(key, "key_last")) {
                if (playerInfo != null) {
                    if (PlayerManager.getInstance().isPlaying()) {
                        startAnimation();
                    } else {
                        stopAnimation();
                    }
                }
                setVisibility(playerInfo != null);
            } else {
                // Launch branch: quits with a warning if there is no reference or the activity has
                // already been collected.
                if (weakReference == null) {
                    Logger.w(TAG, "weakReference is null");
                    return;
                }
                Activity activity = weakReference.get();
                if (activity == null) {
                    Logger.w(TAG, "activity is null");
                    return;
                }
                if (playerInfo != null) {
                    playerInfo.setNeedPlay(false);
                    AudioPlayLauncher.launcherAudioPlayActivity(activity, playerInfo,
                            PlaySource.QUICK_PLAY_BTN.getPlaySource());
                }
            }
        }
    }

    /**
     * The isRunning check keeps repeated buffer updates from restarting the cycle at frame 0.
     */
    private void startAnimation() {
        if (animator != null) {
            if (!animator.isRunning()) {
                animator.start();
            }
        }
    }

    /**
     * end() jumps to the final value and the update listener may draw one last frame, so the
     * default image is set afterwards; if nothing was running, the image is left as it is.
     */
    private void stopAnimation() {
        if (animator != null) {
            if (animator.isRunning()) {
                animator.end();
                setImageDrawable(ResourceUtils.getDrawable(R.drawable.content_audio_quick_playing_default));
            }
        }
    }

    /**
     * Runs the index from 0 to 18 linearly over 500 ms, repeating forever, which is about 28 ms
     * per frame; repeated attaches reuse an existing animator.
     */
    private void initAnimation() {
        if (animator == null) {
            setImageDrawable(ResourceUtils.getDrawable(R.drawable.content_audio_quick_playing_default));
            PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofInt(
                    new PlayIndexProperty(Integer.class, "playIndex"), 0, PLAY_FRAMES.length);
            animator = ObjectAnimator.ofPropertyValuesHolder(this, valuesHolder);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(new PlayIndexUpdateListener());
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            Logger.i(TAG, "initAnimation");
        }
    }

    /**
     * Accessor pair used by PlayIndexProperty while the animation runs.
     */
    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    private class PlayIndexUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int index = getPlayIndex();
            // The final value 18 has no frame, so it is clamped to index 17, the last frame.
            if (index > PLAY_FRAMES.length - 1) {
                index = PLAY_FRAMES.length - 1;
            }
            setImageDrawable(ResourceUtils.getDrawable(PLAY_FRAMES[index]));
        }
    }

    /**
     * Property adapter that lets the animator set playIndex through direct calls rather than by
     * looking up the name.
     */
    private static class PlayIndexProperty extends Property<QuickPlayImageView, Integer> {
        public PlayIndexProperty(Class<Integer> type, String name) {
            super(type, name);
        }

        @Override
        public Integer get(QuickPlayImageView quickPlayer) {
            return quickPlayer.getPlayIndex();
        }

        @Override
        public void set(QuickPlayImageView quickPlayer, Integer value) {
            quickPlayer.setPlayIndex(value);
        }
    }

    /**
     * Reuses an existing subscriber if there is one; otherwise creates one bound to a new
     * SyncEventListener, then registers for the history sync action.
     */
    private void registerSubscriber() {
        SyncEventListener syncEventListener = new SyncEventListener();
        if (subscriber == null) {
            subscriber = EventBus.getInstance().getSubscriber(syncEventListener);
        }
        subscriber.addAction("history_synchroniz_success");
        subscriber.register();
    }

    private void unregisterSubscriber() {
        if (subscriber != null) {
            subscriber.unregister();
            subscriber = null;
        }
    }

    /**
     * Handles the sync only once: it refreshes the button state and then unregisters, so later
     * syncs are ignored until the view is attached again.
     */
    private class SyncEventListener implements CatalogFragmentContract {
        @Override
        public void onEventMessageReceive(EventMessage eventMessage) {
            if (StringUtils.isEqual("history_synchroniz_success", eventMessage.getAction())) {
                initQuickViewStatus();
                unregisterSubscriber();
            }
        }
    }

    @Override
    public void initQuickViewStatus() {
        // The restore branch never touches an activity, so no reference is passed.
        requestPlayerInfo("key_last", null);
    }

    @Override
    public void setForeground(boolean isForeground) {
        // Coming to the foreground re-reads player info; going to the background only stops the
        // animation.
        if (isForeground) {
            initQuickViewStatus();
        } else {
            stopAnimation();
        }
    }
}
