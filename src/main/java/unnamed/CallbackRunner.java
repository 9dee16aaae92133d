/*
 * Runnable that, each time it runs, creates a new TtsManager.CallbackRunner for the held manager
 * and runs it.
 */
package unnamed;

public class CallbackRunner implements Runnable {
    public final TtsManager host;

    public CallbackRunner(TtsManager host) {
        this.host = host;
    }

    @Override
    public void run() {
        new TtsManager.CallbackRunner(host).run();
    }
}
