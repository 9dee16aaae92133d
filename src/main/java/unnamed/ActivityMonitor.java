/*
 * Records a short history of activity lifecycle events for diagnostics. init registers callbacks
 * on the Application. These callbacks turn create, start, resume, pause and stop events into
 * Message entries in a bounded static queue, and put destroyed activities into a weak-keyed map.
 * getActivityMessage and getDestroyedActivity render the queue and the map as bracketed list
 * strings. All state is static, so every caller shares one history.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;
import com.huawei.reader.utils.base.CollectionUtils;

public class ActivityMonitor {
    public static final String TAG = "ActivityMonitor";

    public static final int MAX_MESSAGE_COUNT = 10;

    /**
     * After any add this holds at most MAX_MESSAGE_COUNT - 1 entries, with the oldest at the head.
     */
    public static final Queue<Message> messageQueue = new ArrayDeque<Message>();

    // Weak keys: destroyed activities remain listed only while something still references them
    @NonNull
    public static final WeakHashMap<Activity, Object> destroyedActivities = new WeakHashMap<Activity, Object>();

    /**
     * One recorded event: the activity label, the event text and the time. All three are captured
     * when the Message is constructed.
     */
    public static class Message {
        public final String activityName;
        public final String message;
        public final String time;

        public Message(@NonNull Activity activity, String message) {
            this.activityName = buildActivityName(activity);
            this.message = message;
            this.time = TimeUtils2.getCurrentTime("HH:mm:ss");
        }

        private String buildActivityName(@NonNull Activity activity) {
            if (activity instanceof MonitorStringProvider) {
                // An activity that implements MonitorStringProvider gets a second "@" section
                // holding its own text, after the class name and hash.
                return getActivityName(activity) + "@" + ((MonitorStringProvider) activity).getMonitorString();
            } else {
                return getActivityName(activity);
            }
        }

        @NonNull
        @Override
        public String toString() {
            // Joins the three fields with '|' between them.
            return activityName + '|' + message + '|' + time;
        }
    }

    public static WeakHashMap getDestroyedActivities() {
        return destroyedActivities;
    }

    public static void doAddMessage(@NonNull Activity activity, String message) {
        messageQueue.add(new Message(activity, message));
        // Once the queue is full, the oldest entry is dropped and logged
        if (messageQueue.size() >= MAX_MESSAGE_COUNT) {
            AppLog2.d(TAG, "old message: " + messageQueue.poll());
        }
    }

    public static String describeActivity(@NonNull Activity activity) {
        // The label is the simple class name plus hashCode in hex, for example
        // MainActivity@3f2a1c.
        return activity.getClass().getSimpleName() + "@" + Integer.toHexString(activity.hashCode());
    }

    @NonNull
    public static String getActivityMessage() {
        // Copying into an ArrayList uses List's toString format, [a, b, c], in queue order with
        // the oldest first.
        List<Message> messages = new ArrayList<Message>(messageQueue);
        return messages.toString();
    }

    @NonNull
    public static String getDestroyedActivity() {
        Set<Activity> activities = destroyedActivities.keySet();
        // The key set is copied into a list before the loop, so the loop walks a snapshot instead
        // of the live weak map.
        List<Activity> activitiesList = new ArrayList<Activity>(activities);

        List<String> activityStringList = new ArrayList<String>(CollectionUtils.getListSize(activitiesList));
        for (Activity activity : activitiesList) {
            // Null keys are skipped so describeActivity is never called on null.
            if (activity != null) {
                activityStringList.add(describeActivity(activity));
            }
        }
        return activityStringList.toString();
    }

    public static String getActivityName(Activity activity) {
        return describeActivity(activity);
    }

    public static void addMessage(Activity activity, String message) {
        doAddMessage(activity, message);
    }

    public interface MonitorStringProvider {
        String getMonitorString();
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }

        Context applicationContext = context.getApplicationContext();

        if (applicationContext instanceof Application) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    addMessage(activity, "Create");
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    // The value is unused and the map acts as a weak set, so an activity drops out
                    // of it once it is garbage collected.
                    getDestroyedActivities().put(activity, null);
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    addMessage(activity, "Pause");
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    addMessage(activity, "Resume");
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    addMessage(activity, "Start");
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    addMessage(activity, "Stop");
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                    //do nothing
                }
            });
        }
    }
}
