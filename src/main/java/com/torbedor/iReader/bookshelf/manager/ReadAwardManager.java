/*
 * Tracks reading time toward a coin reward, reports progress to a server, and drives a progress
 * and coin-animation view through ReadAwardCallback. Callers send actions to onReadAwardAction on
 * the shared instance; a config request stores the activity config, reportReadAward sends a first
 * or follow-up report, and startRecordTime starts a one-second Timer. The Timer posts to a
 * Handler, which advances progress; each full cycle of time_gap ticks raises reportIndex, and
 * checkReport decides when to send it. Config, report, book id, timer and handler are shared
 * fields with no locking, so calls are expected on the UI thread. Config and last report are kept
 * in SPHelperTemp so they survive restarts.
 */
package com.torbedor.iReader.bookshelf.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.AESLocal;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fetcher.ReadAwardConfigBean;
import com.torbedor.iReader.ui.fetcher.ReadAwardReportBean;
import com.torbedor.iReader.ui.window.ReadAwardDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractAccountHandler;
import unnamed.HttpEventListener;
import unnamed.CachedHttpRequest;
import unnamed.BaseHttpRequest;

/**
 * One shared instance holds all state; the view attached through callback only displays what the
 * timer and the report responses decide.
 */
public class ReadAwardManager {

    public String TAG = ReadAwardManager.class.getSimpleName();

    /**
     * Result codes read from the "code" field of server responses; startRecordTime and
     * parseReportResponse branch on CODE_NO_CONFIG, CODE_ACTIVITY_ENDED and CODE_USER_DAILY_LIMIT,
     * and the other non-zero codes are only logged.
     */
    public final static int CODE_OK = 0;
    public final static int CODE_NO_CONFIG = 53002;
    public final static int CODE_SIGN_FAILED = 30001;
    public final static int CODE_REPORT_INTERVAL_SHORT = 30002;
    public final static int CODE_REPORT_DUPLICATE = 30003;
    public final static int CODE_ACTIVITY_ENDED = 30004;
    public final static int CODE_USER_DAILY_LIMIT = 30005;
    public final static int CODE_GIFT_COUNT_LIMIT = 30006;
    public final static int CODE_TIME_INTERVAL_ERROR = 30007;
    public final static int CODE_REPORT_TOO_FREQUENT = 30008;

    /**
     * Both timer fields are cancelled and set to null by stopRecordTime and rebuilt by
     * startRecordTime, because a cancelled java.util.Timer or TimerTask cannot be scheduled again.
     */
    public TimerTask timerTask;
    public Timer timer;

    /**
     * Created once by initHandlerAndTimer on the thread that first starts recording; it receives
     * the three message ids below, and reset drops the reference so the next start builds a new
     * one.
     */
    public Handler handler = null;

    /**
     * The three message ids are consecutive values, so they stay distinct as long as no other
     * message posted to this handler reuses them.
     */
    private final static int TIMER_EXECUTE_MESSAGE = 12360;
    /**
     * Length of the watchdog: recording stops one minute after the last ACTION_TIMER_TICK unless a
     * coin animation is playing.
     */
    public final static int DELAY_ONE_MINUTE_MS = 60 * 1000;
    private final static int CHECK_STOP_RECORD_MESSAGE = TIMER_EXECUTE_MESSAGE + 1;
    private final static int STOP_ON_COMPLETE_MESSAGE = CHECK_STOP_RECORD_MESSAGE + 1;

    /**
     * View side of the feature; every helper that touches it checks for null, so timing and
     * reporting keep working with no view attached.
     */
    public ReadAwardCallback callback = null;
    public ReadAwardConfigBean configBean = null;
    public ReadAwardReportBean reportBean = null;
    /**
     * Number of full progress cycles finished since the last report; sendReport turns it into
     * gift_amount, and checkReport and reset set it back to 0.
     */
    public int reportIndex = 0;
    /**
     * An empty id or "0" counts as no book (see isBookIdEmpty), and in that case no recording
     * starts.
     */
    public String bookId = "";
    public String bookName = "";
    /**
     * Set only through setRecording: true after the timer is scheduled, false in stopRecordTime.
     */
    public boolean isRecording = false;

    //金币活动弹窗
    public ReadAwardDialog dialog;

    public ReadAwardManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is built
     * lazily and once by the JVM's class-initialisation rules.
     */
    public static class SingletonHolder {
        public static ReadAwardManager INSTANCE = new ReadAwardManager();
    }

    public static ReadAwardManager getInstance() {
        return ReadAwardManager.SingletonHolder.INSTANCE;
    }

