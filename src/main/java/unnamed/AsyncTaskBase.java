/*
 * Runs a keyed task on its own thread. newTask() stamps a start time into a tick shared by all
 * instances, then starts the thread. run() creates a fresh CachedHttpRequest and then reports an
 * empty key (as error 0 to the listener, or through onEmptyKey) or calls the subclass's execute().
 * A later newTask() or updateTickTime() moves the shared tick, so isVaild() on older instances
 * turns false. release() cancels the current request under the same class lock.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;

public abstract class AsyncTaskBase extends Thread implements Task3 {

    protected String tag;
    private ArrayList<Long> pendingIds;
    protected CachedHttpRequest cancelableTask;
    protected String key;
    protected String name;
    protected ResultCallback15 listener;
    private long startTime;
    /**
     * One value for the whole class; an instance is valid only while this still equals its own
     * startTime.
     */
    private static long lastTickTime;

    public AsyncTaskBase(ArrayList<Long> pendingIds,String key,String name,String tag) {
        this.pendingIds = pendingIds;
        this.tag = tag;
        this.key = key;
        this.name = name;
    }

    public static void updateTickTime(){
        synchronized(AsyncTaskBase.class) {
            lastTickTime = SystemClock.uptimeMillis();
        }
    }
    public void setListener(ResultCallback15 listener) {
        this.listener = listener;
    }
    public boolean isVaild() {
        synchronized(AsyncTaskBase.class) {
            return lastTickTime == startTime;
        }
    }

    public void newTask() {
        synchronized(AsyncTaskBase.class) {
            startTime = SystemClock.uptimeMillis();
            lastTickTime = startTime;
            // A Thread can be started only once, so a second newTask() on the same instance throws
            // IllegalThreadStateException.
            start();
        }
    }

    public void release() {
        synchronized(AsyncTaskBase.class) {
            if(cancelableTask!=null) cancelableTask.cancel();
            cancelableTask = null;
        }
    }
    public void run() {
        cancelableTask = new CachedHttpRequest();
        if (StringUtil.isEmpty(key)){
            if (listener != null)
                listener.onError(0);
            else
                onEmptyKey();
            return;
        }

        execute();
    }

    protected void onEmptyKey(){

    };

    protected abstract void execute();
}
