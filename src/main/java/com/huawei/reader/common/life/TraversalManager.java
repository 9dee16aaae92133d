/*
 * Tracks the app's activities through lifecycle callbacks registered by init. It keeps a list of
 * created but not yet destroyed activities and a count of started ones. Start and stop events move
 * the count through updateTaskState, which notifies OnTaskListeners only when the count moves
 * between zero and nonzero. One optional OnTraversalListener is told of each event before the list
 * changes. Until init runs, the list stays empty and the count stays zero.
 */
package com.huawei.reader.common.life;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.utils.appinfo.PluginUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 作用 : activity生命周期的监听
 *
 */
public final class TraversalManager {
    public static final String TAG = "ReaderCommon_TraversalManager";

    public interface OnTaskListener {
        /**
         * 应用切换到后台
         *
         * @param activity 刚退出到后台时的Activity
         */
        void switchToBackground(Activity activity);

        /**
         * 应用切换到前台
         *
         * @param activity 当前正在显示的Activity
         */
        void switchToForeground(Activity activity);
    }

    /**
     * The holder's static field is set when this class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class InstanceLoader {
        public static TraversalManager instance = new TraversalManager();
    }
    
    /**
     * Newly created activities go to the end and ones restored from saved state go to the front.
     * Each entry is removed when its activity is destroyed or finished through the finish helpers.
     */
    public List<Activity> activities = new ArrayList<>();

    // 应用程序里Activity数量
    public int mActivityCount;

    // 应用程序是否处于前台
    public boolean isForeground = true;

    /**
     * Duplicates are allowed, and a listener added twice is notified twice.
     */
    public ArrayList<OnTaskListener> mTaskListeners = new ArrayList<OnTaskListener>(2);

    /**
     * Only one traversal listener is kept, and setting a new one replaces the previous one.
     */
    public OnTraversalListener onTraversalListener;


    public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
        private ActivityLifecycleCallback() {}

