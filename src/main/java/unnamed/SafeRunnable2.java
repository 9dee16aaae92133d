/*
 * Runs the wrapped Runnable, printing and swallowing any Exception it throws; an Error still
 * propagates.
 */
package unnamed;

public class SafeRunnable2 implements Runnable {

    public final Runnable runnable;

    public SafeRunnable2(Runnable runnable, String name) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
