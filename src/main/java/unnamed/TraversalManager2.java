package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Tracks created activities and started/stopped counts from application lifecycle callbacks, and
 * fans the events out to traversal, task and task-lifecycle listeners.
 */
public final  class TraversalManager2 {
    public  static final int DEFAULT_PRIORITY = 1;

    public  static final String TAG = "TraversalManager";

    /**
     * Static list ordered by creation, with the last element treated as the top. onActivityResumed
     * moves the resumed activity to the end. It holds strong references until onActivityDestroyed
     * removes them.
     */
    public  static List<Activity> activityStack = new ArrayList();

    /**
     * Count of started but not yet stopped activities. Only updateTaskState changes it, and
     * isBackground treats 0 as background.
     */
    public  int activityCount = 0;

    /**
     * Activities counted for task lifecycle. 0 means no task is open, so the next created activity
     * may fire onTaskInit.
     */
    public  int taskActivityCount;

    /**
     * Starts at 0. The first task opened in a process only records the pid; later tasks in the
     * same process fire onTaskInit.
     */
    public  int lastProcessId;

    /**
     * Listeners are held weakly. One with no other strong reference can be collected and is then
     * skipped during dispatch. Guarded by listenerLock.
     */
    public  Set<WeakReference<TraversalListener>> traversalListeners = new HashSet();

    public  final Object listenerLock = new Object();

    public  CopyOnWriteArrayList<TaskListener> taskListeners = new CopyOnWriteArrayList<>();

    public  CopyOnWriteArrayList<TaskLifeCycleListener> taskLifeCycleListeners = new CopyOnWriteArrayList<>();

    /**
     * Starts true, so the first start after launch does not raise switchToForeground. Before any
     * start, isBackground and isForeground are both true.
     */
    public  boolean foreground = true;

    public  long backgroundTime = 0L;

    /**
     * Registered with the application by init; nothing is tracked before that.
     */
    public  Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        /**
         * the tracks when an activity created
         *
         * @param activity the activity created
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppLog2.info3(TAG, "onActivityCreated: " + activity);
            // Listeners run before the activity is added, so onActivityIn sees the stack without
            // it.
            if (CollectionUtils.isNotEmpty(traversalListeners)) {
                for (WeakReference<TraversalListener> weakReference : copyTraversalListeners()) {
                    TraversalListener traversalListener = weakReference.get();
                    if (traversalListener != null) {
                        traversalListener.onActivityIn(activity);
                    }
                }
            }
            activityStack.add(activity);
            // Must follow the add because it reads the stack size.
            updateTaskLifeCycleOnIn();
        }

        /**
         * the tracks when an activity destroyed
         *
         * @param activity the activity destroyed
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            AppLog2.info3(TAG, "onActivityDestroyed: " + activity);
            // Listeners run before removal, so during onActivityOut the activity is still in the
            // stack.
            if (CollectionUtils.isNotEmpty(traversalListeners)) {
                for (WeakReference<TraversalListener> weakReference : copyTraversalListeners()) {
                    TraversalListener traversalListener = weakReference.get();
                    if (traversalListener != null) {
                        traversalListener.onActivityOut(activity);
                    }
                }
            }
            AppLog2.info3(TAG, "onActivityDestroyed, activities remove : " + activity);
            activityStack.remove(activity);
            // Runs after the remove so that an empty stack fires onTaskDestroyed.
            updateTaskLifeCycleOnOut();
        }

        /**
         * the tracks when an activity paused
         *
         * @param activity the activity paused
         */
        @Override
        public void onActivityPaused(Activity activity) {
            AppLog2.info3(TAG, "onActivityPaused: " + activity);
            if (CollectionUtils.isNotEmpty(traversalListeners)) {
                for (WeakReference<TraversalListener> weakReference : copyTraversalListeners()) {
                    TraversalListener traversalListener = weakReference.get();
                    if (traversalListener != null) {
                        traversalListener.onActivityPaused(activity);
                    }
                }
            }
        }

        /**
         * the tracks when an activity resumed
         *
         * @param activity the activity resumed
         */
        @Override
        public void onActivityResumed(Activity activity) {
            AppLog2.info3(TAG, "onActivityResumed: " + activity);
            if (CollectionUtils.isNotEmpty(traversalListeners)) {
                for (WeakReference<TraversalListener> weakReference : copyTraversalListeners()) {
                    TraversalListener traversalListener = weakReference.get();
                    if (traversalListener != null) {
                        traversalListener.onActivityResume(activity);
                    }
                }
            }
            // 将Resume的Activity置于最上面
            if (getTopActivity() != null && getTopActivity() != activity) {
                // Remove then add moves the activity to the end. An activity not yet in the stack
                // is simply appended.
                activityStack.remove(activity);
                activityStack.add(activity);
            }
        }

