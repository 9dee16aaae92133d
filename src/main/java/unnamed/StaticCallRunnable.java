/*
 * Runs the static PageHistory.execute() call as a Runnable.
 */
package unnamed;

public class StaticCallRunnable implements Runnable {

    @Override
    public void run() {
        PageHistory.execute();
    }
}
