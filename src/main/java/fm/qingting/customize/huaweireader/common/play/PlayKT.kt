/*
 * Keeps one shared QTPlayer and the playback session state for albums (BookDetail) and their
 * programs (ProgramData), and exposes that state to Java through JvmField members. A request
 * enters play(), which either acts on the current program according to its playback state or
 * switches to a new program. Switching stores album and audio rows in AppDatabase, notifies the
 * listeners, then runs checkPlayPermission. That step either reports FORBID, starts a purchase
 * check, or reaches prepareAndPlayTip, which can show a mobile-network dialog before
 * prepareAndPlay loads a stream or a downloaded file. previous() and next() walk programList and
 * fetch further pages through requestProgramList; init(context) must run first because every
 * database call and the dialog use the stored context.
 */
package fm.qingting.customize.huaweireader.common.play

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import events.PlayerEventListener

import io.reactivex.Observable

import fm.qingting.customize.huaweireader.common.db.AppDatabase
import fm.qingting.customize.huaweireader.common.db.pojo.Album
import fm.qingting.customize.huaweireader.common.db.pojo.Audio
import fm.qingting.customize.huaweireader.common.model.book.BookDetail
import fm.qingting.customize.huaweireader.common.model.program.ProgramData
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener
import fm.qingting.customize.huaweireader.common.play.model.PlayModel
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil
import fm.qingting.customize.huaweireader.listensdk.minibar.MinibarInitCallback
import fm.qingting.qtsdk.player.PlayerManager
import fm.qingting.qtsdk.player.QTPlayer

import io.reactivex.schedulers.Schedulers

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Calendar

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import state.PlayerState

import unnamed.AlbumApi
import unnamed.Analytics_V016_IF3_Helper
import unnamed.AppContextHolder
import unnamed.AudioHistoryConsumer
import unnamed.AudioHistoryErrorConsumer
import unnamed.ChannelApi
import unnamed.ErrorHandler
import unnamed.HistoryInitCallback
import unnamed.HttpConfigManager
import unnamed.LocalPrepareCallback
import unnamed.LocalProgramListConsumer
import unnamed.LocalProgramListErrorConsumer
import unnamed.LocalProgramPageConsumer
import unnamed.LocalProgramPageErrorConsumer
import unnamed.AppLogger as LogUtil
import unnamed.NetworkUtil
import unnamed.OnlinePrepareCallback
import unnamed.PlayHandler
import unnamed.PlayPermissionCallback
import unnamed.PlayProgressReporter
import unnamed.PlaySettingConfig
import unnamed.PlayerEventHandler
import unnamed.PlayerInitCallback
import unnamed.ProgramDataCallback
import unnamed.ProgramPageCallback
import unnamed.ProgressListCallback
import unnamed.SeekToTask
import unnamed.ToastHelper

/**
 * The lint warning is suppressed because this object keeps a Context in static state for the life
 * of the process.
 */
@SuppressLint("StaticFieldLeak")
object PlayKT {
    /**
     * Bound to the main looper; afterPreparePlay posts messages to it with what set to 1, 2 or 3,
     * and PlayHandler decides what each one does.
     */
    private val mHandler = PlayHandler(Looper.getMainLooper())
    /**
     * Added to listenerList in init(), so it receives the same callbacks as the UI listeners.
     */
    private val analytics_V016_IF3_Helper = Analytics_V016_IF3_Helper()
    @JvmField val playbackListener: PlayerEventListener = PlayerEventHandler()


    /**
     * Set only through play(bookDetail, programData, isLocalPlay, ...). It selects download
     * history or the network for program lists, picks the playsrc value, and suppresses the
     * mobile-network reminder.
     */
    private var isLocalPlay = false
    private var TAG = "PlayKT"
    private var context: Context? = null
    /**
     * Handle of the last purchase-status request; checkPlayPermission cancels it by tag before it
     * starts a new check.
     */
    private var mPermissionRequest: HttpConfigManager? = null
    @JvmField var player: QTPlayer? = null
    /**
     * Cleared whenever play() switches programs; afterPreparePlay sets it back to true only after
     * the player reports PLAYING.
     */
    @JvmField var progressUpAllow = false
    /**
     * One-based page number for programList. With a page size of 30 it turns a list index into an
     * absolute program position, so index 4 on page 3 gives 4 + 1 + 60 = 65.
     */
    @JvmField var programPage = 1
    @JvmField var programList: MutableList<ProgramData> = ArrayList<ProgramData>()
    @JvmField var listenerList: MutableList<PlaybackListener> = ArrayList()
    /**
     * Index of the current program in programList, recomputed at the start of previous() and
     * next().
     */
    private var position: Int = 0
    /**
     * Progress of the current program in milliseconds. play() reports it in seconds for the
     * outgoing program, and prepareAndPlay resets it to 0.
     */
    var preCurrentProgress: Long = 0
    private var isAutoNext = false
    private var playModel = PlayModel()
    /**
     * mAlbum and mAudio are the working entities that bookDetail2Album and programData2Audio fill
     * in and return, so every call to those methods hands back these same two instances.
     */
    private var mAlbum: Album = Album()
    private var mAudio: Audio = Audio()
    /**
     * When true, play() skips the "same program" branch and reloads the program from scratch.
     */
    private var mReset = false
    @JvmField var isSinglerPlay = false   //单点播放
    /**
     * Sent to analytics by playHianaIF3; callers change it through setFromType.
     */
    private var fromType = "1"

