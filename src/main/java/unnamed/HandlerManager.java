/*
 * Hands out Handlers bound either to the main looper or to a newly started HandlerThread, and
 * tears them down again. Each getBackgroundHandler call starts its own thread, which stays alive
 * until clearHandler is called with the returned handler. clearHandler first drops queued work and
 * then quits the thread, but only for BackgroundHandler instances.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * To help manage the background handlers
 */
public final class HandlerManager {
    /**
     * Starts at 1, so threads are named background-thread-1, background-thread-2 and so on.
     */
    public static final AtomicInteger COUNT = new AtomicInteger(1);

    public static final String TAG = "HandlerManager";
    public static final String BACK_GROUND_THREAD_NAME = "background-thread-";

    /**
     * 清除消息
     *
     * @param handler 执行handler
     */
    public static void clearHandler(Handler handler) {
        handler.removeCallbacksAndMessages(null);
        if (handler instanceof BackgroundHandler) {
            ((BackgroundHandler) handler).quitThread();
        }
    }

    /**
     * 获取运行在新建后台线程上的handler
     *
     * @return 返回新建的handler
     */
    public static Handler getBackgroundHandler() {
        String name = BACK_GROUND_THREAD_NAME + COUNT.getAndIncrement();
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();
        // getLooper blocks until the new thread has prepared its looper, and yields null only if
        // the thread is no longer alive.
        Looper looper = handlerThread.getLooper();
        if (looper == null) {
            AppLog.e(TAG, "handleThread can not get looper");
            handlerThread.quit();
            // The no-argument Handler binds to the calling thread's looper, so this fallback needs
            // a looper on the caller's thread.
            return new Handler();
        }
        AppLog.i(TAG, "get background handler:" + name);
        return new BackgroundHandler(handlerThread, looper);
    }

    /**
     * 获取主线程的handler
     */
    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }


    public static class BackgroundHandler extends Handler {
        public final HandlerThread thread;

        public BackgroundHandler(HandlerThread thread, Looper looper) {
            super(looper);
            this.thread = thread;
        }

        public void quitThread() {
            thread.quit();
        }
    }
}
