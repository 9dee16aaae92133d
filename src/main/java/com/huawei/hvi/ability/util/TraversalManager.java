/*
 * Tracks the app's activities through lifecycle callbacks, which init registers on the
 * Application; until init succeeds, none of the state changes. A static list holds created, not
 * yet destroyed activities, with the most recently resumed one moved to its end. A
 * started-minus-stopped counter drives foreground and background switches for OnTaskListener.
 * Changes in the list's size between zero and non-zero drive OnTaskLifeCycleListener. Every
 * lifecycle event is also forwarded to weakly held OnTraversalListener objects. One shared
 * instance comes from getInstance.
 */
package com.huawei.hvi.ability.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.huawei.hvi.ability.component.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.utils.base.TimeSyncUtils;

public final class TraversalManager {
    public static final String TAG = "TraversalManager";

    /**
     * Compared with the size of the activity list to detect exactly one live activity.
     */
    public static final int ACTIVITY_COUNT_SINGLE = 1;

    /**
     * WeakReference does not override equals, so this set cannot spot duplicates on its own;
     * addOnTraversalListener checks referents by identity instead. Entries whose referent has been
     * collected stay in the set, and each dispatch loop skips them.
     */
    public Set<WeakReference<OnTraversalListener>> onTraversalListeners = new HashSet<>();

    // Activity栈实时状态
    public static List<Activity> activities = new ArrayList<>();

    /**
     * The activity list size last recorded by the task lifecycle updaters, used to catch the list
     * going from zero to one and from non-zero to zero.
     */
    public int lastActivityCount;

    /**
     * Starts at 0. The first time the list goes from empty to one activity, only the current pid
     * is stored. onTaskInit fires on later empty-to-one transitions in the same process.
     */
    public int lastProcessId;

    public static TraversalManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        public static TraversalManager instance = new TraversalManager();

