package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * The QingTing pages that are open, oldest first (they add themselves when created and leave when
     * destroyed).
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * A copy, so that a caller may finish pages while it walks the list.
     */
    public List<Activity> getActivities() {
        return new ArrayList<Activity>(activities);
    }

    public void add(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public void push(Activity activity) {
        add(activity);
    }

    /**
     * The page opened last, or null when none is open.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    /**
     * Keyed by class, so it holds one activity per class, and putting a second instance replaces
     * the first. Kept in insertion order and not synchronized.
     */
    public static HashMap<Class<?>, Activity> activityMap = new LinkedHashMap<Class<?>, Activity>();

    public static <T extends Activity> T getActivity(Class<T> activityCls) {
        return (T) activityMap.get(activityCls);
    }

    public static void clear() {
        activityMap.clear();
    }

    /**
     * A finishing or destroyed activity counts as absent, even though it is still in the map.
     */
    public static <T extends Activity> boolean isExist(Class<T> activityCls) {
        Activity activity = getActivity(activityCls);
        return activity != null && (!activity.isFinishing() && !activity.isDestroyed());
    }

    public static void put(Activity activity, Class<?> cls) {
        activityMap.put(cls, activity);
    }

    public static void remove(Activity activity) {
        INSTANCE.activities.remove(activity);
        if(activityMap.containsValue(activity)) {
            activityMap.remove(activity.getClass());
        }
    }
}
