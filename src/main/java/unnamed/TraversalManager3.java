/*
 * Keeps a process-wide record of live activities, fed by application lifecycle callbacks, and
 * derives foreground/background switches from a started-activity count. On each switch it notifies
 * registered ForegroundListeners, runs a one-shot task and posts event-bus messages. It also
 * relays system network changes to per-observer LiveData and to a delayed event, and reacts to
 * account login or removal events. init(Application) must run first so activities get tracked.
 * initNetworkChanged registers the network callback on its own, and unregisterSubscriber undoes
 * both the event subscription and the network callback.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.huawei.phoneservice.feedback.ui.FeedBaseActivity;
import com.huawei.reader.common.life.INetworkChangeObserver;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.utils.system.BuildTypeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;

public final class TraversalManager3 {

    private static final String TAG = "ReaderCommon_TraversalManager";

    /**
     * Static, wrapped in a synchronized list. New activities are appended, so the newest is last,
     * except that those created with saved state are put at index 0.
     */
    private static List<Activity> activityStack = Collections.synchronizedList(new ArrayList<>());
    /**
     * Count of started minus stopped activities. It is written only through
     * dispatchForegroundChange.
     */
    private int activityCount;
    /**
     * Set by the created, started and resumed callbacks. It is cleared when that same activity is
     * destroyed.
     */
    private Activity lastActivity;
    private TraversalListener traversalListener;
    private ConnectivityManager connectivityManager;
    private EventSubscriber subscriber;
    /**
     * Set on each switch to background and read only for the interval log on the next foreground
     * switch.
     */
    private long lastBackgroundTime;
    private ArrayList<ForegroundListener> taskListeners = new ArrayList<>(2);
    /**
     * Starts as true, so the first activity start does not count as a switch to foreground. Only a
     * later start from zero while in background does.
     */
    private boolean foreground = true;
    /**
     * Set when the network comes back while in background, or when the account changes while
     * connected. Only setNeedAutoLogin clears it.
     */
    private boolean needAutoLogin = false;

    private AccountLoginReceiver accountReceiver = new AccountLoginReceiver();

    /**
     * One-shot task. The next switch to foreground runs it and then drops it.
     */
    private Runnable taskRunnable = null;

    /**
     * Guards against registering the lifecycle callbacks twice when both init and
     * registerActivityLifecycleCallbacks are called.
     */
    private boolean lifecycleRegistered = false;

    /**
     * One LiveData per registered network observer, matched back to its owner by the owner's
     * hashCode.
     */
    private final List<NetworkChangeLiveData<Boolean>> networkObservers = new ArrayList<>(4);

    private static class InstanceHolder {
        /**
         * The holder class creates the singleton lazily, and class loading makes that creation
         * thread-safe.
         */
        private static TraversalManager3 instance = new TraversalManager3();
    }

    private TraversalManager3() {
    }

    public static TraversalManager3 getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 系统网络状态变化回调
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            Logger.i(TAG, "networkCallback onAvailable");
            // Both the available and the lost callback go through onNetworkStateChanged, which may
            // swallow the first one.
            onNetworkStateChanged(true);
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            Logger.i(TAG, "networkCallback onLost");
            onNetworkStateChanged(false);
        }
    };

    public void init(Application application) {
        // A null application does nothing. Otherwise the lifecycle callbacks are registered and
        // the receiver listens for the two account actions.
        if (application != null) {
            registerActivityLifecycleCallbacks(application);

            subscriber = EventBus2.getInstance().getSubscriber(accountReceiver);
            subscriber.addAction("settings_account_login_success");
            subscriber.addAction("setting_settings_account_remove");
            subscriber.register();
        }
    }

    public void unregisterSubscriber() {
        if (subscriber != null) {
            subscriber.unregister();
        }
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    public void initNetworkChanged() {
        NetworkChangeMonitor.getInstance();
        // Registers only on the first call. It also records the current connectivity in
        // FirstCreateState, so onNetworkStateChanged can ignore the first callback when the
        // network was already up.
        if (connectivityManager == null) {
            FirstCreateState.getInstance().setIsFirstCreate(NetworkUtils.isNetworkConnected());
            connectivityManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), networkCallback);
        }
    }

    /**
     * 外部类读取内部Activity未销毁的集合
     *
     * @return Activity集合
     */
    public static List getActivityStack() {
        // Returns the shared list itself, not a copy, so anything a caller adds or removes changes
        // the tracked stack.
        return activityStack;
    }

    /**
     * Synchronized on this instance, the same lock that dispatchForegroundChange holds while it
     * iterates the listeners.
     */
    public synchronized void addOnTaskListener(ForegroundListener foregroundListener) {
        if (foregroundListener != null) {
            taskListeners.add(foregroundListener);
        }
    }

    public synchronized void removeTaskListener(ForegroundListener foregroundListener) {
        taskListeners.remove(foregroundListener);
    }

    public synchronized void setTaskRunnable(Runnable runnable) {
        taskRunnable = runnable;
    }

    public synchronized void setOnTraversalListener(TraversalListener traversalListener) {
        this.traversalListener = traversalListener;
    }

    public void finishAllActivities() {
        if (CollectionUtils.isEmpty(activityStack)) {
            return;
        }

        // Finishes each non-null entry and then clears the list. The later onActivityDestroyed
        // removals then find nothing to remove.
        for (Activity activity : activityStack) {
            if (activity == null) {
                continue;
            }
            activity.finish();
        }
        activityStack.clear();
    }

    public void clearAllActivities() {
        activityStack.clear();
    }

    public void finishInheritorsOfBaseActivity() {
        if (CollectionUtils.isEmpty(activityStack)) {
            Logger.e(TAG, "finishInheritorsOfBaseActivity activities is empty!");
            return;
        }

        // Iterates a copy because finishActivity removes entries from activityStack. It finishes
        // every activity of the same exact class, so a second instance is already gone when its
        // turn comes.
        List<Activity> arrayList = new ArrayList<>();
        arrayList.addAll(activityStack);

        for (Activity activity : arrayList) {
            if (activity instanceof BaseActivity) {
                finishActivity(activity.getClass());
            }
        }

        arrayList.clear();
    }

    /**
     * Matches the exact runtime class only, not subclasses. Null entries found along the way are
     * dropped from the stack.
     */
    public void finishActivity(Class<? extends Activity> activityCls) {
        if (activityCls == null) {
            Logger.w(TAG, "activityClass is null");
            return;
        }

        if (activityStack != null) {
            Iterator<Activity> it = activityStack.iterator();
            while (it.hasNext()) {
                Activity activity = it.next();
                if (activity == null) {
                    it.remove();
                } else if (activity.getClass().equals(activityCls)) {
                    it.remove();
                    activity.finish();
                }
            }
        }
    }

    public Activity getActivity(Class<?> activityCls) {
        if (CollectionUtils.isEmpty(activityStack)) {
            Logger.w(TAG, "getActivity, activities is empty");
            return null;
        }

        // Returns the first match by class name, which is the oldest matching activity.
        // activityCls must not be null here.
        for (Activity activity : activityStack) {
            if (StringUtils.isEqual(activityCls.getName(), activity.getClass().getName())) {
                return activity;
            }
        }

        return null;
    }

    public Activity getActivityByType(Class<? extends Activity> activityCls) {
        if (activityCls == null || CollectionUtils.isEmpty(activityStack)) {
            Logger.w(TAG, "getActivityByType but activityClass or activities is null");
            return null;
        }

        for (Activity activity : activityStack) {
            if (activity != null) {
                if (StringUtils.isEqual(activity.getClass().getName(), activityCls.getName())) {
                    return activity;
                }
            }
        }

        return null;
    }

    /**
     * 获取顶层Activity，顶层为Launcher时获取倒数第二个Activity
     *
     * @return 顶层Activity，顶层为Launcher时为倒数第二个Activity
     */
    public Activity getTopActivityExpectLauncher() {
        Activity activity = getInstance().getTopActivity();
        // Example: with stack [A, B, Launcher] and Launcher as the top activity, the result is B.
        // With a stack of [Launcher] alone, Launcher itself is returned.
        if (activity != null && StringUtils.isEqual(activity.getClass().getCanonicalName(),
                "com.huawei.reader.launch.impl.openability.LauncherActivity")) {

            // With the launcher as the only entry it is still returned. With two or more the
            // second-newest is used.
            if (activityStack.size() > 1) {
                activity = activityStack.get(activityStack.size() - 2);
            }
        }
        return activity;
    }

    public Activity getTopActivity() {
        if (CollectionUtils.isEmpty(activityStack)) {
            Logger.w(TAG, "getTopActivity, activities is empty");
            return null;
        }

        Activity targetActivity;

        // Prefers the newest tracked activity whose class name matches the running task's top
        // component. When no task info is available or nothing matches, it falls back to the last
        // entry in the list.
        ActivityManager.RunningTaskInfo runningTaskInfo = ScreenUtils.getTopRunningTask();
        ComponentName componentName = runningTaskInfo == null ? null : runningTaskInfo.topActivity;
        if (componentName != null) {
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                targetActivity = activityStack.get(i);
                if (StringUtils.isEqual(componentName.getClassName(), targetActivity.getClass().getName())) {
                    Logger.i(TAG, "getTopActivity, find top activity in local activity stash");
                    return targetActivity;
                }
            }
        }

        // The list is not empty here, because of the check at the start of the method.
        targetActivity = activityStack.get(activityStack.size() - 1);

        if (BuildTypeConfig.getInstance().showDebugLog() && DeviceUtils.isHnReaderApp()) {
            Logger.i(TAG, "getTopActivity, get top Activity : " + targetActivity);
        }
        return targetActivity;
    }

    public Activity getLastActivity() {
        return lastActivity;
    }

    /**
     * 在本地的activity栈中查找最近的playActivity
     *
     * @return 最近的playActivity
     */
    public Activity getRecentPlayActivity(Class<FloatBarProvider> playActivityCls) {
        if (CollectionUtils.isEmpty(activityStack) || playActivityCls == null) {
            Logger.w(TAG, "getRecentPlayActivity, activities is empty");
            return null;
        }

        Activity targetActivity;
        // Scans from newest to oldest. isAssignableFrom also matches subclasses and implementers
        // of the given type.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            targetActivity = activityStack.get(i);
            if (playActivityCls.isAssignableFrom(targetActivity.getClass())) {
                Logger.i(TAG, "getRecentPlayActivity, find recent play activity in local activity stash");
                return targetActivity;
            }
        }

        return null;
    }

    public boolean hasActivity(String activityName) {
        if (CollectionUtils.isEmpty(activityStack)) {
            Logger.e(TAG, "hasActivity activities is empty");
            return false;
        }

        for (Activity activity : activityStack) {
            // Substring test on the class name relative to the package, so "Main" matches
            // "MainActivity" and also "MainSettingsActivity".
            String name = activity.getLocalClassName();
            if (name.contains(activityName)) {
                return true;
            }
        }

        return false;
    }

    public void registerActivityLifecycleCallbacks(Application application) {
        // Only the first call with a non-null application registers a callback. Later calls are
        // ignored.
        if (application != null && !lifecycleRegistered) {
            lifecycleRegistered = true;
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isNeedAutoLogin() {
        return needAutoLogin;
    }

    public void setNeedAutoLogin(boolean needAutoLogin) {
        this.needAutoLogin = needAutoLogin;
    }

    public boolean isBackground() {
        Logger.i(TAG, "isBackground mActivityCount : " + activityCount);
        // Counts as background when no activity is between onStart and onStop, which means a count
        // of 0 or less.
        boolean isBackground = activityCount <= 0;
        if (isBackground) {
            Logger.w(TAG, "isBackground, app in background");
        }
        return isBackground;
    }

    public static boolean isOnlyTargetActivityRun(Activity targetActivity) {
        // An empty stack returns true, whatever targetActivity is. Otherwise the result is true
        // only when there is exactly one entry and it is the same instance.
        if (CollectionUtils.isEmpty(activityStack)) {
            Logger.i(TAG, "isOnlyTargetActivityRun, getAfters is null");
            return true;
        }

        if (activityStack.size() != 1) {
            Logger.i(TAG, "isOnlyTargetActivityRun, afters.size() is not one");
            return false;
        }

        boolean isOnlyTargetActivityRun = activityStack.get(0) == targetActivity;
        Logger.i(TAG, "isOnlyTargetActivityRun : " + isOnlyTargetActivityRun);
        return isOnlyTargetActivityRun;
    }

    public static boolean isThereOtherActivityRunExcept(List<String> activityNames) {
        // An empty stack returns false. An empty name list returns true. Otherwise the result is
        // true as soon as any activity's full class name is missing from activityNames.
        if (CollectionUtils.isEmpty(activityStack)) {
            Logger.i(TAG, "isThereOtherActivityRunExcept, activity running is null");
            return false;
        }

        if (CollectionUtils.isEmpty(activityNames)) {
            Logger.i(TAG, "activityNames are empty and return true.");
            return true;
        }

        for (Activity activity : activityStack) {
            String activityName = activity.getClass().getName();
            if (!activityNames.contains(activityName)) {
                Logger.i(TAG, "activity: " + activityName + " not in " + activityNames);
                return true;
            }
        }

        return false;
    }

    @MainThread
    public MutableLiveData<Boolean> registerNetworkChangeObserver(INetworkChangeObserver networkChangeObserver) {
        if (networkChangeObserver != null) {
            // An observer whose lifecycle is already DESTROYED gets null and no LiveData.
            if (networkChangeObserver.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                Logger.w(TAG, "activity has been destroy, return !");
                return null;
            }

            // The subclass removes itself from networkObservers once its last observer is removed,
            // for example when the owner's lifecycle is destroyed.
            NetworkChangeLiveData<Boolean> liveData = new NetworkChangeLiveData<Boolean>() {
                @Override
                public void removeObserver(@NonNull Observer<? super Boolean> observer) {
                    super.removeObserver(observer);
                    if (!hasObservers()) {
                        Logger.i(TAG, "activity has been destroy, remove observer");
                        networkObservers.remove(this);
                    }
                }
            };

            NetworkChangeLiveData.setObserverId(liveData, networkChangeObserver.hashCode());
            networkObservers.add(liveData);
            // Observation is bound to the owner's lifecycle, so onNetworkChanged is called only
            // while the owner is active.
            liveData.observe(networkChangeObserver, networkChangeObserver::onNetworkChanged);
            return liveData;
        }

        return null;
    }

    @MainThread
    public void unRegisterNetworkChangeObserver(INetworkChangeObserver networkChangeObserver) {
        if (networkChangeObserver == null) {
            Logger.w(TAG, "unRegisterNetworkChangeObserver networkChangeObserver is null");
            return;
        }

        for (NetworkChangeLiveData<Boolean> networkObserver : networkObservers) {
            // Removes only the first LiveData whose id equals the observer's hashCode. The break
            // after the removal stops the loop from going on over the modified list.
            if (NetworkChangeLiveData.getObserverId(networkObserver) == networkChangeObserver.hashCode()) {
                networkObservers.remove(networkObserver);
                break;
            }
        }
    }

    private void onNetworkStateChanged(boolean isNetConnect) {
        // While the first-create flag is set, a callback only clears it. Every later callback
        // notifies the observers and may post the event.
        if (FirstCreateState.getInstance().getIsFirstCreate()) {
            Logger.i(TAG, "is first receiver");
            FirstCreateState.getInstance().setIsFirstCreate(false);
        } else {
            // Posted to the main thread because LiveData.setValue must be called there.
            ThreadUtils.postToMain(this::notifyNetworkObservers);

            if (isNetConnect) {
                Logger.i(TAG, "network is changed and connect, send message, isForeground = " + foreground);
                if (foreground) {
                    postNetworkChangeEvent();
                } else {
                    // In background the event is not posted. Only needAutoLogin is set.
                    needAutoLogin = true;
                }
            } else {
                Logger.i(TAG, "network is changed, but not connected.");
            }
        }
    }

    /**
     * 延迟500ms发送消息
     */
    private void postNetworkChangeEvent() {
        // The network_change event is posted on the main thread 500 ms after connectivity returns.
        ThreadUtils.postToMainDelayed(() -> {
            EventMessage eventMessage = new EventMessage("network_change");
            EventBus2.getInstance().getPublisher().post(eventMessage);
        }, 500);
    }

    @SuppressWarnings("all")
    private void notifyNetworkObservers() {
        // Uses the connectivity state at the time of delivery, not the value from the callback,
        // for every observer.
        boolean isConnect = NetworkUtils.isNetworkConnected();
        if (CollectionUtils.isNotEmpty(networkObservers)) {
            // LiveData with no observers are collected first and removed after the loop, so the
            // list is not changed while it is being iterated.
            List<NetworkChangeLiveData<Boolean>> remove = new ArrayList<>();
            for (NetworkChangeLiveData<Boolean> networkObserver : networkObservers) {
                if (networkObserver == null) {
                    continue;
                }
                if (networkObserver.hasObservers()) {
                    networkObserver.setValue(isConnect);
                } else {
                    remove.add(networkObserver);
                }
            }
            if (CollectionUtils.isNotEmpty(remove)) {
                networkObservers.removeAll(remove);
            }
        }
    }

    private void dispatchForegroundChange(int count, Activity activity) {
        // Only two cases are transitions. Example: from a count of 0 to 1 while in background is a
        // switch to foreground, and from 1 to 0 while in foreground is a switch to background. A
        // change from 2 to 1 only updates the count.
        if (activityCount == 0 && count > 0 && !foreground) {
            foreground = true;

            synchronized (TraversalManager3.this) {
                for (ForegroundListener listener : taskListeners) {
                    listener.switchToForeground(activity);
                }

                if (taskRunnable != null) {
                    // Cleared after it runs, so it fires on one foreground switch only.
                    taskRunnable.run();
                    taskRunnable = null;
                }

                Logger.i(TAG, "switchToForeground intervalTime = " + (System.currentTimeMillis() - lastBackgroundTime));
                // switch_to_foreground is posted only when a network is connected at that moment.
                if (NetworkUtils.isNetworkConnected()) {
                    Logger.i(TAG, "switchToForeground and network is connect, send message.");
                    EventMessage eventMessage = new EventMessage("switch_to_foreground");
                    EventBus2.getInstance().getPublisher().post(eventMessage);
                } else {
                    Logger.i(TAG, "switchToForeground, but network is not connect.");
                }
            }
        } else if (activityCount > 0 && count == 0 && foreground) {
            foreground = false;

            Logger.i(TAG, "switchToBackground");
            synchronized (TraversalManager3.this) {
                for (ForegroundListener foregroundListener : taskListeners) {
                    foregroundListener.switchToBackground(activity);
                }

                lastBackgroundTime = System.currentTimeMillis();
            }
        }

        // The new count is stored in every case, whether or not a transition happened.
        activityCount = count;
    }

    private void setLastActivity(Activity activity) {
        lastActivity = activity;
    }

    private void addActivity(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // An activity recreated from saved state goes to the front, so getTopActivity's
            // fallback to the last entry does not pick it.
            activityStack.add(0, activity);
        } else {
            activityStack.add(activity);
        }
        if (activity instanceof FeedBaseActivity) {
            NightModeUtils.switchNightMode(activity.getWindow());
        }
    }

    private class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (traversalListener != null) {
                traversalListener.onActivityIn(activity);
            }
            addActivity(activity, savedInstanceState);
            setLastActivity(activity);
            Logger.i(TAG, "onActivityCreated, activities add : " + activity);
            ActivityEventStats.onActivityCreated();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Passes the incremented count, so the first start after all activities have stopped
            // can trigger the foreground switch.
            dispatchForegroundChange(activityCount + 1, activity);
            setLastActivity(activity);
            if (traversalListener != null) {
                traversalListener.onActivityStart(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setLastActivity(activity);
            if (traversalListener != null) {
                traversalListener.onActivityResume(activity);
            }
            ActivityEventStats.onActivityResumed();
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // A count that drops to 0 here triggers the background switch while foreground is
            // still true.
            dispatchForegroundChange(activityCount - 1, activity);
            if (traversalListener != null) {
                traversalListener.onActivityStop(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (traversalListener != null) {
                traversalListener.onActivityOut(activity);
            }
            Logger.i(TAG, "onActivityDestroyed, activities remove : " + activity);
            // Cleared only when the destroyed activity is the one recorded last, so a newer
            // lastActivity is kept.
            if (activity == lastActivity) {
                setLastActivity(null);
            }
            activityStack.remove(activity);
            ActivityEventStats.onActivityDestroyed();
        }
    }

    /**
     * 内部回调
     */
    public interface ForegroundListener {

        void switchToForeground(Activity activity);

        void switchToBackground(Activity activity);
    }

    public interface TraversalListener {
        void onActivityIn(Activity activity);

        void onActivityOut(Activity activity);

        void onActivityStart(Activity activity);

        void onActivityResume(Activity activity);

        void onActivityStop(Activity activity);
    }

    /**
     * 接收登录状态更改的广播接收器
     */
    private class AccountLoginReceiver implements EventMessageListener {
        @Override
        public void onEventMessageReceive(EventMessage msg) {
            // Reacts only to the two subscribed actions. When no network is connected, neither the
            // flag nor the event changes.
            if ("settings_account_login_success".equals(msg.getAction())
                    || "setting_settings_account_remove".equals(msg.getAction())) {
                Logger.i(TAG, "onEventMessageReceive AccountLoginRemoveReceiver");
                if (NetworkUtils.isNetworkConnected()) {
                    Logger.i(TAG, "Account is changed and network is connect, send message.");
                    needAutoLogin = true;
                    // needAutoLogin is set whether the app is in foreground or background, but
                    // account_status_change is posted only in foreground.
                    if (foreground) {
                        EventMessage eventMessage = new EventMessage("account_status_change");
                        EventBus2.getInstance().getPublisher().post(eventMessage);
                    }
                } else {
                    Logger.i(TAG, "network is changed, but not connected.");
                }
            }
        }
    }

    /**
     * The id holds the owner's hashCode. Private static accessors keep it settable and readable
     * only from TraversalManager3.
     */
    public static class NetworkChangeLiveData<T> extends MutableLiveData<T> {
        private int observerId;

        private static void setObserverId(NetworkChangeLiveData observer, int observerId) {
            observer.observerId = observerId;
        }

        private static int getObserverId(NetworkChangeLiveData observer) {
            return observer.observerId;
        }
    }
}