    //region IReadAward 对外接口
    /**
     * 对阅读时长统计相关做的一些操作
     */
    public static final int ACTION_GET_ENTRANCE = 0;      // 获取入口
    /**
     * Action ids count up from ACTION_GET_ENTRANCE in steps of one; a new action must be added
     * both to this chain and to the IntDef list below.
     */
    public static final int ACTION_REPORT = ACTION_GET_ENTRANCE + 1;    //上报阅读时长
    public static final int ACTION_START_RECORD = ACTION_REPORT + 1;      //阅读计时
    public static final int ACTION_STOP_RECORD = ACTION_START_RECORD + 1;    //阅读停止计时
    public static final int ACTION_RESET = ACTION_STOP_RECORD + 1;      //重置
    public static final int ACTION_SET_BOOK_ID = ACTION_RESET + 1;          //设置书ID
    public static final int ACTION_TIMER_TICK = ACTION_SET_BOOK_ID + 1;        //重新开始1分钟的停止计时检查
    public static final int ACTION_SET_CALLBACK = ACTION_TIMER_TICK + 1;    //设置回调
    public static final int ACTION_SHOW_DIALOG = ACTION_SET_CALLBACK + 1;   //打开活动弹窗
    public static final int ACTION_SET_BOOK_NAME = ACTION_SHOW_DIALOG + 1;   //设置名字