    /**
     * Set by prepareAndPlay; play() cancels it before switching to another program.
     */
    private var seekToJob: Job? = null

    fun getPlayModel(): PlayModel {
        return playModel
    }

    fun getPlayer(): QTPlayer? {
        return player
    }

    fun getProgramList(): List<ProgramData> {
        return programList
    }

    fun setFromType(fromType: String) {
        PlayKT.fromType = fromType
    }

    /**
     * Must be called before any playback method, because every AppDatabase.getInstance(context)
     * call and showDialog use the context stored here.
     */
    fun init(context: Context) {
        PlayKT.context = context
        PlayerManager.init(PlayerInitCallback()) //初始化播放器
        addPlaybackListener(analytics_V016_IF3_Helper)
    }

    fun release() {
        PlayerManager.release()
    }

    /**
     * Source code for analytics: "2" for local playback, otherwise "1".
     */
    fun playsrc(): String {
        if (isLocalPlay) {
            return "2"
        } else {
            return "1"
        }
    }

    /**
     * Requests page 1 of the channel's programs in ascending order, anchored at programId. The
     * play flag, the stored progress and the minibar callback are handed to ProgramDataCallback,
     * which handles the response.
     */
    fun getProgramData(bookDetail: BookDetail,
                       channelId: Int,
                       programId: Int,
                       play: Boolean,
                       playProgress: Long?,
                       callback: MinibarInitCallback?) {
        ChannelApi.getProgramList(channelId.toString() + "", 1, programId.toString() + "", "asc",
                TAG, ProgramDataCallback(programId, play, bookDetail, playProgress, callback))
    }

    /**
     * This overload is the only place shown that changes isLocalPlay; it records the mode before
     * delegating to the main play().
     */
    fun play(bookDetail: BookDetail, programData: ProgramData, isLocalPlay: Boolean, startPlay: Boolean = true): PlayModel {
        this.isLocalPlay = isLocalPlay
        return play(startPlay, bookDetail, programData)
    }

