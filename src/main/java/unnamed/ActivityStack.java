package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ActivityStack {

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
        if(activityMap.containsValue(activity)) {
            activityMap.remove(activity.getClass());
        }
    }
}
