package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * Keeps the process alive after an uncaught exception ("activity protect"). Every uncaught
 * exception is reported to the callback through onUncaughtExceptionHappened. When it happened on
 * the main thread, the main thread then runs its message loop again inside a try/catch, so the
 * app keeps handling messages; each later exception caught there goes to
 * onBandageExceptionHappened. An exception on another thread ends only that thread.
 * init installs the handler once; a later init only replaces the callback.
 */
public final class CrashBandage {
    private static volatile BandageCallback sCallback;
    private static boolean sInstalled;
    private static boolean sInSafeLoop;

    private CrashBandage() {
    }

    public static synchronized void init(Context context, BandageCallback callback) {
        sCallback = callback;
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                BandageCallback cb = sCallback;
                if (cb != null) {
                    try {
                        cb.onUncaughtExceptionHappened(t, e);
                    } catch (Throwable ignored) {
                        // a failing callback must not end the protection
                    }
                }
                if (t == Looper.getMainLooper().getThread()) {
                    runSafeLoop();
                }
            }
        });
    }

    /** Runs on the main thread: loops forever, catching what the message loop throws. */
    private static void runSafeLoop() {
        if (sInSafeLoop) {
            return;
        }
        sInSafeLoop = true;
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                BandageCallback cb = sCallback;
                if (cb != null) {
                    try {
                        cb.onBandageExceptionHappened(e);
                    } catch (Throwable ignored) {
                        // keep looping
                    }
                }
            }
        }
    }
}
