/*
 * Records recent Activity lifecycle events and destroyed Activities so crash reports can show
 * which screens were in use. init registers an Application lifecycle callback that feeds create,
 * start, resume, pause and stop events into addMessage, and puts destroyed Activities into a
 * weak-keyed map. getActivityMessage and getDestroyedActivity turn that shared static state into
 * strings when a report is built. Nothing is recorded until init gets a Context whose application
 * context is an Application.
 */
package com.huawei.hvi.ability.component.log.exception;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.TimeUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 页面监听
 *
 */
public class ActivityMonitor {
    /**
     * Can implements this interface for echo Activity of getting cause exception info
     */
    public interface IMonitor {
        /**
         * app get extra(more detail info translate into string format) when throw exception for diagnose problem
         */
        String getMonitorString();
    }

    /**
     * One recorded event. toString renders it as "MainActivity@1a2b3c|Resume|14:05:09": the
     * Activity identity, the event name and the time the entry was built.
     */
    public static class ActivityMessage {
        public final String activityInfo;

        public final String message;

        public final String timestamp;

        public ActivityMessage(@NonNull Activity activity, String message) {
            this.activityInfo = buildActivityInfo(activity);
            this.message = message;

            // get 24h time style
            this.timestamp = TimeUtils.getCurrentTime("HH:mm:ss");
        }

        @NonNull
        @Override
        public String toString() {
            return activityInfo + '|' + message + '|' + timestamp;
        }

        /**
         * When the Activity implements IMonitor, its string follows a second '@', as in
         * "MainActivity@1a2b3c@extra". Otherwise only the class@hash form is used.
         */
        private String buildActivityInfo(@NonNull Activity activity) {
            if (!(activity instanceof IMonitor)) {
                return getDefaultString(activity);
            }

            return getDefaultString(activity) + "@" + ((IMonitor) activity).getMonitorString();
        }
    }

    public static final String TAG = "ActivityMonitor";

    /**
     * Event log shared by all Activities, oldest first. addMessage trims it so it holds at most
     * nine entries after each call.
     */
    public static final Queue<ActivityMessage> ACTIVITY_MESSAGES = new ArrayDeque<>();

    public static final int MAX_MESSAGE_SIZE = 10;

    /**
     * Used as a set, since every value put is null. Weak keys let an entry vanish once its
     * Activity is garbage collected.
     */
    @NonNull
    public static final WeakHashMap<Activity, Object> DESTROYED_ACTIVITY = new WeakHashMap<>();

    @NonNull
    public static String getActivityMessage() {
        // Copies the queue in order, oldest first, and prints it as a bracketed, comma-separated
        // list of each entry's toString. An empty queue gives "[]".
        List<ActivityMessage> arrayList = new ArrayList<>(ACTIVITY_MESSAGES);
        return arrayList.toString();
    }

    /**
     * 获取后台被回收的Activity
     *
     * @return 获取当前被回收的Activity
     */
    @NonNull
    public static String getDestroyedActivity() {
        // The key set is copied into a list before the loop so iteration runs over a fixed
        // snapshot. Each entry becomes a class@hash string, and the result is "[]" when none
        // remain.
        Set<Activity> keySet = DESTROYED_ACTIVITY.keySet();
        List<Activity> arrayList = new ArrayList<>(keySet);
        List<String> destroyedActivityName = new ArrayList<>(CollectionUtils.getListSize(arrayList));
        for (Activity activity : arrayList) {
            if (activity == null) {
                continue;
            }
            destroyedActivityName.add(getDefaultString(activity));
        }
        return destroyedActivityName.toString();
    }


    /**
     * 注册生命周期回调，开启页面监听；Application尽早调用该方法，可以获取到后台回收的Activity
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Registration is skipped when no Application can be reached from the Context. Each
        // successful call adds another callback, so two calls record every event twice.
        if (context == null) {
            return;
        }

        // 注册页面监听
        Context applicationContext = context.getApplicationContext();
        if (!(applicationContext instanceof Application)) {
            return;
        }

        ((Application) applicationContext).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                        addMessage(activity, "Create");
                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {
                        addMessage(activity, "Start");
                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {
                        addMessage(activity, "Resume");
                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity activity) {
                        addMessage(activity, "Pause");
                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity activity) {
                        addMessage(activity, "Stop");
                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

                    // Destroy events go only into DESTROYED_ACTIVITY and never into the event
                    // queue.
                    @Override
                    public void onActivityDestroyed(@NonNull Activity activity) {
                        // 添加生命周期函数的回调，不记录到日志中
                        DESTROYED_ACTIVITY.put(activity, null);
                    }
                });

    }

    /**
     * Appends first, then drops the head once the size reaches ten. The tenth add makes the size
     * 10, so one entry is polled and logged at debug level, leaving nine.
     */
    public static void addMessage(@NonNull Activity activity, String message) {
        ACTIVITY_MESSAGES.add(new ActivityMessage(activity, message));
        if (ACTIVITY_MESSAGES.size() >= MAX_MESSAGE_SIZE) {
            Logger.d(TAG, "old message: " + ACTIVITY_MESSAGES.poll());
        }
    }

    public static String getDefaultString(@NonNull Activity activity) {
        return activity.getClass().getSimpleName() + '@' + Integer.toHexString(activity.hashCode());
    }
}
