/*
 * Runs a wrapped Runnable so that any Throwable is caught, logged and passed to the shared handler
 * instead of escaping; a null task does nothing.
 */
package unnamed;

public class TaskWrapper implements Runnable{


    public Runnable task;
    /**
     * Static, so one handler serves every wrapper; when it is null, failures are only logged.
     */
    public static UncaughtExceptionHandler exceptionHandler;

    public TaskWrapper(Runnable task){
        this.task = task;
    }
    @Override
    public void run() {
        try{
            if(task != null){
                task.run();
            }
        }catch (Throwable e) {
            SafeLog.e("TaskWrapper", "exception in task run");
            SafeLog.printSafeStackTrace(5, e);

            if(exceptionHandler != null){
                exceptionHandler.onException(e);
            }
        }
    }
}
