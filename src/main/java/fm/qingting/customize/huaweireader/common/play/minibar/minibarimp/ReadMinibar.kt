/*
 * Shows a playback bar that mirrors the shared player in PlayKT and lets the user play, pause,
 * skip, seek, open the book page or close the bar. On resume it fills title, thumbnail, progress
 * and prev/next icons either from the live player model or from the last played record in the
 * local database. In the database case it clears historyInit, so the next control tap first goes
 * through PlayKT.historyInit. Player updates arrive through the MinibarView overrides
 * setPlayAlbum, setPlayState, setPlayProgress and onNoPlayPermission, fed by a listener that
 * initView registers and onDestroy removes. channelId and programId identify the current program
 * and decide whether the bar is shown.
 */
package fm.qingting.customize.huaweireader.common.play.minibar.minibarimp

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatSeekBar

import fm.qingting.customize.huaweireader.R
import fm.qingting.customize.huaweireader.R.id as ViewIds
import fm.qingting.customize.huaweireader.common.db.AppDatabase
import fm.qingting.customize.huaweireader.common.db.pojo.Audio
import fm.qingting.customize.huaweireader.common.model.book.BookDetail
import fm.qingting.customize.huaweireader.common.model.program.ProgramData
import fm.qingting.customize.huaweireader.common.model.program.ProgramMinibarJumpData
import fm.qingting.customize.huaweireader.common.play.NetworkDialogActivity
import fm.qingting.customize.huaweireader.common.play.PlayKT
import fm.qingting.customize.huaweireader.common.play.PlaybackState
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener
import fm.qingting.customize.huaweireader.common.play.model.PlayModel
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil
import fm.qingting.customize.huaweireader.listensdk.minibar.DefaultMinibarInitCallback
import fm.qingting.customize.huaweireader.listensdk.minibar.MinibarInitCallback
import fm.qingting.customize.huaweireader.module.play.service.AudioFocusService

import com.alibaba.android.arouter.launcher.ARouter as Router

import unnamed.MinibarCallBack
import unnamed.MinibarPlaybackListener
import unnamed.ImageLoader
import unnamed.LoadingAnimListener
import unnamed.PrePlayCheckCallback
import unnamed.NextPlayCheckCallback
import unnamed.PlayingRunnable
import unnamed.SeekBarTouchListener
import unnamed.SdkLifecycleManager
import unnamed.DrawableUtil
import unnamed.AppLogger
import unnamed.PlaySettingConfig
import unnamed.TimeFormatter2
import unnamed.ToastHelper
import unnamed.MinibarView
import unnamed.NetworkUtil

/*
 *   语音播放条
 */
