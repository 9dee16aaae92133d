/*
 * Cancels a shared CancellationTokenImpl once, setting its flag and running its registered
 * callbacks while holding the token's lock.
 */
package unnamed;

public class CancelController {
    public CancellationTokenImpl cancelSource = new CancellationTokenImpl();

    public void cancel() {
        // This check runs without the lock and only skips work; the check repeated under the lock
        // stops two racing callers from running the callbacks twice.
        if (cancelSource.cancellationRequested) {
            return;
        }
        synchronized (cancelSource.lock) {
            if (cancelSource.cancellationRequested) {
                return;
            }
            cancelSource.cancellationRequested = true;
            for (Runnable callBack : cancelSource.callbacks) {
                callBack.run();
            }
        }
    }

    public CancellationToken getToken() {
        return cancelSource;
    }
}
