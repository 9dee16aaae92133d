/*
 * Tracks audio focus for a shared player and turns focus changes into play or pause callbacks,
 * holding playback back while a phone call is active. requestAudioFocus asks AudioManager for
 * music-stream focus and retries through focusHandler when refused. It also registers the
 * call-state listeners that keep isPhoneCall current. The inner AudioFocusListener receives the
 * system's focus changes and reads and writes the outer flags isPhoneCall, autoPlayAfterCall and
 * phoneStateChangeHandle, which the telephony callbacks and the request path also touch.
 * setAudioFocusListener supplies the listener object handed to AudioManager, and release undoes
 * what registerReceivers set up.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

/**
 * 音频焦点 监听器
 *
 */

public class AudioFocusHelper implements HandlerCallback {

    private static final String TAG = "ReaderCommon_Common_Player_AudioFocusHelper";

    /**
     * Delay in milliseconds between a refused focus request and its retry.
     */
    private static final int DELAY = 800;

    /**
     * What code posted on focusHandler to retry the request; processMessage answers any delivered
     * message with a new request.
     */
    private static final int REQUEST_FOCUS = 1;

    /**
     * Message code 5 posted on the callback's handler; clearMessages removes it by its literal
     * value.
     */
    private static final int FILL_MESSAGE_RESUME_PLAY = 5;

    // 最大尝试次数
    private static final int MAX_COUNT = 10;

    // 监听音频焦点
    public AudioFocusListener audioFocusListener;

    // 焦点控制
    public AudioManager audioManager;

    // 再次尝试
    public int focusRetryCount = 0;

    // 有无获取音频焦点
    public boolean hasAudioFocus = true;

    /**
     * elapsedRealtime at the latest permanent or transient loss; it stays 0 until the first loss,
     * so a gain before any loss is measured against boot.
     */
    public long lastFocusLostTime;

    /**
     * Retry handler whose messages come back to processMessage on this object.
     */
    public Handler focusHandler = new WeakMessageHandler(this);

    // 接到电话
    public boolean isPhoneCall = false;

    // 电话后，是否自动播放
    public boolean autoPlayAfterCall = false;

    /**
     * Set when focus is lost during a call; the next focus gain only clears it instead of resuming
     * play.
     */
    public boolean phoneStateChangeHandle;

