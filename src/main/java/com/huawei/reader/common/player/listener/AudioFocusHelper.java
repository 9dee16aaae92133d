/*
 * Tracks Android audio focus for music playback and decides when a playback callback should stop
 * or resume, taking phone calls into account. A single instance comes from getInstance and wraps
 * the AudioManager. Call setAudioFocusListener before requestAudioFocus, because the request
 * passes mListener to the system. requestAudioFocus retries through mHandler on failure and starts
 * phone-state tracking: a call-state listener on API 24 and up, or the phone-state broadcast below
 * that, with the noisy-audio broadcast registered in both cases. Focus changes reach
 * AudioFocusChangeListener, which reads the shared flags mIsPhoneCall, mAutoPlayAfterCall and
 * mPhoneStateChangeHandle and reports to the AudioFocusCallback.
 */
package com.huawei.reader.common.player.listener;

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

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.SystemUtils;
import com.huawei.reader.utils.handler.IHandlerProcessor;
import com.huawei.reader.utils.handler.WeakReferenceHandler;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

public class AudioFocusHelper implements IHandlerProcessor {
    public static final String TAG = "Player_AudioFocusHelper";

    /**
     * Message code for a delayed retry on mHandler. processMessage re-requests focus for any
     * message it gets, and only this code is sent.
     */
    public static final int MSG_RETRY = 1;

    /**
     * Limit on retries after failures. Counting 0 to 9 schedules a retry, so one request plus 10
     * retries at 800 ms gives about 8 seconds before retrying stops.
     */
    public static final int RETRY_TIME_COUNT = 10;

    public static final int RETRY_DELAY_MILLIS = 800;

    /**
     * Delay for message 27, which is scheduled on the duck path of onAudioFocusLoss.
     */
    public static final int PAUSE_MUSIC_DELAY = 10 * 1000;

    // 失去焦点后最多等待10分钟，超时后不再恢复
    public static final int MAX_WAIT_TIME = 10 * 60 * 1000;

    /**
     * elapsedRealtime of the last LOSS or LOSS_TRANSIENT. A later GAIN arriving more than
     * MAX_WAIT_TIME after it is ignored.
     */
    public long startRecordTime;

    /**
     * Counts failed requests since the last grant and is reset to 0 on success.
     */
    public int audioFocusFailedCount = 0;

    /**
     * Set true by a successful request and false by releaseAudioFocus, so
     * releaseFocusIfNotLosingFocus abandons focus only once.
     */
    public boolean mShouldReleaseAudioFocus = true;

    /**
     * Retry handler; its messages come back to processMessage on this helper.
     */
    public Handler mHandler = new WeakReferenceHandler(this);

    /**
     * True while ringing or off-hook and false when idle. The receiver (before API 24) or the
     * call-state listener (API 24 and up) writes it.
     */
    public boolean mIsPhoneCall = false;
    
    /**
     * Whether the next focus gain should resume playback. A transient loss while playing sets it,
     * and each requestAudioFocus clears it.
     */
    public boolean mAutoPlayAfterCall = false;

    /**
     * Set when focus is lost during a call, so the first gain afterwards is consumed without
     * resuming.
     */
    public boolean mPhoneStateChangeHandle;

    /**
     * Null until setAudioFocusListener runs.
     */
    public AudioFocusChangeListener mListener;

