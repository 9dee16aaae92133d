/*
 * Contract for download tasks: start or resume a cache request for a task id, then pause or cancel
 * it by id, by type or all.
 */
package unnamed;

public interface DownloadTaskManager2 {
    
    String start(CacheRequestInfo requestInfo, PlayCallback callback);
    
    String resumeTask(CacheRequestInfo requestInfo, PlayCallback callback);
    
    void pauseTask(String dTaskId);
    
    void cancelAll();
    
    void cancel(String cancelId);
    
    void cancelByType(String cancelType);
}
