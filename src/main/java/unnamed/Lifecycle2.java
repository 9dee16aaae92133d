/*
 * Declares init, start and pause steps plus an event callback that takes an enabled flag.
 */
package unnamed;

public interface Lifecycle2 {
    public void init();
    public void start();
    public void pause();

    public void event(boolean enabled);

}