    //播放音频
    fun play(startPlay: Boolean = true, bookDetail: BookDetail, programData: ProgramData): PlayModel {
        // A different album invalidates the paging state: the page goes back to 1, the position to
        // 0 and the list is emptied, so next() and previous() reload the new album's programs.
        if (playModel.getBookDetail() != null && bookDetail.id != playModel.getBookDetail().id) {
            programPage = 1
            position = 0
            programList.clear()
        }
        // Programs with id <= 0 are stored with type channel_live by bookDetail2Album; for them
        // the speed is reset to 1.0.
        if (programData.id <= 0) {
            player?.setSpeedRate(1.0f)
        }
        // Reports how far the outgoing program got before any state changes. preCurrentProgress is
        // in milliseconds and is sent as seconds, so 95500 becomes 95.
        if (playModel.getBookDetail() != null && playModel.getProgramData() != null) {
            //当前节目播放时长
            PlayProgressReporter.report(
                    playModel.getBookDetail(),
                    playModel.getProgramData(),
                    playModel.getProgramData().duration,
                    preCurrentProgress / 1000,//从第几秒停止播放
                    TAG
            )
        }
        // Counts as the same program only when no reset is pending and the ids match. For a
        // non-positive id the album id must match as well.
        if (!mReset && (programData.id == playModel.getProgramData()?.id && (programData.id > 0 || bookDetail.id == playModel.getBookDetail().id))) {
            LogUtil.i(TAG + " 之前就是播放的当前节目，点击播放，继续播放：" + playModel.getProgramData()?.getId())

            // The current program is already blocked, so the player is left alone: the program is
            // marked as not permitted and each listener gets FORBID plus onNoPlayPermission.
            if (playModel.getPlaybackState() != null && playModel.getPlaybackState() == PlaybackState.FORBID) {
                LogUtil.i(TAG + " 之前就是播放的当前节目，点击播放，继续播放 没有播放权限：" + playModel.getProgramData()?.getId())
                programData.setHasPlayPermission(false)
                LogUtil.d(TAG + " requestBuyProgramList>onNoPlayPermission  购买集合中没有包含购买的专辑节目")
                for (listener in listenerList) {
                    try {
                        playModel.setPlaybackState(PlaybackState.FORBID)
                        listener.onPlaybackStateChanged(playModel.getPlaybackState())
                        listener.onNoPlayPermission(programData, bookDetail, true)
                    } catch (e: Throwable) {
                        ErrorHandler.handle(e)
                    }

                }
                return playModel
            } else {
                // Only refreshes the update dates of rows that already exist; this branch inserts
                // nothing.
                val album = AppDatabase.getInstance(context).albumDao.findByAlbumId(bookDetail.id)
                val audio = AppDatabase.getInstance(context).audioDao.findById(programData.id)
                if (album != null) {
                    mAlbum = album
                    mAlbum.setUpdateDate(Calendar.getInstance())
                    AppDatabase.getInstance(context).albumDao.update(mAlbum)
                }
                if (audio != null) {
                    mAudio = audio
                    mAudio.setUpdateDate(Calendar.getInstance())
                    AppDatabase.getInstance(context).audioDao.update(mAudio)
                }
                // Case by case: PAUSE with startPlay resumes; IDLE prepares again; ENDED either
                // re-prepares (single play) or seeks to 0 and resumes; PLAYING re-prepares only in
                // local mode, so online playback just continues; every other state goes through
                // prepareAndPlayTip. That includes BUFFERING, FORBID and PAUSE when startPlay is
                // false.
                if (playModel.getPlaybackState() == PlaybackState.PAUSE && startPlay) {
                    // 暂停，恢复播放
                    player?.play()
                } else if (playModel.getPlaybackState() == PlaybackState.IDLE) {
                    prepareAndPlayTip(bookDetail, programData, startPlay)
                } else if (playModel.getPlaybackState() == PlaybackState.ENDED) {
                    if (isSinglerPlay) {

                        prepareAndPlayTip(bookDetail, programData, startPlay)
                    } else {
                        //seekTo 0
                        player?.seekTo(0)
                        // 暂停，恢复播放
                        if (startPlay) {
                            player?.play()
                        }
                    }
                } else if (playModel.getPlaybackState() != null && playModel.getPlaybackState() == PlaybackState.PLAYING) {
                    if (isLocalPlay) {
                        prepareAndPlayTip(bookDetail, programData, startPlay)
                    }
                } else {
                    prepareAndPlayTip(bookDetail, programData, startPlay)
                }

                return playModel
            }
        }
        // From here on a new program becomes current in playModel.
        seekToJob?.cancel()
        playModel.setBookDetail(bookDetail)
        playModel.setProgramData(programData)
        // A position of 0 means unknown, so it is derived from programList. If the program is not
        // in the list it stays 0.
        if (programData.getProgramOnListPosition() == 0) {
            val position = indexOf(programData, programList)
            if (position != -1) {
                programData.setProgramOnListPosition(position + 1 + (programPage - 1) * 30)
            }
        }
        LogUtil.i("$TAG 当前节目的位置：${programData.getProgramOnListPosition()}")


        // When the album row and a valid audio row both exist, the stored progress is kept.
        // startTime takes the saved playProgress, which playHianaIF3 later reports.
        // bookDetail2Album zeroes the album progress, so it is copied back from the audio row.
        // Otherwise fresh rows with progress 0 are inserted.
        val audio = AppDatabase.getInstance(context).audioDao.findById(programData.id)
        if (AppDatabase.getInstance(context).albumDao.findByAlbumId(bookDetail.id) != null && audio != null && audio.audioId > 0) {
            mAudio = audio
            mAudio.startTime = mAudio.playProgress
            mAudio.updateDate = Calendar.getInstance()
            mAlbum = AppDatabase.getInstance(context).albumDao.findByAlbumId(bookDetail.id)
            mAlbum.updateDate = Calendar.getInstance()
            mAlbum = bookDetail2Album(bookDetail, programData)
            mAlbum.playProgress = mAudio.playProgress   //更新播放进度
            LogUtil.i("$TAG play 更新audio信息，进度》：${mAudio.playProgress}<>${mAudio.audioId}")
            AppDatabase.getInstance(context).albumDao.update(mAlbum)
            AppDatabase.getInstance(context).audioDao.update(mAudio)
        } else {
            LogUtil.i("$TAG play 插入audio信息，进度》：")
            AppDatabase.getInstance(context).albumDao.insert(bookDetail2Album(bookDetail, programData))
            AppDatabase.getInstance(context).audioDao.insert(programData2Audio(bookDetail, programData))
        }

        // playModel goes to IDLE, and a PLAYING player is stopped, before the permission check.
        // The old stream therefore does not keep playing while the check runs.
        playModel.setPlaybackState(PlaybackState.IDLE)
        if (player?.getPlaybackState() == PlayerState.PLAYING) {
            player?.stop()
        }
        for (listener in listenerList) {
            try {
                listener.onProgramChanged(programData)
            } catch (e: Throwable) {
                ErrorHandler.handle(e)
            }

        }
        progressUpAllow = false

        //校验播放身份权限
        checkPlayPermission(bookDetail, programData, startPlay)
        return playModel
    }

