/*
 * Coordinates message tasks identified by small integer ids. Static helpers describe the task set:
 * getTaskIds lists it, buildTasksQuery turns it into a request query, getMissingTaskIds finds ids
 * whose cache file is absent, and FIRST_ENTER_TASKS marks the ids to fetch at once on first entry.
 * Each instance keeps the application context, the alarm service and one broadcast PendingIntent
 * for ACTION_MSG, which cancelAlarm clears, plus a mutable old-user flag.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.tools.FILE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageTaskScheduler {
    public static final int TASK_0 = 0;
    public static final int TASK_1 = 1;
    public static final int TASK_2 = 2;
    public static final int TASK_3 = 3;
    public static final int TASK_4 = 4;
    public static final int TASK_5 = 5;
    public static final int TASK_6 = 6;
    public static final int TASK_7 = 7;
    public static final int TASK_8 = 8;
    public static final int TASK_9 = 9;
    public static final int TASK_10 = 10;
    public static final int TASK_11 = 11;
    public static final int TASK_12 = 12;
    public static final int TASK_13 = 13;
    public static final int TASK_14 = 14;
    public static final int TASK_17 = 17;
    public static final int TASK_18 = 18;
    public static final int TASK_19 = 19;
    public static final int TASK_20 = 20;
    public static final int TASK_21 = 21;
    /**
     * One second. The sync interval below is 300000 ms, which is five minutes.
     */
    public static final int RETRY_DELAY_MS = 1000;
    public static final int SYNC_INTERVAL_MS = 300000;
    public static final int DEFAULT_VERSION = 999;

    public static final String KEY_TASK = "task";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_INTERVAL = "interval";
    public static final String KEY_VERSION = "version";
    public static final String KEY_DATA = "data";
    public static final String KEY_PRE_TIME = "preTime";

    public static final String KEY_MAA_SWITCH = "maaSwitch";

    public static final String KEY_EVEN_END_MAA_SWITCH = "evenEndMaaSwith";

    public static final String KEY_SHELF_MSG_SWITCH = "shelfMsgSwitch";

    public static final String KEY_ROUTE = "route";

    public static final String ACTION_MSG = "com.torbedor.iReader.msg";

    public final PendingIntent alarmIntent;

    public final ThreadLockManager taskStore;

    public final ArrayList<Integer> enabledTasks;

    /**
     * Static and mutable, so every instance shares it; after class loading it holds TASK_0, TASK_1
     * and TASK_9.
     */
    public static ArrayList<Integer> FIRST_ENTER_TASKS = new ArrayList<>();

    static {
        FIRST_ENTER_TASKS.add(TASK_0);
        FIRST_ENTER_TASKS.add(TASK_1);
        FIRST_ENTER_TASKS.add(TASK_9);
    }

    public final Map<Integer, Integer> versionMap;

    public final Context appContext;

    public final EventListener3 taskCallback;

    public final AlarmManager alarmManager;

    public String oldUserFlag;

    public MessageTaskScheduler(Context ctx, EventListener3 callback, String oldUserFlag) {
        // Only the application context is kept, so the scheduler does not hold on to a
        // shorter-lived Context passed in.
        appContext = ctx.getApplicationContext();
        taskStore = new ThreadLockManager();
        versionMap = new HashMap<>();
        alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // Uses request code 0 and a plain ACTION_MSG intent. FLAG_UPDATE_CURRENT reuses a matching
        // existing PendingIntent, and cancelAlarm passes this same object to cancel alarms set
        // with it.
        alarmIntent = PendingIntent.getBroadcast(appContext, 0, new Intent(ACTION_MSG), PendingIntent.FLAG_UPDATE_CURRENT);
        taskCallback = callback;
        this.oldUserFlag = oldUserFlag;
        enabledTasks = new ArrayList<>();
        // Only TASK_6 is enabled when the scheduler is built.
        enabledTasks.add(TASK_6);
    }

    public static int[] getTaskIds() {
        // Ten ids, and their order here is the order they take in the query and in the missing-id
        // list.
        return new int[]{TASK_0, TASK_1, TASK_6, TASK_8, TASK_9, TASK_10, TASK_11,TASK_13, TASK_17, TASK_21};
    }

    /**
     * 构建任务及版本的查询参数
     */
    public static String buildTasksQuery() {
        int[] taskIds = getTaskIds();
        int taskCount = taskIds == null ? 0 : taskIds.length;
        StringBuilder tasksBuilder = new StringBuilder();
        StringBuilder versionsBuilder = new StringBuilder();
        JSON jsonData = null;
        boolean flag = false;

        tasksBuilder.append("tasks=");
        versionsBuilder.append("&versions=");
        // Each id gets a trailing comma and is paired with a version of 0. With the ten ids from
        // getTaskIds this gives tasks=0,1,6,8,9,10,11,13,17,21&versions=0,0,0,0,0,0,0,0,0,0 once
        // the last commas are removed.
        for (int i = 0; i < taskCount; i++) {
            if (taskIds[i] == TASK_17) {
                flag = true;
            }
            tasksBuilder.append(taskIds[i] + ",");
            versionsBuilder.append(0 + ",");
        }

        // The default plugin JSON is fetched only when TASK_17 is in the list, and it is appended
        // as &data= followed by its text only if it is non-null.
        if (flag) {
            jsonData = PluginManager.getDefaultPluginJson();
        }

        // The trailing commas are removed only when at least one id was written. With no ids the
        // method returns an empty string.
        if (taskCount > 0) {
            tasksBuilder.deleteCharAt(tasksBuilder.length() - 1);
            versionsBuilder.deleteCharAt(versionsBuilder.length() - 1);
            if (jsonData != null) {
                return tasksBuilder.toString() + versionsBuilder.toString() + "&" + KEY_DATA + "=" + jsonData.toString();
            }
            return tasksBuilder.toString() + versionsBuilder.toString();
        }
        return "";
    }

    public void registerReceiver(long delay) {
    }

    /**
     * 获取我们缺省的任务缓存的ID
     */
    public static Integer[] getMissingTaskIds() {
        int[] taskIds = getTaskIds();
        ArrayList<Integer> missingIds = new ArrayList<>();
        for (int index = 0; index < taskIds.length; index++) {
            // An id counts as missing when no file exists at the PackageCacheStore path built from
            // its decimal string, for example "17" for TASK_17.
            if (!FILE.isExist(PackageCacheStore.getInstance().getPath(String.valueOf(taskIds[index])))) {
                missingIds.add(Integer.valueOf(taskIds[index]));
            }
        }
        if (missingIds.isEmpty()) {
            // Returns null, not an empty array, when every cache file exists, so callers must
            // check for null.
            return null;
        }
        return missingIds.toArray(new Integer[missingIds.size()]);
    }

    /**
     * 是否首次时立刻拉取数据
     */
    public static boolean isFirstEnterShouldGetMsg(int taskType) {
        // taskType is autoboxed to an Integer, so contains compares by value.
        return FIRST_ENTER_TASKS.contains(taskType);
    }

    public void cancelAlarm() {
        alarmManager.cancel(alarmIntent);
    }

    /**
     * 老用户标记置位
     */
    public void disableOldUser() {
        // Overwrites whatever flag the constructor received.
        oldUserFlag = "N";
    }
}
