/*
 * Turns media-button key events into player commands. Stop, next, previous, play and pause act at
 * once on the first key-down, while headset-hook and play-pause presses are counted.
 * dispatchMediaButtonKeyEvent maps the key code, dealAction keeps key-downs, and handleDownEvent
 * either runs the command or passes the press time to onClickTime. onClickTime shares
 * mLastClickTime, mSecondClickTime and command with a main-looper Handler, and its delayed
 * messages choose between one press (the stored command), two (next) and three (previous).
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import com.torbedor.iReader.tools.LOG
import unnamed.ClubPlayerController as AudioPlayManager

class MediaButtonHandler3 : MediaButtonHandler {
    /**
     * Time of the latest counted press; it goes back to 0 once a gesture is resolved.
     */
    var mLastClickTime: Long = 0
    /**
     * Time of the press before mLastClickTime, set only while a double press is pending.
     */
    var mSecondClickTime: Long = 0
    /**
     * Command run by message 1. It is set only for headset-hook and play-pause keys, so it holds
     * togglepause.
     */
    var command: String? = null

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Message 1 means no second press came within 500 ms, so the stored command runs
                // and both times reset to 0.
                1 -> {
                    dealMediaButtonCommand2(command)
                    mSecondClickTime = 0
                    mLastClickTime = mSecondClickTime
                }
                // Message 2: a double press. It is sent straight to CommonPlayerProxy rather
                // than through dealMediaButtonCommand2.
                2 -> {
                    CommonPlayerProxy.getInstance().dealMediaButtonCommand("next")
                    mSecondClickTime = 0
                    mLastClickTime = mSecondClickTime
                }
            }
        }
    }

    private fun dealAction(event: KeyEvent, eventTime: Long, cmd: String?) {

        val keyCode = event.keyCode
        val action = event.action

        // Keys not mapped in dispatchMediaButtonKeyEvent arrive with a null cmd and are dropped.
        // For mapped keys only ACTION_DOWN acts; other actions are just logged.
        if (cmd != null) {
            if (action == KeyEvent.ACTION_DOWN)  {
                LOG.E(
                    LOG_MEDIA_BUTTON_HANDLER,
                    "dealAction-cmd :  true"
                )
                handleDownEvent(event, keyCode, eventTime, cmd)

            } else {
                LOG.E(
                    LOG_MEDIA_BUTTON_HANDLER,
                    "dealAction-cmd :  false"
                )
            }

        }
    }

    //处理播放命令
    private fun dealMediaButtonCommand2(cmd: String?) {
        LOG.E(LOG_MEDIA_BUTTON_HANDLER, "dealMediaButtonCommand-cmd: $cmd")
        // Null, blank and unknown commands are only logged.
        if (!StringUtil.isBlank(cmd)) {
            when (cmd) {
                "play" -> {
                    AudioPlayManager.getInstance().playCurrent()
                }
                "pause" -> {
                    AudioPlayManager.getInstance().pause()
                }
                "togglepause" -> run {
                    // togglepause picks pause or playCurrent from the player's current isPlaying
                    // state.
                    if (AudioPlayManager.getInstance().isPlaying) {
                        AudioPlayManager.getInstance().pause()
                    } else {
                        AudioPlayManager.getInstance().playCurrent()
                    }
                }
                "next" -> {
                    AudioPlayManager.getInstance().playNext()
                }
                "previous" -> {
                    AudioPlayManager.getInstance().playPre()
                }
                "stop" -> {
                    AudioPlayManager.getInstance().stop()
                }
                else -> LOG.E(
                    LOG_MEDIA_BUTTON_HANDLER,
                    "dealMediaButtonCommand default"
                )
            }
        } else {
            LOG.E(LOG_MEDIA_BUTTON_HANDLER, "dealMediaButtonCommand cmd is null")

        }
    }

    private fun onClickTime(clickTime: Long) {
        // Example with presses at 1000, 1400 and 1800 ms. The first posts message 1 for +500 ms.
        // The second is 400 ms later, so it cancels message 1 and, with mSecondClickTime still 0,
        // posts message 2. The third is again under 700 ms from both, so it cancels message 2 and
        // plays previous.
        if (clickTime - mLastClickTime < 700) {
            //在规定时间（700ms）内点击了2次
            handler.removeMessages(1)
            if (mLastClickTime - mSecondClickTime < 700) {
                //最近的3次点击时间间隔全部小于700ms
                //取消单击双击的响应，及上述2个消息的发送。
                handler.removeMessages(2)
                dealMediaButtonCommand2("previous")
                mSecondClickTime = 0
                mLastClickTime = mSecondClickTime

            } else {
                //最近的3次点击时间间隔不是全部小于700ms
                //发送1个message: 用于相应双击动作后 手动点击的其他动作。如果在规定时间内有手动点击的其他动作，那么本message将被上述的remove掉。
                mSecondClickTime = mLastClickTime
                mLastClickTime = clickTime
                // A third press must arrive before this fires. Once it has fired the times are 0,
                // and the next press starts a new single press.
                handler.sendMessageDelayed( handler.obtainMessage(2), 500)
            }
        } else {
            //时间间隔超过700ms(点击了1次或者更多)
            //发送1个消息，用于响应单击事件
            mLastClickTime = clickTime
            handler.sendMessageDelayed( handler.obtainMessage(1), 500)
        }
    }

    override fun dispatchMediaButtonKeyEvent(event: KeyEvent?) {
        event?.let {
            val keyCode = it.keyCode
            val eventTime = getEventTime(it)
            LOG.E(
                LOG_MEDIA_BUTTON_HANDLER,
                "dispatchMediaButtonKeyEvent-keyCode :  " + keyCode + ", eventTime : " + eventTime
            )
            var command: String? = null
            when (keyCode) {
                KeyEvent.KEYCODE_MEDIA_STOP -> {
                    command = "stop"
                }
                KeyEvent.KEYCODE_MEDIA_NEXT -> {
                    command = "next"
                }
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                    command = "previous"
                }
                KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    command = "play"
                }
                KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                    command = "pause"
                }
                KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    command = "togglepause"
                }
            }

            LOG.E(
                LOG_MEDIA_BUTTON_HANDLER,
                "dispatchMediaButtonKeyEvent-cmd :  $command"
            )
            dealAction(it, eventTime, command)
        }

    }

    /**
     * 得到事件的发生时间
     */
    fun getEventTime(event: KeyEvent): Long {
        // Falls back to System.nanoTime converted to milliseconds when the event carries no time,
        // so onClickTime still gets a positive value to compare.
        var eventTime = event.eventTime
        if (eventTime <= 0) {
            eventTime = System.nanoTime() / 1000000
        }
        return eventTime
    }

    /**
     * 处理KeyEvent.ACTION_DOWN按下事件
     */
      fun handleDownEvent(event: KeyEvent, keyCode: Int, eventTime: Long, cmd: String?) {
        LOG.E(
            LOG_MEDIA_BUTTON_HANDLER, "handleDownEvent-repeatCount: "
                    + event.repeatCount + ", keycode : "
                    + keyCode
        )
        // Auto-repeat events from a held key have repeatCount above 0 and are ignored, so holding
        // a button adds no presses.
        if (event.repeatCount <= 0) {
            // Only these two keys go through press counting; every other mapped command runs at
            // once.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                command = cmd
                onClickTime(eventTime)
            } else {
                dealMediaButtonCommand2(cmd)
            }
        } else {
            LOG.E(
                LOG_MEDIA_BUTTON_HANDLER,
                "handleDownEvent RepeatCount > 0 return"
            )
        }

    }


    companion object {
        const val LOG_MEDIA_BUTTON_HANDLER = "BTEarPhoneManager-MediaButtonHandler"
    }
}
