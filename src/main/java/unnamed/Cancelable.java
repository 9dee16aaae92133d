/*
 * Contract for work that can be canceled and then queried for that state.
 */
package unnamed;

public interface Cancelable {
    void cancel();

    boolean isCanceled();
}
