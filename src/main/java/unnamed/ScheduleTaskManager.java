/*
 * Collects delayed startup tasks and schedules them together. Tasks are chosen in the constructor
 * by process; executeTasks calls schedule() on each.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动延时任务的定时器
 */
public final class ScheduleTaskManager {
    public List<DelayedTask> tasks = new ArrayList<DelayedTask>( 3 );

    public ScheduleTaskManager( Handler handler, Context ctx ) {
        // The device-id check is added only in the main process, so in other processes
        // executeTasks schedules nothing.
        if( ProcessNameUtil.isMainProcess( ctx ) ) {
            tasks.add( new DeviceIdCheckTask( handler, 0, 15 * 1000 ) );
        }
    }

    public static ScheduleTaskManager create( Handler handler, Context ctx ) {
        return new ScheduleTaskManager( handler, ctx );
    }

    public void executeTasks() {
        DebugLog.logObject(
                (Object) ( "[ScheduleTaskManager] execute, task size=" + tasks.size() ) );

        // Each failure is swallowed, so one task throwing doesn't stop the rest from being
        // scheduled.
        for( DelayedTask r : tasks ) {
            try {
                r.schedule();
            } catch( Throwable ignored ) {
            }
        }
    }
}
