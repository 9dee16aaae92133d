/*
 * Answers each alarm tick by running an online book update check on the thread pool, after first
 * clearing the flag that allows listen-book update requests.
 */
package unnamed;

import com.torbedor.iReader.threadpool.ThreadPool;

public class BookUpdateAlarmListener implements AlarmLooper.AlarmLoopListener {

    public BookUpdateAlarmListener() {
    }

    @Override
    public void onAlarmLoop() {
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                BookUpdateChecker2.getInstance().setCanRequestListenBookUpdate(false);
                BookUpdateChecker2.getInstance().checkOnlineBookUpdate();
            }
        });
    }
}
