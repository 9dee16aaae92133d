package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public final class HandlerManager {
    public static final String TAG = "HandlerManager";
    public static final String BACKGROUND_THREAD_PREFIX = "background-thread-";
    /**
     * Starts at 1 and is atomic, so concurrent callers get distinct names background-thread-1, -2
     * and so on.
     */
    public static final AtomicInteger threadCounter = new AtomicInteger(1);

    /**
     * the handler is suggested to be clear after using
     */
    public static void clearHandler(Handler handler) {
        // A null token removes every pending callback and message. Only a BackgroundHandler also
        // quits its thread; handler must be non-null.
        handler.removeCallbacksAndMessages(null);
        if (handler instanceof BackgroundHandler) {
            ((BackgroundHandler)handler).quitThread();
        }
    }

    /**
     * one thread one handler
     *
     * @return a new handler
     */
    public static Handler getBackgroundHandler() {
        // Every call starts a new thread, which runs until clearHandler quits it.
        final String name = BACKGROUND_THREAD_PREFIX + threadCounter.getAndIncrement();
        final HandlerThread handleThread = new HandlerThread(name);
        handleThread.start();
        final Looper looper = handleThread.getLooper();
        // getLooper returns null if the thread has died. The fallback Handler binds to the calling
        // thread's Looper and throws if that thread has none.
        if (looper == null) {
            AppLog.error(TAG, "handleThread can not get looper");
            handleThread.quit();
            return new Handler();
        }
        AppLog.info(TAG, "get background handler:" + name);
        return new BackgroundHandler(handleThread, looper);
    }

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