        public static TraversalManager getInstance() {
            return instance;
        }
    }

    private TraversalManager() {
    }

    public interface OnTraversalListener {
        void onActivityIn(Activity activity);

        void onActivityOut(Activity activity);

        void onActivityStart(Activity activity);

        void onActivityStop(Activity activity);

        void onActivityResume(Activity activity);

        void onActivityPaused(Activity activity);
    }

    /**
     * Started minus stopped activities, changed only by updateTaskState.
     */
    public int mActivityCount;

    /**
     * Copy-on-write lists iterate over a snapshot, so a listener may add or remove listeners
     * during dispatch without breaking the loop.
     */
    public CopyOnWriteArrayList<OnTaskListener> mTaskListeners = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList<OnTaskLifeCycleListener> mTaskLifeCycleListeners = new CopyOnWriteArrayList<>();

    /**
     * Starts true, so the first start from a count of 0 does not fire switchToForeground, which
     * requires isForeground to be false.
     */
    public boolean isForeground = true;
    // 切换至后台时间点
    public long mBackgroundTime = 0;

    /**
     * Null is ignored. Duplicates are not checked, so a listener added twice is notified twice,
     * and each remove call drops one copy.
     */
    public synchronized void addOnTaskListener(OnTaskListener onTaskListener) {
        if (onTaskListener != null) {
            mTaskListeners.add(onTaskListener);
        }
    }

    public synchronized void removeTaskListener(OnTaskListener onTaskListener) {
        mTaskListeners.remove(onTaskListener);
    }

    public synchronized void addOnTaskLifeCycleListener(OnTaskLifeCycleListener onTaskLifeCycleListener) {
        if (onTaskLifeCycleListener != null) {
            mTaskLifeCycleListeners.add(onTaskLifeCycleListener);
        }
    }

    public synchronized void removeTaskLifeCycleListener(OnTaskLifeCycleListener onTaskLifeCycleListener) {
        mTaskLifeCycleListeners.remove(onTaskLifeCycleListener);
    }

    /**
     * 0 until the first switch to background; it is then refreshed on each switch to background.
     */
    public long getBackgroundTime() {
        return mBackgroundTime;
    }

    public void setBackgroundTime(long backgroundTime) {
        mBackgroundTime = backgroundTime;
    }

    public boolean isForeground() {
        return isForeground;
    }

    /**
     * Based on the counter, not on isForeground, so the two can disagree. Before any activity
     * starts, isBackground is true while isForeground is still true.
     */
    public boolean isBackground() {
        return (mActivityCount == 0);
    }

    /**
     * True while at least one created activity has not yet been destroyed.
     */
    public boolean isExistentActivity() {
        return activities.size() != 0;
    }

    /**
     * 判断是否只存在activity
     * @param activity activity
     * @return 是否只存在activity
     */
    public static boolean isOnlyTargetActivityRun(Activity activity) {
        // An empty list counts as true even though the given activity is not in it.
        if (CollectionUtils.isEmpty(activities)) {
            Logger.i(TAG, "isOnlyTargetActivityRun, getAfters is null");
            return true;
        }

        if (activities.size() != ACTIVITY_COUNT_SINGLE) {
            Logger.i(TAG, "isOnlyTargetActivityRun, afters.size() is not one");
            return false;
        }

        // Identity comparison: the single live activity must be this exact object, not just the
        // same class.
        boolean result = activity == activities.get(0);
        Logger.i(TAG, "isOnlyTargetActivityRun : " + result);
        return result;
    }

    /**
     * 判断除去特定的几个控制器，是否还存在其他控制器。
     *
     * @param activityNames 特定的几个Activity。
     * @return 是否存在。
     */
    public static boolean isThereOtherActivityRunExcept(List<String> activityNames) {
        // An empty list gives false; a non-empty list with no names given gives true; otherwise
        // the result is true as soon as one live activity's fully qualified class name is not in
        // the list.
        if (CollectionUtils.isEmpty(activities)) {
            Logger.i(TAG, "isThereOtherActivityRunExcept, activity running is null");
            return false;
        }

        if (CollectionUtils.isEmpty(activityNames)) {
            Logger.i(TAG, "activityNames are empty and return true.");
            return true;
        }

        for (Activity activity : activities) {
            String nameClass = activity.getClass().getName();
            if (!activityNames.contains(nameClass)) {
                Logger.i(TAG, "activity: " + nameClass + " not in " + activityNames);
                return true;
            }
        }

        return false;
    }

    /**
     * Fires at most one transition per call. Example: count 1 and isForeground true, an activity
     * stops, new count 0, so isForeground becomes false, the time is stored and switchToBackground
     * runs. A later start with count 0 and isForeground false gives new count 1 and
     * switchToForeground.
     */
    private void updateTaskState(int newActivityCount, Activity activity) {
        Logger.i(TAG, "updateTaskState, Last: " + mActivityCount + "|" + isForeground
                + " ,N: " + newActivityCount);
        if (((mActivityCount == 0) && (newActivityCount > 0 && !isForeground))) {
            Logger.i(TAG, "switch to foreground");
            isForeground = true;
            // Holding the instance lock means synchronized add and remove calls wait until this
            // dispatch ends.
            synchronized (this) {
                for (OnTaskListener onTaskListener : mTaskListeners) {
                    onTaskListener.switchToForeground(activity);
                }
            }
        } else if ((mActivityCount > 0) && (newActivityCount == 0) && (isForeground)) {
            Logger.i(TAG, "switch to background");
            isForeground = false;
            // N-1 = 0 ,表示切换到后台
            mBackgroundTime = TimeSyncUtils.getInstance().getCurrentTime();
            Logger.i(TAG, "switch to background, backgroundTime:" + mBackgroundTime);
            synchronized (this) {
                for (OnTaskListener onTaskListener : mTaskListeners) {
                    onTaskListener.switchToBackground(activity);
                }
            }
        }
        // The counter changes only after listeners run. Inside switchToBackground, isBackground()
        // still returns false, and inside switchToForeground it still returns true.
        mActivityCount = newActivityCount;
    }

    private void updateTaskLifeCycleStateWhenActivityIn() {
        // Because of short-circuit evaluation, lastActivityCount is reassigned here only when it
        // was 0. It then takes the current list size whether or not that size equals 1.
        if ((0 == lastActivityCount) && (ACTIVITY_COUNT_SINGLE == (lastActivityCount = CollectionUtils.getListSize(activities)))) {
            Logger.i(TAG, "updateTaskLifeCycleStateWhenActivityIn,lastProcessId:" + lastProcessId
                    + ",Process-myPid:" + android.os.Process.myPid());
            // Equal only after an earlier empty-to-one transition in this process stored the pid.
            // The very first transition stores it and notifies no one.
            if (lastProcessId == android.os.Process.myPid()) {
                for (OnTaskLifeCycleListener onTaskLifeCycleListener : mTaskLifeCycleListeners) {
                    onTaskLifeCycleListener.onTaskInit();
                }
            } else {
                lastProcessId = android.os.Process.myPid();
            }
        }
    }

    private void updateTaskLifeCycleStateWhenActivityOut() {
        // The assignment runs only when lastActivityCount was non-zero; onTaskDestroyed fires once
        // the list size read here is 0.
        if ((0 != lastActivityCount)
                && (0 == (lastActivityCount = CollectionUtils.getListSize(activities)))) {
            for (OnTaskLifeCycleListener onTaskLifeCycleListener : mTaskLifeCycleListeners) {
                onTaskLifeCycleListener.onTaskDestroyed();
            }
        }
    }

    /**
     * Rejects null, and returns without adding when the same object, compared by identity, is
     * already registered.
     */
    public void addOnTraversalListener(OnTraversalListener onTraversalListener) {
        if (onTraversalListener == null) {
            Logger.e(TAG, "onTraversalListener is null, skip add");
            return;
        }

        for (WeakReference<OnTraversalListener> otl : onTraversalListeners) {
            if (onTraversalListener == otl.get()) {
                return;
            }
        }

        onTraversalListeners.add(new WeakReference<>(onTraversalListener));
    }

    /**
     * Each callback forwards to live traversal listeners; the created, started, stopped, resumed
     * and destroyed callbacks also update the shared state.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger.i(TAG, "onActivityCreated: " + activity);
            if (CollectionUtils.isNotEmpty(onTraversalListeners)) {
                for (WeakReference<OnTraversalListener> weakListener : onTraversalListeners) {
                    OnTraversalListener onTraversalListener = weakListener.get();
                    if (onTraversalListener != null) {
                        onTraversalListener.onActivityIn(activity);
                    }
                }
            }

            // Listeners have already run, so onActivityIn sees the list without this activity. The
            // list is updated before the lifecycle check that reads its size.
            activities.add(activity);
            updateTaskLifeCycleStateWhenActivityIn();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logger.i(TAG, "onActivityStarted: " + activity);
            // The task state and any foreground switch are updated before onActivityStart is
            // forwarded.
            updateTaskState(mActivityCount + 1, activity);

            if (CollectionUtils.isNotEmpty(onTraversalListeners)) {
                for (WeakReference<OnTraversalListener> weakListener : onTraversalListeners) {
                    OnTraversalListener onTraversalListener = weakListener.get();
                    if (onTraversalListener != null) {
                        onTraversalListener.onActivityStart(activity);
                    }
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Logger.i(TAG, "onActivityStopped: " + activity);
            // The decrement happens before onActivityStop listeners run, so they observe the new
            // count.
            updateTaskState(mActivityCount - 1, activity);

            if (CollectionUtils.isNotEmpty(onTraversalListeners)) {
                for (WeakReference<OnTraversalListener> weakListener : onTraversalListeners) {
                    OnTraversalListener onTraversalListener = weakListener.get();
                    if (onTraversalListener != null) {
                        onTraversalListener.onActivityStop(activity);
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.i(TAG, "onActivityResumed: " + activity);
            if (CollectionUtils.isNotEmpty(onTraversalListeners)) {
                for (WeakReference<OnTraversalListener> weakListener : onTraversalListeners) {
                    OnTraversalListener onTraversalListener = weakListener.get();
                    if (onTraversalListener != null) {
                        onTraversalListener.onActivityResume(activity);
                    }
                }
            }
            // 将当前页面移到栈顶
            if (getTopActivity() != null && (getTopActivity() != activity)) {
                activities.remove(activity);
                activities.add(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.i(TAG, "onActivityPaused: " + activity);
            if (CollectionUtils.isNotEmpty(onTraversalListeners)) {
                for (WeakReference<OnTraversalListener> weakListener : onTraversalListeners) {
                    OnTraversalListener onTraversalListener = weakListener.get();
                    if (onTraversalListener != null) {
                        onTraversalListener.onActivityPaused(activity);
                    }
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.i(TAG, "onActivityDestroyed: " + activity);
            if (CollectionUtils.isNotEmpty(onTraversalListeners)) {
                for (WeakReference<OnTraversalListener> weakListener : onTraversalListeners) {
                    OnTraversalListener onTraversalListener = weakListener.get();
                    if (onTraversalListener != null) {
                        onTraversalListener.onActivityOut(activity);
                    }
                }
            }
            Logger.i(TAG, "onActivityDestroyed, activities remove : " + activity);
            // Removal follows the onActivityOut dispatch, so those listeners still find the
            // activity in the list.
            activities.remove(activity);
            updateTaskLifeCycleStateWhenActivityOut();
        }
    };

    /**
     * Registration happens only when AppContext yields a non-null context whose application
     * context is an Application; otherwise an error is logged and no activity is ever tracked.
     */
    public void init() {
        Logger.i(TAG, "init");
        Application application = null;
        Context applicationContext = null;
        Context context = AppContext.getContext();
        if (context != null) {
            applicationContext = AppContext.getContext().getApplicationContext();
        }
        if (applicationContext instanceof Application) {
            application = (Application) applicationContext;
        }
        if (application != null) {
            Logger.i(TAG, "register callbacks");
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } else {
            Logger.e(TAG, "init, but application is null");
        }
    }

    /**
     * Removes only the first entry whose referent is the same object. Passing null removes one
     * entry whose referent has been collected, if any.
     */
    public void removeOnTraversalListener(OnTraversalListener onTraversalListener) {
        Iterator<WeakReference<OnTraversalListener>> iterator = onTraversalListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<OnTraversalListener> weak = iterator.next();
            if (weak.get() == onTraversalListener) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Finishes every tracked activity whose fully qualified class name equals the argument; an
     * empty argument returns at once.
     */
    public void finishActivity(String exceptActivity) {
        if (StringUtils.isEmpty(exceptActivity)) {
            Logger.w(TAG, "finishActivity, activity name empty.");
            return;
        }
        for (Activity activity : activities) {
            String nameClass = activity.getClass().getName();
            if (StringUtils.isEqual(nameClass, exceptActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every tracked activity except those whose class name equals the argument.
     */
    public void finishAllActivities(String exceptActivity) {
        if (CollectionUtils.isEmpty(activities)) {
            Logger.w(TAG, "finishAllActivities, activity name empty.");
            return;
        }
        for (Activity activity : activities) {
            String nameClass = activity.getClass().getName();
            if (StringUtils.isEqual(nameClass, exceptActivity)) {
                continue;
            }
            activity.finish();
        }
    }

    public void finishAllActivities() {
        if (CollectionUtils.isEmpty(activities)) {
            return;
        }
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * 获取上一个打开的页面
     * @return Context
     */
    public Context getJumpActivityContext() {
        // 如果页面还未打开，则取全局Context
        if (CollectionUtils.isEmpty(activities)) {
            // Falls back to the global context when no activity has been created yet.
            return AppContext.getContext();
        }
        // 从栈顶向栈底寻找可用的Activity
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Example: list [A, B] with B in picture-in-picture mode on Android O or later gives
            // A; if every activity is in that mode, the global context is returned.
            Activity activity = activities.get(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity != null
                    && activity.isInPictureInPictureMode()) {
                continue;
            }
            return activity;
        }
        // 找不到可用的Activity，兜底取全局Context
        return AppContext.getContext();
    }

    /**
     * Returns the last element, which is the most recently resumed activity or, before any resume,
     * the most recently created one.
     */
    public Activity getTopActivity() {
        if (CollectionUtils.isEmpty(activities)) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    /**
     * Task状态监听。
     *
     */
    public interface OnTaskListener {
        /**
         * Called with the activity whose start moved the counter up from 0 after a switch to
         * background; switchToBackground gets the activity whose stop moved it to 0.
         */
        void switchToForeground(Activity activity);

        void switchToBackground(Activity activity);
    }

    public interface OnTaskLifeCycleListener {
        /**
         * onTaskInit and onTaskDestroyed follow the size of the activity list, not the started
         * count, and they run without taking the instance lock.
         */
        void onTaskInit();

        void onTaskDestroyed();
    }

}