    /**
     * Registered for the noisy-audio action and, before API 24, the phone-state action. Only the
     * phone-state action changes state; other actions are only logged.
     */
    public BroadcastReceiver receiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i(TAG, "onReceive action:" + action);
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                // Reads the live call state from TelephonyManager instead of the intent extras.
                TelephonyManager telManager = (TelephonyManager) (AppContext.getContext()
                    .getApplicationContext()).getSystemService(Context.TELEPHONY_SERVICE);
                if (telManager == null) {
                    Logger.e(TAG, "telManager is null");
                    return;
                }
                int callState = telManager.getCallState();
                if (callState == TelephonyManager.CALL_STATE_RINGING
                    || callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // 来电
                    mIsPhoneCall = true;
                }
                else if (callState == TelephonyManager.CALL_STATE_IDLE) {
                    // 没有对话
                    mIsPhoneCall = false;
                }
            }
        }
    };

    /**
     * API 24+ counterpart of the receiver, with the same mapping from call state to mIsPhoneCall.
     */
    public PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Logger.i(TAG, "TelephonyManager getCallState() = " + state);
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // 来电
                mIsPhoneCall = true;
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // 没有对话
                mIsPhoneCall = false;
            }
        }
    };

    public AudioManager mAudioManager;

    /**
     * Private, so InstanceHolder creates the only instance.
     */
    private AudioFocusHelper() {
        mAudioManager = SystemUtils.getSysService(Context.AUDIO_SERVICE, AudioManager.class);
    }

    public void setAudioFocusListener(AudioFocusCallback callback) {
        mListener = new AudioFocusChangeListener(callback);
    }

    /**
     * Class initialization of InstanceHolder creates the instance on the first call.
     */
    public static AudioFocusHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Removes the pending retry and codes 4, 11, 12 and 5 on the callback's focus handler. If the
     * callback has no handler, the removals run on a new empty handler and have no effect.
     */
    public void clearMessages() {
        mHandler.removeMessages(MSG_RETRY);
        if (mListener != null) {
            AudioFocusChangeListener.getHandler(mListener).removeMessages(4);
            AudioFocusChangeListener.getHandler(mListener).removeMessages(11);
            AudioFocusChangeListener.getHandler(mListener).removeMessages(12);
            AudioFocusChangeListener.getHandler(mListener).removeMessages(5);
        }
    }

    @Override
    public void processMessage(Message message) {
        requestAudioFocus();
    }

    /**
     * 注销来电状态监听及广播接收器
     * 
     * @see AudioFocusHelper#requestAudioFocus()
     */
    public void release() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TelephonyManager manager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            } else {
                Logger.e(TAG, "TelephonyManager is null");
            }
        }
        AppContext.getContext().unregisterReceiver(receiver);
    }

    /**
     * 释放系统的Audio Focus。
     */
    public void releaseAudioFocus() {
        if (mAudioManager != null) {
            // The flag is cleared before abandoning, so a following releaseFocusIfNotLosingFocus
            // does nothing.
            mShouldReleaseAudioFocus = false;
            Logger.i(TAG, "abandonAudioFocus");
            mAudioManager.abandonAudioFocus(mListener);
        }
    }

    /**
     * 如果Audio Focus尚未释放，则释放Audio Focus。
     */
    public void releaseFocusIfNotLosingFocus() {
        if (mShouldReleaseAudioFocus) {
            releaseAudioFocus();
        }
    }

    public void requestAudioFocus() {
        int request = mAudioManager.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN);
        // Any result other than FAILED counts as granted.
        boolean success = request != AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        if (!success) {
            // Example: the 10th failure raises the count from 9 to 10 and schedules a retry. An
            // 11th failure sends nothing, and the count stays at 10 until a grant.
            if (audioFocusFailedCount < RETRY_TIME_COUNT) {
                audioFocusFailedCount++;
                mHandler.sendEmptyMessageDelayed(MSG_RETRY, RETRY_DELAY_MILLIS);
            }
        }
        else {
            mShouldReleaseAudioFocus = true;
            audioFocusFailedCount = 0;
        }
        // Phone-state tracking is set up whether or not focus was granted.
        registerPhoneStatus();
        // A resume left over from earlier losses does not carry into the new request.
        mAutoPlayAfterCall = false;
        Logger.i(TAG, "requestAudioFocus result: " + success);
    }

    private void registerPhoneStatus() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(
                Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            else {
                Logger.e(TAG, "TelephonyManager is null");
            }
        } else {
            // Before API 24 call state arrives by broadcast instead of the listener.
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        }
        
        AppContext.getContext().registerReceiver(receiver, filter);
    }

    public void setAutoPlayAfterCall(boolean autoPlayAfterCall) {
        mAutoPlayAfterCall = autoPlayAfterCall;
    }

    public static class InstanceHolder {
        public static AudioFocusHelper instance = new AudioFocusHelper();
    }

    /**
     * 音频焦点改变监听器。
     */
    public class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        public AudioFocusCallback callback;

        public AudioFocusChangeListener(AudioFocusCallback callback) {
            this.callback = callback;
        }

        /**
         * Gives the outer class access to the private obtainFocusHandler.
         */
        public static WeakReferenceHandler getHandler(AudioFocusChangeListener listener) {
            return listener.obtainFocusHandler();
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.i(TAG, "onAudioFocusChange :" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Example: loss at 1,000,000 ms and gain at 1,700,000 ms differ by 700,000,
                    // which exceeds 600,000, so the gain is ignored.
                    if (SystemClock.elapsedRealtime() - startRecordTime > MAX_WAIT_TIME) {
                        Logger.i(TAG, "can't gain audio focus.");
                    }
                    else {
                        onAudioFocusGain(true);
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    onAudioFocusLoss(focusChange);
                    // The time is recorded after the loss is handled; the GAIN check reads it.
                    startRecordTime = SystemClock.elapsedRealtime();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (callback != null) {
                        callback.onAudioFocusLossDuck();
                    }
                    break;
                default:
                    break;
            }
        }

        private void onAudioFocusLoss(int focusChange) {
            Logger.i(TAG, "onAudioFocusLoss---focusChange = " + focusChange + ", IsPhoneCall = " + mIsPhoneCall
                    + ", AutoPlayAfterCall= " +  mAutoPlayAfterCall + ", PhoneStateChangeHandle = " + mPhoneStateChangeHandle);
            // Code 4 is dropped first, on every path, including during a call.
            obtainFocusHandler().removeMessages(4);

            // During a call only the flag is set; mAutoPlayAfterCall keeps its value for after the
            // call.
            if (mIsPhoneCall) {
                mPhoneStateChangeHandle = true;
                return;
            }
            mPhoneStateChangeHandle = false;
            // Set true only for a non-permanent loss while playing. Example: LOSS_TRANSIENT while
            // playing gives true, while LOSS leaves the old value.
            mAutoPlayAfterCall = (focusChange != AudioManager.AUDIOFOCUS_LOSS && isPlaying()) ? true : mAutoPlayAfterCall;
            // Duck path: drop 11, send 5 at once unless 12 is pending (which instead clears
            // auto-play), then schedule 27 after 10 seconds.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                obtainFocusHandler().removeMessages(11);
                if (!obtainFocusHandler().hasMessages(12)) {
                    obtainFocusHandler().sendEmptyMessageDelayed(5, 0L);
                } else {
                    mAutoPlayAfterCall = false;
                }

                obtainFocusHandler().sendEmptyMessageDelayed(27, PAUSE_MUSIC_DELAY);
            } else {
                releaseFocus();
            }
        }
        
        /**
         * Cancels codes 27 and 4, then tells the callback that focus is lost (false).
         */
        private void releaseFocus() {
            obtainFocusHandler().removeMessages(27);
            obtainFocusHandler().removeMessages(4);
            if (callback != null) {
                callback.onAudioFocusChange(false);
            }
        }

        private void onAudioFocusGain(boolean shouldResumePlay) {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // 0 equals CALL_STATE_IDLE, so a missing TelephonyManager counts as no call.
            int callState = 0;
            if (tm != null) {
                callState = tm.getCallState();
            }
            Logger.i(TAG, "onAudioFocusGain---mIsPhoneCall = " + mIsPhoneCall + ", callState = " + callState + ", mAutoPlayAfterCall= " + mAutoPlayAfterCall + ", mPhoneStateChangeHandle= " + mPhoneStateChangeHandle);
            // Resumes only when no call is active by both the flag and the live state, when no
            // call-time loss is pending, and when auto-play is set, checked in that order.
            if (mIsPhoneCall && callState != TelephonyManager.CALL_STATE_IDLE) {
                return;
            } else {
                if (mPhoneStateChangeHandle) {
                    mPhoneStateChangeHandle = false;
                    return;
                } else {
                    if (!mAutoPlayAfterCall) {
                        return;
                    }
                }
            }
            if (callback != null) {
                callback.onAudioFocusChange(shouldResumePlay);
            }
        }

        /**
         * Uses the callback's handler if it has one. Otherwise it returns a new handler that only
         * logs a warning, so messages sent there only log and removals do nothing.
         */
        private WeakReferenceHandler obtainFocusHandler() {
            if (callback != null && callback.getFocusHandler() != null) {
                return callback.getFocusHandler();
            } else {
                return new WeakReferenceHandler(new IHandlerProcessor() {
                    @Override
                    public void processMessage(Message msgObj) {
                        Logger.w(TAG, "mOuterListener is null!!!");
                    }
                });
            }
        }

        /**
         * False when there is no callback.
         */
        private boolean isPlaying() {
            if (callback != null) {
                return callback.isAudioPlaying();
            }
            return false;
        }
    }

    public interface AudioFocusCallback {
        /**
         * true asks the callback to resume; false reports that focus is lost.
         */
        void onAudioFocusChange(boolean focusGain);

        void onAudioFocusLossDuck();

        WeakReferenceHandler getFocusHandler();

        boolean isAudioPlaying();
    }
}
