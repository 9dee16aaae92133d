/*
 * Keeps a static, ordered list of activities in which the last element counts as the top of the
 * stack. Callers push with addActivity and pop with removeActivity. The query methods either read
 * the end of the list or scan it from the oldest entry. finishAll asks every entry to finish but
 * removes none of them.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class ActivityStack2
{
    /**
     * Insertion order is the stack order. Adding the same activity twice leaves two entries.
     */
    public static List<Activity> activities = new ArrayList<>();

    /**
     * 作用说明 : 添加Activity到容器中去
     */
    public static void addActivity(Activity activity)
    {
        activities.add(activity);
    }

    /**
     * 作用说明 : 关闭所有的Activity
     */
    public static void finishAll()
    {
        Iterator iterator = activities.iterator();

        while (iterator.hasNext())
        {
            Activity activity = (Activity) iterator.next();
            // Activities already finishing are skipped so finish() is not called on them again.
            // Entries stay in the list, which only shrinks through removeActivity.
            if (!activity.isFinishing())
            {
                activity.finish();
                AppLog2.i("ActivityLifeController", "finish activity:" + activity);
            }
        }

    }

    /**
     * 作用说明 : 判断页面顶部显示的是否为某个页面
     */
    public static boolean isTopActivity(int activityHashCode)
    {
        if (CollectionUtils.isEmpty(activities))
        {
            return false;
        }
        else
        {
            List list = activities;
            Activity topActivity = (Activity) list.get(list.size() - 1);
            // Compares hash codes, not references, so callers pass the activity's hashCode(). A
            // null top entry yields false.
            return topActivity == null ? false : topActivity.hashCode() == activityHashCode;
        }
    }

    /**
     * 作用说明 : 判断页面顶部显示的是否为某个页面
     */
    public static boolean isTopActivityByName(String activityName)
    {
        if (!StringUtils.isEmpty(activityName) && !CollectionUtils.isEmpty(activities))
        {
            List list = activities;
            Activity topActivity = (Activity) list.get(list.size() - 1);
            return topActivity == null ? false : StringUtils.isEqual(activityName, topActivity.getClass().getName());
        }
        else
        {
            AppLog2.i("ActivityLifeController", "isTopActivityByName but activityName or activities is null");
            return false;
        }
    }

    /**
     * 作用说明 : 根据activity类名获取Activity
     */
    public static Activity getActivityByType(Class<? extends Activity> activityClass)
    {
        if (activityClass != null && !CollectionUtils.isEmpty(activities))
        {
            Iterator iterator = activities.iterator();

            // Returns the first, oldest entry whose class has the same simple name, so classes in
            // different packages with equal simple names also match. Returns null when nothing
            // matches.
            Activity activity;
            do
            {
                if (!iterator.hasNext())
                {
                    return null;
                }

                activity = (Activity) iterator.next();
            }
            while (!activityClass.getSimpleName().equals(activity.getClass().getSimpleName()));

            return activity;
        }
        else
        {
            AppLog2.i("ActivityLifeController", "getActivityByType but activityClass or activities is null");
            return null;
        }
    }

    /**
     * 作用说明 : 移除栈中的某个Activity
     */
    public static void removeActivity(Activity activity)
    {
        // List.remove drops only the first equal entry, so an activity added twice stays listed
        // once.
        activities.remove(activity);
    }

}