    /**
     * Runs after preparation. Once the player reports PLAYING it allows progress updates and posts
     * what=1 with the saved progress, but only if at least 5000 of progress remain before the end:
     * progress 120000 against a duration of 600000 is posted, 597000 is not. It posts what=2 when
     * the row has a positive audioId. If the player is not yet PLAYING it posts what=3 with a 300
     * ms delay.
     */
    fun afterPreparePlay() {
        if (player?.getPlaybackState() == PlayerState.PLAYING) {
            val mAudio = AppDatabase.getInstance(context).audioDao.findById(playModel.getProgramData().id)
            progressUpAllow = true
            if (mAudio == null) return
            LogUtil.i("${TAG}afterPreparePlay>>${mAudio.audioId}=${mAudio.playProgress}=${mAudio.playDuration}=${player?.getDuration()!!}")
            if (mAudio.playProgress + 5000 < player?.getDuration()!!) {
                var message = Message()
                message.what = 1
                message.data.putLong("progress", mAudio.playProgress)
                mHandler.sendMessage(message)
            }
            if (mAudio.audioId > 0) {
                var message = Message()
                message.what = 2
                mHandler.sendMessage(message)
            }
        } else {
            var message = Message()
            message.what = 3
            mHandler.sendMessageDelayed(message, 300)
        }
    }

    /**
     * Free programs, and paid programs while offline, go straight to prepareAndPlayTip. Paid
     * programs online are blocked when no user is logged in, and otherwise wait for
     * AlbumApi.checkBuyStatus, whose callback receives the same startPlay flag.
     */
    private fun checkPlayPermission(bookDetail: BookDetail, programData: ProgramData, startPlay: Boolean = true) {
        if (mPermissionRequest != null) {
            mPermissionRequest?.cancel(PlayKT::class.java.simpleName)
        }
        if (!programData.is_free) {
            if (NetworkUtil.isConnected()) {
                //埋点
                val originMap = HiAnaUtil.getInstance().originMap
                // Two IF1 analytics maps carrying the album id and title are built here and handed
                // to PlayPermissionCallback for the logged-in case.
                HiAnaUtil.getInstance().setIftype(originMap, "IF1").setDetailid(originMap, bookDetail.id.toString()).setDetailname(originMap, bookDetail.title)
                val originMapType0 = HiAnaUtil.getInstance().originMap
                HiAnaUtil.getInstance().setIftype(originMapType0, "IF1").setDetailid(originMapType0, bookDetail.id.toString()).setDetailname(originMapType0, bookDetail.title)

                if (!UserTokenUtil.instance().isLogin()) {
                    programData.setHasPlayPermission(false)
                    LogUtil.d(TAG + " requestBuyProgramList>onNoPlayPermission  no user Id")
                    for (listener in listenerList) {
                        try {
                            playModel.setPlaybackState(PlaybackState.FORBID)
                            listener.onPlaybackStateChanged(playModel.getPlaybackState())
                            listener.onNoPlayPermission(programData, bookDetail, true)
                        } catch (e: Throwable) {
                            ErrorHandler.handle(e)
                        }

                    }
                } else {
                    mPermissionRequest = AlbumApi.checkBuyStatus(bookDetail.id.toString(), PlayKT::class.java.simpleName,
                            PlayPermissionCallback(bookDetail, programData, startPlay, originMap, originMapType0))
                }
            } else {
                prepareAndPlayTip(bookDetail, programData, startPlay)
            }
        } else {
            prepareAndPlayTip(bookDetail, programData, startPlay)
        }
    }

