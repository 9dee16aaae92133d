/*
 * Keeps a process-wide list of activities in insertion order, shared through static members, and
 * answers queries over it. Callers must pair addActivity and removeActivity themselves, and the
 * last element added counts as the top activity. finishAll finishes every listed activity not
 * already finishing, and getActivityByType returns the first activity whose class simple name
 * matches.
 */
package com.huawei.reader.hrwidget.life;

import android.app.Activity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifeController {
    public static final String TAG = "ActivityLifeController";

    public static final int ACTIVITY_TOP_COUNT = 1;

    /**
     * addActivity does not check for duplicates, so the same activity added twice is listed twice,
     * and removeActivity drops only its first occurrence.
     */
    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
                Logger.i(TAG, "finish activity:" + activity);
            }
        }
    }

    public static boolean isTopActivity(int hashCode) {
        if (CollectionUtils.isEmpty(activities)) {
            return false;
        }

        // ACTIVITY_TOP_COUNT of 1 turns the size into the last index; with three activities this
        // reads index 2.
        Activity topActivity = activities.get(activities.size() - ACTIVITY_TOP_COUNT);
        if (topActivity == null) {
            return false;
        }
        return topActivity.hashCode() == hashCode;
    }

    public static Activity getTopActivity() {
        return CollectionUtils.getListElement(activities, activities.size() - 1);
    }

    public static Activity getActivityByType(Class<? extends Activity> activityClass) {
        if (activityClass == null || CollectionUtils.isEmpty(activities)) {
            Logger.i(TAG, "getActivityByType but activityClass or activities is null");
            return null;
        }

        for (Activity activity : activities) {
            // Comparing simple names means same-named classes in different packages match each
            // other, while a subclass does not match its parent.
            if (activityClass.getSimpleName().equals(activity.getClass().getSimpleName())) {
                return activity;
            }
        }

        return null;
    }
}
