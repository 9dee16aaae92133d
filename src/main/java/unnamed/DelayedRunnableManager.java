/*
 * Queues runnables under a group id and runs them when that group is executed.
 * scheduleDelayedRunnable stores a wrapper with its run limit, process rule, sync flag and delay.
 * executeGroup later runs each eligible wrapper either on the caller's thread or through a
 * five-thread scheduled pool, and drops wrappers that have used up their runs. While disabled, new
 * runnables run at once and executeGroup does nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DelayedRunnableManager {
    public static final String TAG = "DelayedRunnableManager";

    public static final String GROUP_ON_WINDOW_FOCUS_CHANGED = "group_id_activitybookshelf_onwindowfocuschanged";

    public static final String GROUP_WEIBO_SDK_INIT = "group_id_weibo_sdk_init";

    /**
     * Created lazily with double-checked locking; volatile so another thread sees a fully built
     * instance.
     */
    public static volatile DelayedRunnableManager instance = null;
    public HashMap<String, ArrayList<DelayedRunnable>> groupedRunnables = new HashMap<>();
    public boolean enabled = true;

    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);

    public static DelayedRunnableManager getInstance() {
        if (instance == null) {
            synchronized (DelayedRunnableManager.class) {
                if (instance == null) {
                    instance = new DelayedRunnableManager();
                }
            }
        }
        return instance;
    }

    public boolean scheduleDelayedRunnable(String groupId, Runnable runnable) {
        // Runs once, main process only, on the thread that calls executeGroup.
        return scheduleDelayedRunnable(groupId, runnable, 1, true, true, 0);
    }

    public boolean scheduleDelayedRunnable(String groupId, Runnable runnable, long delay) {
        // Runs once, main process only, on the pool after delay ms counted from the executeGroup
        // call.
        return scheduleDelayedRunnable(groupId, runnable, 1, true, false, delay);
    }

    public boolean scheduleDelayedRunnable(String groupId, Runnable runnable, int reappeareExecCount,
                                           boolean mainProcessOnly, boolean sync, long delay) {
        if (TextUtils.isEmpty(groupId) || runnable == null) {
            return false;
        }

        // When disabled the runnable runs at once on the caller's thread and is not stored.
        if (!enabled) {// execute directly
            runnable.run();
            return true;
        }

        // check if the runnable exist or not
        if (groupedRunnables.containsKey(groupId)) {
            // A runnable already in the group, compared by equals, is rejected with false.
            for (DelayedRunnable existing : groupedRunnables.get(groupId)) {
                if (runnable.equals(existing.runnable)) {
                    return false;
                }
            }
        }

        LOG.I(TAG, "runnable scheduled, groupId = " + groupId + ", runnable = " + runnable);

        // add runnable to group
        DelayedRunnable dr = new DelayedRunnable();
        dr.groupId = groupId;
        dr.runnable = runnable;
        dr.maxExecutions = reappeareExecCount;
        dr.mainProcessOnly = mainProcessOnly;
        dr.sync = sync;
        dr.delayMillis = delay;
        if (groupedRunnables.containsKey(groupId)) {
            groupedRunnables.get(groupId).add(dr);
        } else {
            ArrayList<DelayedRunnable> list = new ArrayList<DelayedRunnable>();
            list.add(dr);
            groupedRunnables.put(groupId, list);
        }

        return true;
    }

    public void executeGroup(String groupId) {
        if (!enabled) {
            return;
        }

        if (TextUtils.isEmpty(groupId) || !groupedRunnables.containsKey(groupId)) {
            return;
        }

        ArrayList<DelayedRunnable> runnables = groupedRunnables.get(groupId);
        Iterator<DelayedRunnable> it = runnables.iterator();
        // A wrapper below its limit runs and its count grows; it is removed only by a later
        // executeGroup call that finds it used up. With the default limit of 1, the first call
        // runs it and the second removes it.
        while (it.hasNext()) {
            DelayedRunnable dr = it.next();
            if (dr.shouldExecute(groupId)) {
                dr.execute();
            } else {
                // if the runnable reached the max execution count, de-reference it
                if (dr.executionCountReachedExpection()) {
                    it.remove();
                }
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void shutDown() {
        groupedRunnables.clear();
        // Pending groups are dropped and the pool accepts no new tasks after this.
        scheduler.shutdown();
    }

    /**
     * wrapper of the runnable
     */
    public class DelayedRunnable {
        public String groupId;
        public Runnable runnable;
        public int maxExecutions = 0;
        public int executionCount = 0;
        public boolean mainProcessOnly = true;
        public boolean sync = false;
        public long delayMillis = 0;

        public void execute() {
            LOG.I(TAG, "runnable ready to execute, groupId = " + groupId + ", runnable = " + runnable);
            LOG.I(TAG, sync ? "sync" : "async by thread pool");

            if (sync) {
                LOG.I(TAG, "runnable executing sync");
                runnable.run();
            } else {
                LOG.I(TAG, "runnable executing async by thread pool");
                // delayMillis counts from this call, not from when the runnable was added to its
                // group.
                DelayedRunnableManager.this.scheduler.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
            }

            // Counted when run or handed to the pool, not when an async task finishes.
            executionCount++;
        }

        public boolean executionCountReachedExpection() {
            return executionCount >= maxExecutions;
        }

        public boolean shouldExecute(String groupId) {
            if (TextUtils.isEmpty(groupId) || (!this.groupId.equals(groupId))) {
                return false;
            }

            // Outside the main process a main-only wrapper is skipped but kept, since its count
            // does not change.
            if (mainProcessOnly && (!APP.isMainProcess())) {
                return false;
            }

            return executionCount < maxExecutions;
        }
    }

}