        @Override
        public void onActivityStopped(Activity activity) {
            // A stop that brings the count to zero is the switch to background.
            updateTaskState(mActivityCount - 1, activity);
            if (onTraversalListener != null) {
                onTraversalListener.onActivityStop(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A start that lifts the count from zero is the switch to foreground, unless the app
            // is already marked foreground.
            updateTaskState(mActivityCount + 1, activity);
            if (onTraversalListener != null) {
                onTraversalListener.onActivityStart(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (onTraversalListener != null) {
                onTraversalListener.onActivityResume(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The listener runs before the activity is removed, so it can still find the activity
            // in the list.
            if (onTraversalListener != null) {
                onTraversalListener.onActivityOut(activity);
            }

            Logger.i(TAG, "onActivityDestroyed, activities remove : " + activity);
            activities.remove(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (onTraversalListener != null) {
                onTraversalListener.onActivityIn(activity);
            }

            // The listener has already run, so during onActivityIn the new activity is not yet in
            // the list.
            addActivity(activity, savedInstanceState);
            Logger.i(TAG, "onActivityCreated, activities add : " + activity);
        }
    }

    /**
     * Activity生命周期的监听接口
     */
    public interface OnTraversalListener {

        void onActivityStart(Activity activity);

        void onActivityStop(Activity activity);

        void onActivityResume(Activity activity);

        void onActivityIn(Activity activity);

        void onActivityOut(Activity activity);
    }

    private synchronized void addActivity(Activity at, Bundle savedInstanceState) {
        // Activities restored by the system go to the front of the list
        if (savedInstanceState != null) {
            activities.add(0, at);
        } else {
            activities.add(at);
        }
    }

    public static TraversalManager getInstance() {
        return InstanceLoader.instance;
    }

    /**
     * Returns true for an empty list even though the given activity is not in it; otherwise it
     * needs exactly one entry, matched by identity.
     */
    public static boolean isOnlyTargetActivityRun(Activity at) {
        if (CollectionUtils.isEmpty(getInstance().activities)) {
            Logger.i(TAG, "isOnlyTargetActivityRun, getAfters is null");
            return true;
        }

        if (getInstance().activities.size() != 1) {
            Logger.i(TAG, "isOnlyTargetActivityRun, afters.size() is not one");
            return false;
        }

        boolean result = getInstance().activities.get(0) == at;
        Logger.i(TAG, "isOnlyTargetActivityRun : " + result);
        return result;
    }

    /**
     * 是否有指定activity以外的其他activity在运行
     *
     */
    public static boolean isThereOtherActivityRunExcept(List<String> activityNames) {
        if (CollectionUtils.isEmpty(getInstance().activities)) {
            Logger.i(TAG, "isThereOtherActivityRunExcept, activity running is null");
            return false;
        }

        // With no names to exclude, any running activity counts. Example: running [A, B] with
        // names [A] returns true at B.
        if (CollectionUtils.isEmpty(activityNames)) {
            Logger.i(TAG, "activityNames are empty and return true.");
            return true;
        }

        for (Activity activity : getInstance().activities) {
            String activityName = activity.getClass().getName();
            if (!activityNames.contains(activityName)) {
                Logger.i(TAG, "activity: " + activityName + " not in " + activityNames);
                return true;
            }
        }

        return false;
    }

    /**
     * 设置任务的状态。
     *
     */
    private void updateTaskState(int newActivityCount, Activity activity) {
        // isForeground starts as true, so the first start from 0 to 1 sends no foreground event.
        // Example: count 1, then stop, sends background and clears the flag; the next start from 0
        // sends foreground.
        if (mActivityCount == 0 && newActivityCount > 0 && !isForeground) {
            // 由后台切到前台
            isForeground = true;
            // Locks on the instance, as add and remove do, so the listener list is not changed
            // while it is being iterated.
            synchronized (this) {
                for (OnTaskListener listener : mTaskListeners) {
                    listener.switchToForeground(activity);
                }
            }
        } else if (mActivityCount > 0 && newActivityCount == 0 && isForeground) {
            // 由前台切到后台
            isForeground = false;
            synchronized (this) {
                for (OnTaskListener listener : mTaskListeners) {
                    listener.switchToBackground(activity);
                }
            }
        }
        // The count changes only after the listeners run, so isBackground still returns false
        // inside switchToBackground.
        mActivityCount = newActivityCount;
    }

    /**
     * 增加OnTaskListener事件拦截器。
     *
     */
    public synchronized void addOnTaskListener(OnTaskListener listener) {
        if (null != listener) {
            mTaskListeners.add(listener);
        }
    }

    /**
     * 删除OnTaskListener事件拦截器。
     *
     */
    public synchronized void removeTaskListener(OnTaskListener listener) {
        mTaskListeners.remove(listener);
    }

    /**
     * 判断app是否退向后台。
     *
     */
    public boolean isBackground() {
        // Uses the count, not the flag, so before any activity starts, isBackground and
        // isForeground both return true.
        return mActivityCount == 0;
    }

    /**
     * 判断app是否处于前台。
     *
     */
    public boolean isForeground() {
        return isForeground;
    }
    private TraversalManager() {}

    public void init(Application application) {
        if (null != application) {
            // Each call registers another callback, and every registered callback updates the same
            // count.
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback());
        }
    }

    /**
     * finish指定的activity
     *
     */
    public void finishActivity(Class<? extends Activity> activityClass) {
        if (activityClass == null) {
            Logger.w(TAG, "activityClass is null");
            return;
        }
        // temp is the same list, not a copy, so iterator.remove prunes activities directly; the
        // later destroy callback then finds nothing to remove.
        List<Activity> temp = activities;
        if (temp != null) {
            Iterator<Activity> iterator = temp.iterator();
            for (; iterator.hasNext();) {
                Activity remove = iterator.next();
                if (remove == null) {
                    iterator.remove();
                } else if (remove.getClass().equals(activityClass)) {
                    iterator.remove();
                    remove.finish();
                }
            }
        }
    }

    /**
     * finish除指定的activity
     *
     */
    public void finishActivityExcept(Class<? extends Activity>[] activityClasses) {
        if (activityClasses == null) {
            Logger.w(TAG, "activityClass is null");
            return;
        }
        // contains compares Class objects, so only the exact listed classes are kept.
        List<Class<? extends Activity>> activityList = Arrays.asList(activityClasses);
        List<Activity> temp = activities;
        if (temp != null) {
            Iterator<Activity> iterator = temp.iterator();
            for (; iterator.hasNext();) {
                Activity remove = iterator.next();
                if (remove == null) {
                    iterator.remove();
                } else if (!activityList.contains(remove.getClass())) {
                    iterator.remove();
                    remove.finish();
                }
            }
        }
    }

    /**
     * finish所有的activity
     *
     */
    public void finishAllActivities() {
        if (CollectionUtils.isEmpty(activities)) {
            return;
        }

        // Finished activities stay in the list until their destroy callbacks remove them. In
        // listen SDK mode, only BaseActivity instances are finished.
        for (Activity activity : activities) {
            if (PluginUtils.isListenSDK()) {
                if (activity instanceof BaseActivity) {
                    Logger.i(TAG, "is listen sdk, activity finish : " + activity);
                    activity.finish();
                } else {
                    Logger.i(TAG, "is listen sdk, activity is host activity ");
                }
            } else {
                activity.finish();
            }
        }
    }

    public synchronized void setOnTraversalListener(OnTraversalListener listener) {
        onTraversalListener = listener;
    }

    public Activity getActivityByType(Class<? extends Activity> activityClass) {
        if (activityClass == null || CollectionUtils.isEmpty(activities)) {
            Logger.w(TAG, "getActivityByType but activityClass or activities is null");
            return null;
        }

        for (Activity activity : activities) {
            // Matches by class name and returns the first match in list order, so restored
            // activities at the front win over newer ones of the same class.
            if (activity != null && StringUtils.isEqual(activity.getClass().getName(), activityClass.getName())) {
                return activity;
            }
        }

        return null;
    }

    /**
     * 获取现在运行的最后一个界面
     *
     */
    public synchronized Activity getTopActivity() {
        if (CollectionUtils.isEmpty(activities)) {
            Logger.w(TAG, "getTopActivity activities is null");
            return null;
        }

        ActivityManager.RunningTaskInfo tasks = ScreenUtils.getTopRunningTask();
        ComponentName cpn = tasks != null ? tasks.topActivity : null;
        if (cpn != null) {
            // Searches from the newest end so the most recent activity of the top task's class is
            // returned; with no task info or no match, the last entry is used.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (StringUtils.isEqual(cpn.getClassName(), activity.getClass().getName())) {
                    return activity;
                }
            }
        }

        return activities.get(activities.size() - 1);
    }
}