        /**
         * the tracks when an activity started
         *
         * @param activity the activity started
         */
        @Override
        public void onActivityStarted(Activity activity) {
            AppLog2.info3(TAG, "onActivityStarted: " + activity);
            // The count is updated before listeners run, so onActivityStart observers already see
            // the new foreground state.
            updateTaskState(activityCount + 1, activity);
            if (CollectionUtils.isNotEmpty(traversalListeners)) {
                for (WeakReference<TraversalListener> weakReference : copyTraversalListeners()) {
                    TraversalListener traversalListener = weakReference.get();
                    if (traversalListener != null) {
                        traversalListener.onActivityStart(activity);
                    }
                }
            }
        }

        /**
         * the tracks when an activity stopped
         *
         * @param activity the activity stopped
         */
        @Override
        public void onActivityStopped(Activity activity) {
            AppLog2.info3(TAG, "onActivityStopped: " + activity);
            // Stopping the last started activity flips to background before onActivityStop is
            // delivered.
            updateTaskState(activityCount - 1, activity);
            if (CollectionUtils.isNotEmpty(traversalListeners)) {
                for (WeakReference<TraversalListener> weakReference : copyTraversalListeners()) {
                    TraversalListener traversalListener = weakReference.get();
                    if (traversalListener != null) {
                        traversalListener.onActivityStop(activity);
                    }
                }
            }
        }

        /**
         * the tracks when an activity save instance is state
         *
         * @param activity the activity state saved
         */
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    public TraversalManager2() {
    }

    public static TraversalManager2 getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Snapshot taken under the lock so dispatch runs outside it. Adds and removes during dispatch
     * apply from the next event. The order is HashSet order, not registration order.
     */
    private Set<WeakReference<TraversalListener>> copyTraversalListeners() {
        synchronized (listenerLock) {
            return CollectionUtils.isNotEmpty(traversalListeners)
                ? new HashSet<>(traversalListeners) : new HashSet<>();
        }
    }

    /**
     * check task init
     *
     * <p>
     * In the Android page, there are probably two or more Activities coming in and out of a page.
     * And it is very difficult to make sure "In's first" and "Out's last",
     * so we manage the taskActivityCount of the Activity
     * </p>
     */
    private void updateTaskLifeCycleOnIn() {
        // While a task is open, the count is not refreshed here; updateTaskLifeCycleOnOut resyncs
        // it.
        if (taskActivityCount != 0) {
            return;
        }
        taskActivityCount = CollectionUtils.getListSize(activityStack);
        // Only the first activity of a new task reaches this branch.
        if (taskActivityCount == 1) {
            AppLog2.info3(TAG, "updateTaskLifeCycleStateWhenActivityIn,lastProcessId:"
                + lastProcessId + ",Process-myPid:" + Process.myPid());
            if (lastProcessId == Process.myPid()) {
                for (TaskLifeCycleListener listener : taskLifeCycleListeners) {
                    listener.onTaskInit();
                }
            } else {
                lastProcessId = Process.myPid();
            }
        }
    }

    /**
     * whether only target activity is running,such as main
     *
     * @param activity the checked activity
     * @return {@code true}
     */
    public static boolean isOnlyTargetActivityRun(Activity activity) {
        // An empty stack is reported as true even though the given activity is not present.
        if (CollectionUtils.isEmpty(activityStack)) {
            AppLog2.info3(TAG, "isOnlyTargetActivityRun, getAfters is null");
            return true;
        }

        if (activityStack.size() == 1) {
            boolean isRun = false;
            Activity checkActivity = activityStack.get(0);
            if (checkActivity == activity) {
                isRun = true;
            }
            AppLog2.info3(TAG, "isOnlyTargetActivityRun : " + isRun);
            return isRun;
        }

        AppLog2.info3(TAG, "isOnlyTargetActivityRun, afters.size() is not one");
        return false;
    }

    /**
     * Whether there are activities running other than the specified activity
     *
     * @param activityNames activity allowed to run
     * @return Whether there are other activities running
     */
    public static boolean isThereOtherActivityRunExcept(List<String> activityNames) {
        if (CollectionUtils.isEmpty(activityStack)) {
            AppLog2.info3(TAG, "isThereOtherActivityRunExcept, activity running is null");
            return false;
        }

        // With no allowed names, every running activity counts as another one.
        if (CollectionUtils.isEmpty(activityNames)) {
            AppLog2.info3(TAG, "activityNames are empty and return true.");
            return true;
        }

        for (Activity checkActivity : activityStack) {
            // Matching is by fully qualified class name.
            String checkActivityName = checkActivity.getClass().getName();
            if (!activityNames.contains(checkActivityName)) {
                AppLog2.info3(TAG, "activity: " + checkActivityName + " not in " + activityNames);
                return true;
            }
        }

        return false;
    }

