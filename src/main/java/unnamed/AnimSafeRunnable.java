/*
 * Runs a subclass's doWork for an AnimDrawable and skips the work once that drawable reports it is
 * recycled. run is final, so subclasses supply only doWork. Any Throwable from the check or the
 * work is reported to the default uncaught exception handler and never escapes run.
 */
package unnamed;

import com.torbedor.widget.anim.AnimDrawable;

public abstract class AnimSafeRunnable implements Runnable {
    public static final String TAG = "AnimSafeRunnable";
    public final AnimDrawable drawable;

    public abstract void doWork();

    public AnimSafeRunnable(AnimDrawable animDrawable) {
        this.drawable = animDrawable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            if (this.drawable.isRecycled()) {
                return;
            }
            doWork();
        } catch (Throwable throwable) {
            // With no default handler installed, the Throwable is dropped without being reported
            // anywhere.
            Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (defaultUncaughtExceptionHandler != null) {
                defaultUncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
            }
            // the error has been handed to the default handler; it is not propagated further
            try {
                throw throwable;
            } catch (Throwable ignored) {
            }
        }
    }
}
