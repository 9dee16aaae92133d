/*
 * Runs a repeating background check that enforces the health-mode time limits while its conditions
 * hold. An ACTION_START_TIMER intent builds a fresh TimerTask and schedules it on a shared Timer:
 * the first run comes after delay ms, then one every PERIOD ms. ACTION_STOP_TIMER cancels only the
 * task and leaves the Timer in place until onDestroy cancels it. The task runs on the Timer's own
 * thread and reads static flags in APP and TeenagerModeManager. It hands the lock dialog to the UI
 * thread through PluginRely.runOnUiThread.
 */
package com.torbedor.iReader.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.TeenagerModeManager;

public class TeenagerModeTimerService extends Service {

    public static final String TAG = "TeenagerModeTimerService";
    /**
     * This is an instance field, so a changed value only affects schedules made by later start
     * intents.
     */
    public int delay = 5000;//5s后启动 休息时间开启弹窗
    public static final int PERIOD = 5 * 1000;//5s
    public Timer timer;
    public TimerTask timerTask;

    public static final String ACTION_START_TIMER = "com.torbedor.ireader.teenagermode.starttimer";
    public static final String ACTION_STOP_TIMER = "com.torbedor.ireader.teenagermode.stoptimer";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer ends its thread along with any scheduled task; nulling it lets a
        // later start intent create a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            // Timer.schedule throws IllegalStateException if the timer or task has already been
            // cancelled or scheduled; the catch logs this instead of crashing the service.
            try {
                if(ACTION_START_TIMER.equals(action)) {
                    // A TimerTask can be scheduled only once, so the old task is cancelled and
                    // createTimerTask builds a new one; this keeps two tasks from firing on the
                    // same timer.
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    createTimerTask();
                    if (timer == null) {
                        timer = new Timer();
                    }
                    timer.schedule(timerTask, delay, PERIOD);
                } else if (ACTION_STOP_TIMER.equals(action)) {
                    // Only the task stops here, and the Timer is kept so a later start intent can
                    // reuse it.
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 创建timer定时任务
     */
    private void createTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // All three DBUtils checks must be true, and the app must be in the foreground or
                // locked by user or admin; otherwise this run does nothing.
                if (DBUtils.isHarmonyVersionAbove4() && DBUtils.isSupportNewYouthMode() && DBUtils.isHealthyMode() && (APP.sIsFontground ||
                        TeenagerModeManager.isLockedByUser || TeenagerModeManager.isLockedByAdmin)) {
                    boolean isInnerRestingTimes = TeenagerModeManager.getInstance().isInnerRestingTimes();
                    boolean isAvailableTimeOver = TeenagerModeManager.getInstance().isAvailableTimeOver();

                    // Nothing happens unless the current time is inside the resting window or the
                    // available time is used up.
                    if (!isInnerRestingTimes && !isAvailableTimeOver) {
                        return;
                    }

                    if (APP.sIsFontground) {
                        if (TeenagerModeManager.isLockedByUser) {
                            APP.sendEmptyMessage(20106);
                        }else if (TeenagerModeManager.isLockedByAdmin) {
                            PluginRely.pause();
                        }
                        if (TeenagerModeManager.isFirstLaunch) {
                            APP.sendEmptyMessage(910046);
                        }
                        // This posts to the UI thread, and foreground state is checked again there
                        // because it can change between the timer run and the post.
                        PluginRely.runOnUiThread(() -> {
                            if (APP.getCurrActivity() == null) {
                                return;
                            }
                            if (APP.sIsFontground) {
                                TeenagerModeManager.getInstance().showTimeLockDialog(APP.getCurrActivity());
                            }
                        });

                    } else if (!APP.sIsFontground) {
                        if (TeenagerModeManager.isLockedByUser) {
                            APP.sendEmptyMessage(20106);
                        } else if (TeenagerModeManager.isLockedByAdmin) {
                            PluginRely.pause();
                        }
                    }
                }

            }
        };
    }

    @Override
    public ComponentName startService(Intent service) {
        return super.startService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }


}
