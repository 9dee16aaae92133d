/*
 * Process-wide holder for one MessageTaskScheduler. init builds the scheduler with the event
 * listener and an old-user flag. execute, called directly or one second after enableAlarmChannel,
 * submits a recommend task to the scheduler's task store once a lock is attached. The dispatch
 * methods call disableOldUser on the scheduler and then forward the event to the scheduler's
 * callback. Apart from submitRecommendTask, the methods that read msgConfig do not check it for
 * null, so init must run before them.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torbedor.iReader.app.APP;

public class AlarmTaskManager {
    public static AlarmTaskManager instance;
    public MessageTaskScheduler msgConfig;
    /**
     * A plain flag read and written only through its accessors; nothing in this class sets it.
     */
    public boolean taskInit;

    private void submitRecommendTask() {
        MessageTaskScheduler config = this.msgConfig;
        if (config == null) {
            return;
        }
        // Passes the old-user flag given at init, which is "N" when the two-argument init was
        // used.
        submit(new RecommendTaskRequest(999, config.oldUserFlag));
    }

    private void applyLock(ScheduledTask task) {
        if (task == null) {
            return;
        }
        // Gives the task the lock that the task store holds for the task's id.
        task.setLock(this.msgConfig.taskStore.getLock(task.getId()));
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static AlarmTaskManager getInstance() {
        if (instance == null) {
            synchronized (AlarmTaskManager.class) {
                instance = new AlarmTaskManager();
            }
        }
        return instance;
    }

    public final void dispatchEventMsg(int eventType, int eventValue, String message, String extra, String data) {
        this.msgConfig.disableOldUser();
        EventListener3 callback = this.msgConfig.taskCallback;
        if (callback != null) {
            callback.onEventMsg(eventType, eventValue, message, extra, data);
        }
    }

    public final void dispatchEventVersion(int eventType, String version, String message, String extra, String data) {
        this.msgConfig.disableOldUser();
        EventListener3 callback = this.msgConfig.taskCallback;
        if (callback != null) {
            callback.onEventVersion(eventType, version, message, extra, data);
        }
    }

    public synchronized void enableAlarmChannel() {
        Handler currHandler = APP.getCurrHandler();
        if (currHandler != null) {
            // Schedules execute on the app's current handler after 1000 ms; if there is no
            // handler, nothing is scheduled.
            currHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInstance().execute();
                }
            }, 1000L);
        }
    }

    public synchronized MessageTaskScheduler getMsgConfig() {
        return this.msgConfig;
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public synchronized void stopAlarmChannel() {
    }

    public synchronized void init(Context context, EventListener3 eventListener3) {
        // Without an explicit flag the scheduler is built with "N".
        this.msgConfig = new MessageTaskScheduler(context, eventListener3, "N");
    }

    public synchronized void init(Context context, EventListener3 eventListener3, String oldUserFlag) {
        this.msgConfig = new MessageTaskScheduler(context, eventListener3, oldUserFlag);
    }

    public synchronized void execute() {
        submitRecommendTask();
    }

    public synchronized void submit(ScheduledTask task) {
        // The lock is attached first, so the store receives the task with it already set.
        applyLock(task);
        this.msgConfig.taskStore.submitTask(task);
    }

    public boolean isTaskInit() {
        return this.taskInit;
    }

    public void setTaskInit(boolean taskInit) {
        this.taskInit = taskInit;
    }
}