    /**
     * check task destroy
     */
    private void updateTaskLifeCycleOnOut() {
        // Only an open task is resynced. Reaching zero fires onTaskDestroyed and resets the count
        // to 0, which re-arms updateTaskLifeCycleOnIn.
        if (taskActivityCount == 0) {
            return;
        } else {
            taskActivityCount = CollectionUtils.getListSize(activityStack);
            if (taskActivityCount == 0) {
                for (TaskLifeCycleListener listener : taskLifeCycleListeners) {
                    listener.onTaskDestroyed();
                }
            }
        }
    }

    /**
     * update task state
     *
     * @param activity the activity tracked
     */
    private void updateTaskState(int activityNum, Activity activity) {
        AppLog2.info3(TAG, "updateTaskState, Last: " + activityCount + "|" + foreground + " ,N: " + activityNum);
        // A move from 0 to above 0 while in background means foreground. A move from above 0 to 0
        // while in foreground means background, e.g. 1 to 0 after the last stop.
        if ((activityCount == 0) && (activityNum > 0) && !foreground) {
            // test device is switched to foreground
            AppLog2.info3(TAG, "switch to foreground");
            foreground = true;
            // Same monitor as addOnTaskListener and removeTaskListener.
            synchronized (this) {
                for (TaskListener listener : taskListeners) {
                    listener.switchToForeground(activity);
                }
            }
        } else if (activityCount > 0 && activityNum == 0 && foreground) {
            // test device is switched to background
            AppLog2.info3(TAG, "switch to background");
            foreground = false;
            // The background moment is taken from ServerTimeSync, not the device clock.
            backgroundTime = ServerTimeSync.getInstance().getCurrentTime();
            AppLog2.info3(TAG, "switch to background, backgroundTime:" + backgroundTime);
            synchronized (this) {
                for (TaskListener listener : taskListeners) {
                    listener.switchToBackground(activity);
                }
            }
        }

        // Stored on every call, whether or not a transition fired.
        activityCount = activityNum;
    }

    /**
     * add task lifecycle listener
     *
     * @param listener the task lifecycle listener
     */
    public synchronized void addOnTaskLifeCycleListener(TaskLifeCycleListener listener) {
        if (listener != null) {
            this.taskLifeCycleListeners.add(listener);
        }
    }

    /**
     * add task listener
     *
     * @param listener the listener
     */
    public synchronized void addOnTaskListener(TaskListener listener) {
        if (listener != null) {
            this.taskListeners.add(listener);
        }
    }

    /**
     * add traversalListener
     *
     * @param traversalListener the listener
     */
    public void addOnTraversalListener(TraversalListener traversalListener) {
        if (traversalListener == null) {
            AppLog2.error5(TAG, "onTraversalListener is null, skip add");
            return;
        }

        synchronized (listenerLock) {
            // WeakReference compares by identity, so the set alone would not reject the same
            // listener twice; references are scanned instead.
            for (WeakReference<TraversalListener> weakReference : traversalListeners) {
                if (traversalListener == weakReference.get()) {
                    return;
                }
            }

            traversalListeners.add(new WeakReference<TraversalListener>(traversalListener));
        }
    }

    /**
     * finish an activity with the specified name
     *
     * @param activityName the finished activity
     */
    public void finishActivity(String activityName) {
        if (StringUtils4.isEmpty(activityName)) {
            AppLog2.warn3(TAG, "finishActivity, activity name empty.");
            return;
        }

        for (Activity activity : activityStack) {
            // Every instance of that class in the stack is finished.
            if (StringUtils4.isEqual(activity.getClass().getName(), activityName)) {
                activity.finish();
            }
        }
    }

