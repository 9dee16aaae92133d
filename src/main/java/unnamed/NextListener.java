/*
 * Callback with a single no-argument method, onNext, that returns nothing.
 */
package unnamed;

public interface NextListener {
    void onNext();
}
