/*
 * Tracks audio listening for the player. Play state 3 starts a ReadDuration stat for the chapter
 * and a ReadTimeRecorder session for the book, while states 0 and 4 end the stat, save the chapter
 * as JSON and pause the session. mainHandler runs saveTask five minutes after playback starts and
 * pauseTask two minutes after it stops, each cancelled by the opposite transition. saveHandler
 * runs file writes and a delayed task upload on its own thread.
 */
package unnamed;

import android.accounts.NetworkErrorException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.torbedor.iReader.voice.exception.MediaException;

public class ListenStatTracker implements ChapterTaskListener {

    /**
     * Per-book session: replaced when a different book starts playing, and uploaded and dropped
     * when the account changes.
     */
    public ReadTimeRecorder listenSession;
    public HandlerThread saveThread;
    public Handler saveHandler;
    public Handler mainHandler=new Handler(Looper.getMainLooper());
    public Runnable saveTask = new Runnable() {//开始播放5分钟后保存已听数据
        @Override
        public void run() {
            if (listenSession != null) {
                listenSession.save();
            }
        }
    };
    /**
     * True from play state 3 until the next stop or pause, so the session is resumed or paused
     * once per transition.
     */
    public boolean playing;
    /**
     * Posted two minutes after a stop or pause and removed when playback resumes; it uploads with
     * the flag false.
     */
    public Runnable pauseTask = new Runnable() {
        @Override
        public void run() {
            if (listenSession != null) {
                listenSession.logTest("停止之后一定时间未播放，触发上传");
                uploadSession(false);
            }
        }
    };
    public ReadDuration readStat;
    public ListenStatTracker() {
        saveThread = new HandlerThread("进度保存线程");
        saveThread.start();
        saveHandler = new Handler(saveThread.getLooper());
        readStat = ReadDuration.create();
    }

    /**
     * Example: a bean of type 27 with bookId 0 whose file is missing is recorded as readType club,
     * bookId empty and playType online.
     */
    private void startStat(ChapterBean bean) {
        int bookId = bean.mBookId;
        String bookIdStr = bookId == 0 ? "" : String.valueOf(bookId);
        String programId = String.valueOf(bean.mChapterId);
        String readType = bean.mType == 27 ? "club" : "listen";
        String playType = FILE.isExist(bean.mFilePath) ? "local" : "online";
        readStat.setReadType(readType)
                .setBookId(bookIdStr)
                .setBookType("abk")
                .appendPlayParam(playType, programId);
        readStat.start();
    }

    /**
     * The session is resumed before uploading; the caller's flag is passed through and the second
     * argument is always false.
     */
    private void uploadSession(boolean upload) {
        if (listenSession != null) {
            listenSession.onResume();
            listenSession.upload(upload,false);
        }
    }

    public long lastSaveTime;

    public long getUnsavedListenTime() {
        return readStat != null ? readStat.getFinalReadDuration() / 1000 : 0;
    }

    /**
     * 将章节播放信息以JSON保存到本地
     */
    public static void save(ChapterBean bean) {
        if (bean != null) {
            int position = bean.mPosition;
            int duration = bean.mDuration;
            String s = JsonUtils.toJSONString(bean);
            if (!TextUtils.isEmpty(s)) {
                String playTaskPath = DownloadPathManager.instance().createPath(bean.mType).getPlayTaskPath(String.valueOf(bean.mBookId));
                FILE.writeFile(s.getBytes(), playTaskPath);
            }
        }
    }

    /**
     * Flushes the current duration with event(false) and, if a stat was running, restarts it with
     * the parameters read before the flush, so counting continues under the same book and program.
     */
    public void saveListenTime() {
        if (readStat != null) {
            boolean reading = readStat.inInReading();
            String readType = readStat.mReadType;
            String bookId = readStat.mBookId;
            String playType = readStat.mPlayType;
            String programId = readStat.mProgramId;
            readStat.event(false);
            if (reading) {
                readStat.setReadType(readType)
                        .setBookId(bookId)
                        .setBookType("abk")
                        .appendPlayParam(playType, programId);
                readStat.start();
            }
        }
    }

    @Override
    public void onMediaParepared(ChapterBean bean, int duration) {
    }

    @Override
    public void onBufferingProgressChanged(ChapterBean bean, int progress) {

    }