    /**
     * finish all activities
     */
    public void finishAllActivities() {
        if (CollectionUtils.isEmpty(activityStack)) {
            return;
        }

        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    public long getBackgroundTime() {
        return backgroundTime;
    }

    /**
     * get jump activity's context
     *
     * <pre>
     * if there is no activity, return the application context.
     * If there is an activity, traverse from the back to the front of the stack, return the first one that is not in PictureInPictureMode
     * If all activities are in PictureInPictureMode, return the application context
     * </pre>
     *
     * @return context
     */
    public Context getJumpActivityContext() {
        if (CollectionUtils.isEmpty(activityStack)) {
            return AppContext2.getContext();
        } else {
            // Walks from the top of the stack downward.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i);
                // Below API 26 the top activity is returned without a picture-in-picture check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return activity;
                } else {
                    if (activity == null || !activity.isInPictureInPictureMode()) {
                        return activity;
                    }
                }
            }

            return AppContext2.getContext();
        }
    }

    /**
     * get top activity
     *
     * @return top Activity
     */
    public Activity getTopActivity() {
        return CollectionUtils.isEmpty(activityStack) ? null : activityStack.get(
            activityStack.size() - 1);
    }

    /**
     * init the TraversalManager
     */
    public void init() {
        AppLog2.info3(TAG, "init");
        Application application = null;
        Context applicationContext =
            AppContext2.getContext() != null ? AppContext2.getContext().getApplicationContext()
                : null;
        // Callbacks are registered only when the application context is an Application; otherwise
        // the stack stays empty.
        if (applicationContext instanceof Application) {
            application = (Application) applicationContext;
        }

        if (application != null) {
            AppLog2.info3(TAG, "register callbacks");
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } else {
            AppLog2.error5(TAG, "init, but application is null");
        }
    }

    /**
     * the activity tracked is or not background
     *
     * @return <code>true</code> if activity is background
     */
    public boolean isBackground() {
        // Based on the started count, not on the foreground flag.
        return activityCount == 0;
    }

    /**
     * whether there is an activity, not application
     *
     * @return {@code true} if there is an activity
     */
    public boolean isExistentActivity() {
        return activityStack.size() != 0;
    }

    /**
     * check whether all activities with the given names are running
     *
     * @param clazzNames the name of activities
     * @return {@code false} if the activity is not exist
     */
    public boolean isExistentActivity(List<String> clazzNames) {
        if (CollectionUtils.isEmpty(activityStack)) {
            return false;
        }

        // An empty name list is reported as false.
        if (CollectionUtils.isEmpty(clazzNames)) {
            return false;
        }

        Set<String> exist = new HashSet<>();
        for (Activity activity : activityStack) {
            if (clazzNames.contains(activity.getClass().getName())) {
                exist.add(activity.getClass().getName());
            }
        }

        return exist.containsAll(clazzNames);
    }

    /**
     * the activity tracked is or not foreground
     *
     * @return <code>true</code> if activity isn't background
     */
    public boolean isForeground() {
        return foreground;
    }

    /**
     * remove traversalListener
     *
     * @param traversalListener the listener
     */
    public void removeOnTraversalListener(TraversalListener traversalListener) {
        synchronized (listenerLock) {
            Iterator<WeakReference<TraversalListener>> iterator = traversalListeners.iterator();
            while (iterator.hasNext()) {
                TraversalListener listener = iterator.next().get();
                // Compared by identity, and only the first match is removed.
                if (listener == traversalListener) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * remove task lifecycle listener
     *
     * @param listener the task lifecycle listener
     */
    public synchronized void removeTaskLifeCycleListener(TaskLifeCycleListener listener) {
        this.taskLifeCycleListeners.remove(listener);
    }

    /**
     * remove task listener
     *
     * @param listener the listener
     */
    public synchronized void removeTaskListener(TaskListener listener) {
        this.taskListeners.remove(listener);
    }

    /**
     * set the backgroundTime
     */
    public void setBackgroundTime(long updateBackgroundTime) {
        backgroundTime = updateBackgroundTime;
    }

    /**
     * finish activities(except for the specified activity) with the specified name
     *
     * @param keepingActivityName the unfinished activity
     */
    public void finishAllActivities(String keepingActivityName) {
        if (CollectionUtils.isEmpty(activityStack)) {
            AppLog2.warn3(TAG, "finishAllActivities, activity name empty.");
            return;
        }

        for (Activity activity : activityStack) {
            if (StringUtils4.isEqual(activity.getClass().getName(), keepingActivityName)) {
                continue;
            }
            activity.finish();
        }
    }

    public interface TaskListener {
        void switchToBackground(Activity activity);

        void switchToForeground(Activity activity);
    }

    public interface TraversalListener {
        void onActivityIn(Activity activity);

        void onActivityOut(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResume(Activity activity);

        void onActivityStart(Activity activity);

        void onActivityStop(Activity activity);
    }

    public static class InstanceHolder {
        /**
         * Created the first time getInstance touches InstanceHolder.
         */
        public static TraversalManager2 instance = new TraversalManager2();
    }

    public interface TaskLifeCycleListener {
        void onTaskDestroyed();

        void onTaskInit();
    }
}