    /**
     * Chooses the source. Programs with id <= 0 always use the network with an empty path. Other
     * programs use a downloaded file when a download record exists. Otherwise, online on a
     * non-Wi-Fi network in online mode, with startPlay and the reminder setting on, it shows the
     * dialog and returns without preparing anything.
     */
    fun prepareAndPlayTip(bookDetail: BookDetail, programData: ProgramData, startPlay: Boolean = true) {
        if (programData.id <= 0) {
            prepareAndPlay(bookDetail, programData, "", startPlay)
        } else {
            val downloadHistory = AppDatabase.getInstance(context).downloadHistoryDao.findOnlyDownload(programData.getId(), bookDetail.getId())
            if (downloadHistory == null) {
                //点击播放时判断是否没有下载记录且移动网络状态且没有设置移动网络，弹出提示
                if (NetworkUtil.isConnected() && startPlay && !NetworkUtil.isWifi() && !isLocalPlay) {
                    val playSettingConfig = PlaySettingConfig.init()
                    if (playSettingConfig.isMobileNetworkReminder() && startPlay) {
                        showDialog(bookDetail, programData)
                        return
                    }
                }
                prepareAndPlay(bookDetail, programData, "", startPlay)
            } else {
                prepareAndPlay(bookDetail, programData, downloadHistory.getDownloadPath(), startPlay)
            }
        }
    }

    /**
     * Marks the program as permitted and tells each listener so. The listeners receive the program
     * and album held in playModel, not the arguments. An empty downloadPath prepares the network
     * stream; any other path is passed as a single-element array. When startPlaying is false,
     * nothing is prepared or played, but the analytics events and the SeekToTask job still run.
     */
    private fun prepareAndPlay(bookDetail: BookDetail, programData: ProgramData, downloadPath: String, startPlaying: Boolean = true) {
        //更新权限
        programData.setHasPlayPermission(true)
        LogUtil.d(TAG + " prepareAndPlay>onNoPlayPermission  false")
        for (listener in listenerList) {
            try {
                listener.onNoPlayPermission(playModel.getProgramData(), playModel.getBookDetail(), false)
            } catch (e: Throwable) {
                ErrorHandler.handle(e)
            }

        }
        preCurrentProgress = 0

        if (TextUtils.isEmpty(downloadPath)) {
            if (startPlaying) {
                player?.prepare(bookDetail.getId(), programData.getId(), OnlinePrepareCallback(programData))
            }

        } else {
            if (startPlaying) {
                player?.prepare(bookDetail.getId(), programData.getId(), arrayOf(downloadPath), LocalPrepareCallback(programData))
            }
        }
        //埋点
        val originMap = HiAnaUtil.getInstance().originMap
        HiAnaUtil.getInstance().setIftype(originMap, "playrc").setContentid(originMap, bookDetail.getId().toString()).setContentname(originMap, bookDetail.getTitle()).setChapterid(originMap, programData.getId().toString()).setChaptername(originMap, programData.getTitle())
        HiAnaUtil.getInstance().setType1(originMap, "0", "OM104")
        val originMapType0 = HiAnaUtil.getInstance().originMap
        HiAnaUtil.getInstance().setIftype(originMapType0, "IF2").setDetailid(originMapType0, programData.getId().toString()).setDetailname(originMapType0, programData.getTitle()).setCdnurl(originMapType0, downloadPath)
        HiAnaUtil.getInstance().setType1(originMapType0, "0", "OM102")
        if (startPlaying) {
            player?.play()
        }
        seekToJob = GlobalScope.launch(block = SeekToTask())
    }

    /**
     * Looks up the channel first; HistoryInitCallback receives the channel and program ids, the
     * play flag and the progress, and continues from there.
     */
    fun historyInit(channelId: Int, programId: Int, play: Boolean, playProgress: Long?, callback: MinibarInitCallback?) {
        ChannelApi.getChannelInfo(
                TAG,
                channelId.toString() + "",
                HistoryInitCallback(channelId, programId, play, playProgress, callback)
        )
    }

    /**
     * Reads startTime from the audio row, in milliseconds, and reports it in whole seconds
     * together with playsrc() and fromType.
     */
    fun playHianaIF3(bookDetail: BookDetail, programData: ProgramData) {
        val audio = AppDatabase.getInstance(context).audioDao.findById(programData.id)
        val startTime = audio.startTime
        val originMap = HiAnaUtil.getInstance().originMap
        HiAnaUtil.getInstance().setIftype(originMap, "IF3")
                .setOpenTime(originMap, System.currentTimeMillis().toString())
                .setStartTime(originMap, (startTime / 1000).toString())
                .setChapterLength(originMap, programData.getDuration().toString())
                .setContentID(originMap, bookDetail.getId().toString())//专辑ID
                .setContentName(originMap, bookDetail.getTitle())//专辑名称
                .setChapterID(originMap, programData.getId().toString())//节目ID
                .setChaptername(originMap, programData.getTitle())//节目名称
        HiAnaUtil.getInstance().setType0_V016(originMap, "0", playsrc(), fromType, "")
    }

