/*
 * Pools named worker threads. allocWorker takes a cached idle thread or creates one, records it as
 * busy under the caller's name, and returns a handler. releaseWorker removes it by name, resets
 * it, and caches it unless four are already idle, in which case it quits. workerCount tracks
 * allocations minus releases and only triggers a log warning when it exceeds maxNum.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class WorkerPool {
    public final static String    LOG_TAG      = "WorkerThreadFactory";
    public static final int       MAX_IDLE_WORKERS = 4;    
    public static final ConcurrentLinkedQueue<WorkerThreadImpl> idleWorkers = new ConcurrentLinkedQueue<WorkerThreadImpl>();
    /**
     * Allocating the same name twice replaces the map entry, while workerCount still counts both
     * allocations.
     */
    public static final ConcurrentHashMap<String,WorkerThreadImpl> busyWorkers = new ConcurrentHashMap<String,WorkerThreadImpl>();  
    public static int workerCount = 0;
    /**
     * 0 disables the allocation warning.
     */
    public static int maxNum = 0;
    
    //设置WorkerThread 创建个数日志告警值
    public static void setMaxNum(int num) {
        maxNum = num;
    }
    
    //请求worker
    public static synchronized WorkerThreadHandler allocWorker(String name)
    {
        if(StringUtils4.isEmpty(name)){
            AppLog2.w(LOG_TAG, "can not alloc by empty name");
            return null;
        }
        
        // The count rises on every allocation that has a name, whether the thread is reused or
        // new.
        workerCount++;
        if ((maxNum != 0) && (workerCount > maxNum)) {
            //数量太多了，可能有异常泄露
            AppLog2.i(LOG_TAG, "WorkerThread allocWorker too much!");
        }
        
        WorkerThreadImpl thread = idleWorkers.poll();
        if(thread == null){
            AppLog2.i(LOG_TAG, "no idle worker, alloc new one:" + name);
            thread = new WorkerThreadImpl();
        }else{
            AppLog2.i(LOG_TAG, "alloc worker from cache:" + name);
        }
        
        thread.setThreadName(name);
        busyWorkers.put(name, thread);
        return new WorkerThreadHandler(thread, name);
    }   
    
    /**
     * Pending tasks are dropped but the worker stays busy; it still has to be released.
     */
    public static void cleanWorkerMsg(String name) {
        if(StringUtils4.isEmpty(name)){
            AppLog2.w(LOG_TAG, "can not cleanWorkerMsg by empty name");
            return;
        }
        
        WorkerThreadImpl thread = busyWorkers.get(name);
        if(thread == null){
            AppLog2.i(LOG_TAG, "cleanWorkerMsg unknown worker:" + name);
            return;
        }
        
        thread.removeAllTasks();
    }

    public static synchronized void releaseWorker(String name)
    {
        if(StringUtils4.isEmpty(name)){
            AppLog2.w(LOG_TAG, "can not release by empty name");
            return;
        }
        
        // An unknown name leaves workerCount unchanged.
        WorkerThreadImpl thread = busyWorkers.remove(name);
        if(thread == null){
            AppLog2.i(LOG_TAG, "release unknown worker:" + name);
            return;
        }
        workerCount--;
        
        thread.resetThread();
        // The size is checked before adding, so with four cached threads a fifth released thread
        // is quit.
        if(idleWorkers.size()>=MAX_IDLE_WORKERS){
            AppLog2.i(LOG_TAG, "idle workers beyond limit, destroy:" + name);
            thread.quitThread();
        }else{
            AppLog2.i(LOG_TAG, "cache idle worker:" +  name);
            idleWorkers.add(thread);
        }
    }
}