@Keep
class ReadMinibar(context: Context?) : BaseFrameLayout(context),
    View.OnClickListener,
    SeekBar.OnSeekBarChangeListener,
    MinibarView {
    /**
     * Prefix for the log lines written in setPlayAlbum and setPlayState.
     */
    private val TAG = "ReadMinibar"

    //播放
    private var mPlayModel: PlayModel? = null
    /**
     * Set to true by setPlayAlbum and setPlayProgress, and set to false after a database restore
     * and by reset; checkPlaying and the seek bar touch listener both follow it.
     */
    private var historyInit = false
    /**
     * Book id whose thumbnail was last loaded, so setPlayAlbum reloads the image only when the
     * book changes.
     */
    private var mPlayId: Int = 0

    //控件部分
    private var iv_play_icon: ImageView? = null
    private var minibar_next: ImageView? = null
    private var minibar_pre: ImageView? = null
    private var tv_minibar_title: TextView? = null
    private var tv_minibar_time: TextView? = null
    private var minibar_seek_bar: AppCompatSeekBar? = null
    private var iv_thumb: ImageView? = null
    private var minibar_close: ImageView? = null
    private var loadingAnim: ValueAnimator? = null
    private var thumbDefaultDrawble: Drawable? = null
    private var playbackListener: PlaybackListener? = null
    private var thumbLoadingDrawble: Drawable? = null
    private var gestureListener: GestureListener? = null

    //判断是否有下一首
    private var mHasNext: Boolean = true
    //判断是否有上一首
    private var mHasPre: Boolean = true
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch.
     */
    private var seekBarIsDrag: Boolean = false
    //播放器初始化时载入恢复数据的参数
    private var audio: Audio? = null
    /**
     * Both ids must be above zero for the bar to be shown; they also select the database record
     * updated after a seek.
     */
    private var channelId = 0
    private var programId = 0
    private var mNoPlayPermission: Boolean = false

    /**
     * While true, onReceive does not pause for mobile data; it is cleared whenever setPlayAlbum
     * sees a new album or program, and by reset.
     */
    private var isCurrentNoShowNet: Boolean = false

    /**
     * True between onResume and onPause; the login prompt, the paid-chapter toast and the network
     * dialog all depend on it.
     */
    var isVisible: Boolean = false

    private var minibarCallBack: MinibarCallBack? = null

    @Keep
    interface GestureListener {
        fun enableGesture(enable: Boolean)
    }

    /**
     * Bound to the main looper, so playingRunnable runs on the UI thread.
     */
    private val mainHander = Handler(Looper.getMainLooper())

    private val playingRunnable = PlayingRunnable(this)

    /**
     * Must run before initView registers playbackListener with PlayKT, since that registration
     * skips a null listener.
     */
    private fun initConst() {
        playbackListener = MinibarPlaybackListener(this)

    }

    override fun initCallBack(minibarCallBack: MinibarCallBack?) {
        this.minibarCallBack = minibarCallBack
    }

    fun setGestureListener(gestureListener: GestureListener) {
        this.gestureListener = gestureListener
    }

    //加载中状态
    fun initSeekbarDrawble(defaultState: Boolean) {
        // The thumb is square, dp_50 on each side, and falls back to 0 if resources are null.
        val playmInibarThumb =
            resources?.getDimensionPixelOffset(R.dimen.dp_50) ?: 0

        // Default state stops the spinner and puts back the static thumb, which is created once
        // and then reused.
        if (defaultState) {
            if (loadingAnim != null && loadingAnim?.isRunning == true) {
                loadingAnim?.cancel()
            }
            if (thumbDefaultDrawble == null) {
                thumbDefaultDrawble = DrawableUtil.createDrawable(
                    context,
                    R.drawable.qt_icon_minibar_default,
                    playmInibarThumb,
                    playmInibarThumb
                )
            }
            thumbDefaultDrawble?.let {
                minibar_seek_bar?.thumb = it
            }
        } else {
            // Loading state starts the spinner only when it is not already running, history is
            // initialised and progress is 0 or below. For example, buffering at the start of a
            // program spins, while buffering at 30 s keeps the static thumb.
            if ((loadingAnim == null || loadingAnim?.isRunning != true) && historyInit && minibar_seek_bar?.progress ?: 0 <= 0) {
                loadingAnim?.start()
            }
        }
    }

    /**
     * Set to a DefaultMinibarInitCallback in initView and used when checkPlaying gets no explicit
     * callback.
     */
    var minibarInitCallback: MinibarInitCallback? = null

    //移动网络下且开启了流量提醒时返回 false，可选弹出网络提示
    fun checkWifyState(showDialog: Boolean): Boolean {
        // Returns true on Wi-Fi or when the warning is off, and false when offline or on mobile
        // data with the warning on. NEW_TASK lets the dialog start from a non-Activity context.
        if (NetworkUtil.isNetworkConnected()) {
            if (!NetworkUtil.isWifi() && PlaySettingConfig.init().isNetworkWarningEnabled) {
                if (showDialog) {
                    val intent = Intent(context, NetworkDialogActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context?.startActivity(intent)
                }
                return false
            }
            return true
        }
        return false
    }

    /**
     * When history is not yet initialised, asks PlayKT to restore the saved ids and progress (0
     * without a record) with the given or default callback. It returns the flag as it stands after
     * that call, and callers skip their own action while it is false.
     */
    fun checkPlaying(play: Boolean, callback: MinibarInitCallback? = null): Boolean {
        val callback1 = callback ?: minibarInitCallback
        if (!historyInit) {
            PlayKT.historyInit(channelId, programId, play, audio?.playProgress ?: 0L, callback1)
        }
        return historyInit
    }

    override fun getLayout(): Int = R.layout.layout_minibar_read

    override fun getView(): View = mRootView

    override fun hide() {
        if (mRootView == null || mRootView?.visibility != View.GONE) {
            mRootView?.visibility = View.GONE
        }
    }

    override fun initLastHistory() {
        // The live path is used only when the player has a book and is playing; a paused or idle
        // player takes the database path.
        if (PlayKT.getPlayModel().bookDetail != null && PlayKT.getPlayState() == PlaybackState.PLAYING) {
            val playModel = PlayKT.getPlayModel()
            this.setPlayAlbum(playModel)
            this.setPlayState(PlayKT.getPlayState())
            // Program duration is held in seconds and multiplied by 1000 to give milliseconds for
            // the seek bar.
            this.setPlayProgress(
                PlayKT.preCurrentProgress,
                ((playModel.programData?.duration ?: 0) * 1000).toLong()
            )
        } else {
            val db = AppDatabase.getInstance(getContext())
            // Kept in a field so checkPlaying can pass the saved playProgress to
            // PlayKT.historyInit.
            audio = db.audioDao.findLastPlay()
            if (audio != null) {
                channelId = audio!!.albumId
                programId = audio!!.audioId
                ImageLoader.load(audio!!.albumSmallImageUrl, iv_thumb)
                tv_minibar_title?.text = audio!!.audioName
                setPlayProgress(audio!!.playProgress, (audio!!.playDuration * 1000).toLong())
                // setPlayProgress above has just set historyInit to true, so it is cleared again
                // here to mark the bar as restored but not yet loaded into the player.
                if (channelId > 0 && programId > 0) {
                    show(null)
                    this.updataHistoryInitState(false)
                } else {
                    hide()
                }
                //重置上下首状态
                val bookDetail = BookDetail()
                // Builds a minimal model holding only the program count and list position, which
                // is all updataPreNextState reads for the icons.
                bookDetail.program_count = audio!!.programCount
                val programData = ProgramData()
                programData.programOnListPosition = audio!!.audioPosition
                val playModel = PlayModel().apply {
                    this.bookDetail = bookDetail
                    this.programData = programData
                }
                updataPreNextState(playModel)
            }
        }
    }
    override fun initView() {
        // Views are looked up before the listeners are wired; the bar starts hidden and becomes
        // visible only when a valid program is restored or reported.
        super.initView()
        SdkLifecycleManager.instance.register(this)
        minibarInitCallback = DefaultMinibarInitCallback(this)
        iv_thumb = mRootView?.findViewById(ViewIds.iv_thumb)
        minibar_pre = mRootView?.findViewById(ViewIds.minibar_pre)
        minibar_next = mRootView?.findViewById(ViewIds.minibar_next)
        iv_play_icon = mRootView?.findViewById(ViewIds.iv_play_icon)
        minibar_close = mRootView?.findViewById(ViewIds.minibar_close)
        minibar_seek_bar = mRootView?.findViewById(ViewIds.minibar_seek_bar)
        tv_minibar_title = mRootView?.findViewById(ViewIds.tv_minibar_title)
        tv_minibar_time = mRootView?.findViewById(ViewIds.tv_minibar_time)

        initConst()
        //默认隐藏
        hide()

        mRootView?.setOnClickListener(this)
        iv_thumb?.setOnClickListener(this)
        minibar_pre?.setOnClickListener(this)
        minibar_next?.setOnClickListener(this)
        iv_play_icon?.setOnClickListener(this)
        iv_play_icon?.setImageResource(R.drawable.qt_play_bg_pause_svg)
        minibar_close?.setOnClickListener(this)
        minibar_close?.setImageResource(R.drawable.qt_bg_minibar_close)
        minibar_seek_bar?.setOnSeekBarChangeListener(this)
        //加载动画
        loadingAnim = ValueAnimator.ofInt(0, 360).apply {
            // Runs from 0 to 360 every 600 ms, repeating without end (-1); each frame is handled
            // by LoadingAnimListener.
            duration = 600
            repeatCount = -1
            addUpdateListener(LoadingAnimListener(this@ReadMinibar))
        }
        // Starts with the static thumb, since nothing is loading yet.
        initSeekbarDrawble(true)

        playbackListener?.let {
            PlayKT.addPlaybackListener(it)
        }
    }

    fun playNext() {
        // Tags the request with the same from-type that the resume path uses before asking PlayKT
        // to skip.
        PlayKT.setFromType("6")
        PlayKT.next()
    }

    fun playPre() {
        PlayKT.setFromType("6")
        PlayKT.previous()
    }


    /**
     * Also swaps the seek bar touch listener, so seeking follows the history state.
     */
    private fun updataHistoryInitState(initOk: Boolean) {
        historyInit = initOk
        if (historyInit) {
            this.updataSeekBarState(true)
        } else {
            if (!historyInit) {
                this.updataSeekBarState(false)
            }
        }
    }

    //设置播放进度记录
    private fun updataPlayTime(currentPositionMS: Long, durationMS: Long) {
        // Shows remaining time rather than elapsed time, rounded to the nearest second. For
        // example, duration 180000 and position 59400 leave 120600 ms, which becomes 121 s; zero
        // or negative gives "00:00".
        val currentPosition = durationMS - currentPositionMS

        var currentTime = "00:00"
        if (currentPosition > 0) {
            val currentSec = ((currentPosition + 500).toDouble() / 1000.0).toLong()
            currentTime = TimeFormatter2.formatDuration(currentSec.toInt())
        }

        tv_minibar_time?.text = currentTime
    }


    //修改当前播放状态UI控件
    private fun updataPlayUIState(playing: Boolean) {
        // Every play or pause update also makes the bar visible.
        if (playing) {
            iv_play_icon?.setImageResource(R.drawable.qt_play_bg_playing_svg)
        } else {
            iv_play_icon?.setImageResource(R.drawable.qt_play_bg_pause_svg)
        }

        //显示当前状态
        this.show(null)
    }

    private fun updataPreNextState(playModel: PlayModel) {
        // Position 1 disables previous; a null position leaves it enabled.
        mHasPre = playModel.programData?.programOnListPosition != 1
        // For play source "2" the last program is the one whose position equals the PlayKT program
        // list size, and position 0 counts as having a next. Otherwise the position is compared
        // with the book's program_count; for example, 20 of 20 disables next.
        if (TextUtils.equals(PlayKT.playsrc(), "2")
        ) {
            mHasNext =
            if (playModel.programData?.programOnListPosition != 0
            ) {
                    if (playModel.programData != null && playModel.programData?.programOnListPosition == PlayKT.getProgramList()!!.size
                    ) {
                        false
                    } else {
                        true
                    }
            } else {
                true
            }
        } else {
            mHasNext =
                playModel.programData?.programOnListPosition != playModel.bookDetail.program_count
        }

        if (mHasPre) {
            minibar_pre?.setImageResource(R.drawable.bg_minibar_pre_svg)
        } else {
            minibar_pre?.setImageResource(R.drawable.bg_minibar_pre_svg_disable)
        }
        if (mHasNext) {
            minibar_next?.setImageResource(R.drawable.bg_minibar_next_svg)
        } else {
            minibar_next?.setImageResource(R.drawable.bg_minibar_next_svg_disable)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun updataSeekBarState(canSeek: Boolean) {
        // Replaces the touch listener on each call; whether a touch may seek is decided by
        // SeekBarTouchListener from canSeek.
        minibar_seek_bar?.setOnTouchListener(SeekBarTouchListener(this, canSeek))
    }


    //是否显示当前Minibar
    override fun isShowing(): Boolean {
        return mRootView != null && mRootView?.visibility == View.VISIBLE
    }

    /**
     * Each button ignores taps that ClickUtils reports as fast clicks.
     */
    override fun onClick(v: View?) {
        if (v!=null && v.context!=null) {
            val id = v.id
            if (id == ViewIds.iv_thumb) {
                if (unnamed.ClickUtils.isFastClick()) {
                    return
                }
                // The book page opens only when a channel is known, and the current program id is
                // passed along.
                if (channelId > 0) {
                    Router.getInstance().build("/fmaudio/bookdetail")
                        .withString("channelId", channelId.toString())
                        .withObject("programData", ProgramMinibarJumpData(programId.toString()))
                        .navigation()
                }

            } else if (id == ViewIds.minibar_pre) {
                if (unnamed.ClickUtils.isFastClick()) {
                    return
                }
                // Skips only when a previous program exists and history is ready; otherwise
                // checkPlaying hands PrePlayCheckCallback to PlayKT.historyInit.
                if (mHasPre && checkPlaying(false, PrePlayCheckCallback(this, this))) {
                    playPre()
                }

            } else if (id == ViewIds.minibar_next) {
                if (unnamed.ClickUtils.isFastClick()) {
                    return
                }
                if (mHasNext && checkPlaying(false, NextPlayCheckCallback(this, this))) {
                    playNext()
                }

            } else if (id == ViewIds.iv_play_icon) {
                if (unnamed.ClickUtils.isFastClick()) {
                    return
                }

                AudioFocusService.sendCloseBroadcast(v.context)

                if (checkPlaying(true)) {
                    // && binds before ||, so this reads (book present and IDLE) or FORBID; a
                    // FORBID state calls play even without a book. PAUSE goes through playTip
                    // instead of a direct resume.
                    if (PlayKT.getPlayModel().bookDetail != null && PlayKT.getPlayState() == PlaybackState.IDLE || PlayKT.getPlayState() == PlaybackState.FORBID) {
                        PlayKT.play()
                    } else if (PlayKT.getPlayState() == PlaybackState.PLAYING) {
                        PlayKT.playPause()
                    } else if (PlayKT.getPlayState() == PlaybackState.PAUSE) {
                        PlayKT.setFromType("6")
                        val playModel = PlayKT.getPlayModel()
                        PlayKT.playTip(playModel.bookDetail, playModel.programData, true)

                    }
                }

            } else if (id == ViewIds.minibar_close) {
                //发送广播播放器执行清理离开操作
                AudioFocusService.buildActionIntent(
                    v.context,
                    "fm.qingting.dfmi.music.hw.ACTION.CLOSE" + v.context?.packageName
                ).send()
                // Hiding keeps channelId and programId, so the next resume can restore the bar.
                hide()
            }
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Any exception is printed and swallowed, but a failure stops the remaining cleanup steps.
        try {
            release()
            if (playbackListener != null) {
                PlayKT.removePlaybackListener(playbackListener!!)
            }
            SdkLifecycleManager.instance.unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onNoPlayPermission(noPermission: Boolean) {
        mNoPlayPermission = noPermission
        AppLogger.logValue("minibar-onNoPlayPermission-mNoPlayPermission=",mNoPlayPermission)

        AppLogger.logValue("minibar-onNoPlayPermission-isHwLoginWithoutCheck=",UserTokenUtil.instance().isHwLoginWithoutCheck)
        //未登录，没有播放权限
        if (this.isVisible && mNoPlayPermission && !UserTokenUtil.instance().isHwLoginWithoutCheck) {
            minibarCallBack?.requireLogin(true)
            AppLogger.log("minibar-onNoPlayPermission-startLogin=","startLogin")

        }else {
            if (this.isVisible && mNoPlayPermission) {
                //已登录，没有播放权限
                AppLogger.log("minibar-onNoPlayPermission-ToastUtil=","ToastUtil")
                ToastHelper.instance.show("本章节为付费章节，请购买后收听")
            }
        }
    }


    override fun onPause() {
        super.onPause()
        isVisible = false
        AppLogger.logValue("minibar-onPause-isVisible=",isVisible)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Ignores its arguments and recomputes the remaining time from the bar's own values; it is
        // skipped while max is 0.
        if (minibar_seek_bar?.max ?: 0 > 0 ) {
            updataPlayTime((minibar_seek_bar?.progress ?: 0).toLong(), ((minibar_seek_bar?.max ?: 0)).toLong())
        }
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        // Runs only while visible and playing. On mobile data with the warning on, it pauses and
        // opens the network dialog unless that was suppressed for the current program.
        if (this.isVisible && PlayKT.getPlayState() == PlaybackState.PLAYING) {
            if (NetworkUtil.isNetworkConnected()) {
                if (!NetworkUtil.isWifi() && PlaySettingConfig.init().isNetworkWarningEnabled && !isCurrentNoShowNet) {
                    PlayKT.playPause()
                    val i = Intent(context, NetworkDialogActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context?.startActivity(i)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Visibility is set before initLastHistory, because the permission and network handling
        // depend on it.
        isVisible = true
        //恢复上次数据
        initLastHistory()
        AppLogger.logValue("minibar-onResume-isVisible=",isVisible)

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        seekBarIsDrag = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        seekBarIsDrag = false

        // In the FORBID state the seek is ignored, and the bar stays where it was dragged.
        if (PlayKT.getPlayModel().playbackState == PlaybackState.FORBID) {
            return
        }

        // Seek bar units are milliseconds, so the dragged progress is saved as the record's
        // playProgress for a later database restore.
        val db = AppDatabase.getInstance(context)
        val audio = db.audioDao.findById(programId)
        if (audio != null) {
            audio.playProgress = seekBar.progress.toLong()
            val db = AppDatabase.getInstance(context)
            db.audioDao.update(audio)
        }

        // A seek while not playing also resumes playback.
        PlayKT.getPlayer()?.seekTo(seekBar.progress)
        if (PlayKT.getPlayModel().playbackState != PlaybackState.PLAYING) {
            PlayKT.continuePlay()
        }
    }


    override fun setPlayAlbum(playModel: PlayModel?) {
        if (playModel != null && playModel.bookDetail != null) {
            this.updataHistoryInitState(true)

            // A change of album or program resets progress to 0 and clears the mobile-data
            // suppression for the previous program.
            if ((this.channelId == playModel.bookDetail.id).not()
                || this.programId != (playModel.programData?.id ?: 0)
            ) {
                this.setPlayProgress(0, ((playModel.programData?.duration ?: 0) * 1000).toLong())
                isCurrentNoShowNet = false
            }

            this.channelId = playModel.bookDetail.id
            this.programId = playModel.programData?.id ?: 0

            AppLogger.log("$TAG" +"setPlayAlbum>>"+  playModel.bookDetail.id)

            // mPlayModel is only checked for null here; the thumbnail is reloaded on the first
            // model or a new book id.
            if (mPlayModel == null || mPlayId != playModel.bookDetail.id) {
                mPlayModel = playModel
                mPlayId = playModel.bookDetail.id
                if (iv_thumb != null) {
                    AppLogger.log(TAG+"setPlayAlbum >>重新设置图片>"+  playModel.bookDetail!!.smallImageUrl)
                    ImageLoader.load(playModel.bookDetail!!.smallImageUrl, iv_thumb!!)
                }
            }

            tv_minibar_title?.let {
                it.text = playModel.programData?.title ?: ""
            }

            updataPreNextState(playModel)
            if (channelId > 0 && programId > 0) {
                show(null)
            } else {
                hide()
            }

        }
    }


    override fun setPlayProgress(currentPositionMS: Long, durationMS: Long) {

        // Any progress report marks history as initialised, which also enables seeking.
        this.updataHistoryInitState(true)
        // A position above 0 stops the loading spinner.
        if (currentPositionMS > 0) {
            initSeekbarDrawble(true)
        }

        //设置进度条
        minibar_seek_bar?.max?.let {
            // Max and progress are written only when they differ, in milliseconds converted to
            // Int.
            if (durationMS != it.toLong()) {
                minibar_seek_bar?.max = durationMS.toInt()
            }
        } ?: minibar_seek_bar?.setMax(durationMS.toInt())

        val currentPositionMSInt = currentPositionMS.toInt()
        minibar_seek_bar?.progress?.let {
            if (currentPositionMSInt != it) {
                minibar_seek_bar?.progress =currentPositionMSInt
            }
        } ?: minibar_seek_bar?.setProgress(currentPositionMSInt)
        // Called directly because onProgressChanged fires only when the progress value actually
        // changes.
        updataPlayTime(currentPositionMS, durationMS)
    }

    override fun setPlayState(playState: PlaybackState?) {
        if (playState == null) {
            return
        }
        AppLogger.log(TAG, playState.toString())

        when (playState) {
            PlaybackState.PLAYING -> {//播放中
                updataPlayUIState(true)
                // Removing before posting keeps at most one pending playingRunnable.
                mainHander.removeCallbacks(playingRunnable)
                mainHander.postDelayed(playingRunnable, 600)
            }

            PlaybackState.BUFFERING -> {
                //加载中
                initSeekbarDrawble(false)
            }

            PlaybackState.PAUSE, PlaybackState.ENDED, PlaybackState.FORBID -> {
                //暂停播放
                updataPlayUIState(false)
                initSeekbarDrawble(true)
            }

            else -> {
                //暂停播放
                updataPlayUIState(false)
                initSeekbarDrawble(true)
            }
        }

        // An ENDED state clears the bar to 0 of 0, so the time text shows "00:00".
        if (playState == PlaybackState.ENDED) {
            this.setPlayProgress(0, 0)
        }
    }


    override fun release() {
        // Also called at the start of onDestroy to stop the animator and any pending
        // playingRunnable.
        loadingAnim?.cancel()
        mainHander?.removeCallbacks(playingRunnable)
    }

    override fun show(mPlaybackState: PlaybackState?) {
        if (mRootView == null || mRootView?.visibility != View.VISIBLE) {
            mRootView?.visibility = View.VISIBLE
        }
    }

    override fun reset() {
        // Clearing historyInit makes the next control tap go through PlayKT.historyInit; the seek
        // touch listener keeps its last state.
        mNoPlayPermission = false
        historyInit = false
        isCurrentNoShowNet = false
    }


    override fun setCurrentNoShowNet(isCurrentNoShowNet: Boolean, channelid: Int, programid: Int) {
        // Applies only when both ids match the current program, so a request for another program
        // is ignored.
        if (channelId == channelid && programId == programid) {
            this.isCurrentNoShowNet = isCurrentNoShowNet
        }
    }


}
