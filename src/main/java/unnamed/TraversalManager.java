/*
 * Tracks the app's activities through Application lifecycle callbacks once register is called.
 * Created activities are appended to a static list and removed when destroyed. The latest activity
 * that was created, started or resumed is held as current. A count of started minus stopped
 * activities drives foreground and background events to TaskListeners. One TraversalListener
 * receives each lifecycle event. A shared instance lives in InstanceHolder, while the public
 * constructor allows more.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 遍历 Activity 类
 */
public final class TraversalManager {
    private static final String TAG = "PenSdk_TraversalManager";
    /**
     * A static list shared by every instance. getActivities returns this list itself, not a copy.
     */
    public static List<Activity> activities = new ArrayList<>();
    /**
     * Number of activities that are started and not yet stopped; each start or stop moves it by
     * one.
     */
    public int activityCount;
    public TraversalListener traversalListener;
    public Activity currentActivity;
    public ArrayList<TaskListener> taskListeners = new ArrayList<>(2);
    /**
     * Starts as true, so the first start fires no onForeground; only a return from background
     * does.
     */
    public boolean foreground = true;

    public TraversalManager() {
    }

    public static TraversalManager getInstance() {
        return TraversalManager.InstanceHolder.getInstance();
    }

    /**
     * 获取全部 Activity
     *
     * @return List<Activity> activity list
     */
    public static List getActivities() {
        return activities;
    }

    /** The last activity added to the list (the newest one still alive), or null when there is none. */
    public synchronized Activity getTopActivity() {
        // The newest created activity still in the list, which need not be the one in front.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    private void updateActivityCount(int num, Activity activity) {
        // Fires only on edges: 0 to positive while in background gives onForeground, positive to 0
        // while in foreground gives onBackground. If A stops at count 1, the count becomes 0 and
        // onBackground(A) fires.
        if (this.activityCount == 0 && num > 0 && !foreground) {
            this.foreground = true;
            synchronized (this) {
                for (TaskListener listener : taskListeners) {
                    listener.onForeground(activity);
                }
            }
        } else if (this.activityCount > 0 && num == 0 && foreground) {
            this.foreground = false;
            synchronized (this) {
                for (TaskListener listener : taskListeners) {
                    listener.onBackground(activity);
                }
            }
        }
        // The count is stored even when no event fires.
        this.activityCount = num;
    }

    private void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    private void addActivity(Activity activity) {
        // Activities re-created from saved state are appended, like new ones.
        activities.add(activity);
    }

    public synchronized void addOnTaskListener(TaskListener forceUpdateListener) {
        if (forceUpdateListener != null) {
            taskListeners.add(forceUpdateListener);
        }
    }

    public synchronized void removeTaskListener(TaskListener forceUpdateListener) {
        // Removes the first matching entry; a listener that is not present is ignored.
        taskListeners.remove(forceUpdateListener);
    }

    /**
     * 设置遍历监听回调
     *
     * @param traversalListener 遍历回调
     */
    public synchronized void setOnTraversalListener(TraversalListener traversalListener) {
        this.traversalListener = traversalListener;
    }

    /**
     * 初始化 Application, 设置全局监听
     *
     * @param activeApplication application
     */
    public void register(Application activeApplication) {
        if (activeApplication != null) {
            // Each call registers another callback, so registering twice adds every activity twice
            // and counts each start twice.
            activeApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        }
    }

    /**
     * Activity 监听
     */
    public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The listener runs before the activity is added, so during onCreated the list does
            // not yet hold it.
            if (traversalListener != null) {
                traversalListener.onCreated(activity);
            }

            addActivity(activity);
            setCurrentActivity(activity);

            AppLog2.i(TAG, "onActivityCreated, activities add : " + activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The count is updated first, so any onForeground runs before onStarted.
            updateActivityCount(activityCount + 1, activity);
            setCurrentActivity(activity);
            if (traversalListener != null) {
                traversalListener.onStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setCurrentActivity(activity);
            if (traversalListener != null) {
                traversalListener.onResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // no-operation
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The count is decremented first, so any onBackground runs before onStopped.
            updateActivityCount(activityCount - 1, activity);
            if (traversalListener != null) {
                traversalListener.onStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // no-operation
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (traversalListener != null) {
                traversalListener.onDestroyed(activity);
            }

            AppLog2.i(TAG, "onActivityDestroyed, activities remove : " + activity);

            // Clears current only when it is the destroyed activity, so a newer current activity
            // is kept.
            if (activity == currentActivity) {
                setCurrentActivity(null);
            }

            getActivities().remove(activity);
        }
    }

    /**
     * Activity 遍历回调
     */
    public interface TraversalListener {
        /**
         * Activity 创建时回调
         *
         * @param activity 当前实例
         */
        void onCreated(Activity activity);

        /**
         * Activity 启动时回调
         *
         * @param activity 当前实例
         */
        void onStarted(Activity activity);

        /**
         * Activity 恢复时回调
         *
         * @param activity 当前实例
         */
        void onResumed(Activity activity);

        /**
         * Activity 停止时回调
         *
         * @param activity 当前实例
         */
        void onStopped(Activity activity);

        /**
         * Activity 销毁时回调
         *
         * @param activity 当前实例
         */
        void onDestroyed(Activity activity);
    }

    /**
     * Activity 在前台或者后台回调
     */
    public interface TaskListener {
        /**
         * Activity 切到前台
         *
         * @param activity 当前实例
         */
        void onForeground(Activity activity);

        /**
         * Activity 切到后台
         *
         * @param activity 当前实例
         */
        void onBackground(Activity activity);
    }

    /**
     * INSTANCE is built when this holder class is first initialized, which is the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static TraversalManager INSTANCE = new TraversalManager();

        public static TraversalManager getInstance() {
            return TraversalManager.InstanceHolder.INSTANCE;
        }
    }
}
