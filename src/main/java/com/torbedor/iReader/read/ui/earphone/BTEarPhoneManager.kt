/*
 * Connects headset and Bluetooth media buttons to the reader through one MediaSessionCompat,
 * reached through the shared instance. registerMediaButtonHandler must run first: it creates the
 * session and a MediaButtonHandler3, and routes button intents through mediaCallback to that
 * handler. setPlayState publishes a playback state and the allowed actions while the session
 * exists. unRegisterMediaButtonHandler releases the session and clears both fields, and a later
 * register builds them again.
 */
package com.torbedor.iReader.read.ui.earphone

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import com.huawei.secure.android.common.intent.SafeIntent
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import unnamed.ClubPlayerController
import unnamed.ElseBranch
import unnamed.MediaButtonHandler
import unnamed.MediaButtonHandler3
import unnamed.NoOpElseLet

/**
 *  Description：耳机和蓝牙控制的 管理连接类
 */
class BTEarPhoneManager {
    var mSessionCompat: MediaSessionCompat? = null
    var mMediaButtonHandler: MediaButtonHandler? = null

    private val mediaCallback: MediaSessionCompat.Callback = object : MediaSessionCompat.Callback() {
        override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
            return handleMediaButton(mediaButtonEvent)
        }

        // Forwards the intent's KeyEvent to the handler only while a session exists. It returns
        // true on every path, so the event counts as handled even when nothing was dispatched.
        private fun handleMediaButton(intent: Intent?): Boolean {
            LOG.E(TAG, "handleMediaButton : start")
            val intent = SafeIntent(intent)
            if (mSessionCompat != null) {
                val isMediaKeyEvent = Intent.ACTION_MEDIA_BUTTON == intent.action
                val event = Util.cast(intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT), KeyEvent::class.java) as KeyEvent
                LOG.E("handleMediaButton", "onMediaButtonEvent action = " + intent.action)
                mMediaButtonHandler?.dispatchMediaButtonKeyEvent(event)
            }
            return true
        }
    }

    fun registerMediaButtonHandler(activity: Activity) {
        // The null check makes repeat calls do nothing until unRegisterMediaButtonHandler clears
        // the session.
        if (mSessionCompat == null) {
            mMediaButtonHandler = MediaButtonHandler3()

            mSessionCompat = MediaSessionCompat(activity, TAG)
            mSessionCompat?.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
            mSessionCompat?.setCallback(mediaCallback)
            // The session has to be active to receive media button events.
            if (mSessionCompat?.isActive != true) {
                LOG.E(TAG, "registerMediaButtonHandler setActive true")
                mSessionCompat?.isActive = true
            }
        }
    }

    /**
     * @param playState 0 -> STATE_STOPPED; 3 -> STATE_PLAYING;
     * 4 -> STATE_PAUSED; 其他 -> STATE_NONE
     */
    fun setPlayState(playState: Int) {
        // Before registration or after release there is no session, so the state is dropped.
        if (mSessionCompat == null) {
            return
        }
        // Maps the caller's code to a session state, for example 3 becomes STATE_PLAYING, while 1
        // or 2 fall to STATE_NONE.
        val sessionPlaybackState = when (playState) {
            0 -> {
                PlaybackStateCompat.STATE_STOPPED
            }

            3 -> {
                PlaybackStateCompat.STATE_PLAYING
            }

            4 -> {
                PlaybackStateCompat.STATE_PAUSED
            }

            else -> {
                PlaybackStateCompat.STATE_NONE
            }
        }
        // Play, pause, play-pause and stop are advertised in every state. Skip actions are added
        // below only when the controller reports a neighbour.
        var mActions = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP

        val hasPreTasker = ClubPlayerController.getInstance().hasPreTasker()
        if (hasPreTasker) {
            mActions = mActions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            NoOpElseLet(hasPreTasker)
        } else {
            ElseBranch(hasPreTasker)
        }

        val hasNextTasker = ClubPlayerController.getInstance().hasNextTasker()
        if (hasNextTasker) {
            mActions = mActions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            NoOpElseLet(hasNextTasker)
        } else {
            ElseBranch(hasNextTasker)
        }
        // Controllers estimate the live position as position plus speed times the time elapsed
        // since the elapsedRealtime stamp. For example, 10000 at speed 1.0 reads as 12000 two
        // seconds later.
        val stateBuilder = PlaybackStateCompat.Builder().setActions(mActions)
        stateBuilder.setState(sessionPlaybackState,
            ClubPlayerController.getInstance().position,
            ClubPlayerController.getInstance().speed,
            SystemClock.elapsedRealtime())
        // An IllegalStateException from publishing is logged and not rethrown.
        try {
            mSessionCompat?.setPlaybackState(stateBuilder.build())
        } catch (e: IllegalStateException) {
            LOG.e(e)
        }

        // Reactivates the session if it was switched off, so buttons keep arriving.
        if (mSessionCompat?.isActive != true) {
            mSessionCompat?.isActive = true
        }
    }

    fun unRegisterMediaButtonHandler() {
        // The session is deactivated before release, then nulled so the next register creates a
        // fresh one.
        if (mSessionCompat != null) {
            if (mSessionCompat?.isActive == true) {
                mSessionCompat?.isActive = false
            }
            mSessionCompat?.release()
            mSessionCompat = null
        }
        mMediaButtonHandler = null
    }

    /**
     * The holder's instance is created on first access of the companion's instance.
     */
    private object InstanceHolder {
        val instance: BTEarPhoneManager = BTEarPhoneManager()
    }

    companion object {
        const val TAG = "BTEarPhoneManager"

        val instance: BTEarPhoneManager
            get() = InstanceHolder.instance
    }
}
