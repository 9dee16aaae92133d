/*
 * Read-only cancellation check: callers can ask about cancellation but cannot request it.
 */
package unnamed;

public interface Cancelable4 {
    boolean hasCanceled();
}
