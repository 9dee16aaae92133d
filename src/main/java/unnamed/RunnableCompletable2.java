/*
 * Gets d from fy6.b() and hands it to the observer first. The runnable runs only if d is not
 * disposed by then. Afterwards the observer gets onError or onComplete, each only while d is still
 * not disposed.
 */
package unnamed;

/**
 * Wraps a Runnable, executes it once per Observer and signals its exception or completion.
 */
public final class RunnableCompletable2 extends lw6 {

    public final Runnable runnable;

    public RunnableCompletable2(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void subscribeActual(ow6 observer) {
        gy6 d = fy6.b();
        observer.onSubscribe(d);

        if (d.isDisposed()) {
            return;
        }

        try {
            runnable.run();
        } catch (Throwable ex) {
            // After ny6.throwIfFatal, the error goes to the observer if it is still subscribed,
            // and to jr7.onError otherwise.
            ny6.throwIfFatal(ex);
            if (!d.isDisposed()) {
                observer.onError(ex);
            } else {
                jr7.onError(ex);
            }
            return;
        }

        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
