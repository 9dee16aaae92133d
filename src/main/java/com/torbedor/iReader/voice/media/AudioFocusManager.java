/*
 * Pauses and resumes an IFocusPlayer in response to audio focus changes, phone calls and headset
 * unplugging. Focus is taken and given back separately through requestFocus and releaseFocus,
 * while the call and headset hooks work from construction on. The focus listener and call listener
 * each keep their own flag recording whether they paused playback, so each resumes only what it
 * paused.
 */
package com.torbedor.iReader.voice.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;

import unnamed.TingMediaController;

/**
 * 播放音频焦点管理
 */

public class AudioFocusManager {

    public IFocusPlayer mMediaPlayer;
    public AudioManager mAudioManager;
    private CallStateListener mCallStateListener;

    /**
     * The call-state listener and headset receiver are registered as soon as this is built;
     * onDestroy unregisters both.
     */
    public AudioFocusManager(IFocusPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
        IreaderApplication application = IreaderApplication.getInstance();
        mAudioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        TelephonyManager manager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        mCallStateListener = new CallStateListener();
        manager.listen(mCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        registerBroadcast();
    }

    /**
     * Call at most once: unregisterReceiver throws IllegalArgumentException if the receiver is
     * already unregistered.
     */
    public void onDestroy() {
        TelephonyManager manager = (TelephonyManager) IreaderApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        manager.listen(mCallStateListener, PhoneStateListener.LISTEN_NONE);
        IreaderApplication.getInstance().unregisterReceiver(mReceiver);
    }

    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        IreaderApplication.getInstance().registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Passes the same listener used in requestFocus, which the AudioManager needs to match the
     * earlier request.
     */
    public void releaseFocus() {
        mAudioManager.abandonAudioFocus(mFocusChangeListener);
    }

    /**
     * Asks for lasting focus on the music stream; the returned grant result is ignored here.
     */
    public void requestFocus() {
        mAudioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public AudioManager.OnAudioFocusChangeListener mFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        // Set only when this listener paused playback, so regaining focus does not start audio the
        // user paused.
        public boolean pausedByFocusLoss;

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (!mMediaPlayer.isPlaying() && pausedByFocusLoss) {
                        // A stopped controller is not restarted; the flag is cleared so a later
                        // gain does nothing.
                        if (mMediaPlayer instanceof TingMediaController && ((TingMediaController) mMediaPlayer).isStoped()) {
                            pausedByFocusLoss = false;
                            return;
                        }
                        mMediaPlayer.start();
                        pausedByFocusLoss = false;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_NONE:
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                // Both full and temporary loss pause, including while still preparing, and mark
                // the pause so a later gain can resume.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (mMediaPlayer.isPlaying() || mMediaPlayer.isPreparing()) {
                        mMediaPlayer.pause();
                        pausedByFocusLoss = true;
                    }
                    break;
            }
        }
    };

    public class CallStateListener extends PhoneStateListener {
        /**
         * True only after a ringing call paused playback; cleared when the call ends and play
         * resumes.
         */
        public boolean pausedByCall;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Idle after a call resumes playback only if the ring paused it; an answered
                    // call (off hook) leaves state unchanged so the flag survives until idle.
                    if (pausedByCall && !mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                        pausedByCall = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        pausedByCall = true;
                    }
                    break;
            }
        }

    }

    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                try {
                    // Extra state 0 means unplugged; a missing extra defaults to 0 and is treated
                    // the same. Unplugging pauses without setting a flag, so plugging back in
                    // never resumes.
                    int state = intent.getIntExtra("state", 0);
                    if (state == 0) {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                        }
                    }
                } catch (Throwable e) {
                    LOG.e(e);
                }
            }
        }
    };
}