    /**
     * SOURCE retention means the annotation exists only for lint checks on callers of
     * onReadAwardAction; it has no effect at run time.
     */
    @IntDef({ACTION_GET_ENTRANCE, ACTION_REPORT, ACTION_START_RECORD, ACTION_STOP_RECORD, ACTION_RESET, ACTION_SET_BOOK_ID, ACTION_TIMER_TICK, ACTION_SET_CALLBACK, ACTION_SHOW_DIALOG, ACTION_SET_BOOK_NAME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IReadAwardAction {

    }

    /**
     * IReadAward 对外使用接口
     *
     * @param action 事件类型
     * @param arg    对应上面需要的参数
     */
    public void onReadAwardAction(@IReadAwardAction int action, Object arg) {
        // Single entry point: each action maps to one private step, and arg is read only by the
        // book id, book name and callback actions, whose values of the wrong type are silently
        // ignored.
        switch (action) {
            case ACTION_GET_ENTRANCE:
                getEntranceInfo();
                break;
            case ACTION_REPORT:
                reportReadAward();
                break;
            case ACTION_START_RECORD:
                startRecordTime();
                break;
            case ACTION_STOP_RECORD:
                stopRecordTime();
                break;
            case ACTION_RESET:
                reset();
                break;
            case ACTION_SET_BOOK_ID:
                if (arg != null && arg instanceof String) {
                    setBookId((String) arg);
                }
                break;
            // Works as a watchdog: each tick removes the pending stop check and posts a new one a
            // minute ahead, so recording keeps running only while ticks keep coming. Nothing
            // happens before startRecordTime has built the handler.
            case ACTION_TIMER_TICK:
                if (handler != null) {
                    handler.removeMessages(CHECK_STOP_RECORD_MESSAGE);

                    if (!isBookIdEmpty()) {
                        handler.sendEmptyMessageDelayed(CHECK_STOP_RECORD_MESSAGE, DELAY_ONE_MINUTE_MS);
                        // A tick after the watchdog has stopped recording restarts it, as long as
                        // a book is set.
                        if (!isStartRecord()) {
                            startRecordTime();
                        }
                    }
                }

                break;
            case ACTION_SET_CALLBACK:
                if (arg instanceof ReadAwardCallback) {
                    setIReadAwardCallBack((ReadAwardCallback) arg);
                }
                break;
            case ACTION_SHOW_DIALOG:
                showRewardDialog();
                break;
            case ACTION_SET_BOOK_NAME:
                if (arg != null && arg instanceof String) {
                    setBookName((String) arg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置当前回调函数
     *
     * @param callback
     */
    public void setIReadAwardCallBack(ReadAwardCallback callback) {
        this.callback = callback;
    }

    /**
     * Progress values count one-second ticks; the max is set to the report's time_gap, so one full
     * bar equals one reporting unit.
     */
    public interface ReadAwardCallback {

        /**
         * 当前是否在播放动画
         *
         * @return
         */
        boolean isPlaying();

        /**
         * 显示
         */
        void showView();

        /**
         * 刷新
         */
        void updateView();

        /**
         * 隐藏
         */
        void hideView();

        /**
         * 清除
         */
        void release();

        /**
         * 开始播放金币动画
         */
        void startAwardAnim(int goldCount);

        /**
         * 结束播放金币动画
         */
        void stopAwardAnim();

        /**
         * 设置进度
         *
         * @param progress
         */
        void setProgress(int progress);

        /**
         * 设置进总进度
         *
         * @param progress
         */
        void setMaxProgress(int progress);

        /**
         * 拿到当前进度
         *
         * @return
         */
        int getProgress();

        /**
         * 拿到总进度
         *
         * @return
         */
        int getMaxProgress();
    }

    private void setRecording(boolean recording) {
        this.isRecording = recording;
    }

    /**
     * Reflects only whether the timer was started; it does not say whether the view is shown.
     */
    public boolean isStartRecord() {
        return isRecording;
    }

    //endregion
    public void getEntranceInfo() {
        LOG.D(TAG, "start getConfig");

        // The in-memory config is used first; the cache is read only when no config has been
        // loaded yet.
        if (configBean == null) {
            configBean = readConfigFromCache();
        }

        //缓存中有配置则不再请求
        if (configBean != null && !configBean.needRequest()) {
            // Whether a cached config is still fresh is left to needRequest on the bean; a fresh
            // one skips the network call.
            return;
        }

        // The stored config is removed before the request, so if the request fails the next call
        // finds no cached config and asks again.
        saveConfig(null);
        // User name and free mode are captured before the asynchronous request so the saved config
        // is stamped with the values that applied when it was requested.
        final String userName = Account.getInstance().getUserName();
        final boolean isFree = PluginRely.isCurrentFreeMode();

        Map<String, String> map = new HashMap<>();
        map.put("usr", userName);
        // Signing must come after every parameter is in the map, since addSignParam works on the
        // map's contents.
        AbstractAccountHandler.addSignParam(map);

        String url = URL.HW_URL_READ_AWARD_CONFIG + Util.getSortedParamStr(map);
        // In free mode the signed URL also gets the common parameters from appendURLParam plus
        // type=read.
        if (PluginRely.isCurrentFreeMode()) {
            url = URL.appendURLParam(url) + "&type=read";
        }

        CachedHttpRequest httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int what, Object obj) {
                // Event 5 passes the body on for parsing; event 0 stops any running recording; any
                // other event is ignored.
                switch (what) {
                    case 5:
                        LOG.D(TAG, "succ data = " + obj);
                        parseConfigResponse(obj, userName, isFree);
                        break;

                    case 0:
                        stopRecordTime();
                        LOG.D(TAG, "ERROR data = " + obj);
                        break;
                }
            }
        });

        LOG.D(TAG, "request url = " + url);
        httpRequest.getUrlString(url);
    }

    //region 阅读时长统计
    public void startRecordTime() {
        // Returns without touching the view in healthy mode, when Device.getNetType reports -1, or
        // when no current activity exists to post to.
        if (DBUtils.isHealthyMode()) {
            return;
        }
        if (Device.getNetType() == -1) {
            LOG.D(TAG, "startRecordTime net error");
            return;
        }
        Activity curActivity = PluginRely.getCurrActivity();
        if (curActivity == null) {
            return;
        }

        // The rest runs on the UI thread so the handler built in initHandlerAndTimer is bound to
        // the main Looper and view callbacks run there.
        curActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stopping first cancels any running Timer, so repeated starts never leave two
                // timers ticking at the same time.
                stopRecordTime();

                if (isBookIdEmpty()) {
                    LOG.D(TAG, "local book");
                    return;
                }

                // Counting needs a usable config and a report from the server; without a report
                // the view is hidden in the branch below.
                if (configBean != null && configBean.getCode() != CODE_NO_CONFIG && reportBean != null) {
                    LOG.D(TAG, "report bean: " + reportBean);
                    // The activity is over for this user on a daily-limit code, an ended code, or
                    // once the user total has reached the activity total; for example 600 total
                    // and 600 user seconds stops here.
                    if (reportBean.getCode() == CODE_USER_DAILY_LIMIT || reportBean.getCode() == CODE_ACTIVITY_ENDED || reportBean.getAct_total_sec() <= reportBean.getAct_user_total_sec()) {
                        if (reportBean == null) {
                            LOG.D(TAG, "report data is null");
                        } else {
                            LOG.D(TAG, "activity end");
                        }
                        if (callback != null) {
                            // Daily limit or a used-up total keeps the view visible so the
                            // finished state can be shown; an ended activity hides it.
                            if (reportBean.getCode() != CODE_ACTIVITY_ENDED) {
                                showView2();
                                callback.updateView();
                            } else {
                                callback.hideView();
                            }
                        }
                        return;
                    }

                    // One bar equals time_gap ticks; for example a time_gap of 30 means a unit is
                    // finished every 30 seconds.
                    setMaxProgress2(reportBean.time_gap);
                    showView2();
                    // After the stopRecordTime call above both timer fields are null, so a new
                    // Timer and TimerTask are always created here.
                    if (timer == null) {
                        timer = new Timer();
                    }

                    if (timerTask == null) {
                        initHandlerAndTimer();
                    }

                    // Arms the one-minute watchdog; ACTION_TIMER_TICK has to keep pushing it back
                    // for recording to continue.
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(CHECK_STOP_RECORD_MESSAGE, DELAY_ONE_MINUTE_MS);
                    }

                    // First tick runs at once, then every 1000 ms on the Timer's background
                    // thread.
                    timer.schedule(timerTask, 0, 1000);
                    setRecording(true);
                    LOG.D(TAG, "startRecordTime");
                    return;
                }

                if (configBean == null) {
                    LOG.D(TAG, "config is null ");
                } else {
                    LOG.D(TAG, "no activity config");
                }
                // Reached when the config is missing, says no activity, or no report exists yet;
                // the view is hidden in each of these cases.
                if (callback != null) {
                    callback.hideView();
                }
            }
        });
    }

    //结束计时
    public void stopRecordTime() {
        // Each step is guarded by a null check, so calling this when nothing is running only
        // clears the flag again.
        LOG.D(TAG, "stopRecordTime");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // Removing all three message ids drops pending ticks, the watchdog and a pending
        // stop-on-complete, so none of them act after a stop.
        if (handler != null) {
            handler.removeMessages(TIMER_EXECUTE_MESSAGE);
            handler.removeMessages(CHECK_STOP_RECORD_MESSAGE);
            handler.removeMessages(STOP_ON_COMPLETE_MESSAGE);
        }

        setRecording(false);
    }

    //endregion

    //region 阅读时长
    public void reportReadAward() {
        //无配置则不上报
        if (configBean == null) {
            // Cached config is loaded the same way as in getEntranceInfo; without one, or with
            // CODE_NO_CONFIG, nothing is reported.
            configBean = readConfigFromCache();
        }

        if (configBean == null || configBean.getCode() == CODE_NO_CONFIG) {
            LOG.D(TAG, "config is null or not`t config");
            return;
        }

        if (reportBean == null) {
            // With no report in memory or cache, a first report is sent only when the config code
            // is 0 and getMaxTaskTime compares greater than "0" as a string. The method returns
            // either way, and recording starts later from the response.
            reportBean = readReportFromCache();
            //缓存也没时重新请求
            if (reportBean == null && configBean != null) {
                // compareTo compares strings character by character, so "5" and "10" pass while
                // "0" and "" do not.
                if (configBean.getCode() == 0 && configBean.getMaxTaskTime() != null && configBean.getMaxTaskTime().compareTo("0") > 0) {
                    sendReport(configBean);
                }
                return;
            }
        }

        //需要请求时上报，否则直接开始计时
        if (reportBean != null && configBean != null && reportBean.needRequest()) {
            // A stale report is refreshed by sending it; otherwise counting starts right away from
            // the report already held.
            sendReport(reportBean);
        } else if (reportBean != null && configBean != null && !reportBean.needRequest()) {
            startRecordTime();
        }
    }

    /**
     * Builds and sends one signed report. A config bean means a first report with gift_amount "0";
     * a report bean carries the units counted since the last report. The response goes to
     * parseReportResponse along with whether this was a first report.
     */
    private void sendReport(final Object data) {
        if (data == null) {
            return;
        }

        LOG.D(TAG, "report index = " + reportIndex);

        String gift_amount = "";

        boolean firstReport = false;
        String actId = "";
        String timeUnit = "";

        // First report: activity id and time unit come from the config, and no units are claimed.
        if (data instanceof ReadAwardConfigBean) {
            firstReport = true;
            actId = String.valueOf(((ReadAwardConfigBean) data).getActId());
            timeUnit = ((ReadAwardConfigBean) data).getTimeUnit();
            gift_amount = "0";
            LOG.D(TAG, "first report");
        } else if (data instanceof ReadAwardReportBean) {
            actId = String.valueOf(((ReadAwardReportBean) data).getAct_id());
            timeUnit = String.valueOf(((ReadAwardReportBean) data).getTime_gap());

            // No gift list, an empty one, or a reportIndex below 1 means there is nothing to claim
            // from this report bean.
            if (((ReadAwardReportBean) data).getGift_amount_list() == null || ((ReadAwardReportBean) data).getGift_amount_list().size() <= 0 || (reportIndex - 1) < 0) {
                // A report that is still valid and has nothing to claim is not sent at all.
                if (((ReadAwardReportBean) data).isValid()) {
                    LOG.D(TAG, "avoid report");
                    return;
                }

                // With a config present the call falls back to a first report built from the
                // config; without one the request goes out with an empty gift_amount.
                if (configBean == null) {
                    gift_amount = "";
                } else {
                    firstReport = true;
                    actId = String.valueOf(configBean.getActId());
                    timeUnit = configBean.getTimeUnit();
                    gift_amount = "0";
                    LOG.D(TAG, "report data isValid is false");
                }
            } else if (reportIndex - 1 >= 0) {
                List<ReadAwardReportBean.GiftAmount> giftAmountList = ((ReadAwardReportBean) data).getGift_amount_list();
                // Claims the counted units capped at the list size; for example reportIndex 5 with
                // 3 gift entries sends "3".
                gift_amount = String.valueOf(Math.min(reportIndex, giftAmountList.size()));
                LOG.D(TAG, "report data");
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("user_name", Account.getInstance().getUserName());
        map.put("act_id", actId);
        // client_ts is wall-clock milliseconds at send time; it is added before signing so it
        // becomes part of the signature.
        map.put("client_ts", String.valueOf(System.currentTimeMillis()));
        map.put("time_gap", timeUnit);
        map.put("gift_amount", gift_amount);

        LOG.D(TAG, "report giftAmount = " + gift_amount);

        AbstractAccountHandler.addSignParam(map);

        CachedHttpRequest httpRequest = new CachedHttpRequest();

        // Copied into a final local because the anonymous listener below can only capture final or
        // effectively final values.
        final boolean isFirstReport = firstReport;
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int what, Object obj) {
                switch (what) {
                    case 5:
                        LOG.D(TAG, "report succ data = " + obj);
                        parseReportResponse(isFirstReport, obj);
                        break;

                    case 0:
                        LOG.D(TAG, "ERROR data = " + obj);
                        stopRecordTime();
                        break;
                }
            }
        });

        try {

            // The request goes to the report URL with common parameters and app_id, and the signed
            // map is passed along with it.
            String reportUrl = URL.appendURLParam(URL.HW_URL_READ_AWARD_REPORT) + "&app_id=" + Device.APP_ID;

            LOG.D(TAG, "report url: " + URL.appendURLParam(URL.HW_URL_READ_AWARD_REPORT));

            // Exceptions while building or sending the request are logged and dropped; recording
            // state is not changed here.
            httpRequest.getUrlString(reportUrl, map);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 播放金币动画
     */
    private void playAwardForReportIndex() {
        // reportIndex is 1-based here: index 1 plays the first gift entry.
        if (reportBean == null || reportBean.getGift_amount_list() == null || reportIndex <= 0) {
            return;
        }

        List<ReadAwardReportBean.GiftAmount> giftAmountList = reportBean.getGift_amount_list();

        if (reportIndex - 1 >= giftAmountList.size()) {
            return;
        }

        // For example reportIndex 2 reads entry 1 and passes its value, parsed as an int, as the
        // coin count to the animation.
        ReadAwardReportBean.GiftAmount giftAmount = giftAmountList.get(reportIndex - 1);

        startAwardAnim2(Integer.parseInt(giftAmount.getValue()));
    }

    /**
     * 根据当前状态判断是否需要上报.
     *
     * @param isExit 是否是退出的上报
     */
    private void checkReport(boolean isExit) {
        // Acts only while the last report came back with CODE_OK; stub reports stored for ended or
        // daily-limit codes never trigger a send.
        if (reportBean != null && reportBean.getCode() == CODE_OK) {

            if (isExit) {
                // Exit report: sends the current reportIndex as the claimed count, then stops the
                // timer; reset relies on this happening before it clears the index.
                sendReport(reportBean);
                stopRecordTime();
                LOG.D(TAG, "checkReport isExit " + isExit);
            } else {
                playAwardForReportIndex();

                int timeUnit = reportBean.getTime_gap();

                // Seconds the user can still earn in this activity.
                int remainTime = reportBean.getAct_total_sec() - reportBean.getAct_user_total_sec();

                LOG.D(TAG, "checkReport111 isExit " + isExit + "; index = " + reportIndex + " ;timeUnit = " + timeUnit + " ; remainTime = " + remainTime);

                // Final report once the counted time covers what is left: with time_gap 60, total
                // 600 and user total 420, remain is 180, so it fires at reportIndex 3. sendReport
                // reads reportIndex before it is set back to 0.
                if (remainTime > 0 && timeUnit > 0 && (reportIndex * timeUnit) >= remainTime) {
                    sendReport(reportBean);
                    stopRecordTime();
                    reportIndex = 0;
                    LOG.D(TAG, "checkReport 222");
                } else if (reportIndex > 0 && reportBean.getGift_amount_list() != null && reportIndex == reportBean.getGift_amount_list().size()) {
                    // All gift entries have been counted: report them and start counting again
                    // from 0 while the timer keeps running.
                    sendReport(reportBean);
                    reportIndex = 0;
                    LOG.D(TAG, "checkReport 333");
                }
            }
        }
    }

    /**
     * 上报完成时延迟停止计时并刷新视图
     *
     * @param reportBean
     */
    private void scheduleStopOnComplete(ReadAwardReportBean reportBean) {

        // The 2000 ms delay gives the view time to show the final state before
        // STOP_ON_COMPLETE_MESSAGE stops recording and refreshes it.
        if (isReportComplete()) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(STOP_ON_COMPLETE_MESSAGE, 2000);
            }
        }
    }

    /**
     * Starts or stops recording from a config's code: code 0 with a max task time greater than "0"
     * as a string starts, code 0 otherwise stops, CODE_NO_CONFIG stops, and any other code leaves
     * recording as it is.
     */
    private void handleConfig(ReadAwardConfigBean configBean) {
        if (configBean == null) {
            return;
        }

        //有配置
        if (configBean.getCode() == 0) {
            if ("0".compareTo(configBean.getMaxTaskTime()) < 0) {
                startRecordTime();
            } else {
                stopRecordTime();
            }
        } else if (CODE_NO_CONFIG == configBean.getCode()) {  //无配置
            stopRecordTime();
        }
    }
    //endregion

    //region 辅助函数
    private void initHandlerAndTimer() {

        // The handler is built once; a no-argument Handler binds to the Looper of the current
        // thread, which is the main thread when called from startRecordTime.
        if (handler == null) {
            if (!isMainThread()) {      //只有非主线程需要
                Looper.prepare();
            }
            handler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // All handler messages run on the handler's thread, so progress, reportIndex
                    // and the view are changed there and not on the Timer thread.
                    switch (msg.what) {
                        case TIMER_EXECUTE_MESSAGE:
                            // A finished activity only resets the bar to 0 each tick; no more
                            // units are counted.
                            if (isReportComplete()) {
                                setProgress2(0);
                                updateView2();
                            } else {
                                // Progress wraps from max back to 1, so one cycle is exactly max
                                // ticks: with max 60, ticks 1 to 60 fill the bar and the next tick
                                // counts a unit.
                                if (getCurrentProgress() == getCurrentMaxProgress() && getCurrentMaxProgress() > 0) {
                                    setProgress2(1);
                                    // reportIndex must be raised before checkReport, which plays
                                    // the animation and compares counted time using the new value.
                                    reportIndex++;
                                    checkReport(false);
                                } else {
                                    setProgress2(getCurrentProgress() + 1);
                                }
                            }
                            break;
                        case CHECK_STOP_RECORD_MESSAGE:
                            //正在播放金币动画时不停止计时
                            if (callback == null || !callback.isPlaying()) {
                                // A playing coin animation keeps recording alive past the
                                // watchdog; otherwise the timer stops until a new tick or start.
                                stopRecordTime();
                            }
                            break;
                        case STOP_ON_COMPLETE_MESSAGE:
                            stopRecordTime();
                            updateView2();
                            break;
                        default:
                            break;
                    }
                }
            };

            if (!isMainThread()) {      //只有非主线程需要
                Looper.loop();
            }
        }

        if (timerTask == null) {
            // The task itself does no work besides posting TIMER_EXECUTE_MESSAGE, moving each tick
            // from the Timer thread to the handler.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    LOG.D(TAG, "execute task");
                    if (handler != null) {
                        handler.sendEmptyMessage(TIMER_EXECUTE_MESSAGE);
                    }
                }
            };
        }
    }

    /**
     * Complete means the user total equals the activity total exactly; startRecordTime separately
     * treats a user total at or above the activity total as finished.
     */
    private boolean isReportComplete() {
        return reportBean != null && reportBean.getAct_total_sec() == reportBean.getAct_user_total_sec();
    }

    /**
     * Both progress getters return 0 without a callback, so the wrap test in the handler, which
     * needs max above 0, never counts units with no view attached.
     */
    private int getCurrentProgress() {
        if (callback != null) {
            return callback.getProgress();
        }

        return 0;
    }

    private int getCurrentMaxProgress() {
        if (callback != null) {
            return callback.getMaxProgress();
        }

        return 0;
    }

    //设置总进度
    private void setMaxProgress2(int progress) {
        // Each wrapper below forwards to callback only when one is set, so callers never need
        // their own null check.
        if (callback != null) {
            callback.setMaxProgress(progress);
        }
    }

    //更新进度
    private void setProgress2(int progress) {

        if (callback != null) {
            callback.setProgress(progress);
        }
    }

    //更新view
    private void updateView2() {
        if (callback != null) {
            callback.updateView();
        }
    }

    //显示view
    private void showView2() {

        if (callback != null) {
            callback.showView();
        }
    }

    //开始动画
    private void startAwardAnim2(int goldCount) {
        if (callback != null) {
            callback.startAwardAnim(goldCount);
        }
    }

    //结束动画
    private void stopAwardAnim2() {
        if (callback != null) {
            callback.stopAwardAnim();
        }
    }

    /**
     * A stored value starting with "{" is taken as plain JSON and written back through
     * AESLocal.encrypt; any other value is passed to AESLocal.decrypt before parsing. An empty or
     * unparsable value gives null.
     */
    private ReadAwardConfigBean readConfigFromCache() {
        String result = SPHelperTemp.getInstance().getString("read_award_config_key", "");
        if (!TextUtils.isEmpty(result) && result.startsWith("{")) {
            try {
                SPHelperTemp.getInstance().setString("read_award_config_key", AESLocal.encrypt(result));
            } catch (Exception e) {
                LOG.e(e);
            }
        } else {
            try {
                // If decryption throws, the raw stored string is still handed to Gson, whose parse
                // error is logged and turned into null.
                result = AESLocal.decrypt(result);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(result, ReadAwardConfigBean.class);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
        return null;
    }

    private ReadAwardReportBean readReportFromCache() {
        String result = SPHelperTemp.getInstance().getString("read_award_report_key", "");
        // Reports are stored as plain JSON by saveReport, so no decryption step is needed here.
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(result)) {
                try {
                    return gson.fromJson(result, ReadAwardReportBean.class);
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }
        return null;
    }

    /**
     * Only a String body is parsed. A CODE_NO_CONFIG reply is stored as a stub config so later
     * calls see the no-config state without a new request; other non-zero codes store nothing.
     */
    private void parseConfigResponse(Object data, String userName, boolean isFree) {
        if (data == null || !(data instanceof String) || TextUtils.isEmpty((String) data)) {
            return;
        }
        try {
            JSONObject jo = new JSONObject((String) data);
            if (jo.has("code")) {
                int code = jo.getInt("code");
                // For CODE_OK, the config is the JSON string at body.read; a missing body, a
                // missing read field or an empty string leaves the current config in place.
                if (code != CODE_OK) {
                    if (code == CODE_NO_CONFIG) {
                        configBean = new ReadAwardConfigBean();
                        configBean.setTime(System.currentTimeMillis());
                        configBean.setCode(code);
                        configBean.setUsr(userName);
                        configBean.setFree(isFree);
                        saveConfig(configBean);
                    }
                    return;
                }

                if (!jo.has("body")) {
                    return;
                }

                JSONObject body = jo.getJSONObject("body");

                if (!body.has("read")) {
                    return;
                }
                String result = body.getString("read");
                Gson gson = new Gson();

                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    // A Gson failure is only logged, so configBean keeps its old value and is
                    // still stamped and saved below.
                    configBean = gson.fromJson(result, ReadAwardConfigBean.class);
                } catch (Exception e) {
                    LOG.e(e);
                }
                // Time, code, user and free mode are set after parsing because the server JSON
                // does not supply them, and they are saved with the config.
                if (configBean != null) {
                    configBean.setTime(System.currentTimeMillis());
                    configBean.setCode(code);
                    configBean.setUsr(userName);
                    configBean.setFree(isFree);
                    saveConfig(configBean);
                }
            }
        } catch (JSONException e) {
            LOG.e(e.getMessage());
        }
    }

    /**
     * isExit receives sendReport's first-report flag: after a first report recording starts, and
     * after a later one only a stop-on-complete is scheduled.
     */
    private void parseReportResponse(boolean isExit, Object data) {
        if (data == null || !(data instanceof String) || TextUtils.isEmpty((String) data)) {
            return;
        }
        try {
            JSONObject jo = new JSONObject((String) data);
            if (jo.has("code")) {
                int code = jo.getInt("code");

                // For CODE_OK the JSON body becomes the new report, stamped with code, free mode
                // and time, and saved to the cache.
                if (code == CODE_OK) {
                    if (jo.has("body")) {
                        String result = jo.getString("body");
                        Gson gson = new Gson();
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                reportBean = gson.fromJson(result, ReadAwardReportBean.class);
                            } catch (Exception e) {
                                LOG.e(e);
                            }

                            if (reportBean != null) {
                                reportBean.setCode(code);
                                reportBean.setFree(PluginRely.isCurrentFreeMode());
                                reportBean.setTime(System.currentTimeMillis());
                                saveReport(reportBean);

                                if (isExit) {
                                    startRecordTime();
                                } else {
                                    scheduleStopOnComplete(reportBean);
                                }
                            }
                        }
                    }
                } else if (code == CODE_SIGN_FAILED) {
                    LOG.D(TAG, "签名失败");
                } else if (code == CODE_REPORT_INTERVAL_SHORT) {
                    LOG.D(TAG, "上报时间间隔不足指定时间");
                } else if (code == CODE_REPORT_DUPLICATE) {
                    LOG.D(TAG, "上报信息重复");
                } else if (code == CODE_ACTIVITY_ENDED) {
                    // Ended and daily-limit replies replace the report with a stub carrying only
                    // the code, so startRecordTime and checkReport read it as finished and no more
                    // reports go out.
                    LOG.D(TAG, "活动已结束");
                    reportBean = new ReadAwardReportBean();
                    reportBean.setCode(code);
                    reportBean.setFree(PluginRely.isCurrentFreeMode());
                    reportBean.setTime(System.currentTimeMillis());
                    saveReport(reportBean);
                    stopRecordTime();
                } else if (code == CODE_USER_DAILY_LIMIT) {
                    LOG.D(TAG, "用户本日上报超限");
                    reportBean = new ReadAwardReportBean();
                    reportBean.setCode(code);
                    reportBean.setFree(PluginRely.isCurrentFreeMode());
                    reportBean.setTime(System.currentTimeMillis());
                    saveReport(reportBean);
                    stopRecordTime();
                } else if (code == CODE_GIFT_COUNT_LIMIT) {
                    LOG.D(TAG, "请求礼品数量超限");
                } else if (code == CODE_TIME_INTERVAL_ERROR) {
                    LOG.D(TAG, "时间间隔错误");
                } else if (code == CODE_REPORT_TOO_FREQUENT) {
                    LOG.D(TAG, "两次上报时间太近");
                }
            }
        } catch (JSONException e) {
            LOG.e(e.getMessage());
        }
    }
    //endregion

    //region

    /**
     * 当前阅读书籍ID
     *
     * @return 书籍ID
     */
    public String getBookId() {
        // Empty by default and after reset.
        return bookId;
    }

    /**
     * 设置当前阅读书籍ID
     *
     * @param bookId 书籍ID
     */
    public void setBookId(String bookId) {
        // Only stores the id; recording is started separately by the record or tick actions.
        this.bookId = bookId;
        LOG.D(TAG, "setBookId = " + bookId);
    }

    private void setBookName(String bookName) {
        this.bookName = bookName;
        LOG.D(TAG, "mBookName: " + this.bookName);
    }

    /**
     * Called when reading ends: sends the exit report with the counted units, releases the view,
     * then clears the book and the handler so the next session builds fresh ones.
     */
    private void reset() {
        // 退出上报
        checkReport(true);
        //释放回调
        if (callback != null) {
            callback.release();
            callback = null;
        }

        // Cleared only after the exit report, which reads reportIndex to fill gift_amount.
        reportIndex = 0;
        setBookId("");
        setBookName("");
        // Pending messages were already removed by the stopRecordTime call inside the exit report
        // when the report code was OK.
        handler = null;
    }

    /**
     * Both an empty id and "0" count as no book, which startRecordTime logs as a local book.
     */
    private boolean isBookIdEmpty() {
        return TextUtils.isEmpty(bookId) || "0".equals(bookId);
    }

    /**
     * Compares Looper objects, so it is true only when the calling thread runs the main Looper.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * A non-null config is stored as JSON passed through AESLocal.encrypt; null removes the key so
     * the next readConfigFromCache returns null.
     */
    private void saveConfig(ReadAwardConfigBean configBean) {
        if (configBean != null) {
            Gson gson = new Gson();
            try {
                String code = gson.toJson(configBean);
                LOG.D(TAG, "saveConfigData code = " + configBean.getCode() + " ; value = " + code);
                SPHelperTemp.getInstance().setString("read_award_config_key", AESLocal.encrypt(code));
            } catch (Exception e) {
                LOG.e(e);
            }
        } else {
            SPHelperTemp.getInstance().removeKey("read_award_config_key");
        }
    }

    /**
     * Same pattern as saveConfig, but the JSON is stored as is, matching readReportFromCache.
     */
    private void saveReport(ReadAwardReportBean reportBean) {
        if (reportBean != null) {
            Gson gson = new Gson();
            try {
                String code = gson.toJson(reportBean);
                LOG.D(TAG, "saveReportData code = " + reportBean.getCode() + " ; value = " + code);
                SPHelperTemp.getInstance().setString("read_award_report_key", code);
            } catch (Exception e) {
                LOG.e(e);
            }
        } else {
            SPHelperTemp.getInstance().removeKey("read_award_report_key");
        }
    }

    //弹出dialog
    private void showRewardDialog() {
        // The dialog opens only after a config is loaded and only over an ActivityBase.
        if (configBean == null) {
            return;
        }
        final Activity activity = APP.getCurrActivity();

        if (activity == null || !(activity instanceof ActivityBase)) {
            return;
        }
        dialog = new ReadAwardDialog((ActivityBase) activity);

        // The navigation bar is closed again on dismiss, for whichever activity was current when
        // the dialog opened.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SystemBarUtil.closeNavigationBar(activity);
            }
        });
        // The click event is recorded after show, tagged with the current book id and name.
        dialog.show();

        Map<String, String> eventInfoMap = new HashMap<>();
        eventInfoMap.put("page_type", "reading");
        eventInfoMap.put("page_key", bookId);
        eventInfoMap.put("page_name", bookName);
        eventInfoMap.put("cli_res_type", "coin_draw");
        eventInfoMap.put("cli_res_name", "金币按钮");
        BEvent.clickEvent(eventInfoMap, true, null);
    }

    /**
     * False when no dialog has been created yet; otherwise asks the last dialog created.
     */
    public boolean readAwardDialogIsShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
    //endregion

}