    /**
     * Local mode reloads the album's download history; online mode requests the current page
     * anchored at the current program.
     */
    fun requestPlayList() {
        //请求列表
        if (isLocalPlay) {
            requestLocalProgramList(playModel.getProgramData())
        } else {
            requestProgressList(playModel.getProgramData())
        }

    }

    /**
     * Being offline in online mode only raises a toast; playback is still attempted through
     * play().
     */
    fun playTip(bookDetail: BookDetail, programData: ProgramData, startPlay: Boolean = true): PlayModel {
        if (!isLocalPlay && !NetworkUtil.isConnected()) {
            ToastHelper.getInstance().show("网络异常")
            LogUtil.i(TAG + " playTip netError ")
        }
        return play(startPlay, bookDetail, programData)
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the stored context is not necessarily an
     * Activity. The selection is saved in playModel, so afterTipPrepareAndPlay can prepare it once
     * the dialog is dismissed.
     */
    fun showDialog(bookDetail: BookDetail, programData: ProgramData): PlayModel {
        val intent = Intent(context, NetworkDialogActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(intent)
        playModel.setBookDetail(bookDetail)
        playModel.setProgramData(programData)
        return playModel
    }

    /**
     * Matches by id, not by object equality; returns -1 when the program is absent.
     */
    private fun indexOf(programData: ProgramData, list: List<ProgramData>): Int {
        return list.indexOfFirst { it.id == programData.id }
    }

    /**
     * Emits a single placeholder item on the io scheduler; the actual history work is done by
     * AudioHistoryConsumer.
     */
    fun updateAudioHistory() {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(AudioHistoryConsumer.INSTANCE, AudioHistoryErrorConsumer.INSTANCE)
    }

    /**
     * Sets mReset for the length of one call, so the current program is reloaded even if it
     * already matches, then clears the flag.
     */
    fun play(fromNet: Boolean) {
        mReset = fromNet
        play(true, playModel.getBookDetail(), playModel.getProgramData())
        mReset = false
    }

    fun play() {
        play(true, playModel.getBookDetail(), playModel.getProgramData())
    }

    /**
     * Continues after the network dialog with the program saved in playModel, using the network
     * stream because the path is empty.
     */
    fun afterTipPrepareAndPlay() {
        prepareAndPlay(playModel.getBookDetail(), playModel.getProgramData(), "")
    }

    /**
     * A paid program without permission goes back through play(), which checks permission again;
     * anything else simply resumes the player.
     */
    fun continuePlay() {
        if (!playModel.getProgramData().isIs_free() && !playModel.getProgramData().isHasPlayPermission) {
            play()
        } else {
            player?.play()
        }
    }

    /**
     * Pauses, then broadcasts an action whose name ends with the package name, then saves the
     * listening history.
     */
    fun playPause() {
        playPauseNoAbandoningFocus()
        AppContextHolder.getContext()?.sendBroadcast(Intent("fm.qingting.dfmi.music.hw.ACTION.ABANDON_FOCUS${AppContextHolder.getContext()?.packageName}"))
        updateAudioHistory()
    }

    fun playPauseNoAbandoningFocus() {
        player?.pause()
    }

    fun addPlaybackListener(listener: PlaybackListener) {
        listenerList.add(listener)
        LogUtil.d("$TAG<addPlaybackListener>" + listenerList.size + "<>" + listener.toString())
    }

    /**
     * Maps the player state onto PlaybackState, with IDLE when there is no player. A FORBID state
     * stored in playModel overrides whatever the player reports.
     */
    fun getPlayState(): PlaybackState? {
        var playbackState = PlaybackState.IDLE
        when (player?.getPlaybackState()) {
            PlayerState.IDLE -> playbackState = PlaybackState.IDLE
            PlayerState.BUFFERING -> playbackState = PlaybackState.BUFFERING
            PlayerState.PLAYING -> playbackState = PlaybackState.PLAYING
            PlayerState.PAUSE -> playbackState = PlaybackState.PAUSE
            PlayerState.ENDED -> playbackState = PlaybackState.ENDED
            null -> playbackState = PlaybackState.IDLE
        }
        if (playModel?.getPlaybackState() != null && playModel?.getPlaybackState() == PlaybackState.FORBID) {
            playbackState = PlaybackState.FORBID
        }
        return playbackState
    }

    fun removePlaybackListener(listener: PlaybackListener) {
        listenerList.remove(listener)
        LogUtil.d("$TAG<removePlaybackListener>" + listenerList.size + "<>" + listener.toString())
    }

    /**
     * Stops the player before deciding anything. At index > 0 it enables both buttons and plays
     * the previous item: through playTip online, or play() locally. It disables "previous" when it
     * lands on index 0 (online only when on page 1). At index 0 it asks for the previous page. A
     * program missing from the list clears it and reloads.
     */
    fun previous() {
        player?.stop()
        if (playModel.getProgramData() == null) return
        if (programList.contains(playModel.getProgramData())) {
            position = programList.indexOf(playModel.getProgramData())
            if (position > 0) {
                for (listener in listenerList) {
                    try {
                        listener.onNonNextProgram(true)
                        listener.onNonPreviousProgram(true)
                    } catch (e: Throwable) {
                        ErrorHandler.handle(e)
                    }

                }
                if (!isLocalPlay) {
                    playTip(playModel.getBookDetail(), programList[position - 1])
                    if (position - 1 == 0 && programPage == 1) {
                        for (listener in listenerList) {
                            try {
                                listener.onNonPreviousProgram(false)
                            } catch (e: Throwable) {
                                ErrorHandler.handle(e)
                            }

                        }
                    }
                } else {
                    play(true, playModel.getBookDetail(), programList[position - 1])
                    if (position - 1 == 0) {
                        for (listener in listenerList) {
                            try {
                                listener.onNonPreviousProgram(false)
                            } catch (e: Throwable) {
                                ErrorHandler.handle(e)
                            }

                        }
                    }
                }
                if (position - 1 == 0 && programPage == 1) {
                    for (listener in listenerList) {
                        try {
                            listener.onNonPreviousProgram(false)
                        } catch (e: Throwable) {
                            ErrorHandler.handle(e)
                        }
                    }
                }
            } else {
                // At page 1 requestProgramList cannot go any lower, so the same page 1 is
                // requested again.
                requestProgramList(playModel.getProgramData(), false)
            }
        } else {
            programList.clear()
            requestProgramList(playModel.getProgramData(), false)
        }
    }

    /**
     * Stops the player first. In local mode listeners learn whether another item follows the
     * target: with 5 items, moving from index 2 to 3 gives 3 < 4, true, and moving from 3 to 4
     * gives false. Nothing plays past the last local item. Online, the last item triggers loading
     * the next page instead.
     */
    fun next() {
        player?.stop()
        if (playModel.getProgramData() == null) return
        if (isAutoNext) {
            isAutoNext = false
            playTip(playModel.getBookDetail(), playModel.getProgramData())
        } else {
            if (programList.contains(playModel.getProgramData())) {
                position = programList.indexOf(playModel.getProgramData())
                if (isLocalPlay) {
                    for (listener in listenerList) {
                        try {
                            listener.onNonNextProgram(position + 1 < programList.size - 1)
                            listener.onNonPreviousProgram(true)
                        } catch (e: Throwable) {
                            ErrorHandler.handle(e)
                        }

                    }
                    if (position + 1 < programList.size) {
                        play(true, playModel.getBookDetail(), programList[position + 1])
                    }
                } else {
                    if (position < programList.size - 1) {
                        for (listener in listenerList) {
                            try {
                                listener.onNonNextProgram(true)
                                listener.onNonPreviousProgram(true)
                            } catch (e: Throwable) {
                                ErrorHandler.handle(e)
                            }
                        }
                        playTip(playModel.getBookDetail(), programList[position + 1])
                    } else {
                        requestProgramList(playModel.getProgramData(), true)
                    }
                }
            } else {
                programList.clear()
                requestProgramList(playModel.getProgramData(), true)
            }
        }
    }

    /**
     * Moves the page forward for load-more, or back but never below 1. Local mode reads all
     * download rows of mAlbum's album ordered by position on the io scheduler and delivers them on
     * the main thread. Online mode fetches the single page.
     */
    fun requestProgramList(programData: ProgramData, isLoadMore: Boolean) {
        if (isLoadMore) {
            programPage++
        } else {
            if (programPage > 1) {
                programPage--
            }
        }

        if (isLocalPlay) {
            val albumId = mAlbum.getAlbumId()
            AppDatabase.getInstance(context)
                    .downloadHistoryDao
                    .findListOrderByPosition(albumId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LocalProgramPageConsumer(programData, isLoadMore), LocalProgramPageErrorConsumer(isLoadMore))
        } else {
            AlbumApi.getProgramPage(PlayKT::class.java.simpleName,
                    playModel.getBookDetail().id, "", programPage, ProgramPageCallback(isLoadMore))
        }
    }

    /**
     * Absolute one-based position of a program, for example index 0 on page 2 gives 31. A program
     * not in the list on page 1 gives 0.
     */
    fun getProgramOnListPosition(programData: ProgramData): Int {
        return indexOf(programData, programList) + 1 + (programPage - 1) * 30
    }

    /**
     * Sends the current program id and the current page; ProgressListCallback handles the result.
     */
    fun requestProgressList(programData: ProgramData) {
        AlbumApi.getProgramPage(PlayKT::class.java.simpleName, playModel.getBookDetail().id, programData.id.toString() + "", programPage, ProgressListCallback())
    }

    /**
     * Same local query as requestProgramList, but without changing programPage.
     */
    fun requestLocalProgramList(programData: ProgramData) {
        AppDatabase.getInstance(context).downloadHistoryDao.findListOrderByPosition(mAlbum.getAlbumId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(LocalProgramListConsumer(programData), LocalProgramListErrorConsumer())
    }

    /**
     * Writes into the shared mAlbum and returns it. Progress is set to 0 and the size to -1, and
     * the type is channel_ondemand for positive program ids and channel_live otherwise.
     */
    fun bookDetail2Album(bookDetail: BookDetail, programData: ProgramData): Album {
        mAlbum.setAlbumId(bookDetail.id)
        mAlbum.setAlbumName(bookDetail.title)
        mAlbum.setAudioId(programData.id)
        mAlbum.setAudioName(programData.title)
        mAlbum.setDescription(bookDetail.description)
        mAlbum.setAlbumLargeImageUrl(bookDetail.largeThumbs)
        mAlbum.setAlbumSmallImageUrl(bookDetail.smallImageUrl)
        mAlbum.setAudioSize((-1).toLong())
        mAlbum.setAudioPosition(programData.programOnListPosition)
        mAlbum.setAudioUpdateTime(programData.update_time)
        mAlbum.setPlayProgress(0)
        mAlbum.setPlayDuration(programData.duration.toLong())
        mAlbum.setPlayCount(bookDetail.playcount)
        mAlbum.setUserId(UserTokenUtil.instance().user_id)
        if (programData.id > 0) {
            mAlbum.setType("channel_ondemand")
        } else {
            mAlbum.setType("channel_live")
        }
        if (bookDetail.podcasters != null && bookDetail.podcasters.size > 0) {
            mAlbum.setPodcastersNickname(bookDetail.podcastersConcat)
        } else {
            mAlbum.setPodcastersNickname("")
        }
        return mAlbum
    }

    /**
     * Writes into the shared mAudio and returns it, with start time and progress set to 0 and the
     * size to -1.
     */
    fun programData2Audio(bookDetail: BookDetail, programData: ProgramData): Audio {
        mAudio.setAlbumId(bookDetail.id)
        mAudio.setAudioId(programData.id)
        mAudio.setAudioName(programData.title)
        mAudio.setAlbumName(bookDetail.title)
        mAudio.setDescription(bookDetail.description)
        mAudio.setAlbumLargeImageUrl(bookDetail.largeThumbs)
        mAudio.setAlbumSmallImageUrl(bookDetail.smallImageUrl)
        mAudio.setAudioSize((-1).toLong())
        mAudio.setAudioPosition(programData.programOnListPosition)
        mAudio.setAudioUpdateTime(programData.update_time)
        mAudio.setStartTime(0)
        mAudio.setPlayProgress(0)
        mAudio.setPlayDuration(programData.duration.toLong())
        mAlbum.setPlayCount(bookDetail.playcount)
        mAudio.setUserId(UserTokenUtil.instance().user_id)
        return mAudio
    }

    /**
     * Sets mReset, which only play(fromNet) clears again, so later play() calls reload instead of
     * resuming. It also empties the list and reloads the channel without starting playback,
     * passing the last known progress.
     */
    fun resetCurrentProgramPlay() {
        mReset = true
        LogUtil.d(TAG + " resetCurrentProgramPlay 检测到退出登陆了，情况节目列表缓存")
        programList.clear()
        if (playModel != null && playModel.getBookDetail() != null && playModel.getProgramData() != null) {
            historyInit(playModel.getBookDetail().getId(), playModel.getProgramData().id, false, preCurrentProgress, null)
        }
    }

}