    // 监听电话状态广播
    public BroadcastReceiver phoneStateReceiver = new SafeBroadcastReceiver() {
        // Used below Android N; it reads the current state from TelephonyManager rather than from
        // the intent, and other actions on the filter, such as the noisy-audio broadcast, are only
        // logged.
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            AppLog2.i(TAG, "onReceive action:" + action);

            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                TelephonyManager telManager = (TelephonyManager) AppContext2.getContext().getApplicationContext()
                                                                            .getSystemService(
                                                                                Context.TELEPHONY_SERVICE);
                if (telManager == null) {
                    AppLog2.e(TAG, "telManager is null");
                    return;
                }
                int callState = telManager.getCallState();
                // Ringing or off-hook both count as a call; only idle clears the flag, and other
                // states leave it unchanged.
                if (callState == TelephonyManager.CALL_STATE_OFFHOOK || callState == TelephonyManager.CALL_STATE_RINGING) {
                    isPhoneCall = true;
                } else if (callState == TelephonyManager.CALL_STATE_IDLE) {
                    isPhoneCall = false;
                }
            }
        }
    };

    // 监听电话状态
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Registered on Android N and above in place of the phone-state broadcast; it sets
        // isPhoneCall by the same rule as the receiver.
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            AppLog2.i(TAG, "TelephonyManager getCallState() = " + state);
            if (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) {
                isPhoneCall = true;
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                isPhoneCall = false;
            }
        }
    };

    /**
     * 获取单例实例
     *
     * @return 实例
     */
    public static AudioFocusHelper getInstance() {
        // The holder class loads on the first call, so the shared instance is built then rather
        // than when this class loads.
        return InstanceHolder.instance;
    }

    public AudioFocusHelper() {
        // Fetched once per instance; requestAudioFocus and releaseAudioFocus both use this one
        // manager.
        audioManager = SystemServices.getSysService(Context.AUDIO_SERVICE, AudioManager.class);
    }

    /**
     * 单例持有者
     *
     */
    public static class InstanceHolder {
        public static AudioFocusHelper instance = new AudioFocusHelper();
    }

    /**
     * 封装了几个回调
     *
     */
    public interface AudioFocusCallback {

        /**
         * 监听音频焦点引起的播放状态回调
         *
         * @param play true:play false:pause
         */
        void onAudioFocusChange(boolean play);

        /**
         * 公用 Handler
         *
         * @return handler
         */
        WeakMessageHandler getFocusHandler();

        /**
         * 是否正在播放
         *
         * @return 是否正在播放
         */
        boolean isAudioPlaying();

        /**
         * 当收到AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK时调用
         */
        void onAudioFocusLossDuck();

    }

    /**
     * 音频焦点控制 Listener
     *
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        /**
         * May be null; then no callbacks are made, but the shared flags still change on each focus
         * event.
         */
        public AudioFocusCallback listener;

        public AudioFocusListener(AudioFocusCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            AppLog2.i(TAG, "onAudioFocusChange :" + focusChange);

            // Permanent and transient losses share one path, a duck loss is only forwarded to the
            // callback, and a gain resumes play subject to the checks in onAudioFocusGain.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    onAudioFocusLoss(focusChange);
                    // Stamped after onAudioFocusLoss runs, for the 10 minute check on the next
                    // gain.
                    lastFocusLostTime = SystemClock.elapsedRealtime();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (this.listener != null) {
                        this.listener.onAudioFocusLossDuck();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    // 距上次丢失焦点超过10分钟时不再恢复
                    long lostTime = SystemClock.elapsedRealtime() - lastFocusLostTime;
                    // 60 * 10 * 1000 is 600000 ms. Example: lost at elapsed 1,000,000 and regained
                    // at 1,700,000 gives 700,000, so play is not resumed.
                    if (lostTime > 60 * 10 * 1000) { // 10分钟
                        AppLog2.i(TAG, "can't gain audio focus.");
                        return;
                    }

                    // The true passed here reaches the callback as its play flag.
                    onAudioFocusGain(true);
                    break;
                default:
                    break;
            }
        }

        /**
         * Clears pending message 4 on the callback's handler first. During a call it only marks
         * phoneStateChangeHandle and leaves the player alone; otherwise it decides whether to
         * resume later and then reaches the pause path.
         */
        private void onAudioFocusLoss(final int focusChange) {
            AppLog2.i(TAG, "onAudioFocusLoss---focusChange = " + focusChange + ", IsPhoneCall = " + isPhoneCall
                                  + ", AutoPlayAfterCall= " + autoPlayAfterCall
                                  + ", PhoneStateChangeHandle = " + phoneStateChangeHandle);
            getFocusHandler().removeMessages(4);

            if (isPhoneCall) {
                phoneStateChangeHandle = true;
                return;
            }
            // A loss outside a call clears any mark left by an earlier in-call loss. The next
            // statement keeps autoPlayAfterCall true if it already was, else sets it only for a
            // transient loss while playing: LOSS_TRANSIENT while playing gives true, a permanent
            // LOSS leaves the value as it was.
            phoneStateChangeHandle = false;

            // 当没有播放的时候，无需再次播放
            setAutoPlayAfterCall((focusChange != AudioManager.AUDIOFOCUS_LOSS && isListenerAudioPlaying()) || autoPlayAfterCall);

            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                getFocusHandler().removeMessages(11);
                if (!getFocusHandler().hasMessages(12)) {
                    getFocusHandler().sendEmptyMessageDelayed(FILL_MESSAGE_RESUME_PLAY, 0);
                } else {
                    setAutoPlayAfterCall(false);
                }

                getFocusHandler().sendEmptyMessageDelayed(27, 10 * 1000);
            } else {
                // Permanent and transient losses end here, pausing playback through the callback.
                notifyListenerFocusLost();
            }
        }

        /**
         * Resumes play only when no call is active, the gain does not follow an in-call loss, and
         * a resume was armed by an earlier loss; each failed check returns without a callback.
         */
        private void onAudioFocusGain(boolean needSendReplay) {
            // Stays 0, which equals TelephonyManager.CALL_STATE_IDLE, when the telephony service
            // is not available.
            int callState = 0; // 没有电话
            TelephonyManager telManager = (TelephonyManager) AppContext2.getContext()
                                                                                      .getSystemService(
                                                                                          Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                callState = telManager.getCallState();
            }
            AppLog2.i(TAG, "onAudioFocusGain---mIsPhoneCall = " + isPhoneCall + ", callState = " + callState
                                  + ", mAutoPlayAfterCall= " + autoPlayAfterCall
                                  + ", mPhoneStateChangeHandle= " + phoneStateChangeHandle);
            // 通话中不恢复播放
            if (isPhoneCall && callState != TelephonyManager.CALL_STATE_IDLE) {
                // Both the flag and the live state must show a call; a set flag with an idle line
                // falls through to the next checks.
                return;
            } else if (phoneStateChangeHandle) {
                // The in-call loss mark is consumed by this one gain, so a later gain can resume.
                phoneStateChangeHandle = false;
                return;
            }
            // Set true only by onAudioFocusLoss or setAutoPlayAfterCall, and cleared on every
            // requestAudioFocus.
            if (!autoPlayAfterCall) {
                return;
            }
            if (listener != null) {
                listener.onAudioFocusChange(needSendReplay);
            }
        }

        /**
         * Drops pending messages 27 and 4 before sending pause, so neither is delivered after
         * focus is gone.
         */
        private void notifyListenerFocusLost() {
            getFocusHandler().removeMessages(27);
            getFocusHandler().removeMessages(4);
            if (listener != null) {
                listener.onAudioFocusChange(false);
            }
        }

        private boolean isListenerAudioPlaying() {
            if (listener != null && listener.isAudioPlaying()) {
                return true;
            }
            return false;
        }

        /**
         * With no callback or no callback handler this returns a new handler on each call;
         * removeMessages on it finds nothing, and anything posted to it only logs a warning.
         */
        private WeakMessageHandler getFocusHandler() {
            if (listener == null || listener.getFocusHandler() == null) {
                return new WeakMessageHandler(new HandlerCallback() {
                    @Override
                    public void processMessage(Message msg) {
                        AppLog2.w(TAG, "mOuterListener is null!!!");
                    }
                });
            }
            return listener.getFocusHandler();
        }

        public void setListener(AudioFocusCallback listener) {
            this.listener = listener;
        }
    }

    /**
     * Cancels a pending focus retry on this helper's handler and messages 4, 11, 12 and 5 on the
     * callback's handler; the retry count is left as it is.
     */
    public void clearMessages() {
        focusHandler.removeMessages(REQUEST_FOCUS);
        if (audioFocusListener != null) {
            audioFocusListener.getFocusHandler().removeMessages(4);
            audioFocusListener.getFocusHandler().removeMessages(11);
            audioFocusListener.getFocusHandler().removeMessages(12);
            audioFocusListener.getFocusHandler().removeMessages(5);
        }
    }

    /**
     * 处理由于没有成功获取音频焦点时，触发消息
     *
     * @param msg 具体的消息
     */
    @Override
    public void processMessage(Message msg) {
        // The message is not inspected; any delivered message triggers a new request.
        requestAudioFocus();
    }

    /**
     * 请求音频焦点，失败时延迟重试
     */
    public void requestAudioFocus() {
        try {
            int result = audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
            // Any result other than FAILED, including a delayed grant, counts as granted.
            boolean isGrantedAudioFocus = result != AudioManager.AUDIOFOCUS_REQUEST_FAILED;

            if (!isGrantedAudioFocus) {
                // At most 10 retries, 800 ms apart; the count resets only on success, so after 10
                // straight refusals later refusals are not retried.
                if (focusRetryCount < MAX_COUNT) {
                    focusRetryCount++;
                    focusHandler.sendEmptyMessageDelayed(REQUEST_FOCUS, DELAY);
                }
            } else {
                hasAudioFocus = true;
                focusRetryCount = 0;
            }
            // Runs after every attempt, granted or not, so the call-state listeners are registered
            // again each time.
            registerReceivers();
            // A new request drops any resume decision left by an earlier loss.
            autoPlayAfterCall = false;
            AppLog2.i(TAG, "requestAudioFocus result: " + isGrantedAudioFocus);
        } catch (RuntimeException e) {
            AppLog2.e(TAG, "requestAudioFocus error ");
        } catch (Exception e1) {
            AppLog2.e(TAG, "requestAudioFocus error. ");
        }
    }

    /**
     * 注册耳机拔出广播和电话状态监听
     */
    private void registerReceivers() {
        IntentFilter receiverFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        // On Android N and above call state comes through PhoneStateListener; below it the
        // phone-state action is added to the receiver's filter instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext2.getContext()
                                                                              .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } else {
                AppLog2.e(TAG, "TelephonyManager is null");
            }
        } else {
            receiverFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        }
        // The receiver is registered in both cases, at least for ACTION_AUDIO_BECOMING_NOISY.
        AppContext2.getContext().registerReceiver(phoneStateReceiver, receiverFilter);
    }

    /**
     * 释放音频焦点
     */
    public void releaseAudioFocus() {
        if (audioManager != null) {
            // Cleared before abandoning, so releaseFocusIfNotLosingFocus does nothing more until a
            // later request succeeds.
            hasAudioFocus = false;
            AppLog2.i(TAG, "abandonAudioFocus");
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * 释放音频焦点：如果之前没的有销毁所获取的焦点
     */
    public void releaseFocusIfNotLosingFocus() {
        // hasAudioFocus starts true and becomes false only in releaseAudioFocus.
        if (hasAudioFocus) {
            releaseAudioFocus();
        }
    }

    /**
     * 注册音频焦点回调
     *
     * @param listener 回调
     */
    public void setAudioFocusListener(AudioFocusCallback listener) {
        // Once created, the same listener object is kept and later calls only swap the callback
        // inside it, so AudioManager keeps seeing one listener for request and abandon.
        if (audioFocusListener == null) {
            audioFocusListener = new AudioFocusListener(listener);
        } else {
            audioFocusListener.setListener(listener);
        }
    }

    /**
     * 销毁所有的东西
     */
    public void release() {
        // Undoes registerReceivers: stops the call-state listener on N and above, then unregisters
        // the broadcast receiver. Audio focus itself is not abandoned here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext2.getContext()
                                                                              .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            } else {
                AppLog2.e(TAG, "TelephonyManager is null");
            }
        }
        AppContext2.getContext().unregisterReceiver(phoneStateReceiver);
    }

    /**
     * 设置电话结束后是否自动播放
     *
     * @param autoPlayAfterCall 是否监听电话后，开始自动播放
     */
    public void setAutoPlayAfterCall(boolean autoPlayAfterCall) {
        this.autoPlayAfterCall = autoPlayAfterCall;
    }
}
