/*
 * Callback pair for the application moving to background or foreground.
 */
package unnamed;

public interface ApplicationStateListener {
    void onApplicationBackgroud();

    void onApplicationForground();
}