    @Override
    public void onPlayPositionChanged(final ChapterBean bean, int position) {
        // Throttle: with lastSaveTime at 100000 ms, a change at 120000 ms is skipped and one at
        // 130001 ms saves and resets the clock; the initial 0 makes the first change save.
        if (System.currentTimeMillis() - lastSaveTime > 30000) {
            saveHandler.post(new Runnable() {
                @Override
                public void run() {
                    save(bean);
                }
            });
            lastSaveTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onMediaError(int what, int extra, Exception e) {
        String msg;
        boolean isOwn = e instanceof MediaException;
        if (isOwn) {
            msg = e.getMessage();
        } else if (e instanceof NetworkErrorException) {
            msg = APP.getString(R.string.reminder_update_fail);
        } else {
            msg = e.getMessage();
        }
        if (isOwn) {
            APP.showToast(msg);
        }
    }

    @Override
    public void onCompletion(final ChapterBean bean) {
    }

    @Override
    public void onPlayerStateChanged(final ChapterBean bean, String msg, int state) {
        if (bean == null) {
            return;
        }
        // 3 marks playback start; 0 and 4 are the states logged below as stop and pause.
        if (state == 3) {
            startStat(bean);
            mainHandler.removeCallbacks(pauseTask);
            mainHandler.postDelayed(saveTask,1000*60*5);
            // A different book uploads the previous session before replacing it; the same book
            // only resumes when it was not already playing.
            if (listenSession == null) {
                listenSession = new ReadTimeRecorder(bean.mType, bean.mBookId, bean.mChapterId);
            } else if (!listenSession.isSameBook(bean.mType, bean.mBookId)) {
                uploadSession(true);
                listenSession = new ReadTimeRecorder(bean.mType, bean.mBookId, bean.mChapterId);
            } else {
                if (!playing){
                    listenSession.onResume();
                }
            }
            playing = true;
        } else if (state == 0 || state == 4) {
            readStat.event(false);
            saveHandler.post(new Runnable() {
                @Override
                public void run() {
                    save(bean);
                }
            });
            // Thirty seconds later, tasks are uploaded only if the player is still in state 4 or 0
            // and the local total listen time exceeds 60.
            saveHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int playState = ClubPlayerController.getInstance().getPlayState();
                    if (playState == 4 || playState == 0) {
                        boolean localAllListenTime = Util.getLocalAllListenTime() > 60 * 1;
                        if (localAllListenTime) {
                            TaskMgr.getInstance().uploadTasks();
                        }
                    }
                }
            }, 30000);
            if (listenSession != null) {
                listenSession.logTest(state == 0 ? "停止" : "暂停");
                // Only the transition from playing pauses the session; pauseTask is removed before
                // reposting, so at most one posted from here is pending.
                if (playing) {
                    playing = false;
                    mainHandler.removeCallbacks(saveTask);
                    mainHandler.removeCallbacks(pauseTask);
                    mainHandler.postDelayed(pauseTask, 1000 * 60 * 2);
                    listenSession.onPause();
                }
            }
        }
    }

    /**
     * Deletes the book's stored play file only when its last played chapter differs from the
     * requested chapterId.
     */
    @Override
    public void loadPlayTasker(int bookId, int chapterId) {//删除本地播放记录
        ChapterBean bean = ClubPlayerController.getInstance().getLastPlayTasker(bookId);
        if (bean != null) {
            if (bean.mChapterId != chapterId) {
                String playTaskPath = DownloadPathManager.instance().createPath(bean.mType).getPlayTaskPath(String.valueOf(bookId));
                FILE.delete(playTaskPath);
            }
        }
    }

    @Override
    public void loadPlayTaskerFinish(ChapterBean bean, String msg) {
        // Records the bean's book and chapter as the recent key, then writes the bean on the
        // calling thread.
        ClubFeeHelper.getInstance().updateRecentKey(bean.mBookId, bean.mChapterId);
        save(bean);
    }

    @Override
    public void loadFeeTasker(ChapterBean bean) {
    }

    @Override
    public void loadFeeTaskerFinish(ChapterBean bean) {
    }

    @Override
    public void setWeight(int weight) {
    }

    @Override
    public int getWeight() {
        return 0;
    }

    @Override
    public void cancel(int type, int bookId) {
    }

    /**
     * The session is uploaded and dropped only when login succeeded and a non-null previous
     * account differs from the current one; the next play then opens a new session.
     */
    public void onAfterAccountChange(String last, String current) {
        if (listenSession != null) {
            if (PluginRely.isLoginSuccess() && last != null && !last.equals(current)) {
                uploadSession(true);
                listenSession = null;
            }
        }

    }
}
