/*
 * Moves tasks from the shared TaskQueue2 onto a single-thread executor, so queued tasks run one at
 * a time on a worker thread apart from the one calling run. stop sets a flag and, if the queue is
 * empty, enqueues a no-op so a waiting take returns; run then drains what remains with poll and
 * shuts the executor down.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskQueueRunner implements Runnable {
    public static final int THREAD_COUNT = 1;
    public TaskQueue2 taskQueue;
    public ExecutorService executor;
    public volatile boolean stopped = false;
    
    public TaskQueueRunner(){
        try {
            //初始化线程数量
            taskQueue = TaskQueue2.getInstance();
            executor = Executors.newFixedThreadPool(THREAD_COUNT);
        } catch (Exception e) {
            ErrorPrinter.printStackTrace(e);
        }
    }

    /**
     * 获取状态
     * @return 是否已停止
     */
    public boolean isStopped(){
        return stopped;
    }
    
    public void stop(){
        //设置停止标识
        stopped = true;
        //如果队列是空，放一个空转台使run阻塞释放
        if(taskQueue.isEmpty()){
            // The flag is set first, so the loop exits right after taking this no-op.
            taskQueue.enqueue(new Runnable() {
                @Override
                public void run() {}
            });
        }
    }

    @Override
    public void run() {
        try {
            while (!stopped) {
                Runnable task = taskQueue.take();
                executor.execute(task);
            }

            // 已关闭
            Runnable task;
            while ((task = taskQueue.poll()) != null) {
                executor.execute(task);
            }

            executor.shutdown();
        } catch (Exception e) {
            ErrorPrinter.printStackTrace(e);
        }
    }
}
